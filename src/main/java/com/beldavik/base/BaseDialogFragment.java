package com.beldavik.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beldavik.R;
import com.beldavik.util.ActivityUtils;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for full-width dialog fragments: subclasses supply the layout, view setup and back-key
 * handling, and get lifecycle tracking plus optional EventBus registration.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Used both to find and remove an earlier instance and as the tag of the new one in
     * showDialog; null is a valid tag here.
     */
    protected String fragmentTag = null;

    protected boolean isEventBusEnabled() {
        return false;
    }

    public void eventPost(IBaseEvent event) {
        // Posts only the event's payload, so subscribers must listen for the payload type, not the
        // IBaseEvent wrapper.
        EventBus.getDefault().post(event.getData());
    }

    /**
     * @return true 时在 onStart 中调用 setProperty()
     */
    protected boolean shouldSetProperty() {
        return true;
    }

    /**
     * When true, onPause dismisses the dialog, so it does not survive the host going to the
     * background.
     */
    public boolean isCloseDialog() {
        return true;
    }

    abstract protected boolean onBackKeyPressed();

    private View mContentView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContentView is captured here because onActivityCreated later passes it to initView; the
        // dialog has no fragment view of its own.
        Dialog dialog = new Dialog(getActivity(), R.style.dialog_loading);
        mContentView = getActivity().getLayoutInflater().inflate(getLayoutId(), null);
        dialog.setContentView(mContentView);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Action 0 is ACTION_DOWN, so the handler runs once per press rather than again on
                // key up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Returning true consumes the back key and keeps the dialog open; false lets
                    // the dialog's default back handling run.
                    return onBackKeyPressed();
                }
                return false;
            }
        });
        initView(savedInstanceState, mContentView);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle state, View mContentView);

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        // getDialog can be null once the fragment is torn down, hence the checks before
        // dismissing.
        if (isCloseDialog() && getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
        if (isEventBusEnabled()) {
            // Unregister here and register in onResume keep the two calls paired; overriding
            // isEventBusEnabled to change between them would unbalance registration.
            EventBus.getDefault().unregister(this);
        }
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied in onStart because the dialog window exists by then;
        // subclasses opt out via shouldSetProperty.
        if (shouldSetProperty()) {
            setProperty();
        }
    }

    public void setProperty() {
        if (getDialog() == null) return;
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    public void showDialog() {
        // Assumes the top activity is an AppCompatActivity; any other type fails the cast.
        AppCompatActivity topActivity = (AppCompatActivity) ActivityUtils.getTopActivity();
        FragmentManager fm = topActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(fragmentTag);
        // Removing a fragment with the same tag in the same transaction keeps at most one such
        // dialog attached.
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(this, fragmentTag);
        // Allows committing after state save, at the cost of the dialog possibly being lost on
        // restore.
        ft.commitAllowingStateLoss();

    }


    /**
     * Called when the hidden state (as returned by {@link #isHidden()} of
     * the fragment has changed.  Fragments start out not hidden; this will
     * be called whenever the fragment changes state from that.
     *
     * @param hidden True if the fragment is now hidden, false if it is not
     *               visible.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.onFragmentViewCreated(this, view,savedInstanceState);
    }

    /**
     * Set a hint to the system about whether this fragment's UI is currently visible
     * to the user. This hint defaults to true and is persistent across fragment instance
     * state save and restore.
     * <p>
     * <p>An app may set this to false to indicate that the fragment's UI is
     * scrolled out of visibility or is otherwise not directly visible to the user.
     * This may be used by the system to prioritize operations such as fragment lifecycle updates
     * or loader ordering behavior.</p>
     * <p>
     * <p><strong>Note:</strong> This method may be called outside of the fragment lifecycle
     * and thus has no ordering guarantees with regard to fragment lifecycle method calls.</p>
     *
     * @param isVisibleToUser true if this fragment's UI is currently visible to the user (default),
     *                        false if it is not.
     */
    @SuppressWarnings("all")
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
