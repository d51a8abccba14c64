/*
 * Runs a full-screen, horizontally paged photo preview where the user selects or deselects the
 * photo on screen and then finishes or backs out. initData fills the photo list from either the
 * shared Result selection or one album of AlbumModel, and initView builds the RecyclerView pager.
 * A scroll listener keeps lastPosition on the page that has settled. Taps route through
 * updateSelector, which changes the shared Result list and uses the isSingle and unable flags to
 * enforce Setting.count. toggleSelector then redraws the selector badge and the done button. The
 * caller gets the outcome through setResult, with the extra "keyOfPreviewClickDone" telling finish
 * apart from back.
 */
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.R;
import com.huantansheng.easyphotos.models.album.AlbumModel;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.result.Result;
import com.huantansheng.easyphotos.setting.Setting;
import com.huantansheng.easyphotos.ui.adapter.PreviewPhotosAdapter;
import com.huantansheng.easyphotos.ui.widget.ConfirmTipDialog;
import com.huantansheng.easyphotos.utils.Color.ColorUtils;
import com.huantansheng.easyphotos.utils.system.SystemUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class PreviewNewActivity extends AppCompatActivity implements PreviewPhotosAdapter.OnClickListener, View.OnClickListener, PreviewFragment.OnPreviewFragmentClickListener {
    private ImageView backIv;
    private TextView completeTv, selectTv;
    private LinearLayout selectLl;
    private RecyclerView rvPhotos;
    private LinearLayoutManager lm;
    private PagerSnapHelper snapHelper;
    private ArrayList<Photo> photos = new ArrayList<>();
    /**
     * resultCode stays RESULT_CANCELED until updateSelector first runs, so backing out after any
     * selection change still reports RESULT_OK. index is the starting page read from the intent.
     */
    private int resultCode = RESULT_CANCELED, index;
    private PreviewPhotosAdapter adapter;
    /**
     * Page whose selection state the selector shows and whose photo updateSelector acts on; it
     * must stay a valid index into photos.
     */
    private int lastPosition = 0;
    /**
     * Both flags are computed once, when the activity is built; unable starts true if the
     * selection is already full, and updateSelector keeps it in step afterwards.
     */
    private boolean isSingle = Setting.count == 1;
    private boolean unable = Result.count() == Setting.count;
    private ConfirmTipDialog confirmTipDialog;

    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * 适配沉浸式状态栏
     */
    private void adaptationStatusBar() {
        Window w = getWindow();
        // A value of 0 (fully transparent) falls back to the theme's colorPrimaryDark before the
        // whiteness check.
        int color = w.getStatusBarColor();
        if (color == 0) {
            color = ContextCompat.getColor(this, R.color.colorPrimaryDark);
        }
        // 判断状态栏是否白色
        boolean whiteStatusBar = ColorUtils.isWhiteColor(color);
        if (whiteStatusBar) {
            // On a white bar this requests the dark status setting, so the status content stays
            // visible against it.
            SystemUtils.getInstance().setStatusDark(this, true);
        }
    }

    private void doBack() {
        Intent it = new Intent();
        // Back always reports the done flag as false, but with whatever resultCode selection
        // changes have set.
        it.putExtra("keyOfPreviewClickDone", false);
        setResult(resultCode, it);
        finish();
    }

    private void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * 隐藏状态栏
     */
    private void hideStatusBar() {
        Window w = getWindow();
        // Android only accepts requestWindowFeature before content is added, which is why onCreate
        // calls this before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initData() {
        Intent intent = getIntent();
        int albumItem = intent.getIntExtra("keyOfPreviewAlbumItemIndex", 0);
        photos.clear();
        // -1 表示预览已选择的图片
        if (albumItem == -1) {
            photos.addAll(Result.photos);
        } else {
            photos.addAll(AlbumModel.instance.getCurrAlbumItemPhotos(albumItem));
        }
        // The starting position must lie within photos, because toggleSelector reads
        // photos.get(lastPosition) during initRecyclerView.
        index = intent.getIntExtra("keyOfPreviewPhotoIndex", 0);
        lastPosition = index;
    }

    private void initRecyclerView() {
        rvPhotos = findViewById(R.id.rv_photos);
        adapter = new PreviewPhotosAdapter(this, photos, this);
        lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvPhotos.setLayoutManager(lm);
        rvPhotos.setAdapter(adapter);
        // The page is set and the selector badge drawn before the snap helper and scroll listener
        // are attached, so the badge matches the first visible photo.
        rvPhotos.scrollToPosition(index);
        toggleSelector();
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this.rvPhotos);

        rvPhotos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Both calls pass a positive horizontal fling value; only when they return the
                    // same target is the pager treated as settled on one page.
                    int snapPosition1 = snapHelper.findTargetSnapPosition(lm, 1, rvPhotos.getHeight() / 2);
                    int snapPosition2 = snapHelper.findTargetSnapPosition(lm, rvPhotos.getWidth() - 1, rvPhotos.getHeight() / 2);
                    if (snapPosition1 == snapPosition2) {

                        if (lastPosition != snapPosition1 - 1) {
                            // The page is recorded as one less than the agreed snap target, and
                            // the badge is redrawn only when that page changes.
                            lastPosition = snapPosition1 - 1;

                            View snapView = snapHelper.findSnapView(lm);

                            toggleSelector();

                            if (snapView != null) {
                                PreviewPhotosAdapter.PreviewPhotosViewHolder viewHolder = (PreviewPhotosAdapter.PreviewPhotosViewHolder) rvPhotos.getChildViewHolder(snapView);
                                if (viewHolder != null && viewHolder.ivPhoto!=null) {
                                    float oldScale = viewHolder.ivPhoto.getScale();
                                    if (oldScale != 1f) {
                                        // The page that has just settled is reset to scale 1 with
                                        // animation, so it does not keep a zoom level from earlier
                                        // viewing.
                                        viewHolder.ivPhoto.setScale(1, true);
                                    }
                                }
                            }
                        }
                    }

                }

            }
        });
    }

    private void initView() {
        selectTv = findViewById(R.id.tv_selector);
        completeTv = findViewById(R.id.complete_tv);
        selectLl = findViewById(R.id.ll_selector);
        backIv = findViewById(R.id.back_iv);
        selectLl.setOnClickListener(this);
        completeTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        initRecyclerView();
        // Sets the done button's first state so it matches the selection that already exists when
        // the screen opens.
        shouldShowMenuDone();
    }

    private void shouldShowMenuDone() {
        // With nothing selected the button shows the plain label at half opacity; otherwise the
        // count is put into the label, e.g. 3 selected gives photo_complete_num with "3".
        if (Result.isEmpty()) {
            completeTv.setText(getString(R.string.photo_complete));
            completeTv.setAlpha(0.5f);
        } else {
            completeTv.setText(getString(R.string.photo_complete_num, String.valueOf(Result.count())));
            completeTv.setAlpha(1f);
        }
    }

    private void showConfirmNumDialog() {
        confirmTipDialog = new ConfirmTipDialog(this);
        confirmTipDialog.setTitle(getResources().getString(com.huantansheng.easyphotos.R.string.selector_reach_max_image_hint_easy_photos, Setting.count));
        confirmTipDialog.show();
    }

    /**
     * 启动EasyPhotos图片预览
     * @param activity activity实例
     * @param albumItemIndex 预览类型(-1预览已选择的图片，大于等于0预览当前相册的图片)
     * @param pos 预览的图片位置
     */
    public static void start(final Activity activity, int albumItemIndex, int pos) {
        Intent intent = new Intent(activity, PreviewNewActivity.class);
        intent.putExtra("keyOfPreviewAlbumItemIndex", albumItemIndex);
        intent.putExtra("keyOfPreviewPhotoIndex", pos);
        // The caller receives the result in onActivityResult under request code 13.
        activity.startActivityForResult(intent, 13);
    }

    private void singleSelector(Photo photo) {
        if (!Result.isEmpty()) {
            // Tapping the photo that is already the single selection removes it; tapping another
            // photo replaces entry 0, so at most one photo stays in Result.
            if (Result.getPhotoPath(0).equals(photo.path)) {
                Result.removePhoto(photo);
                toggleSelector();
            } else {
                Result.removePhoto(0);
                Result.addPhoto(photo);
                toggleSelector();
            }
        } else {
            Result.addPhoto(photo);
            toggleSelector();
        }
    }

    private void toggleSelector() {
        // A selected photo shows its order number from Result on the selected background;
        // otherwise the badge is cleared. The done button is refreshed in both cases.
        if (photos.get(lastPosition).selected) {
            String selectedNum = Result.getSelectorNumber(photos.get(lastPosition));
            selectTv.setBackgroundResource(R.drawable.bg_select_true_easy_photos);
            selectTv.setText(selectedNum);
        } else {
            selectTv.setBackgroundResource(R.drawable.unselected);
            selectTv.setText(null);
        }
        shouldShowMenuDone();
    }

    private void updateSelector() {
        // Any selector tap marks the result as OK, even if it only leads to the limit dialog.
        resultCode = RESULT_OK;
        Photo photo = photos.get(lastPosition);
        if (isSingle) {
            singleSelector(photo);
            return;
        }
        // When the selection is full, only deselecting works, and that also clears the full flag;
        // tapping an unselected photo shows the limit dialog and changes nothing.
        if (unable) {
            if (photo.selected) {
                Result.removePhoto(photo);
                if (unable) unable = false;
                toggleSelector();
            } else {
                showConfirmNumDialog();
            }
            return;
        }
        //判断是否选择
        boolean selected = photo.selected;
        // The flag is flipped before Result is updated. For example, with Setting.count 3 and 2
        // already chosen, adding this one makes the count 3 and sets unable, so the next
        // unselected tap opens the dialog.
        photo.selected = !selected;
        if (!selected) {
            Result.addPhoto(photo);
            if (Result.count() == Setting.count) {
                unable = true;
            }
        } else {
            Result.removePhoto(photo);
            if (unable) unable = false;
        }
        toggleSelector();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Complete finishes with RESULT_OK and a done flag of true, whatever resultCode holds.
        if (R.id.complete_tv == id) {
            Intent intent = new Intent();
            intent.putExtra("keyOfPreviewClickDone", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (R.id.back_iv == id) {
            doBack();
        } else if (R.id.ll_selector == id) {
            updateSelector();
        }

        // These ids get the same handling: back, select and done behave as above, and tv_original
        // flips Setting.selectedOriginal.
        if (R.id.iv_back == id) {
            doBack();
        } else if (R.id.tv_selector == id) {
            updateSelector();
        } else if (R.id.iv_selector == id) {
            updateSelector();
        } else if (R.id.tv_original == id) {
            if (!Setting.originalMenuUsable) {
                Toast.makeText(this, Setting.originalMenuUnusableHint, Toast.LENGTH_SHORT).show();
                // The click is tracked before this early return, so the rejected tap on the
                // original option is still recorded.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Setting.selectedOriginal = !Setting.selectedOriginal;
        } else if (R.id.tv_done == id) {
            Intent intent = new Intent();
            intent.putExtra("keyOfPreviewClickDone", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBar();
        setContentView(R.layout.activity_preview_new);
        hideActionBar();
        adaptationStatusBar();
        // Without a loaded AlbumModel there is nothing to preview, so the activity closes before
        // reading any data.
        if (AlbumModel.instance == null) {
            finish();
            return;
        }
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != confirmTipDialog) {
            // A dialog still showing is dismissed, so its window is not left attached to a
            // destroyed activity.
            if (confirmTipDialog.isShowing()) {
                confirmTipDialog.dismiss();
                confirmTipDialog = null;
            }
        }
    }

    /**
     * Photo taps, scale changes and fragment preview clicks from the adapter and fragment trigger
     * no action here.
     */
    @Override
    public void onPhotoClick() {

    }

    @Override
    public void onPhotoScaleChanged() {

    }

    @Override
    public void onPreviewPhotoClick(int Index) {

    }
}
