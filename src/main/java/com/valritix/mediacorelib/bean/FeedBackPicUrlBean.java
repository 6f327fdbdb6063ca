/*
 * Holds two strings only, and a missing key leaves its field null.
 */
package com.valritix.mediacorelib.bean;

/**
 * Reply of the feedback image upload: url may be relative, fullurl is the absolute address.
 */
public class FeedBackPicUrlBean {
    public String url;
    public String fullurl;
}
