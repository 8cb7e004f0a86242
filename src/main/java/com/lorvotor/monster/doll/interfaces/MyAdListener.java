package com.lorvotor.monster.doll.interfaces;

/**
 * Told when the ad step is over, whether an ad was shown or not.
 */
public interface MyAdListener {
    void onAdClosed();
}
