/*
 * The field names are the JSON keys, so renaming one breaks the lookups of video and crack_json.
 */
package com.valritix.mediacorelib.bean;

/**
 * Data of the own parse endpoint's EpDetail / PlayUrl / crack replies. It is forwarded as JSON
 * and read by key: a non-empty "video" is the play address, otherwise "crack_json" is a request
 * descriptor to resolve further (CrackJsonRequestHandler).
 */
public class MediaPlayEpisodeUrlParseYQKBean {
    public String video;
    public String crack_json;
}
