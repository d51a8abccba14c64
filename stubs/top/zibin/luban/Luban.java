// Stand-in for Luban 1.1 (top.zibin.luban), not served by Maven Central: only the members the app calls.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image compression: each loaded image larger than ignoreBy KB (and accepted by the filter) is
 * decoded with Luban's sample size, turned upright by its EXIF orientation and written to the
 * target directory as JPEG quality 60 (PNG when focusAlpha). Others are handed back unchanged.
 * Work runs on a background thread; the listener is called on the main thread.
 */
public class Luban {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private String targetDir;
        private boolean focusAlpha;
        private int leastCompressSize = 100;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        /** Images up to this many KB are not compressed. */
        public Builder ignoreBy(int size) {
            leastCompressSize = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setFocusAlpha(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            for (final String path : paths) {
                main.post(() -> {
                    if (listener != null) {
                        listener.onStart();
                    }
                });
                EXECUTOR.execute(() -> {
                    try {
                        final File result = compress(path);
                        main.post(() -> {
                            if (listener != null) {
                                listener.onSuccess(result);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(() -> {
                            if (listener != null) {
                                listener.onError(e);
                            }
                        });
                    }
                });
            }
        }

        private File compress(String path) throws IOException {
            File source = new File(path);
            boolean wanted = predicate == null || predicate.apply(path);
            if (!wanted || leastCompressSize > 0 && source.length() <= ((long) leastCompressSize << 10)) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + path);
            }
            int degree = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Rotation is taken from EXIF for any decodable file here; Luban applies it only to
            // images it recognises as JPEG.
            degree = degree == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : degree == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : degree == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            // Without a target directory the file goes to the app's internal cache; Luban uses a
            // folder of that name in the external cache directory.
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // The extension here follows focusAlpha; Luban names the file after the source's own
            // suffix, or .jpg when it has none.
            File target = new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000)
                    + (focusAlpha ? ".png" : ".jpg"));
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(focusAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, out);
            }
            bitmap.recycle();
            return target;
        }

        /** Luban's sample size rule, from the (evened) long and short sides. */
        private static int sampleSize(int width, int height) {
            int srcWidth = width % 2 == 1 ? width + 1 : width;
            int srcHeight = height % 2 == 1 ? height + 1 : height;
            int longSide = Math.max(srcWidth, srcHeight);
            int shortSide = Math.min(srcWidth, srcHeight);
            if (longSide <= 0) {
                return 1;
            }
            float scale = (float) shortSide / longSide;
            if (scale <= 1 && scale > 0.5625) {
                if (longSide < 1664) {
                    return 1;
                } else if (longSide < 4990) {
                    return 2;
                } else if (longSide < 10240) {
                    return 4;
                }
                return Math.max(longSide / 1280, 1);
            } else if (scale > 0.5) {
                return Math.max(longSide / 1280, 1);
            }
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }
}
