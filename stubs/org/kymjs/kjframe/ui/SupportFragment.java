// Stand-in for KJFrameForAndroid (org.kymjs.kjframe), not served by Maven Central: only the members the app calls.
package org.kymjs.kjframe.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment base of KJFrame: inflaterView() inflates the root view,
 * then initData() runs, then initWidget(root) sets up the widgets.
 */
public abstract class SupportFragment extends Fragment {

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** Sets up the widgets of the root view; runs after initData. */
    protected void initWidget(View root) {
    }

    /** Prepares data before the widgets are set up. */
    protected void initData() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflaterView(inflater, container, savedInstanceState);
        initData();
        initWidget(root);
        return root;
    }
}
