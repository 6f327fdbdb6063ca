package com.valritix.mediacorelib.bean;

import java.util.ArrayList;

/**
 * A page of the waterfall / search / recommendation list.
 */
public class HomeWaterfallInfoBean {
    /**
     * 1 asks the search screen to go back to the home page instead of showing results.
     */
    public int is_jump_index;
    /**
     * Starts empty, so a reply without "data" reads as an empty page (callers use data.size
     * directly). An explicit JSON null still sets it to null.
     */
    public ArrayList<MediaInfoBean> data = new ArrayList<>();
}
