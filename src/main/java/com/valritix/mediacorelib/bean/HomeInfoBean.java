/*
 * Carries the home screen payload of banners, sections and columns, plus the currently chosen
 * column. Each list getter replaces null with a new empty list and stores it, so callers can
 * iterate or append without null checks; current_Column has no such default.
 */
package com.valritix.mediacorelib.bean;

import java.util.ArrayList;

public class HomeInfoBean {
    public ArrayList<MediaBannerBean> banners;
    public ArrayList<SectionInfoBean> sections;
    public ArrayList<ColumnBean> columns;

    public ColumnBean getCurrent_Column() {
        return current_Column;
    }

    public void setCurrent_Column(ColumnBean current_Column) {
        this.current_Column = current_Column;
    }

    /**
     * Declared after its accessors; unlike the lists, it can stay null.
     */
    public ColumnBean current_Column;

    public ArrayList<MediaBannerBean> getBanners() {
        if (banners == null) banners = new ArrayList<>();
        return banners;
    }

    public void setBanners(ArrayList<MediaBannerBean> banners) {
        this.banners = banners;
    }


    public ArrayList<SectionInfoBean> getSections() {
        if (sections == null) sections = new ArrayList<>();
        return sections;
    }

    public void setSections(ArrayList<SectionInfoBean> sections) {
        this.sections = sections;
    }

    public ArrayList<ColumnBean> getColumns() {
        if (columns == null) columns = new ArrayList<>();
        return columns;
    }

    public void setColumns(ArrayList<ColumnBean> columns) {
        this.columns = columns;
    }
}
