/*
 * Bottom-sheet dialog that picks an avatar from the gallery or the camera, crops it and hands the
 * cropped file path to an IChange callback. onClick starts the picker or camera through the host
 * Activity, so the host must pass its onActivityResult calls on to this dialog. A gallery image is
 * decoded, saved to a new file and sent to crop. A camera shot is cropped in place, and the crop
 * result reports mOutputFile's path. mOutputFile carries state between these steps, so the same
 * dialog instance must receive every result.
 */
package com.beldavik.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.util.SaveBMUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class IconSelectPop extends Dialog {
    public TextView photosTv;
    public TextView cacelTv;
    public TextView galleryTv;
    private Activity activity;
    private Context context;
    /**
     * Request codes tell the three results apart in onActivityResult; because they go through the
     * host Activity, they must differ from its own codes.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_GALLARY_CROP = 1;
    private static final int REQUEST_CODE_CLIP_PHOTO = 3;
    /**
     * The camera writes to this file and the crop step overwrites it; its path is what getPhoto
     * finally receives.
     */
    private File mOutputFile;
    private Bitmap bmp;
    private IChange iChange;

    public IconSelectPop(Context context, IChange iChange) {
        super(context);
        this.context = context;
        // The cast throws ClassCastException unless the dialog is built with an Activity context,
        // which launching for results needs.
        activity = (Activity) context;
        this.iChange = iChange;
        initConfig();
    }

    private void initConfig() {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_type_select, null);
        cacelTv = root.findViewById(R.id.cancel_tv);
        galleryTv = root.findViewById(R.id.owe_send_tv);
        photosTv = root.findViewById(R.id.rewash_tv);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Zero decor padding plus MATCH_PARENT width make the sheet span the screen edge to edge
        // at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        cacelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keeps the dialog's window, so it can be shown again without rebuilding the
                // layout.
                IconSelectPop.this.hide();
            }
        });
        setContentView(root);
    }

    public void onClick(int id) {
        hide();
        switch (id) {
            case R.id.owe_send_tv:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_CODE_GALLARY_CROP);
                break;
            case R.id.rewash_tv:
                String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                mOutputFile = new File(sdCardPath, System.currentTimeMillis() + ".tmp");
                Uri imgUri = getUriForFile(activity, mOutputFile);
                Intent takeIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                startActivityForResult(takeIntent, REQUEST_CODE_TAKE_PHOTO);
                break;
            default:
                break;
        }
    }

    /**
     * From Android N on, a FileProvider content URI is returned because passing file URIs to other
     * apps throws there; the authority must match the provider declared in the manifest. Older
     * versions get a plain file URI.
     */
    public static Uri getUriForFile(Activity context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.beldavik.huazhu.client.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped and mOutputFile is left unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_GALLARY_CROP:
                Uri originalUri = data.getData(); //获得图片的uri
                if (originalUri == null) {
                    // Some pickers return no URI but a bitmap in the data extra, which is used
                    // instead.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        bmp = (Bitmap) extras.get("data");
                    }
                } else {
                    ContentResolver resolver = this.activity.getContentResolver();
                    try {
                        InputStream in = resolver.openInputStream(originalUri);
                        try {
                            bmp = BitmapFactory.decodeStream(in);
                        } finally {
                            if (in != null) {
                                in.close();
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // An unreadable URI stops here, so no crop starts; an IOException from
                        // close still goes on with the decoded bitmap.
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The bitmap is saved so the crop activity can read it through a URI; the same
                // file also becomes the crop output.
                mOutputFile = SaveBMUtils.saveMyBitmap(bmp, "tx" + System.currentTimeMillis());
                originalUri = getUriForFile(this.activity, mOutputFile);
                clipPhoto(originalUri);
                break;
            case REQUEST_CODE_CLIP_PHOTO:
                iChange.getPhoto(mOutputFile.getAbsolutePath());
                break;
            case REQUEST_CODE_TAKE_PHOTO:
                clipPhoto(getUriForFile(this.activity, mOutputFile));
                break;
            default:
                break;
        }
    }

    private void clipPhoto(Uri source) {
        // Implicit crop action; the read and write grants let the cropping app open the source URI
        // and write the output URI.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // Output goes to mOutputFile's path, so the crop overwrites its source and the CLIP result
        // reports that file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(activity, new File(mOutputFile
                .getAbsolutePath())));
        startActivityForResult(intent, REQUEST_CODE_CLIP_PHOTO);
    }

    public interface IChange {
        void change(boolean isAvailable);

        void getPhoto(Bitmap bitmap);

        void getPhoto(String absolutePath);
    }

    private void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
