/*
 * Copies one file to another path in 8 KB chunks. It creates the target's folders first and
 * reports any I/O failure as false instead of throwing.
 */
package com.lorvotor.monster.doll.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /** Copies the file from into to; false when it could not be copied. */
    public static boolean copyFile(File to, File from) {
        File dir = to.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Opening the output replaces any file already at to; both streams close when the block
        // ends, even on error, and a failed copy may leave a partial target.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
