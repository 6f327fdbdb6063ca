/*
 * Local stand-in for the app's backend: the /v2/weather/ endpoints, computed from the catalogue's
 * cities: lookup by "lon,lat" (nearest within 300 km), now, hourly (a daily curve, ISO times with
 * the city's offset), air quality and living indexes. Values are strings, as the app reads them.
 */
package localserver;

import static localserver.LocalBackend.n;
import static localserver.LocalBackend.obj;
import static localserver.LocalBackend.s;

import com.google.gson.*;

import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * Answers from fixed per-city figures in the catalogue rather than from observations. Each day
 * repeats the same temperature curve, sky text and wind, and only the clock in the city's offset
 * changes between calls.
 */
final class Weather {
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mmxxx");
    private final JsonArray cities, living;

    Weather(Catalogue cat) {
        cities = cat.root.getAsJsonArray("cities");
        living = cat.root.getAsJsonArray("living");
    }

    /** Nearest city within 300 km, or null (also for unreadable numbers). */
    private JsonObject nearest(String lon, String lat) {
        JsonObject best = null;
        double bestKm = 300;
        try {
            double x = Math.toRadians(Double.parseDouble(lon.trim())), y = Math.toRadians(Double.parseDouble(lat.trim()));
            for (JsonElement e : cities) {
                JsonObject c = e.getAsJsonObject();
                double cx = Math.toRadians(c.get("lon").getAsDouble()), cy = Math.toRadians(c.get("lat").getAsDouble());
                double h = Math.pow(Math.sin((cy - y) / 2), 2) + Math.cos(y) * Math.cos(cy) * Math.pow(Math.sin((cx - x) / 2), 2);
                double km = 12742 * Math.asin(Math.sqrt(h));
                if (km <= bestKm) {
                    best = c;
                    bestKm = km;
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return best;
    }

    private JsonObject byId(String id) {
        for (JsonElement e : cities) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** Temperature at a local hour: the city's temperature with a daily swing peaking at 15:00. */
    private static int temp(JsonObject c, int hour) {
        // The swing is ±4 around the stored value: hour 15 gives temp+4, hour 9 gives temp, and
        // hour 3 gives temp-4.
        return n(c, "temp") + (int) Math.round(4 * Math.sin(2 * Math.PI * (hour - 9) / 24.0));
    }

    /** Point values at a time: temp, icon (night variant of 100/101), text and wind. */
    private static JsonObject at(JsonObject c, ZonedDateTime t) {
        String icon = s(c, "icon");
        boolean night = t.getHour() < 6 || t.getHour() >= 19;
        return obj("temp", "" + temp(c, t.getHour()), "icon", night && icon.matches("10[01]") ? "15" + icon.charAt(2) : icon,
                "text", s(c, "text"), "windDir", s(c, "windDir"), "windScale", s(c, "windScale"));
    }

    private static int count(String s, int def, int max) {
        try {
            return Math.min(max, Math.max(1, Integer.parseInt(s.replaceAll("\\D", ""))));
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Reply data for the endpoint (path after /v2/weather/), or null for an unknown city id. */
    JsonObject reply(String endpoint, LocalBackend.Req r) {
        String loc = String.valueOf(r.param("location"));
        JsonArray list = new JsonArray();
        if (endpoint.equals("findCity")) {
            String[] p = loc.split(",");
            JsonObject c = p.length == 2 ? nearest(p[0], p[1]) : null;
            if (c != null) list.add(obj("id", s(c, "id"), "name", s(c, "name"), "adm1", s(c, "adm1"),
                    "lon", s(c, "lon"), "lat", s(c, "lat"), "tz", s(c, "tz")));
            return obj("code", "200", "location", list);
        }
        if (endpoint.equals("getAirQualityNow")) {
            JsonObject c = nearest(String.valueOf(r.param("longitude")), String.valueOf(r.param("latitude")));
            if (c != null) {
                int aqi = n(c, "aqi");
                String category = aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度污染" : aqi <= 200 ? "中度污染" : "重度污染";
                list.add(obj("code", "cn-mee", "name", "AQI (CN)", "aqi", "" + aqi, "aqiDisplay", "" + aqi, "category", category));
            }
            return obj("code", "200", "indexes", list);
        }
        JsonObject c = byId(loc);
        if (c == null) return null;
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.of(s(c, "tz")));
        switch (endpoint) {
            case "getRealTimeWeather": {
                JsonObject o = at(c, now);
                o.addProperty("obsTime", ISO.format(now.truncatedTo(ChronoUnit.MINUTES)));
                o.addProperty("feelsLike", "" + (temp(c, now.getHour()) - n(c, "windScale") / 2));
                o.addProperty("humidity", s(c, "text").contains("雨") ? "88" : "45");
                return obj("code", "200", "now", o);
            }
            case "getHourlyWeatherForecast": {
                ZonedDateTime start = now.truncatedTo(ChronoUnit.HOURS).plusHours(1);
                for (int i = 0, hours = count(String.valueOf(r.param("hour")), 24, 168); i < hours; i++) {
                    JsonObject h = at(c, start.plusHours(i));
                    h.addProperty("fxTime", ISO.format(start.plusHours(i)));
                    list.add(h);
                }
                return obj("code", "200", "hourly", list);
            }
            case "getLivingIndex": {
                int t = n(c, "temp");
                boolean rain = s(c, "text").contains("雨");
                for (int d = 0, days = count(String.valueOf(r.param("day")), 1, 3); d < days; d++)
                    for (JsonElement e : living) {
                        JsonObject spec = e.getAsJsonObject();
                        String type = s(spec, "type");
                        // Levels come only from the stored temperature and rain text, the same for
                        // every requested day.
                        int level = rain && type.matches("[126]") ? 2 : t < 10 ? 2 : t <= 24 ? 0 : 1;
                        list.add(obj("date", now.plusDays(d).toLocalDate().toString(), "type", type, "name", s(spec, "name"),
                                "level", "" + (level + 1), "category", spec.getAsJsonArray("levels").get(level).getAsString()));
                    }
                return obj("code", "200", "daily", list);
            }
            default: return null;
        }
    }
}
