package com.lorvotor.monster.doll.interfaces;

/**
 * Shows and hides an activity's loading overlay around a full-screen ad.
 */
public interface MyActLoadingListener {
    void onShowLoading();

    void onHiddenLoading();
}
