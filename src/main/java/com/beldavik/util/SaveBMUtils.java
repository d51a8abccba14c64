/*
 * Saves bitmaps as JPEG files under the external Pictures directory, and copies images downloaded
 * with Glide into a lyTravel folder in app-private storage. The re-save methods decode a source
 * path and pass the bitmap and a quality to saveBitmapToFile. One of them first lowers the quality
 * until the encoded size fits a kilobyte limit. Each one recycles the bitmap once the file is
 * written. getFileName rebuilds the same private path that saveUrlBmp writes to.
 */
package com.beldavik.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

public class SaveBMUtils {
    /**
     * Writes the bitmap to <external storage>/Pictures/<_file>.jpg, replacing any file with that
     * name; quality (0–100) goes straight to Bitmap.compress, and the directory is not created
     * here.
     */
    public static File saveBitmapToFile(Bitmap bitmap, String _file, int quality) {
        FileOutputStream fileOutputStream = null;
        //定义保存bitmap图片的文件路径：外部存储/Pictures/文件名.jpg
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + Environment.DIRECTORY_PICTURES;
        File file = new File(path + "/" + _file + ".jpg");
        try {
            fileOutputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // When the file cannot be opened, the same File is returned even though nothing was
            // written.
            return file;
        }
        //compress到输出outputstream,第二个参数为图片质量
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
        try {
            fileOutputStream.flush();//缓冲需要刷新一下
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 以最高质量保存
     */
    public static File saveMyBitmap(Bitmap bitmap, String _file) {
        return saveBitmapToFile(bitmap, _file, 100);
    }

    /**
     * 获取图片路径
     */
    public static String getPicPath(String _file) {
        // Builds the same path saveBitmapToFile writes to, so it locates the file saved under the
        // same name.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + Environment.DIRECTORY_PICTURES + File.separator + _file + ".jpg";
        return path;
    }

    public static String getCompressFile(String path) {
        // Uses a 200 KB limit and the fixed name user_icon, so each call overwrites the previous
        // result.
        return getCompressFile(path, 200, "user_icon");
    }

    /**
     * 压缩图片
     *
     * @param path 源文件路径
     */
    public static String getCompressFile(String path, int size, String _file) {
        // Returns null when the path cannot be decoded as an image.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        int max = size;//最终的大小
        // Integer division means a 200 KB limit accepts up to 205,823 bytes (201 × 1024 − 1);
        // quality steps 100, 90, … and stops at 0 even if the image is still too large.
        while ((stream.toByteArray().length / 1024) > max && quality > 0) {
            stream.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        // The file is written by a fresh compress at the quality the loop settled on; the probe
        // bytes in the stream are discarded.
        File file = saveBitmapToFile(bitmap, _file, quality);
        // Recycled only after saving, because saveBitmapToFile still reads the pixels.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }

    /**
     * Same flow as getCompressFile but with a caller-chosen quality and no size check.
     */
    public static String getCompressBitmap(String path, int quality, String _file) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        File file = saveBitmapToFile(bitmap, _file, quality);
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }

    /**
     * Fire-and-forget: returns at once, gives no result or callback, and only prints download or
     * copy errors.
     */
    public static void saveUrlBmp(final Context context, final String url, final String fileName) {
        Observable.create((ObservableOnSubscribe<File>) e -> {
            // FutureTarget.get blocks until Glide has the file at its original size, which is why
            // this runs on the io scheduler.
            FutureTarget<File> futureTarget = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            e.onNext(futureTarget.get());
            e.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(file -> {
                    File root = context.getFilesDir();
                    File dir = new File(root, "lyTravel");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The downloaded bytes are copied unchanged, so .png is only the name; the
                    // content keeps whatever format the URL served.
                    String pngName = MessageFormat.format("{0}.png", fileName);
                    File target = new File(dir, pngName);
                    copy(file, target);
                }, Throwable::printStackTrace);
    }

    /**
     * Copies src to des byte for byte, creating or overwriting des; failures are printed, not
     * thrown.
     */
    public static void copy(File src, File des) {

        //1 指定源文件和目标文件路径
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            //2 创建输入流
            fis = new FileInputStream(src);
            //3 创建输出流
            fos = new FileOutputStream(des);
            //4 具体的复制过程
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of stream, and only the len bytes read in each pass are
            // written.
            while ((len = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                //5 关闭流
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the lyTravel/<fileName>.png file in app-private storage that saveUrlBmp writes,
     * creating the folder if needed.
     */
    public static File getFileName(Context context, String fileName) {
        File root = null;
        try {
            root = context.getFilesDir();
            File dir = new File(root, "lyTravel");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String pngName = MessageFormat.format("{0}.png", fileName);
            return new File(dir, pngName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the path threw, so callers must handle null.
        return null;
    }


}
