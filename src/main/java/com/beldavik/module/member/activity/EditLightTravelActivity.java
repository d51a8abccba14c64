/*
 * Runs the MVP page for one light travel note. initData reads the optional id. initView sets up a
 * RecyclerView whose header is LightTravelEditHeadView and whose rows are the note's pictures.
 * doBusiness then either asks the presenter for the existing note or opens the album at once.
 * Picked photos go to the presenter and come back through onUploadImgs, tagged with an upload
 * kind. mLightTravelBean is the shared state: its isChange flag decides whether leaving asks
 * first, and fillBean copies the header and picture list into it just before a draft save or a
 * publish.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.JourneyImageBean;
import com.beldavik.model.event.LocalPositionEvent;
import com.beldavik.model.member.LightTravelBean;
import com.beldavik.model.member.LightTravelCover;
import com.beldavik.model.member.TravelInforBean;
import com.beldavik.module.member.adapter.LightTravelAdapter;
import com.beldavik.module.member.presenter.EditLightTravelPresenter;
import com.beldavik.module.member.view.IEditLightTravelView;
import com.beldavik.module.member.widget.LightTravelEditHeadView;
import com.beldavik.module.member.widget.dialog.InputDialog;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.GlideEngine;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Writes a new light travel note or edits one (by id): a cover, title and text in the head, then
 * the note's pictures, each with a caption and a place. Pictures are compressed and uploaded as
 * they are picked; the note can be kept as a draft or published.
 */
