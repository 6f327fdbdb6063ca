/*
 * code starts at 0, so a reply without it never counts as 200. data stays null when its key is
 * absent.
 */
package com.valritix.mediacorelib.bean;

import java.util.ArrayList;

/**
 * Data of an Episode parse reply or an ady parse host reply: code 200 on success, then either
 * data (a request descriptor, forwarded as JSON) or list (play addresses, the first one used).
 */
public class MediaPlayEpisodeUrlParseDataBean {
    public int code;
    /**
     * Any JSON value; it is only re-serialized.
     */
    public Object data;
    /**
     * Starts empty, so a reply without "list" reads as no address.
     */
    public ArrayList<UrlItemBean> list = new ArrayList<>();

    /**
     * One play address. Its url is null when the entry lacks it.
     */
    public static class UrlItemBean {
        public String url;
    }
}
