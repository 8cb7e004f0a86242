/*
 * Places a title-less dialog that does not close on outside touches, and puts a ColorPickerView
 * wired to an OnSelectColorChange callback into a layout. setOnSelectColorChange also stores the
 * callback's current color and scene lists, and pressing back hands those stored lists to
 * setColorChange. The callback must be set before the dialog is created, since onCreate passes it
 * to the picker.
 */
package com.lorvotor.monster.doll.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvotor.monster.doll.R;
import com.lorvotor.monster.doll.interfaces.OnSelectColorChange;
import com.lorvotor.monster.doll.ui.view.ColorPickerView;
import com.lorvotor.monster.doll.utils.AdaptScreenUtils;

import java.util.List;

public class Dia_col extends DDialog implements View.OnClickListener {
    private ImageView ok;
    private Context context;
    private AdaptScreenUtils ads;
    private LinearLayout layout;
    private ColorPickerView cpv;
    /**
     * These values are taken from the callback when it is set and handed back to it when back is
     * pressed.
     */
    private List<Integer> color;
    private List<Integer> sences;

    private OnSelectColorChange onSelectColorChange;


    /**
     * Passing null throws NullPointerException, since getColorValue is called on the argument.
     */
    public void setOnSelectColorChange(OnSelectColorChange onSelectColorChange) {
        this.onSelectColorChange = onSelectColorChange;
        this.color = onSelectColorChange.getColorValue();
        this.sences = onSelectColorChange.getSenceValue();
    }

    public Dia_col(Context context, int theme) {
        super(context, R.style.DialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        ads = new AdaptScreenUtils(context);

        setCanceledOnTouchOutside(false);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow
                .getAttributes();
        // The offsets come from AdaptScreenUtils converting 0 and 300, and they are applied to the
        // window in the constructor, before it is shown.
        lp.x = ads.screenTransformW(0);
        lp.y = ads.screenTransformH(300);
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_file);

        layout = (LinearLayout) findViewById(R.id.colorLayout01);
        ok = (ImageView) findViewById(R.id.ok);
        // The picker starts at white, and its size argument is ads.ZoomW(1) multiplied by 1.1.
        cpv = new ColorPickerView(context, Color.parseColor("#FFFFFF"),
                (ads.ZoomW(1)) * 1.1, null, onSelectColorChange);

        layout.addView(cpv);

        ok.setOnClickListener(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key triggers the restore, and the event still goes on to the default
        // handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(onSelectColorChange!=null){
                onSelectColorChange.setColorChange(color, sences);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Every click dismisses the dialog, and the ok case does nothing beyond that.
        dismiss();
        switch (v.getId()) {
            case R.id.ok:

                break;
        }
    }




}
