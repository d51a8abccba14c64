package com.huantansheng.easyphotos.ui;

import androidx.fragment.app.Fragment;

/**
 * Strip of the selected photos shown by the preview screen. Only its click callback is used in
 * this copy: PreviewNewActivity implements it.
 */
public class PreviewFragment extends Fragment {

    public interface OnPreviewFragmentClickListener {
        /**
         * @param position index of the tapped photo in Result.photos
         */
        void onPreviewPhotoClick(int position);
    }
}
