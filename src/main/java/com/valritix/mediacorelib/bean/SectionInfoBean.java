/*
 * name and style are read as sent, and style is 0 when its key is missing.
 */
package com.valritix.mediacorelib.bean;

import java.util.ArrayList;

/**
 * One home section (a row of media). style selects the row layout.
 */
public class SectionInfoBean {
    public String name;//板块名称
    public int style;//板块样式
    public ArrayList<MediaInfoBean> tv_list;//媒体列表

    public String getName() {
        return name;
    }

    /**
     * Never null: a missing list is replaced by an empty one and kept, as in HomeInfoBean.
     */
    public ArrayList<MediaInfoBean> getTv_list() {
        // The new list is stored in the field, so later calls and direct reads of tv_list see the
        // same list.
        if (tv_list == null) tv_list = new ArrayList<>();
        return tv_list;
    }
}
