/*
 * Each match holds id, name and adm1 as strings, and any of them is null when the reply entry
 * lacks it.
 */
package com.valritix.mediacorelib.bean;

import java.util.ArrayList;

/**
 * City lookup reply: the cities matching a "longitude,latitude" query, nearest first.
 */
public class WeatherCityResultBean {
    /**
     * Starts empty, so a reply without matches reads as size 0.
     */
    public ArrayList<LocationBean> location = new ArrayList<>();

    public static class LocationBean {
        public String id;//城市id
        public String name;//城市名称
        public String adm1;//省份
    }
}
