/*
 * Pairs one media detail record with its list of playback sites. Both are kept in public fields
 * with plain accessors, and nothing is validated or copied.
 */
package com.valritix.mediacorelib.bean;

import java.util.ArrayList;

/**
 * //    媒体播放实体类
 */
public class MediaPlayInfoBean {
    public MediaInfoBean detail;//		媒体信息
    public ArrayList<MediaPlaySiteBean> sites;//		媒体播放资源列表

    public void setDetail(MediaInfoBean detail) {
        this.detail = detail;
    }

    /**
     * Only the list reference is stored, so later changes the caller makes to that list show
     * through getSites.
     */
    public void setSites(ArrayList<MediaPlaySiteBean> sites) {
        this.sites = sites;
    }

    public MediaInfoBean getDetail() {
        return detail;
    }

    public ArrayList<MediaPlaySiteBean> getSites() {
        return sites;
    }
}
