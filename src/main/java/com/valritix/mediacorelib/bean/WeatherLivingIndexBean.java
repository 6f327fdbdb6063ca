/*
 * type stays a string, so codes compare as text: "1", not 1.
 */
package com.valritix.mediacorelib.bean;

/**
 * One living index: type is its code ("1", "2", ...), category its rating text.
 */
public class WeatherLivingIndexBean {
    public String type;
    public String category;

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }
}
