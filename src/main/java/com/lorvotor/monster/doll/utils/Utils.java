package com.lorvotor.monster.doll.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {
    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /** The folder of the imported backgrounds, created when missing. */
    public static String getMyBgPath(Context context) {
        File dir = new File(getFilesDirPath(context), "myBg");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Shows an asset picture, or a file's when the path starts with "/". */
    public static void DisplayImage(String path, ImageView imageView) {
        imageView.setImageBitmap(CmecyTools.readBitMap(imageView.getContext(), path));
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /** Writes the picture as PNG to path; false when it could not be written. */
    public static boolean saveImagePNG(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
