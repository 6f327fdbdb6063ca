/*
 * All four fields are strings taken as sent, with getters only. temp and windScale are not
 * converted to numbers here, so any parsing is up to the caller.
 */
package com.valritix.mediacorelib.bean;

/**
 * One forecast hour. fxTime is ISO-8601 with offset (e.g. 2024-05-01T13:00+08:00); icon is the
 * weather icon code, the name of an asset image.
 */
public class WeatherHourBean {
    public String temp;
    public String windScale;
    public String fxTime;
    public String icon;

    public String getTemp() {
        return temp;
    }

    public String getWindScale() {
        return windScale;
    }

    public String getFxTime() {
        return fxTime;
    }

    public String getIcon() {
        return icon;
    }
}
