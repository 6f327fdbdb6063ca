/*
 * Has four public fields but only three setters. mediaPlayEpisodeBean has no setter and is set by
 * assigning the field directly. The setters store the caller's objects themselves, not copies. A
 * list changed after setPlayEpisodeList therefore changes what this bean carries, and what is
 * later serialized from it.
 */
package com.valritix.mediacorelib.bean;

import java.util.ArrayList;

/**
 * What the playback screens pass each other (as JSON arguments and in MediaPlayEventBus): the
 * media, the site being played, the episode and, for the episode picker, the episode list.
 * Every field stays null until set.
 */
public class MediaPlayEpisodeJsonObjBean {
    public MediaPlayInfoBean mediaPlayInfoBean;
    public MediaPlaySiteBean mediaPlaySiteBean;
    public MediaPlayEpisodeBean mediaPlayEpisodeBean;
    public ArrayList<MediaPlayEpisodeBean> playEpisodeList;

    public void setMediaPlayInfoBean(MediaPlayInfoBean mediaPlayInfoBean) {
        this.mediaPlayInfoBean = mediaPlayInfoBean;
    }

    public void setMediaPlaySiteBean(MediaPlaySiteBean mediaPlaySiteBean) {
        this.mediaPlaySiteBean = mediaPlaySiteBean;
    }

    public void setPlayEpisodeList(ArrayList<MediaPlayEpisodeBean> playEpisodeList) {
        this.playEpisodeList = playEpisodeList;
    }
}
