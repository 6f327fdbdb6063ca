/*
 * Holds the playback address details of a single episode as public string fields with plain
 * getters and setters. Nothing is checked, derived or defaulted, so each field stays null until a
 * caller or a deserializer sets it.
 */
package com.valritix.mediacorelib.bean;

/**
 * //    媒体播放剧集地址信息实体类
 */
public class MediaPlayEpisodeUrlBean {
    public String code;
    public String parse_api;//		解析接口
    public String surl;//	原文件
    public String url;//	解析地址
    public String def_name;//	清晰度名称
    public String def_rate;//	清晰度

    /**
     * Each setter stores the given reference as is, with no null check or trimming, and each
     * getter returns it unchanged. Because the fields are public, callers can also read and write
     * them directly without going through these methods.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setParse_api(String parse_api) {
        this.parse_api = parse_api;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDef_name(String def_name) {
        this.def_name = def_name;
    }

    public void setDef_rate(String def_rate) {
        this.def_rate = def_rate;
    }

    public String getCode() {
        return code;
    }

    public String getParse_api() {
        return parse_api;
    }

    public String getSurl() {
        return surl;
    }

    public String getUrl() {
        return url;
    }

    public String getDef_name() {
        return def_name;
    }

    public String getDef_rate() {
        return def_rate;
    }
}
