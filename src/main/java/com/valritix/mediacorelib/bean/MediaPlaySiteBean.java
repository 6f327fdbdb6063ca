/*
 * Describes one playback source entry for a media item: line label, ids, site number, display name
 * and sort weight. These are public fields with plain accessors and no logic.
 */
package com.valritix.mediacorelib.bean;

/**
 * //    媒体播放资源列表实体类
 */
public class MediaPlaySiteBean {
    public String area_level;//		播放线路
    /**
     * The int fields default to 0 until set, so a stored 0 can't be told apart from a value that
     * was never supplied. The String fields likewise stay null until set.
     */
    public int news_id;//		新闻详情id
    public int pl_id;//		地址id
    public int site;//		播放地址
    public String site_name;//		播放地址名
    public int sort;//		排序权重

    public void setArea_level(String area_level) {
        this.area_level = area_level;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public void setPl_id(int pl_id) {
        this.pl_id = pl_id;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getArea_level() {
        return area_level;
    }

    public int getNews_id() {
        return news_id;
    }

    public int getPl_id() {
        return pl_id;
    }

    public int getSite() {
        return site;
    }

    public String getSite_name() {
        return site_name;
    }

    public int getSort() {
        return sort;
    }
}
