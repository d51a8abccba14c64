package com.beldavik.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Helpers shared by the home screens.
 */
public class HomeUtils {

    /**
     * InputMethodManager keeps the last focused views in private fields. When those views belong
     * to the context being destroyed, the fields are cleared so the context can be collected.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] fields = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : fields) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object obj = field.get(imm);
                if (obj instanceof View) {
                    View view = (View) obj;
                    if (view.getContext() == destContext) {
                        field.set(imm, null);
                    } else {
                        // The field belongs to another window: leave the rest alone.
                        break;
                    }
                }
            } catch (Throwable ignored) {
                // Field missing on this platform version.
            }
        }
    }

    /**
     * Placeholder picture for a video cover that failed to load: a grey box of the given size,
     * with a white play triangle in the middle when showPlayIcon is true.
     */
    public static Drawable getDefaultVideo(int width, int height, boolean showPlayIcon) {
        int w = Math.max(1, width);
        int h = Math.max(1, height);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#FFEEEEEE"));
        if (showPlayIcon) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            float size = Math.min(w, h) / 4f;
            float cx = w / 2f;
            float cy = h / 2f;
            Path path = new Path();
            path.moveTo(cx - size / 2, cy - size / 2);
            path.lineTo(cx + size / 2, cy);
            path.lineTo(cx - size / 2, cy + size / 2);
            path.close();
            canvas.drawPath(path, paint);
        }
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }
}
