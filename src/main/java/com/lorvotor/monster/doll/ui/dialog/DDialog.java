/*
 * Base dialog for the app's popups: each subclass inherits an onCreate that, after the platform
 * setup, calls DensityHelper.resetDensity with the dialog's own context and the value 1080.
 */
package com.lorvotor.monster.doll.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lorvotor.monster.doll.app.DensityHelper;

public class DDialog extends Dialog {
    public DDialog(Context context) {
        super(context);
    }

    public DDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs right after super.onCreate, so a subclass that calls super.onCreate first gets
        // it before it inflates its layout.
        DensityHelper.resetDensity(getContext(),1080);
    }
}
