package org.kymjs.chat.adapter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rockerhieu.emojicon.EmojiconEditText;

import org.kymjs.chat.OnOperationListener;
import org.kymjs.chat.emoji.EmojiGridFragment;
import org.kymjs.chat.lyface.FaceHandler;
import org.kymjs.chat.lyface.OpenFace;
import org.kymjs.chat.lyface.PigFace;
import org.kymjs.chat.widget.PagerSlidingTabStrip;

/**
 * Pages of the face panel, one EmojiGridFragment per face category: page 0 holds PigFace, page 1
 * OpenFace. The tab of each page shows the category's first face.
 */
public class FaceCategroyAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
    private static final int CATEGORY_COUNT = 2;

    private final EmojiconEditText editText;
    private OnOperationListener listener;
    /** The pages currently created, so a listener set later reaches them too. */
    private final SparseArray<EmojiGridFragment> pages = new SparseArray<>();

    /**
     * @param layoutType the keyboard's panel type; this copy only has the face panel, so every
     *                   type shows the face categories
     * @param editText   the box the chosen faces are inserted into
     */
    public FaceCategroyAdapter(FragmentManager fm, int layoutType, EmojiconEditText editText) {
        super(fm);
        this.editText = editText;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        EmojiGridFragment fragment = new EmojiGridFragment();
        Bundle args = new Bundle();
        args.putInt(EmojiGridFragment.FACE_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also covers pages restored from saved state, which do not go through getItem.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        EmojiGridFragment fragment = (EmojiGridFragment) super.instantiateItem(container, position);
        fragment.setEditText(editText);
        fragment.setOnOperationListener(listener);
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return CATEGORY_COUNT;
    }

    @Override
    public int getPageIconResId(int position) {
        if (position == 0) {
            return FaceHandler.getResourceId(PigFace.DATA[0].getName());
        }
        return FaceHandler.getResourceId(OpenFace.DATA[0].getName());
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).setOnOperationListener(listener);
        }
    }
}
