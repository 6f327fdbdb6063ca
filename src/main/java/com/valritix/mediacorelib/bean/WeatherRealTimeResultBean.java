/*
 * now is null when the reply lacks it, and its three fields are display strings.
 */
package com.valritix.mediacorelib.bean;

/**
 * Current weather of a city.
 */
public class WeatherRealTimeResultBean {
    public NowBean now;

    public static class NowBean {
        public String feelsLike;//体感温度
        public String text;//天气描述
        public String windDir;//风向
    }
}
