package com.lorvotor.monster.doll.bean;

import org.litepal.crud.LitePalSupport;

/**
 * An item unlocked by the user, stored under the item's log name.
 */
public class UnLock1DataSupport extends LitePalSupport {
    private String name;
    private long unLockTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnLockTime(long unLockTime) {
        this.unLockTime = unLockTime;
    }
}
