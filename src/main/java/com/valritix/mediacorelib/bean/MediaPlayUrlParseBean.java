/*
 * A single field, null until set, written as the request's data key.
 */
package com.valritix.mediacorelib.bean;

/**
 * Body of the Decrypt parse request: the token to decrypt.
 */
public class MediaPlayUrlParseBean {
    public String data;
}
