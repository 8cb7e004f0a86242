/*
 * Gates Android logging behind the static isDebug switch, which starts false, so no method here
 * writes anything until a caller sets it to true. Calls that pass only a message log under the
 * fixed tag in TAG. The other overloads take their tag from the given class's fully qualified name
 * or from a string argument.
 */
package com.lorvotor.monster.doll.utils;

import android.util.Log;

public class L {

    private static final String TAG = "H_Ble_Lib";

    public static boolean isDebug = false;


    public static void i(String Msg) {
        if (isDebug) {
            Log.i(TAG, Msg);
        }
    }

    public static void d(String Msg) {
        if (isDebug) {
            Log.d(TAG, Msg);
        }
    }

    public static void e(String Msg) {
        if (isDebug) {
            Log.e(TAG, Msg);
        }
    }

    public static void v(String Msg) {
        if (isDebug) {
            Log.v(TAG, Msg);
        }
    }


    /**
     * The tag is the full class name, package included.
     */
    public static void i(Class<?> cl, String text) {
        if (isDebug) {
            Log.i(cl.getName(), text);
        }
    }

    public static void d(Class<?> cl, String text) {
        if (isDebug) {
            Log.i(cl.getName(), text);
        }
    }

    public static void e(Class<?> cl, String text) {
        if (isDebug) {
            Log.i(cl.getName(), text);
        }
    }

    public static void v(Class<?> cl, String text) {
        if (isDebug) {
            Log.i(cl.getName(), text);
        }
    }


    /**
     * The parameter named TAG hides the class field, so the caller's tag is used instead of the
     * fixed one.
     */
    public static void i(String TAG, String text) {
        if (isDebug) {
            Log.i(TAG, text);
        }
    }

    public static void d(String TAG, String text) {
        if (isDebug) {
            Log.i(TAG, text);
        }
    }

    public static void e(String TAG, String text) {
        if (isDebug) {
            Log.i(TAG, text);
        }
    }

    public static void v(String TAG, String text) {
        if (isDebug) {
            Log.i(TAG, text);
        }
    }
}
