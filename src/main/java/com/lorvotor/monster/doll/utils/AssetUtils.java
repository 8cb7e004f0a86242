/*
 * Holds one static list of data-file paths shared across the app, and reads a whole asset file
 * into a String.
 */
package com.lorvotor.monster.doll.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AssetUtils {
    /** The editor's data files, filled by BaseActivity.initContent. */
    private static final List<String> imgInfos = new ArrayList<>();

    public static List<String> getImgInfos() {
        return imgInfos;
    }

    public static String getStringFromAssets(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Copies 8 KB chunks until read reports the end of the stream; the stream closes when
            // the try block ends, even if reading throws.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Decodes all collected bytes at once as UTF-8, so a multi-byte character split across
            // two chunks is still read whole.
            return out.toString("UTF-8");
        }
    }
}
