/*
 * url has a setter, so it can be filled after parsing. playUrl is set only by assigning the field.
 * Both start null.
 */
package com.valritix.mediacorelib.bean;

/**
 * A parse host's reply carrying an address. The response converter also builds one from a bare
 * {"code":200,"url":...} reply (see XMSGsonResBodyConverter).
 */
public class MediaPlayEpisodeUrlParseUrlBean {
    public String url;
    /**
     * Only null-checked and forwarded as JSON; a reply without it counts as a failure.
     */
    public String playUrl;

    public void setUrl(String url) {
        this.url = url;
    }
}
