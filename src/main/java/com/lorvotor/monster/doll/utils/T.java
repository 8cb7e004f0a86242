/*
 * Shows toasts through one Toast object shared by every method. The first call creates it from its
 * context and message, and later calls only change its text and duration. The toast is built or
 * updated on every call but shown only when isDebug, which starts false, is true. hideToast
 * cancels the current toast.
 */
package com.lorvotor.monster.doll.utils;

import android.content.Context;
import android.widget.Toast;

public class T {
    public static boolean isDebug = false;
    /**
     * Later calls reuse this toast and ignore their own context argument.
     */
    private static Toast toast;

    public static void showShort(Context context, CharSequence message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        if (isDebug) {
            toast.show();
        }
    }

    /**
     * The int overloads take a string resource id, which Toast.makeText or setText resolves.
     */
    public static void showShort(Context context, int message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        if (isDebug) {
            toast.show();
        }
    }

    public static void showLong(Context context, CharSequence message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        if (isDebug) {
            toast.show();
        }
    }

    public static void showLong(Context context, int message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        if (isDebug) {
            toast.show();
        }
    }

    /**
     * duration goes straight to Toast, so it should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void show(Context context, CharSequence message, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, message, duration);
        } else {
            toast.setText(message);
            toast.setDuration(duration);
        }
        if (isDebug) {
            toast.show();
        }
    }

    public static void show(Context context, int message, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, message, duration);
        } else {
            toast.setText(message);
            toast.setDuration(duration);
        }
        if (isDebug) {
            toast.show();
        }
    }

    /**
     * Does nothing until some show call has created the toast.
     */
    public static void hideToast() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
