/*
 * isSelected starts false, so an item without that key shows as unselected. setSelected changes
 * only this one item.
 */
package com.valritix.mediacorelib.bean;

/**
 * One interest a user can pick (from the bundled interest.json).
 */
public class InterestItemBean {
    public String interestValue;
    public boolean isSelected;

    public String getInterestValue() {
        return interestValue;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
