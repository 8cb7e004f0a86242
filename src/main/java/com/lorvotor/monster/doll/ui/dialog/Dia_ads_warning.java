/*
 * Popup with no title bar and a single OK view, where a click dismisses the dialog and passes the
 * view to an optional caller listener. show() drops calls that come within one second of the last
 * accepted one.
 */
package com.lorvotor.monster.doll.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorvotor.monster.doll.R;

public class Dia_ads_warning extends DDialog implements View.OnClickListener {
    private ImageView ok;
    private View.OnClickListener onClickListener;
    private Bitmap bitmap = null;

    public Dia_ads_warning(Context context) {
        super(context);
        // This is done in the constructor because window features must be requested before any
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_set_ads_warning);
        ok = (ImageView) findViewById(R.id.adsok);
        ok.setOnClickListener(this);

        setBgTrans();
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback means the dialog closes even when no listener was set.
        dismiss();
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }


    public void setResBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Gives the window a transparent background so only the layout's images show, and the
     * attributes are written back unchanged.
     */
    private void setBgTrans() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setAttributes(wl);
    }

    /**
     * This field is static, so all instances share the throttle window.
     */
    private static long preClickShow = 0;

    @Override
    public void show() {
        long curTime = System.currentTimeMillis();
        // Strictly more than 1000 ms must pass, so a call at exactly 1000 ms after the last one is
        // ignored.
        if (curTime - preClickShow > 1000) {
            preClickShow = curTime;
        } else {
            return;
        }
        super.show();
    }
}
