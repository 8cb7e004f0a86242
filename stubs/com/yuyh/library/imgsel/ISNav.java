// Stand-in for the image selector's ISNav: opens the picker activity.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;

/**
 * Unlike the library, a Fragment source fails: only Activity is cast.
 */
public class ISNav {
    private static final ISNav INSTANCE = new ISNav();

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void toListActivity(Object activity, ISListConfig config, int requestCode) {
        Activity a = (Activity) activity;
        a.startActivityForResult(new Intent(a, ISListActivity.class).putExtra("config", config), requestCode);
    }
}
