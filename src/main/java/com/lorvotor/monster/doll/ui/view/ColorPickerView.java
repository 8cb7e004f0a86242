package com.lorvotor.monster.doll.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.lorvotor.monster.doll.interfaces.OnSelectColorChange;

import java.util.Arrays;

/**
 * A palette: hues across, white at the top through the full colours to black at the bottom, and
 * a bar below showing the chosen colour. A touch hands the colour under the finger, as [r, g, b],
 * to the listener's setColorChange.
 */
public class ColorPickerView extends View {
    private final Bitmap palette;
    private final OnSelectColorChange listener;
    private final Paint paint = new Paint();
    private final int barH;
    private int color;

    /** scale is pixels per design unit; a null palette is drawn here. */
    public ColorPickerView(Context context, int initColor, double scale, Bitmap palette, OnSelectColorChange listener) {
        super(context);
        this.color = initColor;
        this.listener = listener;
        this.barH = (int) (30 * scale);
        this.palette = palette != null ? palette : makePalette((int) (360 * scale), (int) (200 * scale));
    }

    private static Bitmap makePalette(int w, int h) {
        int[] px = new int[w * h];
        float[] hsv = new float[3];
        for (int y = 0; y < h; y++) {
            float t = y * 2f / h;
            for (int x = 0; x < w; x++) {
                hsv[0] = x * 360f / w;
                hsv[1] = Math.min(1f, t);
                hsv[2] = Math.min(1f, 2f - t);
                px[y * w + x] = Color.HSVToColor(hsv);
            }
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(palette.getWidth(), palette.getHeight() + barH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(palette, 0, 0, null);
        paint.setColor(color);
        canvas.drawRect(0, palette.getHeight(), palette.getWidth(), palette.getHeight() + barH, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = Math.max(0, Math.min(palette.getWidth() - 1, (int) event.getX()));
        int y = Math.max(0, Math.min(palette.getHeight() - 1, (int) event.getY()));
        color = palette.getPixel(x, y);
        invalidate();
        if (listener != null) {
            listener.setColorChange(Arrays.asList(Color.red(color), Color.green(color), Color.blue(color)), null);
        }
        return true;
    }
}
