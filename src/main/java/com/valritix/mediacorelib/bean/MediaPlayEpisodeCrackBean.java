/*
 * postUrl and signdata both start null, and a descriptor without either key leaves that field
 * null.
 */
package com.valritix.mediacorelib.bean;

/**
 * The crack request an episode's crack_json describes (postUrl and signdata), sent on with the
 * crack result as crackInfo.
 */
public class MediaPlayEpisodeCrackBean {
    public String postUrl;
    public MediaPlayEpisodeCrackSigndataBean signdata;

    /**
     * The descriptor's signdata object. None of its fields is read by the app, so none is kept.
     */
    public static class MediaPlayEpisodeCrackSigndataBean {
    }
}
