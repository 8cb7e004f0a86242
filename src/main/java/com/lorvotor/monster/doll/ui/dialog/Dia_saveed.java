/*
 * Popup with no title bar, a single save view and a background that can be swapped, where clicking
 * save dismisses it and forwards the view to an optional listener.
 */
package com.lorvotor.monster.doll.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvotor.monster.doll.R;

public class Dia_saveed extends DDialog implements View.OnClickListener {
    private ImageView top, save;
    private LinearLayout saved_bg;
    /**
     * This resource is applied as the background of the saved_bg layout rather than to the top
     * image view, and -1 keeps the layout's default background.
     */
    private int topResId = -1;
    private View.OnClickListener onClickListener;

    public Dia_saveed(Context context) {
        super(context);
        // Features must be requested before content is set, which is why this call sits in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_saveed);
        saved_bg = (LinearLayout) findViewById(R.id.saved_bg);

        top = (ImageView) findViewById(R.id.top);
        save = (ImageView) findViewById(R.id.save);
        save.setOnClickListener(this);
        // The field is read only here, so calling setTopSrc after this dialog has been created has
        // no visible effect on it.
        if (topResId != -1) {
            saved_bg.setBackgroundResource(topResId);
        }
        setBgTrans();
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs, and it closes even when no listener is set.
        dismiss();
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }


    public void setTopSrc(int topResId) {
        this.topResId = topResId;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Sets a transparent window background so only the layout's own background shows, and the
     * attributes go back unchanged.
     */
    private void setBgTrans() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setAttributes(wl);
    }
}
