/*
 * Each index entry holds two display strings. Even a non-empty list may carry null strings where
 * the reply left out keys.
 */
package com.valritix.mediacorelib.bean;

import java.util.ArrayList;

/**
 * Air quality at a position: one entry per index standard, the first one shown.
 */
public class WeatherAirQualityResultBean {
    /**
     * Starts empty, so a reply without indexes reads as size 0.
     */
    public ArrayList<IndexBean> indexes = new ArrayList<>();

    public static class IndexBean {
        public String aqiDisplay;//AQI 数值
        public String category;//等级描述
    }
}