public class EditLightTravelActivity extends MvpBaseActivity<IEditLightTravelView, EditLightTravelPresenter>
        implements IEditLightTravelView {
    /**
     * Extra key for the note id; start puts it even when null, and a null or empty id means a new
     * note.
     */
    private static final String ARG_ID = "LIGHT_TRAVEL_ID";
    /**
     * Request codes that onActivityResult uses to tell the two album calls and the travel info
     * screen apart.
     */
    private static final int REQUEST_NOTE_PHOTOS = 201;
    private static final int REQUEST_COVER_PHOTO = 202;
    private static final int REQUEST_TRAVEL_INFO = 203;
    /**
     * Picture limit, kept in two places: the add button asks the album only for the remaining
     * count, and onUploadImgs drops uploads once the list holds this many.
     */
    private static final int MAX_NOTE_IMAGES = 9;
    /** Upload kinds echoed back by the presenter. */
    private static final int UPLOAD_COVER = 1;
    private static final int UPLOAD_NOTE = 2;

    private String mLightTravelId;
    /**
     * Starts as an empty bean so fillBean and the isChange flag work for a new note; showEdit
     * replaces it with the loaded note.
     */
    private LightTravelBean mLightTravelBean = new LightTravelBean();
    private LightTravelEditHeadView mHeadView;
    private LightTravelAdapter mAdapter;
    /** Picture whose place is being chosen (set by the adapter). */
    private int mPosition = -1;
    private InputDialog mInputDialog;

    /**
     * @param lightTravelId the note to edit, or null for a new one
     */
    public static void start(Context context, String lightTravelId) {
        Intent intent = new Intent(context, EditLightTravelActivity.class);
        intent.putExtra(ARG_ID, lightTravelId);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        mLightTravelId = bundle.getString(ARG_ID);
    }

    @NonNull
    @Override
    public EditLightTravelPresenter createPresenter() {
        return new EditLightTravelPresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_edit_light_travel;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Registered here and unregistered in onDestroy so onEventReceiveLocation can receive
        // place events while the page exists.
        EventBusUtils.register(this);
        titleBar.setVisibility(View.VISIBLE);
        // Title depends only on whether an id was passed: 写笔记 for a new note, 编辑笔记 for an edit.
        titleBar.setCenterTextView(TextUtils.isEmpty(mLightTravelId) ? "写笔记" : "编辑笔记");

        RecyclerView recyclerView = findView(R.id.light_travel_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LightTravelAdapter(this);
        mHeadView = new LightTravelEditHeadView(this);
        mAdapter.addHeaderView(mHeadView);
        // Every change the adapter reports marks the note as edited, so back press asks before
        // leaving.
        mAdapter.setItemListener(() -> mLightTravelBean.isChange = true);
        recyclerView.setAdapter(mAdapter);

        findView(R.id.add_img_tv).setOnClickListener(this);
        findView(R.id.save_draft_tv).setOnClickListener(this);
        findView(R.id.release_tv).setOnClickListener(this);
    }

    @Override
    public void doBusiness() {
        if (!TextUtils.isEmpty(mLightTravelId)) {
            getPresenter().getLightTravelDetail(mLightTravelId);
        } else {
            // A new note opens the album straight away, allowing up to the full picture limit.
            pickPhotos(MAX_NOTE_IMAGES, REQUEST_NOTE_PHOTOS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onWidgetClick(View view) {
        int id = view.getId();
        if (id == R.id.img_cover) {
            // The cover album allows a single photo.
            pickPhotos(1, REQUEST_COVER_PHOTO);
        } else if (id == R.id.travel_info) {
            TravelInfoPerfectActivity.start(this, mLightTravelBean.getTravelInforBean(), REQUEST_TRAVEL_INFO);
        } else if (id == R.id.add_img_tv) {
            // Remaining room, e.g. 6 pictures give left = 3, so the album lets at most 3 more be
            // picked; at 9 or more the toast shows instead.
            int left = MAX_NOTE_IMAGES - mAdapter.getDatas().size();
            if (left <= 0) {
                ToastUtils.showShort("最多添加" + MAX_NOTE_IMAGES + "张图片");
            } else {
                pickPhotos(left, REQUEST_NOTE_PHOTOS);
            }
        } else if (id == R.id.save_draft_tv) {
            if (fillBean(false)) {
                // The boolean tells the presenter whether this is a new note, meaning the bean has
                // no id yet.
                getPresenter().draftLightTravel(draftMap(), TextUtils.isEmpty(mLightTravelBean.id));
            }
        } else if (id == R.id.release_tv) {
            if (fillBean(true)) {
                // Publishing adds when the bean has no id and updates otherwise; an edited note
                // gets its id through showEdit.
                if (TextUtils.isEmpty(mLightTravelBean.id)) {
                    getPresenter().addLightTravel(mLightTravelBean.getAddMap());
                } else {
                    getPresenter().updateLightTravel(mLightTravelBean.getUpdataMap());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves without asking only when nothing was marked changed and no picture is listed.
        // Otherwise a dialog asks first: 离开 finishes and 继续编辑 has no listener.
        if (!mLightTravelBean.isChange && mAdapter.getDatas().isEmpty()) {
            super.onBackPressed();
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("笔记还未保存，确定离开吗？");
        dialog.setYesOnclickListener("离开", () -> finish());
        dialog.setNoOnclickListener("继续编辑", null);
        dialog.show();
    }

    private void pickPhotos(int count, int requestCode) {
        // Opens the EasyPhotos album allowing at most count photos; the pick returns to
        // onActivityResult under requestCode. The authority string names the FileProvider used for
        // camera files and has to match one the app declares.
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setCount(count)
                .setFileProviderAuthority("com.beldavik.huazhu.client.fileprovider")
                .start(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_NOTE_PHOTOS || requestCode == REQUEST_COVER_PHOTO) {
            // Picked photos are read from the extra key EasyPhotos returns them under; an empty
            // pick stops here.
            ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (photos == null || photos.isEmpty()) {
                return;
            }
            if (requestCode == REQUEST_COVER_PHOTO) {
                // For the cover only the first photo is uploaded. UPLOAD_COVER returns as the
                // position argument of onUploadImgs.
                getPresenter().getPicUrl(photos.get(0).path, UPLOAD_COVER, 0);
            } else {
                // Note pictures go up as a batch tagged UPLOAD_NOTE, and each uploaded image
                // arrives separately in onUploadImgs.
                getPresenter().getPicUrlForList(photos, UPLOAD_NOTE);
            }
        } else if (requestCode == REQUEST_TRAVEL_INFO) {
            // The travel info comes back under "return_data". A missing one leaves both the bean
            // and the header unchanged.
            TravelInforBean info = data.getParcelableExtra("return_data");
            if (info != null) {
                mLightTravelBean.setBaseInfo(info);
                mHeadView.setTravelInfo(info);
            }
        }
    }

    /**
     * Place chosen for the picture set by setPosition.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveLocation(LocalPositionEvent event) {
        // mPosition starts at -1, so an event before any setPosition is dropped. The upper bound
        // drops an index that no longer fits a shorter list.
        if (event != null && mPosition >= 0 && mPosition < mAdapter.getDatas().size()) {
            mAdapter.setLocation(mPosition, event.addressName);
            mLightTravelBean.isChange = true;
        }
    }

    /**
     * Text input for the title, the text or a picture caption.
     */
    public void showInputDialog(int max, int sp, String hint, String content, InputDialog.OnTextChangeListener listener) {
        // One dialog is created lazily and reused; each call sets its limit, text size, hint,
        // content and listener again.
        if (mInputDialog == null) {
            mInputDialog = new InputDialog(this);
        }
        mInputDialog.show();
        // The wrapped listener marks the note changed before passing the text to the caller's
        // listener, which may be null.
        mInputDialog.setEditDataAndListener(max, sp, hint, content, text -> {
            mLightTravelBean.isChange = true;
            if (listener != null) {
                listener.onChangeText(text);
            }
        });
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * Copies the page into the bean; publishing needs a cover, a title and a picture.
     */
    private boolean fillBean(boolean forRelease) {
        LightTravelCover cover = mHeadView.getCoverImg();
        // A missing cover becomes an empty one, so the publish check below can read imgUrl without
        // a null check.
        mLightTravelBean.cover = cover != null ? cover : new LightTravelCover("", 0, 0);
        mLightTravelBean.title = mHeadView.getTitle();
        mLightTravelBean.content = mHeadView.getContent();
        // A shallow copy of the adapter's list; the picture objects themselves are shared.
        mLightTravelBean.contentImgs = new ArrayList<>(mAdapter.getDatas());
        // A draft needs a title or at least one picture. Publishing checks the cover, then the
        // title, then the pictures, and stops at the first one missing with a toast.
        if (!forRelease) {
            if (TextUtils.isEmpty(mLightTravelBean.title) && mLightTravelBean.contentImgs.isEmpty()) {
                ToastUtils.showShort("请先添加图片或标题");
                return false;
            }
            return true;
        }
        if (TextUtils.isEmpty(mLightTravelBean.cover.imgUrl)) {
            ToastUtils.showShort("请添加封面");
            return false;
        }
        if (TextUtils.isEmpty(mLightTravelBean.title)) {
            ToastUtils.showShort("请填写标题");
            return false;
        }
        if (mLightTravelBean.contentImgs.isEmpty()) {
            ToastUtils.showShort("请至少添加一张图片");
            return false;
        }
        return true;
    }

    private java.util.HashMap<String, Object> draftMap() {
        // A bean without an id gives the add map, and one with an id gives the update map.
        return TextUtils.isEmpty(mLightTravelBean.id) ? mLightTravelBean.getAddMap() : mLightTravelBean.getUpdataMap();
    }

    // --- IEditLightTravelView ---

    @Override
    public void showEdit(LightTravelBean bean) {
        if (bean == null) {
            return;
        }
        mLightTravelBean = bean;
        // When the loaded note has no id, the id this page was started with is used, so later
        // saves update instead of adding.
        if (TextUtils.isEmpty(bean.id)) {
            bean.id = mLightTravelId;
        }
        // Gives a loaded note without a cover an empty one, as fillBean does.
        if (bean.cover == null) {
            bean.cover = new LightTravelCover("", 0, 0);
        }
        mHeadView.setAllHeadInfo(bean);
        mHeadView.setTravelInfo(bean.getTravelInforBean());
        if (bean.contentImgs != null) {
            mAdapter.addDataAll(bean.contentImgs);
        }
    }

    @Override
    public void onUploadImgs(JourneyImageBean bean, String path, int position, int max) {
        if (bean == null) {
            return;
        }
        mLightTravelBean.isChange = true;
        if (position == UPLOAD_COVER) {
            mHeadView.setCoverImg(new LightTravelCover(bean.imgUrl, bean.width, bean.height));
            return;
        }
        // Once the list holds 9 pictures, later batch results are dropped.
        if (mAdapter.getDatas().size() >= MAX_NOTE_IMAGES) {
            return;
        }
        mAdapter.addData(new LightTravelBean.NoteImg(bean.imgUrl, bean.width, bean.height));
        // The first note picture becomes the cover while no cover with a URL is set.
        if (mHeadView.getCoverImg() == null || TextUtils.isEmpty(mHeadView.getCoverImg().imgUrl)) {
            mHeadView.setCoverImg(new LightTravelCover(bean.imgUrl, bean.width, bean.height));
        }
    }

    @Override
    public void addOrUpdataDraft(String message, boolean isAdd) {
        // For a first draft save of a new note, the message is taken as the new id. The flag is
        // then cleared before the page finishes.
        if (isAdd && !TextUtils.isEmpty(message)) {
            mLightTravelBean.id = message;
        }
        mLightTravelBean.isChange = false;
        ToastUtils.showShort("已保存到草稿箱");
        finish();
    }

    @Override
    public void updateReleaseSuccess(String message) {
        // An update opens the result page with the id of the edited note.
        TravelReleaseReultActivity.start(this, mLightTravelBean.id, TravelReleaseReultActivity.TYPE_LIGHT_TRAVEL);
        finish();
    }

    @Override
    public void releaseSuccess(String message) {
        // After an add, the message from the server is used as the note id when present, and the
        // bean's id otherwise.
        TravelReleaseReultActivity.start(this, TextUtils.isEmpty(message) ? mLightTravelBean.id : message,
                TravelReleaseReultActivity.TYPE_LIGHT_TRAVEL);
        finish();
    }

    @Override
    public void onForbidOperation() {
        // Both buttons are disabled, so the note can be neither saved nor published from this
        // page.
        findView(R.id.release_tv).setEnabled(false);
        findView(R.id.save_draft_tv).setEnabled(false);
    }

    @Override
    public void showProgress(int type) {
        showProgressHUD(type);
    }

    @Override
    public void onCompleted(int type) {
        dismissProgressHUD(type);
    }

    @Override
    public void onError(Throwable e, int type) {
        dismissProgressHUD(type);
        // Only type 0 errors show a toast; other types just close their progress HUD.
        if (type == 0 && e != null) {
            ToastUtils.showShort(e.getMessage());
        }
    }
}
