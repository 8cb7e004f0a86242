/*
 * Shows a popup with no title bar, an image view and one clickable save view, and the caller may
 * supply a bitmap and a click listener before the dialog is created. A click on save first
 * dismisses the dialog and then forwards the same view to the caller's listener.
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

public class Dia_UnLock_ADS extends DDialog implements View.OnClickListener {
    private ImageView res;
    private ImageView save;
    private View.OnClickListener onClickListener;
    /**
     * This is read only in onCreate, so setResBitmap must be called before the dialog is first
     * shown to take effect, and null leaves the layout's own image.
     */
    private Bitmap bitmap=null;

    public Dia_UnLock_ADS(Context context) {
        super(context);
        // Window features must be requested before any content is set, which is why this sits in
        // the constructor rather than in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_unlock_from_watch_ds);
        res=(ImageView)findViewById(R.id.res);
        save=(ImageView)findViewById(R.id.save);
        save.setOnClickListener(this);

        if(bitmap!=null) {
            res.setImageBitmap(bitmap);
        }
        setBgTrans();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if(onClickListener!=null) {
            onClickListener.onClick(v);
        }
    }


    public void setResBitmap(Bitmap bitmap){
        this.bitmap=bitmap;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Makes the window background transparent so only the layout's own images show, and the
     * attributes are read and written back unchanged.
     */
    private void setBgTrans(){
        Window window=getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setAttributes(wl);
    }



}
