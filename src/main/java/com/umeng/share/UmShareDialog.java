package com.umeng.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.share.lib.R;
import com.umeng.share.lib.ShareTypeConstant;
import com.umeng.share.lib.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Bottom share sheet: WeChat friends and WeChat moments, plus a poster entry for play products
 * (SHARE_PLAY) and a generate-picture entry when asked for. A share with a mini program path
 * goes to friends as a mini program card; moments always get the web page.
 */
public class UmShareDialog extends Dialog implements View.OnClickListener {
    /** Share way codes passed to IShareDataReportListener.onShareType. */
    public static final int SHARE_WAY_WEIXIN = 1;
    public static final int SHARE_WAY_WEIXIN_CIRCLE = 2;
    public static final int SHARE_WAY_POSTER = 3;

    public interface IShareListener {
        /** The share platform reported success. */
        void onShareSuccess();
    }

    public interface IShareDataReportListener {
        /**
         * Called when the user picks a share way, before the share starts.
         *
         * @param shareWay  one of the SHARE_WAY_ codes
         * @param shareType the label of the picked way, as shown in the sheet
         */
        void onShareType(int shareWay, String shareType);
    }

    public interface IShareOptListener {
        /** The generate-picture entry was tapped. */
        void onGeneratePic();
    }

    private final String mShareType;
    private final IShareListener mShareListener;
    private final boolean mOnlyWeChatFriend;
    private IShareDataReportListener mReportListener;
    private IShareOptListener mOptListener;
    private boolean mShowGeneratePic;

    private Activity mActivity;
    private String mUrl;
    private String mTitle;
    private String mDescription;
    private String mImgUrl;
    private int mShareMipMap;
    private String mPath;

    /**
     * @param shareListener told when a share succeeds; may be null
     */
    public UmShareDialog(Context context, IShareListener shareListener) {
        this(context, null, shareListener, false);
    }

    /**
     * @param shareType ShareTypeConstant.SHARE_PLAY adds the poster entry
     */
    public UmShareDialog(Context context, String shareType, IShareListener shareListener) {
        this(context, shareType, shareListener, false);
    }

    /**
     * @param onlyWeChatFriend offers WeChat friends only, for shares that only make sense as a
     *                         mini program card (order shares)
     */
    public UmShareDialog(Context context, String shareType, IShareListener shareListener, boolean onlyWeChatFriend) {
        super(context);
        mShareType = shareType;
        mShareListener = shareListener;
        mOnlyWeChatFriend = onlyWeChatFriend;
    }

    /** Web page share with a thumbnail from a URL. */
    public void setShareInfo(Activity activity, String url, String title, String description, String imgUrl) {
        setShareInfo(activity, url, title, description, imgUrl, 0, null);
    }

    /** Web page share with a thumbnail from a drawable. */
    public void setShareInfo(Activity activity, String url, String title, String description, int shareMipMap) {
        setShareInfo(activity, url, title, description, null, shareMipMap, null);
    }

    /** Mini program share (page path) with a thumbnail from a URL; url is the fallback web page. */
    public void setShareInfo(Activity activity, String url, String title, String description, String imgUrl, String path) {
        setShareInfo(activity, url, title, description, imgUrl, 0, path);
    }

    /** Mini program share (page path) with a thumbnail from a drawable. */
    public void setShareInfo(Activity activity, String url, String title, String description, int shareMipMap, String path) {
        setShareInfo(activity, url, title, description, null, shareMipMap, path);
    }

    private void setShareInfo(Activity activity, String url, String title, String description, String imgUrl,
                              int shareMipMap, String path) {
        mActivity = activity;
        mUrl = url;
        mTitle = title;
        mDescription = description;
        mImgUrl = imgUrl;
        mShareMipMap = shareMipMap;
        mPath = path;
    }

    public void setShareDataReportListener(IShareDataReportListener listener) {
        mReportListener = listener;
    }

    public void setShareOptListener(IShareOptListener listener) {
        mOptListener = listener;
    }

    /**
     * Shows the generate-picture entry; set it before show().
     */
    public void setShowGeneratePic(boolean showGeneratePic) {
        mShowGeneratePic = showGeneratePic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_um_share);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.um_share_weixin).setOnClickListener(this);
        View circle = findViewById(R.id.um_share_weixin_circle);
        circle.setOnClickListener(this);
        circle.setVisibility(mOnlyWeChatFriend ? View.GONE : View.VISIBLE);
        // The poster is built by the caller once it hears about the tap, so it needs a report
        // listener.
        View poster = findViewById(R.id.um_share_poster);
        poster.setOnClickListener(this);
        poster.setVisibility(ShareTypeConstant.SHARE_PLAY.equals(mShareType) && mReportListener != null
                ? View.VISIBLE : View.GONE);
        View generatePic = findViewById(R.id.um_share_generate_pic);
        generatePic.setOnClickListener(this);
        generatePic.setVisibility(mShowGeneratePic ? View.VISIBLE : View.GONE);
        findViewById(R.id.um_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.um_share_weixin) {
            report(SHARE_WAY_WEIXIN, getContext().getString(R.string.share_type_weixin));
            share(SHARE_MEDIA.WEIXIN);
            dismiss();
        } else if (id == R.id.um_share_weixin_circle) {
            report(SHARE_WAY_WEIXIN_CIRCLE, getContext().getString(R.string.share_type_weixin_circle));
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
            dismiss();
        } else if (id == R.id.um_share_poster) {
            // Stays open: the caller closes it when the poster is ready.
            report(SHARE_WAY_POSTER, getContext().getString(R.string.share_type_poster));
        } else if (id == R.id.um_share_generate_pic) {
            if (mOptListener != null) {
                mOptListener.onGeneratePic();
            }
            dismiss();
        } else if (id == R.id.um_share_cancel) {
            dismiss();
        }
    }

    private void report(int shareWay, String shareType) {
        if (mReportListener != null) {
            mReportListener.onShareType(shareWay, shareType);
        }
    }

    /**
     * Nothing is shared when no share info was set.
     */
    private void share(SHARE_MEDIA media) {
        if (mActivity == null) {
            return;
        }
        if (media == SHARE_MEDIA.WEIXIN && !TextUtils.isEmpty(mPath)) {
            ShareUtils.shareMiniProgram(mActivity, mUrl, mTitle, mDescription, mImgUrl, mShareMipMap, media, mPath, mShareListener);
        } else {
            ShareUtils.shareWeb(mActivity, mUrl, mTitle, mDescription, mImgUrl, mShareMipMap, media, mShareListener);
        }
    }
}
