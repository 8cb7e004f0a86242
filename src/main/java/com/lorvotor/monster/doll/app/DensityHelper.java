package com.lorvotor.monster.doll.app;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales the density so that a layout drawn for a screen designWidth pixels wide at xxhdpi fills
 * the screen width.
 */
public class DensityHelper {
    private static final float DESIGN_DENSITY = 3f;

    public static void resetDensity(Context context, int designWidth) {
        if (context == null || designWidth <= 0) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm.widthPixels <= 0 || dm.density <= 0) {
            return;
        }
        float fontScale = dm.scaledDensity / dm.density;
        dm.density = dm.widthPixels * DESIGN_DENSITY / designWidth;
        dm.scaledDensity = dm.density * fontScale;
        dm.densityDpi = (int) (dm.density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
