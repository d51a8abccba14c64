/*
 * Builds Umeng share media (a mini program, a web page or a bitmap image) and launches a
 * ShareAction for one chosen platform. Mini-program and web sharing pick a thumbnail the same way:
 * from a URL or, failing that, from a drawable resource id. They report outcomes through toasts
 * posted to the activity's UI thread. Their short overloads pass a null listener, and the long
 * ones call IShareListener.onShareSuccess on success only, not on error or cancel. Image sharing
 * takes no listener, and the only shared state is the static mini-program user name.
 */
package com.umeng.share.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.share.UmShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {

    /**
     * 小程序原始 ID
     */
    public static String sShareUserName = "gh_000000000000";


    /**
     * @param act         上下文对象
     * @param url         网页跳转地址
     * @param title       小程序title
     * @param description 小程序描述
     * @param imgUrl      小程序封面图地址  如果 为空  则使用shareMipMap 里面的默认值
     * @param shareMipMap 小程序封面图
     * @param type        分享到哪个平台
     * @param path        小程序路径
     */

    public static void shareMiniProgram(Activity act, String url, String title, String description, String imgUrl, int shareMipMap, SHARE_MEDIA type, String path) {
        // Delegates with a null listener, so the caller learns the result only through the toasts.
        shareMiniProgram(act, url, title, description, imgUrl, shareMipMap, type, path, null);
    }

    /**
     * 分享网页，不带回调
     */
    public static void shareWeb(Activity act, String url, String title, String description, String imgUrl, int shareMipMap, SHARE_MEDIA type) {
        // Like the mini-program overload, a null listener leaves the toasts as the only feedback.
        shareWeb(act, url, title, description, imgUrl, shareMipMap, type, null);
    }

    /**
     * 小程序
     */
    public static void shareMiniProgram(Activity act, String url, String title, String description, String imgUrl, int shareMipMap, SHARE_MEDIA type, String path, UmShareDialog.IShareListener shareListener) {
        // The url goes to the UMMin constructor as the web address described in the doc above;
        // path, set below, is the page opened inside the mini program.
        UMMin umMin = new UMMin(url);
        // Thumbnail rule: a non-empty imgUrl wins; otherwise the resource id is used only when it
        // is positive. For example, imgUrl null with shareMipMap 0 sets no thumbnail, while imgUrl
        // null with a valid drawable id loads that drawable.
        if (TextUtils.isEmpty(imgUrl)) {
            if (shareMipMap > 0) {
                UMImage image = new UMImage(act, shareMipMap);
                umMin.setThumb(image);
            }
        } else {
            UMImage image = new UMImage(act, imgUrl);
            umMin.setThumb(image);
        }
        umMin.setTitle(title);
        umMin.setDescription(description);
        umMin.setPath(path);
        // The user name comes from the shared static field, so each mini-program share uses
        // whatever value it holds at call time.
        umMin.setUserName(sShareUserName);
        // The callback is attached before share() starts the action; onStart does nothing.
        new ShareAction(act).withMedia(umMin).setPlatform(type).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // runOnUiThread makes the toast and the caller's listener run on the activity's
                // main thread, whichever thread delivers the callback; if the call already comes
                // from that thread, the work runs immediately.
                act.runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          Toast.makeText(act, " 分享成功", Toast.LENGTH_SHORT).show();
                                          // The null check is required because the shorter
                                          // overload passes null here.
                                          if (shareListener != null) {
                                              shareListener.onShareSuccess();
                                          }
                                      }
                                  }
                );
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // The message is logged only when a throwable is given, so a null throwable cannot
                // cause a NullPointerException.
                if (throwable != null) {
                    Log.d("throw", "throw:" + throwable.getMessage());
                }
                act.runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          // WeChat and Moments failures get toasts that name the
                                          // platform; any other platform falls through to the
                                          // generic failure text.
                                          if (share_media == SHARE_MEDIA.WEIXIN) {
                                              Toast.makeText(act, "微信分享失败", Toast.LENGTH_SHORT).show();
                                          } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                              Toast.makeText(act, "朋友圈分享失败", Toast.LENGTH_SHORT).show();
                                          } else {
                                              Toast.makeText(act, "分享失败", Toast.LENGTH_SHORT).show();
                                          }
                                      }
                                  }
                );
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                // Cancel shows a toast but does not reach shareListener, which hears only about
                // success.
                act.runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          Toast.makeText(act, " 分享取消", Toast.LENGTH_SHORT).show();
                                      }
                                  }
                );
            }
        }).share();
    }

    /**
     * 分享网页
     */
    public static void shareWeb(Activity act, String url, String title, String description, String imgUrl, int shareMipMap, SHARE_MEDIA type, UmShareDialog.IShareListener shareListener) {
        // Web sharing follows the mini-program flow: title and description are set first, then the
        // thumbnail by the same URL-or-positive-resource rule.
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);
        umWeb.setDescription(description);
        if (TextUtils.isEmpty(imgUrl)) {
            if (shareMipMap > 0) {
                UMImage image = new UMImage(act, shareMipMap);
                umWeb.setThumb(image);
            }
        } else {
            imgUrl.replace("https", "http");
            UMImage image = new UMImage(act, imgUrl);
            umWeb.setThumb(image);
        }
        new ShareAction(act).setPlatform(type).withMedia(umWeb).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // The success toast and the listener call are posted to the UI thread, exactly as
                // in shareMiniProgram.
                act.runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          Toast.makeText(act, " 分享成功", Toast.LENGTH_SHORT).show();
                                          if (shareListener != null) {
                                              shareListener.onShareSuccess();
                                          }
                                      }
                                  }
                );
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // Error handling matches shareMiniProgram: log the message if one is present, then
                // show a toast chosen by platform.
                if (throwable != null) {
                    Log.d("throw", "throw:" + throwable.getMessage());
                }
                act.runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          if (share_media == SHARE_MEDIA.WEIXIN) {
                                              Toast.makeText(act, "微信分享失败", Toast.LENGTH_SHORT).show();
                                          } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                              Toast.makeText(act, "朋友圈分享失败", Toast.LENGTH_SHORT).show();
                                          } else {
                                              Toast.makeText(act, "分享失败", Toast.LENGTH_SHORT).show();
                                          }
                                      }
                                  }
                );
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                act.runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          Toast.makeText(act, " 分享取消", Toast.LENGTH_SHORT).show();
                                      }
                                  }
                );
            }
        }).share();
    }

    /**
     * Shares a bitmap with toast-only feedback. There is no listener parameter, and any failure
     * shows one generic message whatever the platform.
     */
    public static void shareImg(Activity act, Bitmap bitmap, SHARE_MEDIA type) {
        UMImage image = new UMImage(act, bitmap);
        // The image is set as its own thumbnail, so the preview shows the shared bitmap itself.
        image.setThumb(image);
        new ShareAction(act).withMedia(image).setPlatform(type).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                act.runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          Toast.makeText(act, " 分享成功", Toast.LENGTH_SHORT).show();
                                      }
                                  }
                );
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // The throwable is not logged here, unlike in the other two share methods.
                act.runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          Toast.makeText(act, " 分享失败", Toast.LENGTH_SHORT).show();
                                      }
                                  }
                );
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                act.runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          Toast.makeText(act, " 分享取消", Toast.LENGTH_SHORT).show();
                                      }
                                  }
                );
            }
        }).share();
    }
}
