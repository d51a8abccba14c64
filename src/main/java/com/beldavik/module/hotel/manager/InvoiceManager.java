/*
 * Keeps one process-wide invoice choice: the id of the selected invoice and a text view that shows
 * its title. dealView binds a layout's invoice text and "more" image to this object. A click on
 * either passes the live id set to the registered InvoiceClickListener. onActivityResult reads an
 * InvoiceBean from the result Intent, makes its id the only entry and shows its title, so dealView
 * must run before it. getInvoiceId reads the choice back. A detach listener on the bound layout
 * drops the text view and listener while the layout is off screen and restores them when it is
 * attached again.
 */
package com.beldavik.module.hotel.manager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.member.InvoiceBean;
import com.beldavik.module.member.activity.SelectCommonInformationActivity;

import java.util.HashSet;

public class InvoiceManager implements View.OnClickListener {

    /**
     * Holds at most one id: the only place that adds to it clears it first.
     */
    private HashSet<Long> mCheckSet = new HashSet<>();
    private static InvoiceManager instance;
    private Context mContext;
    private TextView invoiceTv;
    /**
     * Set through setInvoiceClickListener; nulled while the bound layout is detached, and while it
     * is null clicks do nothing.
     */
    public InvoiceClickListener mListener;

    private InvoiceManager(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * The application context of the context passed on the first call is kept for the life of the
     * process; later calls ignore their argument.
     */
    public static InvoiceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (InvoiceManager.class) {
                if (instance == null) {
                    instance = new InvoiceManager(context);
                }
            }
        }
        return instance;
    }

    public void dealView(View view) {
        invoiceTv = (TextView) view.findViewById(R.id.fapiao_tv);
        ImageView moreImage = (ImageView) view.findViewById(R.id.more_tv);
        invoiceTv.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        // Captured so the detach listener acts only while this layout's text view is still the
        // bound one; a later dealView on another layout makes the check below fail.
        final TextView boundTv = invoiceTv;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean released;
            private InvoiceClickListener releasedListener;

            @Override
            public void onViewAttachedToWindow(View v) {
                // Restores only when this listener did the release and nothing was bound since; if
                // another dealView ran meanwhile, invoiceTv is non-null and is left alone.
                if (released && invoiceTv == null) {
                    invoiceTv = boundTv;
                    mListener = releasedListener;
                }
                // Cleared on every attach so a stored listener is never restored twice.
                released = false;
                releasedListener = null;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (invoiceTv == boundTv) {
                    releasedListener = mListener;
                    invoiceTv = null;
                    mListener = null;
                    released = true;
                }
            }
        });
    }

    public void clear() {
        mCheckSet.clear();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.fapiao_tv || viewId == R.id.more_tv) {
            if (mListener != null) {
                mListener.onClick(mCheckSet);
            }
        }
    }

    /**
     * Requires a non-null Intent carrying the bean, and an earlier dealView so invoiceTv is set.
     * The previous id is dropped, so the set keeps exactly the returned id.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        InvoiceBean invoiceBean = (InvoiceBean) data.getSerializableExtra(SelectCommonInformationActivity.RETURN_INVOICE);
        mCheckSet.clear();
        mCheckSet.add(invoiceBean.id);
        invoiceTv.setText(invoiceBean.invoiceTitle);
    }

    /**
     * Returns the single stored id, or -1 when nothing has been chosen or after clear(); with at
     * most one entry, iteration order does not matter.
     */
    public long getInvoiceId() {
        for (Long invoiceId : mCheckSet) {
            return invoiceId;
        }
        return -1;
    }

    public interface InvoiceClickListener {
        /**
         * Receives the manager's own set, not a copy, so changes made through it affect
         * getInvoiceId.
         */
        void onClick(HashSet<Long> checkSet);
    }

    public void setInvoiceClickListener(InvoiceClickListener listener) {
        this.mListener = listener;
    }

}
