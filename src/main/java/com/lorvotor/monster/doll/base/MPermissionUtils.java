/*
 * Requests runtime permissions with one pending request held in static fields: only the
 * permissions not yet granted are asked for, and the listener is called at once without a system
 * dialog when none are missing. The screen's onRequestPermissionsResult hands the system's answer
 * here. It is matched by request code, the pending state is cleared, and then granted or denied is
 * reported. A new request before the answer replaces the earlier listener and code. showTipsDialog
 * is separate: it only shows the permission tips with OK and Cancel and reports the button
 * pressed.
 */
package com.lorvotor.monster.doll.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorvotor.monster.doll.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for permissions; the answer comes back through BaseActivity.onRequestPermissionsResult.
 */
public class MPermissionUtils {
    /**
     * -1 means no request is pending.
     */
    private static int mRequestCode = -1;
    private static OnPermissionListener mOnPermissionListener;

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                OnPermissionListener listener) {
        List<String> denied = new ArrayList<>();
        // Only missing permissions are collected, so the system dialog never asks again for ones
        // already granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // When nothing is missing the listener is called synchronously and nothing is stored.
            listener.onPermissionGranted();
            return;
        }
        mRequestCode = requestCode;
        mOnPermissionListener = listener;
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
    }

    /** Hands the system's answer to the listener of the matching request. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers with another request code, or with no request pending, are ignored.
        if (mOnPermissionListener == null || requestCode != mRequestCode) {
            return;
        }
        OnPermissionListener listener = mOnPermissionListener;
        // The pending state is cleared before the callback, so the listener can start a new
        // request from inside it.
        mOnPermissionListener = null;
        mRequestCode = -1;
        // An empty result array, as for an interrupted request, counts as denied; otherwise all
        // results must be granted. Example: {granted, denied} gives denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    /**
     * The listener must not be null, since both buttons call it.
     */
    public static void showTipsDialog(Context context, final TipsDialogOnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.PermissionTips)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.OnClickOk();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.OnClickCancel();
                    }
                })
                .show();
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public interface TipsDialogOnClickListener {
        void OnClickOk();

        void OnClickCancel();
    }
}
