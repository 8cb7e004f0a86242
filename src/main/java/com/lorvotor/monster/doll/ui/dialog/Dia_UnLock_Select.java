/*
 * Offers two ways to unlock: a key option that depends on a stored coin balance, and an ad option
 * whose image shows whether a rewarded video was loaded. The constructor reads the balance once
 * from the "Coins" preference, and onCreate uses it to decide whether the key view is clickable. A
 * click dismisses the dialog and goes to the caller's listener, and after a key click the balance
 * is read again and compared with the first value. show() ignores calls that come within one
 * second of the last accepted one, across all instances.
 */
package com.lorvotor.monster.doll.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorvotor.monster.doll.R;

public class Dia_UnLock_Select extends DDialog implements View.OnClickListener {
    private ImageView res;
    private ImageView ads, close;
    private ImageView key;
    private View.OnClickListener onClickListener;
    /**
     * This is the balance at construction time, and exitIfNoCoinsSpent compares the stored value
     * against it later.
     */
    private float coinNum=0;
    private boolean rewardedVideoAdIsLoaded=false;
    private Bitmap bitmap=null;
    SharedPreferences sp;

    public Dia_UnLock_Select(Context context, boolean rewardedVideoAdIsLoaded) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.rewardedVideoAdIsLoaded=rewardedVideoAdIsLoaded;
        sp = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
        coinNum=sp.getFloat("Coins", 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_unlock_select);
        close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(this);
        res=(ImageView)findViewById(R.id.res);
        ads=(ImageView)findViewById(R.id.ads);
        ads.setOnClickListener(this);
        key=(ImageView)findViewById(R.id.key);
        // With fewer than 1 coin, for example 0.5, the key gets the disabled image and no
        // listener, so a tap on it does nothing.
        if(coinNum<1){
            key.setImageResource(R.mipmap.dialog_unlock_select_key_no);
        }else {
            key.setOnClickListener(this);
        }
        // The ad view keeps its listener either way, and only its image changes when no ad is
        // loaded.
        if(rewardedVideoAdIsLoaded==false){
            ads.setImageResource(R.mipmap.dialog_unlock_select_ads_no);
        }

        if(bitmap!=null) {
            res.setImageBitmap(bitmap);
        }
        setBgTrans();
    }
    /**
     * Reads the stored balance again, and if it is not below the value from construction, for
     * example 3 before and 3 after, the process ends through System.exit(0). Only a deduction
     * already written to the preferences when this runs lowers the value it reads.
     */
    public void exitIfNoCoinsSpent(){
        float n = sp.getFloat("Coins", 0);
        if(coinNum<=n){
            System.exit(0);
        }
    }


    @Override
    public void onClick(final View v) {
        dismiss();
        // Key clicks with under 1 coin are dropped here, which matches the key left without a
        // listener in onCreate.
        if(v.getId()==R.id.key&&coinNum<1){

        }else {
            if(onClickListener!=null) {
                onClickListener.onClick(v);
                // This check runs only when a listener is set, and only after that listener
                // returns.
                if(v.getId()==R.id.key&&coinNum>=1){
                    exitIfNoCoinsSpent();
                }
            }
        }
    }


    public void setResBitmap(Bitmap bitmap){
        this.bitmap=bitmap;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    private void setBgTrans(){
        Window window=getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setAttributes(wl);
    }

    /**
     * This field is static, so every instance of this class shares the one-second throttle.
     */
    private static long preClickShow = 0;

    @Override
    public void show() {
        long curTime = System.currentTimeMillis();
        // For example, if the last accepted call was at 5000 ms, a call at 5800 returns without
        // showing, while one at 6001 shows and becomes the new mark.
        if (curTime - preClickShow > 1000) {
            preClickShow = curTime;
        } else {
            return;
        }
        super.show();
    }
}
