/*
 * Keeps only vodResolution. Other keys of an entry have no field here, so forwarding the bean as
 * JSON leaves them out.
 */
package com.valritix.mediacorelib.bean;

/**
 * One entry of a resolution list. The list is forwarded as JSON and ResolutionParser reads
 * vodResolution of the first entry; boxed so that an entry without it is written without the key
 * (then the parser reports -1) rather than as 0.
 */
public class MediaPlayEpisodeUrlParseResolutionBean {
    public Integer vodResolution;
}
