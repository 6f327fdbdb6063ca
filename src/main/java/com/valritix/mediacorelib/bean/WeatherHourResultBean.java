package com.valritix.mediacorelib.bean;

import java.util.ArrayList;

/**
 * Hourly forecast of a city.
 */
public class WeatherHourResultBean {
    /**
     * Starts empty, so a reply without "hourly" gives an empty forecast.
     */
    public ArrayList<WeatherHourBean> hourly = new ArrayList<>();
}
