/*
 * Confirmation popup with no title bar, an optional top image and two clickable views, save and
 * cancel. Either click dismisses the dialog and forwards the clicked view to the one caller
 * listener, which must check the view id to tell the two apart.
 */
package com.lorvotor.monster.doll.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorvotor.monster.doll.R;

public class Dia_save extends DDialog implements View.OnClickListener {
    private ImageView top;
    private ImageView save,cancel;
    /**
     * A value of -1 means no custom image, and setTopSrc must be called before the dialog is
     * created because only onCreate reads this field.
     */
    private int topResId=-1;
    private View.OnClickListener onClickListener;

    public Dia_save(Context context) {
        super(context);
        // Window features have to be requested before content is set, so this call sits in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_save);
        top=(ImageView)findViewById(R.id.top);
        save=(ImageView)findViewById(R.id.save);
        save.setOnClickListener(this);
        cancel=(ImageView)findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        if(topResId!=-1) {
            top.setImageResource(topResId);
        }
        setBgTrans();
    }




    @Override
    public void onClick(View v) {
        // Dismissing first means the dialog closes even when no listener is set.
        dismiss();
        if(onClickListener!=null) {
            onClickListener.onClick(v);
        }
    }


    public void setTopSrc(int topResId){
        this.topResId=topResId;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Clears the window background to transparent, and the attributes are read and set back
     * unchanged.
     */
    private void setBgTrans(){
        Window window=getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setAttributes(wl);
    }
}
