/*
 * getInterestItems returns the stored list itself, so edits made through it change this group. A
 * missing key leaves the list null.
 */
package com.valritix.mediacorelib.bean;

import java.util.ArrayList;

/**
 * A group of interests under one tag (one row of the interest picker).
 */
public class InterestTypeBean {
    public String interestTag;
    public ArrayList<InterestItemBean> interestItems;

    public String getInterestTag() {
        return interestTag;
    }

    public ArrayList<InterestItemBean> getInterestItems() {
        return interestItems;
    }
}
