/*
 * Describes one media title for lists and playback: catalog fields from the backend, plus client
 * state such as the selected flag, progress, current play time, and the current and previous play
 * site and episode. Public fields let a JSON mapper fill it. The getters return fields unchanged,
 * except progress and cat, which turn null into an empty string and store it.
 */
package com.valritix.mediacorelib.bean;

public class MediaInfoBean {
    public String area;
    public String hint;
    /**
     * ver_pic and har_pic are two separate picture fields; no getter picks between them.
     */
    public String ver_pic;
    public String cat_text;
    public String pubdate;
    public String title;
    /**
     * playlink_count and episode_count are independent counts; nothing in this class keeps them
     * consistent.
     */
    public int playlink_count;
    public String desc;
    public String area_text;
    public int site;
    public String har_pic;
    public int duration;
    public String dir;
    public int pl_id;
    public String cat;
    /**
     * news_id is an int here, while MediaBannerBean.jump_news_id is a String, so matching the two
     * needs a conversion.
     */
    public int news_id;
    public int news_type;
    public int check_status;
    public int episode_count;
    public String act;
    public String label_text;
    public String news_type_text;
    public String progress;
    /**
     * playSiteEpisode and curPlayTime hold client-side playback state; they default to 0, and
     * their setters accept any value.
     */
    public int playSiteEpisode;
    public long curPlayTime;
    /**
     * The current and previous site and episode are held as separate pairs. The setters only
     * assign, so code that switches episodes must copy the current bean into the pre field itself
     * before replacing it.
     */
    public MediaPlaySiteBean mediaPlaySiteBean;
    public MediaPlaySiteBean mediaPlayPreSiteBean;
    public MediaPlayEpisodeBean playEpisodeBean;
    public MediaPlayEpisodeBean playPreEpisodeBean;
    /**
     * The field is public and also reached through isSelected() and setSelected, so writes through
     * either path change the same state.
     */
    public boolean isSelected;

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public MediaPlayEpisodeBean getPlayEpisodeBean() {
        return playEpisodeBean;
    }

    public MediaPlayEpisodeBean getPlayPreEpisodeBean() {
        return playPreEpisodeBean;
    }

    public void setPlayEpisodeBean(MediaPlayEpisodeBean playEpisodeBean) {
        this.playEpisodeBean = playEpisodeBean;
    }

    public void setPlayPreEpisodeBean(MediaPlayEpisodeBean playPreEpisodeBean) {
        this.playPreEpisodeBean = playPreEpisodeBean;
    }

    public String getLabel_text() {
        return label_text;
    }

    public void setLabel_text(String label_text) {
        this.label_text = label_text;
    }

    public MediaPlaySiteBean getMediaPlaySiteBean() {
        return mediaPlaySiteBean;
    }

    public MediaPlaySiteBean getMediaPlayPreSiteBean() {
        return mediaPlayPreSiteBean;
    }

    public void setMediaPlayPreSiteBean(MediaPlaySiteBean mediaPlayPreSiteBean) {
        this.mediaPlayPreSiteBean = mediaPlayPreSiteBean;
    }

    public void setMediaPlaySiteBean(MediaPlaySiteBean mediaPlaySiteBean) {
        this.mediaPlaySiteBean = mediaPlaySiteBean;
    }

    public long getCurPlayTime() {
        return curPlayTime;
    }

    public void setCurPlayTime(long curPlayTime) {
        this.curPlayTime = curPlayTime;
    }

    public int getPlaySiteEpisode() {
        return playSiteEpisode;
    }

    public void setPlaySiteEpisode(int playSiteEpisode) {
        this.playSiteEpisode = playSiteEpisode;
    }

    /**
     * Null becomes "" and is stored, so callers always get a non-null string; a later
     * setProgress(null) restores that default on the next read.
     */
    public String getProgress() {
        if (progress == null) progress = "";
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getCheck_status() {
        return check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public String getNews_type_text() {
        return news_type_text;
    }

    public void setNews_type_text(String news_type_text) {
        this.news_type_text = news_type_text;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }


    public int getEpisode_count() {
        return episode_count;
    }

    public void setEpisode_count(int episode_count) {
        this.episode_count = episode_count;
    }

    public int getNews_type() {
        return news_type;
    }

    public void setNews_type(int news_type) {
        this.news_type = news_type;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getVer_pic() {
        return ver_pic;
    }

    public void setVer_pic(String ver_pic) {
        this.ver_pic = ver_pic;
    }

    public String getCat_text() {
        return cat_text;
    }

    public void setCat_text(String cat_text) {
        this.cat_text = cat_text;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPlaylink_count() {
        return playlink_count;
    }

    public void setPlaylink_count(int playlink_count) {
        this.playlink_count = playlink_count;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getArea_text() {
        return area_text;
    }

    public void setArea_text(String area_text) {
        this.area_text = area_text;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public String getHar_pic() {
        return har_pic;
    }

    public void setHar_pic(String har_pic) {
        this.har_pic = har_pic;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public int getPl_id() {
        return pl_id;
    }

    public void setPl_id(int pl_id) {
        this.pl_id = pl_id;
    }

    /**
     * Uses the same empty-string default as getProgress; cat_text has no such default and can be
     * null.
     */
    public String getCat() {
        if (cat == null) cat = "";
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }
}
