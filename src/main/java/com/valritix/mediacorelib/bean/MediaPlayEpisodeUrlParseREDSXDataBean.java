/*
 * Both codes start at 0 and data starts null, so a reply missing any of them fails the 200 checks.
 * getUrl returns url unchanged.
 */
package com.valritix.mediacorelib.bean;

/**
 * Data of the Decrypt parse reply: {code, data:{code, url, msg}}, success when both codes are
 * 200 and url is not empty; msg is kept as the error message otherwise.
 */
public class MediaPlayEpisodeUrlParseREDSXDataBean {
    public int code;
    public DataBean data;

    public static class DataBean {
        public int code;
        public String url;
        public String msg;

        public String getUrl() {
            return url;
        }
    }
}
