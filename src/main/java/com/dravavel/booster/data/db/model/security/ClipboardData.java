/*
 * LitePal-persisted record of one clipboard text value and its creation time, kept as a long.
 */
package com.dravavel.booster.data.db.model.security;

import org.litepal.crud.DataSupport;

public class ClipboardData extends DataSupport {

    private long createTime;
    private String data;

    public long getCreateTime() {
        return this.createTime;
    }

    public String getData() {
        return this.data;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(String data) {
        this.data = data;
    }
}
