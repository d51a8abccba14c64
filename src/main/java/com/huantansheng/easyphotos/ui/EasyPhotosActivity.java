/*
 * Shows the device images in a square grid, lets the user pick up to Setting.count of them and
 * hands the selection back to the caller. The selection lives in the static Result list, which the
 * preview screen shares, so each change here is followed by notifyDataSetChanged and updateMenu to
 * redraw selectors and the done label. Images are read off the main thread through
 * AlbumModel.query once storage permission is held, then copied into the grid's list on the UI
 * thread. A camera shot is put at the front of both the grid list and AlbumModel.instance, and a
 * preview that returns with done finishes this screen as well.
 */
package com.huantansheng.easyphotos.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.R;
import com.huantansheng.easyphotos.models.album.AlbumModel;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.result.Result;
import com.huantansheng.easyphotos.setting.Setting;
import com.huantansheng.easyphotos.ui.widget.ConfirmTipDialog;
import com.huantansheng.easyphotos.utils.permission.PermissionUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The album: a grid of the device images (with a camera cell first when asked for). Done
 * returns the selection as RESULT_OK with the Photo list under "keyOfEasyPhotosResult"; back
 * returns RESULT_CANCELED.
 */
public class EasyPhotosActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Number of grid columns; the grid width is also divided by it to give each cell its height.
     */
    private static final int SPAN_COUNT = 4;
    /**
     * Request codes tell apart the callbacks in onRequestPermissionsResult and onActivityResult.
     */
    private static final int REQUEST_PERMISSION = 11;
    private static final int REQUEST_CAMERA = 12;
    private static final int REQUEST_PREVIEW = 13;

    /**
     * Photos in grid order, after the camera cell if there is one; it is only changed on the UI
     * thread.
     */
    private final ArrayList<Photo> photos = new ArrayList<>();
    private PhotosAdapter adapter;
    private TextView doneTv;
    private TextView previewTv;
    /**
     * File the camera writes into; it is set before the camera starts and read back in
     * onActivityResult.
     */
    private File cameraFile;
    /**
     * Kept so onDestroy can dismiss the max-count dialog if it is still showing.
     */
    private ConfirmTipDialog confirmTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_photos);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        doneTv = findViewById(R.id.tv_done);
        doneTv.setOnClickListener(this);
        previewTv = findViewById(R.id.tv_preview);
        previewTv.setOnClickListener(this);
        initAdView();

        RecyclerView rvPhotos = findViewById(R.id.rv_photos);
        rvPhotos.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        adapter = new PhotosAdapter();
        rvPhotos.setAdapter(adapter);
        // Sets the label and alpha from any selection already in Result, before any photo has
        // loaded.
        updateMenu();

        // Photos load at once when permission is held; otherwise loading waits for
        // onRequestPermissionsResult.
        if (PermissionUtil.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadPhotos();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION);
        }
    }

    /**
     * Shows the caller's ad view above the grid when it was reported as loaded.
     */
    private void initAdView() {
        View adView = Setting.photosAdView == null ? null : Setting.photosAdView.get();
        if (adView == null || !Setting.photoAdIsOk) {
            return;
        }
        // A View can have only one parent and addView throws when it already has one, so the ad
        // view is first detached from where it was shown before.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        FrameLayout adContainer = findViewById(R.id.fl_ad_easy_photos);
        adContainer.addView(adView);
        adContainer.setVisibility(View.VISIBLE);
    }

    private void loadPhotos() {
        // The MediaStore query and file checks run on a plain worker thread; only the copy into
        // photos and the notify go back to the UI thread, because the adapter reads photos while
        // drawing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AlbumModel model = AlbumModel.query(getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replacing rather than appending means a second load does not duplicate
                        // entries.
                        photos.clear();
                        photos.addAll(model.getCurrAlbumItemPhotos(0));
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // An empty grantResults, as from an interrupted request, counts as refused. Refusal
        // finishes without setResult, so the caller gets RESULT_CANCELED.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        } else {
            Toast.makeText(this, "没有访问相册的权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * With no selection the label is plain and both buttons are at half alpha, and onClick ignores
     * them too; otherwise the label carries the count, for example 3 selected photos gives
     * photo_complete_num filled with "3".
     */
    private void updateMenu() {
        if (Result.isEmpty()) {
            doneTv.setText(getString(R.string.photo_complete));
            doneTv.setAlpha(0.5f);
            previewTv.setAlpha(0.5f);
        } else {
            doneTv.setText(getString(R.string.photo_complete_num, String.valueOf(Result.count())));
            doneTv.setAlpha(1f);
            previewTv.setAlpha(1f);
        }
    }

    private void done() {
        Intent intent = new Intent();
        // The Photo list is copied into a new ArrayList before it is parcelled into the result.
        intent.putParcelableArrayListExtra("keyOfEasyPhotosResult", new ArrayList<>(Result.photos));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * There are four cases. A selected photo is unselected. With Setting.count 1 a new pick
     * replaces the old one. At the limit, for example count 9 with 9 picked, a dialog is shown and
     * nothing changes. Otherwise the photo is added.
     */
    private void toggle(Photo photo) {
        if (photo.selected) {
            Result.removePhoto(photo);
        } else if (Setting.count == 1) {
            // Single choice: the new photo replaces the old one.
            if (!Result.isEmpty()) {
                Result.removePhoto(0);
            }
            Result.addPhoto(photo);
        } else if (Result.count() >= Setting.count) {
            // The dialog names the limit; the return skips the redraw because the selection did
            // not change.
            confirmTipDialog = new ConfirmTipDialog(this);
            confirmTipDialog.setTitle(getString(R.string.selector_reach_max_image_hint_easy_photos, Setting.count));
            confirmTipDialog.show();
            return;
        } else {
            Result.addPhoto(photo);
        }
        adapter.notifyDataSetChanged();
        updateMenu();
    }

    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that handles ACTION_IMAGE_CAPTURE, startActivityForResult would throw, so
        // the user gets a toast instead.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file sits in the app's own external pictures directory and is named from the current
        // time in milliseconds, so each shot gets a new file.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // Callers that set no authority get the conventional "<package>.fileprovider".
        String authority = Setting.fileProviderAuthority != null ? Setting.fileProviderAuthority
                : getPackageName() + ".fileprovider";
        // FileProvider.getUriForFile needs the authority of a provider declared in the manifest
        // that covers this directory; the content Uri and the read and write grant let the camera
        // app write the file.
        Uri uri = FileProvider.getUriForFile(this, authority, cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            // A cancelled shot, or one where the camera wrote no file, changes nothing.
            if (resultCode == Activity.RESULT_OK && cameraFile != null && cameraFile.exists()) {
                Photo photo = new Photo(cameraFile.getName(), cameraFile.getAbsolutePath(), System.currentTimeMillis());
                // Inserting at index 0 of both lists keeps them in the same order, so an index
                // taken from this grid points at the same photo in AlbumModel's list.
                photos.add(0, photo);
                if (AlbumModel.instance != null) {
                    AlbumModel.instance.getCurrAlbumItemPhotos(0).add(0, photo);
                }
                // The new photo is selected when there is room; with a single choice it is
                // returned at once.
                if (Setting.count == 1) {
                    // clear is used rather than removePhoto so that every earlier pick loses its
                    // selected flag as well.
                    Result.clear();
                    Result.addPhoto(photo);
                    done();
                    return;
                }
                // When the limit is already reached, the new photo is only shown and not selected.
                if (Result.count() < Setting.count) {
                    Result.addPhoto(photo);
                }
                adapter.notifyDataSetChanged();
                updateMenu();
            }
        } else if (requestCode == REQUEST_PREVIEW) {
            // The preview asks this screen to finish through the "keyOfPreviewClickDone" extra;
            // any other return only redraws, because the selection may have changed there.
            if (data != null && data.getBooleanExtra("keyOfPreviewClickDone", false)) {
                done();
                return;
            }
            adapter.notifyDataSetChanged();
            updateMenu();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_done) {
            if (!Result.isEmpty()) {
                done();
            }
        } else if (id == R.id.tv_preview) {
            if (!Result.isEmpty()) {
                PreviewNewActivity.start(this, -1, 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed would leak its window.
        if (confirmTipDialog != null && confirmTipDialog.isShowing()) {
            confirmTipDialog.dismiss();
        }
        super.onDestroy();
    }

    private class PhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_CAMERA = 0;
        private static final int TYPE_PHOTO = 1;

        /**
         * With the camera cell every photo position shifts by one: position 5 shows photos index
         * 4.
         */
        private int offset() {
            return Setting.isShowCamera ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position < offset() ? TYPE_CAMERA : TYPE_PHOTO;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(viewType == TYPE_CAMERA ? R.layout.item_camera_easy_photos
                    : R.layout.item_photo_easy_photos, parent, false);
            // Square cells: the width is a quarter of the grid.
            int size = parent.getMeasuredWidth() / SPAN_COUNT;
            // Before the first layout the parent's measured width is 0; in that case the height
            // from the item layout is kept.
            if (size > 0) {
                view.getLayoutParams().height = size;
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_CAMERA) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchCamera();
                    }
                });
                return;
            }
            // index is the photo's place in photos, with the camera cell left out; it is also the
            // index passed to the preview.
            final int index = position - offset();
            final Photo photo = photos.get(index);
            ImageView ivPhoto = holder.itemView.findViewById(R.id.iv_photo);
            TextView tvSelector = holder.itemView.findViewById(R.id.tv_selector);
            // With no engine set the cell shows no image but can still be selected.
            if (Setting.imageEngine != null) {
                Setting.imageEngine.loadPhoto(EasyPhotosActivity.this, photo.path, ivPhoto);
            }
            // Selected cells show their 1-based place in Result. Unselected cells clear the text,
            // because a recycled holder may still carry an old number.
            if (photo.selected) {
                tvSelector.setBackgroundResource(R.drawable.bg_select_true_easy_photos);
                tvSelector.setText(Result.getSelectorNumber(photo));
            } else {
                tvSelector.setBackgroundResource(R.drawable.unselected);
                tvSelector.setText(null);
            }
            // Listeners are set again on every bind; otherwise a recycled holder would act on the
            // photo it showed before.
            tvSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(photo);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreviewNewActivity.start(EasyPhotosActivity.this, 0, index);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One extra item when the camera cell is shown.
            return photos.size() + offset();
        }
    }
}
