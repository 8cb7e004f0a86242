// Stand-in for LitePal's LitePalSupport: the base class of the stored beans.
package org.litepal.crud;

import org.litepal.LitePal;

public abstract class LitePalSupport {
    private long baseObjId;

    public boolean save() {
        return LitePal.save(this);
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = LitePal.deleteAll(getClass(), "id = ?", String.valueOf(baseObjId));
        baseObjId = 0;
        return rows;
    }

    public long getBaseObjId() {
        return baseObjId;
    }
}
