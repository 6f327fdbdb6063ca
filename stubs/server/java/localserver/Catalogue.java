/*
 * Local stand-in for the app's backend: the catalogue. Loads /catalogue.json from the class path,
 * fills in the base URL ({base}), builds the episode beans from the items' site specs and the
 * per-crack_type "modes" templates, and computes the media replies (home, waterfall, related,
 * search with its jump to home, hot words, suggestions, detail, episodes). JSON keys are the app's bean fields.
 */
package localserver;

import static localserver.LocalBackend.n;
import static localserver.LocalBackend.obj;
import static localserver.LocalBackend.s;

import com.google.gson.*;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Catalogue {
    final String base;
    final JsonObject root;
    final List<JsonObject> items = new ArrayList<>();
    /** Episode beans by mpl_id; "_vid" (the video they end at) is the server's own key. */
    final Map<Integer, JsonObject> episodes = new LinkedHashMap<>();
    final Map<String, JsonObject> byVid = new LinkedHashMap<>();

    Catalogue(String base) throws IOException {
        this.base = base;
        try (InputStream in = Catalogue.class.getResourceAsStream("/catalogue.json")) {
            if (in == null) throw new IOException("class path resource /catalogue.json not found");
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            root = JsonParser.parseString(text).getAsJsonObject();
        }
        for (JsonElement e : root.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            items.add(item);
            for (JsonElement site : item.getAsJsonArray("sites")) buildEpisodes(item, site.getAsJsonObject());
        }
    }

    JsonObject app() { return root.getAsJsonObject("app"); }

    private void buildEpisodes(JsonObject item, JsonObject site) {
        int newsId = n(item, "news_id"), plId = n(site, "pl_id"), count = n(site, "count");
        String template = site.has("template") ? s(site, "template") : s(site, "crack_type");
        for (int k = 1; k <= count; k++) {
            int mpl = plId * 100 + k;
            String vid = plId + "-" + k;
            JsonObject ep = obj("id", mpl, "mpl_id", mpl, "news_id", newsId, "nid", newsId, "pl_id", plId,
                    "site", n(site, "site"), "news_type", n(item, "news_type"), "playlink_num", k,
                    "title", count == 1 ? "正片" : "第" + k + "集",
                    "play_title", s(item, "title") + (count == 1 ? "" : " 第" + k + "集"),
                    "duration", n(item, "minutes") * 60, "start", 0, "type", 1, "crack_type", n(site, "crack_type"),
                    "ver_pic", base + "/img/v" + newsId + ".png", "crack_module", "", "web_url", "",
                    "crack_json", "", "extend", "", "webUrl", "", "wurl", "", "crackData", "", "url_list", new JsonArray());
            // The play fields of each generated episode come from the shared "modes" template
            // named by the site, not from per-episode data; a site without "template" uses its
            // crack_type as the name.
            String mode = fill(root.getAsJsonObject("modes").get(template).toString(), vid, mpl, newsId, k);
            // extend and crack_json are JSON text held in string fields of the bean
            JsonParser.parseString(mode).getAsJsonObject().entrySet().forEach(f -> ep.add(f.getKey(),
                    f.getValue().isJsonObject() ? new JsonPrimitive(f.getValue().toString()) : f.getValue()));
            ep.addProperty("_vid", vid);
            episodes.put(mpl, ep);
            byVid.put(vid, ep);
        }
    }

    private static String fill(String template, String vid, int mpl, int newsId, int num) {
        return template.replace("{vid}", vid).replace("{mpl_id}", "" + mpl)
                .replace("{news_id}", "" + newsId).replace("{playlink_num}", "" + num);
    }

    /** A descriptor template of "modes" (ady, res) filled for one episode, as JSON text. */
    String descriptor(String name, JsonObject ep) {
        return fill(root.getAsJsonObject("modes").get(name).toString(), s(ep, "_vid"),
                n(ep, "mpl_id"), n(ep, "news_id"), n(ep, "playlink_num"));
    }

    /** The episode bean as sent, without the server's own keys. */
    static JsonObject bean(JsonObject ep) {
        JsonObject o = ep.deepCopy();
        o.remove("_vid");
        return o;
    }

    JsonObject findEpisode(Predicate<JsonObject> p) {
        return episodes.values().stream().filter(p).findFirst().orElse(null);
    }

    List<JsonObject> episodesOf(int newsId, int plId) {
        return episodes.values().stream().filter(e -> n(e, "news_id") == newsId && n(e, "pl_id") == plId)
                .collect(Collectors.toList());
    }

    JsonObject item(int newsId) {
        return items.stream().filter(i -> n(i, "news_id") == newsId).findFirst().orElse(null);
    }

    /** MediaInfoBean of a catalogue item. */
    JsonObject info(JsonObject item) {
        int id = n(item, "news_id"), max = 0;
        JsonArray sites = item.getAsJsonArray("sites");
        for (JsonElement site : sites) max = Math.max(max, n(site.getAsJsonObject(), "count"));
        JsonObject first = sites.get(0).getAsJsonObject();
        JsonObject o = obj("cat", s(item, "cat_text"), "area", s(item, "area_text"),
                "news_type_text", s(root.getAsJsonObject("news_types"), s(item, "news_type")),
                "ver_pic", base + "/img/v" + id + ".png", "har_pic", base + "/img/h" + id + ".png",
                "site", n(first, "site"), "pl_id", n(first, "pl_id"), "playlink_count", n(first, "count"),
                "episode_count", max, "hint", max > 1 ? "全" + max + "集" : "HD",
                "duration", n(item, "minutes") * 60, "check_status", 1, "progress", "");
        for (String k : new String[]{"news_id", "title", "news_type", "cat_text", "area_text", "pubdate", "dir", "act", "desc", "label_text"})
            o.add(k, item.get(k));
        return o;
    }

    JsonArray infos(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(i -> a.add(info(i)));
        return a;
    }

    JsonObject column(String id) {
        for (JsonElement c : root.getAsJsonArray("columns"))
            if (s(c.getAsJsonObject(), "column_id").equals(id)) return c.getAsJsonObject();
        return null;
    }

    /** Items of a column; "0" or none means all. */
    List<JsonObject> inColumn(String columnId) {
        return items.stream().filter(i -> columnId == null || columnId.isEmpty() || columnId.equals("0")
                || s(i, "column").equals(columnId)).collect(Collectors.toList());
    }

    static Comparator<JsonObject> order(String by) {
        if (by.equals("pubdate")) return Comparator.comparing((JsonObject i) -> s(i, "pubdate")).reversed();
        if (by.equals("id")) return Comparator.comparingInt(i -> n(i, "news_id"));
        return Comparator.comparingInt((JsonObject i) -> n(i, "heat")).reversed();
    }

    /** HomeInfoBean for a column ("0" = all), or null when the column is unknown. */
    JsonObject home(String columnId) {
        JsonObject col = column(columnId == null || columnId.isEmpty() ? "0" : columnId);
        if (col == null) return null;
        List<JsonObject> pool = inColumn(columnId);
        JsonArray banners = new JsonArray(), sections = new JsonArray();
        for (JsonElement e : root.getAsJsonArray("banners")) {
            JsonObject spec = e.getAsJsonObject(), item = item(n(spec, "news_id"));
            if (item != null && pool.contains(item))
                banners.add(obj("banner_id", spec.get("banner_id"), "jump_type", spec.get("jump_type"),
                        "img_url", base + "/img/h" + s(item, "news_id") + ".png", "title", item.get("title"),
                        "jump_news_id", s(item, "news_id")));
        }
        for (JsonElement e : root.getAsJsonArray("sections")) {
            JsonObject spec = e.getAsJsonObject();
            List<JsonObject> sorted = new ArrayList<>(pool);
            sorted.sort(order(s(spec, "order")));
            int skip = spec.has("skip") ? Math.min(n(spec, "skip"), sorted.size()) : 0;
            List<JsonObject> picked = sorted.subList(skip, Math.min(sorted.size(), skip + n(spec, "size")));
            if (!picked.isEmpty())
                sections.add(obj("name", spec.get("name"), "style", spec.get("style"), "tv_list", infos(picked)));
        }
        return obj("banners", banners, "sections", sections, "columns", root.getAsJsonArray("columns").deepCopy(),
                "current_Column", col.deepCopy());
    }

    /** HomeWaterfallInfoBean: {data:[MediaInfoBean] of one page, page, limit, total}. */
    JsonObject waterfall(List<JsonObject> all, int page, int limit) {
        // Paging is computed over the whole list each call: page 3 with limit 20 gives items 40 to
        // 59. A limit of zero or less becomes 20, a page below 1 becomes 1, and a page past the
        // end gives an empty data list with the true total.
        int size = limit <= 0 ? 20 : limit, from = (Math.max(page, 1) - 1) * size;
        List<JsonObject> slice = from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
        return obj("data", infos(slice), "page", Math.max(page, 1), "limit", size, "total", all.size());
    }

    List<JsonObject> byColumn(String columnId) {
        List<JsonObject> l = inColumn(columnId);
        l.sort(order("pubdate"));
        return l;
    }

    /** Recommendations for an item: the others, same news_type first, then by heat. */
    List<JsonObject> related(JsonObject item, int newsType) {
        int type = newsType > 0 ? newsType : n(item, "news_type");
        return items.stream().filter(i -> i != item)
                .sorted(Comparator.comparingInt((JsonObject i) -> n(i, "news_type") == type ? 0 : 1).thenComparing(order("heat")))
                .collect(Collectors.toList());
    }

    private static boolean has(JsonObject i, String field, String kw) {
        return s(i, field).toLowerCase(Locale.ROOT).contains(kw);
    }

    private static String norm(String keyword) {
        return keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
    }

    /** Search over title, cast, director, category and area; title matches first, then by heat. */
    List<JsonObject> search(String columnId, String keyword) {
        String kw = norm(keyword);
        // Matching is a plain case-insensitive substring test over five fields, with title matches
        // first and then heat as the only ranking; a blank keyword finds nothing.
        if (kw.isEmpty()) return new ArrayList<>();
        return inColumn(columnId).stream()
                .filter(i -> has(i, "title", kw) || has(i, "act", kw) || has(i, "dir", kw) || has(i, "cat_text", kw) || has(i, "area_text", kw))
                .sorted(Comparator.comparingInt((JsonObject i) -> has(i, "title", kw) ? 0 : 1).thenComparing(order("heat")))
                .collect(Collectors.toList());
    }

    /** is_jump_index of a search: 1 for a keyword in the app's jump_keywords (the app goes home instead), else 0. */
    int jumpIndex(String keyword) {
        // Only an exact match of the trimmed, lower-cased keyword against the file's jump_keywords
        // list sets the jump.
        return app().getAsJsonArray("jump_keywords").contains(new JsonPrimitive(norm(keyword))) ? 1 : 0;
    }

    /** Suggestions: titles, then people, containing the keyword. */
    JsonArray suggest(String keyword, int limit) {
        String kw = norm(keyword);
        LinkedHashSet<String> out = new LinkedHashSet<>();
        List<JsonObject> sorted = items.stream().sorted(order("heat")).collect(Collectors.toList());
        if (!kw.isEmpty()) {
            for (JsonObject i : sorted) if (has(i, "title", kw)) out.add(s(i, "title"));
            for (JsonObject i : sorted)
                for (String p : (s(i, "act") + "," + s(i, "dir")).split(","))
                    if (p.toLowerCase(Locale.ROOT).contains(kw)) out.add(p.trim());
        }
        JsonArray a = new JsonArray();
        out.stream().limit(limit <= 0 ? 10 : limit).forEach(a::add);
        return a;
    }

    /** Hot keywords: the titles with the most heat. */
    JsonArray hot(int limit) {
        JsonArray a = new JsonArray();
        items.stream().sorted(order("heat")).limit(limit <= 0 ? 10 : limit).forEach(i -> a.add(i.get("title")));
        return a;
    }

    /** MediaPlayInfoBean {detail, sites}, or null for an unknown id. */
    JsonObject detail(int newsId) {
        JsonObject item = item(newsId);
        if (item == null) return null;
        JsonArray sites = new JsonArray();
        for (JsonElement e : item.getAsJsonArray("sites")) {
            JsonObject site = e.getAsJsonObject();
            sites.add(obj("site", n(site, "site"), "site_name", s(root.getAsJsonObject("site_names"), s(site, "site")),
                    "pl_id", n(site, "pl_id"), "news_id", newsId, "area_level", n(site, "count") > 1 ? "全集" : "正片",
                    "sort", sites.size() + 1));
        }
        return obj("detail", info(item), "sites", sites);
    }
}
