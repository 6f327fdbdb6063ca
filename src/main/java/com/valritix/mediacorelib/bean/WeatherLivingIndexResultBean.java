package com.valritix.mediacorelib.bean;

import java.util.ArrayList;

/**
 * Living indexes of a city.
 */
public class WeatherLivingIndexResultBean {
    /**
     * Starts empty, so a reply without "daily" iterates as no entries.
     */
    public ArrayList<WeatherLivingIndexBean> daily = new ArrayList<>();
}
