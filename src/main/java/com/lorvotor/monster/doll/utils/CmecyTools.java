package com.lorvotor.monster.doll.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads pictures from the assets or from files; null when there is none.
 */
public class CmecyTools {
    /** The file's picture scaled to the given width, keeping its shape. */
    public static Bitmap decodeFile(String path, int width) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || width <= 0) {
            return null;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = Math.max(1, opts.outWidth / width);
        Bitmap b = BitmapFactory.decodeFile(path, opts);
        if (b == null) {
            return null;
        }
        int height = Math.max(1, b.getHeight() * width / b.getWidth());
        return Bitmap.createScaledBitmap(b, width, height, true);
    }

    public static Bitmap readBitmapFromAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** An absolute path ("/...") is a file, anything else an asset. */
    public static Bitmap readBitMap(Context context, String path) {
        if (path == null) {
            return null;
        }
        return path.startsWith("/") ? BitmapFactory.decodeFile(path) : readBitmapFromAsset(context, path);
    }
}
