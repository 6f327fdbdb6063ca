/*
 * Describes one playable episode: titles, ids, web addresses, a list of url entries, and the
 * crack_* fields with crackInfo kept as received, plus client state for selection and list
 * position. The class nests itself through sub_item_list, which has no accessors and is read
 * through the public field. Every accessor simply returns or assigns its field, with no defaults.
 */
package com.valritix.mediacorelib.bean;

import java.util.ArrayList;

public class MediaPlayEpisodeBean {

    public int duration;
    public int playlink_num;
    /**
     * May be null; getUrl_list adds no empty default, unlike the list getters of HomeInfoBean.
     */
    public ArrayList<MediaPlayEpisodeUrlBean> url_list;
    /**
     * webUrl and web_url are separate fields with their own accessors. With Gson's default naming,
     * a payload key fills only the field of the same name, and setting one field leaves the other
     * unchanged.
     */
    public String webUrl;
    public String wurl;
    public String play_title;
    public int type;
    public String title;
    public boolean isSelected;
    public int site;
    public int mpl_id;
    /**
     * nid, news_id, mpl_id and pl_id are distinct fields; nothing here copies one into another.
     */
    public int nid;
    public String ver_pic;
    public String crack_module;
    public String crack_json;
    public int crack_type;
    public String web_url;
    public int news_type;
    public int start;
    public String crackData;
    public int news_id;
    public int pl_id;
    public String extend;
    /**
     * crack_json and crackData are raw strings, while crackInfo is a typed bean; no code here
     * derives one from another.
     */
    public MediaPlayEpisodeCrackBean crackInfo;
    public int id;
    /**
     * This field is reached only through its own accessors and is separate from id.
     */
    public int indexPosition;
    /** The episode's own sub-episodes, when the backend sends them. */
    public ArrayList<MediaPlayEpisodeBean> sub_item_list;

    public int getIndexPosition() {
        return indexPosition;
    }

    public void setIndexPosition(int indexPosition) {
        this.indexPosition = indexPosition;
    }

    public String getCrack_json() {
        return crack_json;
    }

    public void setCrack_json(String crack_json) {
        this.crack_json = crack_json;
    }

    public String getCrackData() {
        return crackData;
    }

    public void setCrackData(String crackData) {
        this.crackData = crackData;
    }

    public MediaPlayEpisodeCrackBean getCrackInfo() {
        return crackInfo;
    }

    public void setCrackInfo(MediaPlayEpisodeCrackBean crackInfo) {
        this.crackInfo = crackInfo;
    }

    public String getVer_pic() {
        return ver_pic;
    }

    public void setVer_pic(String ver_pic) {
        this.ver_pic = ver_pic;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getMpl_id() {
        return mpl_id;
    }

    public void setMpl_id(int mpl_id) {
        this.mpl_id = mpl_id;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    /**
     * getEpId and getId both read the id field, and setEpId and setId both write it, so the two
     * pairs are interchangeable. Renaming or splitting the field must update both pairs.
     */
    public int getEpId() {
        return id;
    }

    public void setEpId(int id) {
        this.id = id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPlaylink_num() {
        return playlink_num;
    }

    public void setPlaylink_num(int playlink_num) {
        this.playlink_num = playlink_num;
    }

    public ArrayList<MediaPlayEpisodeUrlBean> getUrl_list() {
        return url_list;
    }

    public void setUrl_list(ArrayList<MediaPlayEpisodeUrlBean> url_list) {
        this.url_list = url_list;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getWurl() {
        return wurl;
    }

    public void setWurl(String wurl) {
        this.wurl = wurl;
    }

    public String getPlay_title() {
        return play_title;
    }

    public void setPlay_title(String play_title) {
        this.play_title = play_title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCrack_module() {
        return crack_module;
    }

    public void setCrack_module(String crack_module) {
        this.crack_module = crack_module;
    }

    public int getCrack_type() {
        return crack_type;
    }

    public void setCrack_type(int crack_type) {
        this.crack_type = crack_type;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public int getNews_type() {
        return news_type;
    }

    public void setNews_type(int news_type) {
        this.news_type = news_type;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public int getPl_id() {
        return pl_id;
    }

    public void setPl_id(int pl_id) {
        this.pl_id = pl_id;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }



}
