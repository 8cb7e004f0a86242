package com.lorvotor.monster.doll.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Places views given in the units of a 480 x 800 design on the real screen.
 */
public class AdaptScreenUtils {
    private static final int DESIGN_W = 480;
    private static final int DESIGN_H = 800;
    private int w;
    private int h;

    public AdaptScreenUtils(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        w = dm.widthPixels;
        h = dm.heightPixels;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public int screenTransformW(int i) {
        return i * w / DESIGN_W;
    }

    public int screenTransformH(int i) {
        return i * h / DESIGN_H;
    }

    /** The width scale factor times i. */
    public float ZoomW(int i) {
        return w * 1f / DESIGN_W * i;
    }

    /** Adds the view at {w, h, x, y}, each axis scaled by its own ratio. */
    public void addView(View view, int[] whxy, RelativeLayout parent) {
        add(view, screenTransformW(whxy[0]), screenTransformH(whxy[1]), screenTransformW(whxy[2]),
                screenTransformH(whxy[3]), parent);
    }

    /** Adds the view at {w, h, x, y}, all scaled by the width ratio, so it keeps its shape. */
    public void addViewWidth(View view, int[] whxy, RelativeLayout parent) {
        add(view, screenTransformW(whxy[0]), screenTransformW(whxy[1]), screenTransformW(whxy[2]),
                screenTransformW(whxy[3]), parent);
    }

    private void add(View view, int width, int height, int x, int y, RelativeLayout parent) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.leftMargin = x;
        lp.topMargin = y;
        parent.addView(view, lp);
    }
}
