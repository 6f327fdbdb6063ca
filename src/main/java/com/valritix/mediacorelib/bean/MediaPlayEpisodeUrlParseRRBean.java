package com.valritix.mediacorelib.bean;

/**
 * Data of the rr parse host's reply. The app reads none of its fields; it only checks that data
 * is present and forwards the envelope as JSON, so the fields of the reply are not kept here.
 */
public class MediaPlayEpisodeUrlParseRRBean {
}
