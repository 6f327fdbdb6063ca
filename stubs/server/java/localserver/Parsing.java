/*
 * Local stand-in for the app's backend: the play-URL parse services. The own endpoint
 * POST /v2/Request/Parsing (a = EpDetail, PlayUrl, Decrypt, Episode, or any a with webUrl/crackData/
 * crackInfo) and the "outside" parse hosts the episodes name, served here under /parse/.
 * Per crack_type (V = the episode's video; the final URL is {base}/video/V.m3u8):
 *  0, and 4 with template "4http": url_list[0].surl is the final URL.
 *  4: extend {parse_api:"{base}/",url:"parse/ext?vid=V"} -> GET /parse/ext -> {code:200,url:"video/V.m3u8"}.
 *  1: extend {.., url:"parse/dsx?vid=V"} -> GET /parse/dsx -> {code:200,url:token} -> a=Decrypt data=token
 *     -> {code:200,data:{code:200,url,msg}}.
 *  3: web_url "news_id###n" -> a=Episode id nid -> {code:200,data:descriptor GET {base}/parse/ady?vid=V}
 *     -> GET /parse/ady -> {code:200,list:[{url}]}.
 *  2: web_url "yqk###mpl_id###news_id" -> a=EpDetail epId -> {video:"",crack_json:descriptor GET
 *     {base}/parse/res?epId=..} -> [{vodResolution}] -> a=PlayUrl epId vodResolution -> {video:"..?res=R"}.
 *  5: crack_json descriptor GET {base}/parse/rr?vid=V (+signdata) -> /parse/rr -> {playUrl,token,vid}
 *     -> Parsing with webUrl (the episode's web_url), crackData, crackInfo -> {video, crack_json:""}.
 */
package localserver;

import static localserver.LocalBackend.*;

import com.google.gson.*;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.CRC32;

final class Parsing {
    private final Catalogue cat;

    Parsing(Catalogue cat) { this.cat = cat; }

    private static JsonObject yqk(String video, String crackJson) {
        return obj("video", video, "crack_json", crackJson);
    }

    private String video(JsonObject ep) {
        return cat.base + "/video/" + s(ep, "_vid") + ".m3u8";
    }

    private JsonObject episode(int mplId, int crackType) {
        JsonObject ep = cat.episodes.get(mplId);
        return ep != null && n(ep, "crack_type") == crackType ? ep : null;
    }

    /** The token /parse/dsx and /parse/rr hand out: base64url("vid:V:crc32"), checked by Decrypt. */
    static String token(String vid) {
        CRC32 crc = new CRC32();
        crc.update(vid.getBytes(StandardCharsets.UTF_8));
        byte[] plain = ("vid:" + vid + ":" + Long.toHexString(crc.getValue())).getBytes(StandardCharsets.UTF_8);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(plain);
    }

    static String vidOf(String token) {
        try {
            String[] p = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8).split(":");
            return p.length == 3 && token(p[1]).equals(token) ? p[1] : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** POST /v2/Request/Parsing: code 1 on success, else code 0 with data of the same shape. */
    JsonObject own(LocalBackend.Req r) {
        String a = String.valueOf(r.param("a"));
        JsonObject ep;
        switch (a) {
            case "EpDetail":
                ep = episode(r.intParam("epId", -1), 2);
                return ep == null ? fail("no episode for epId", yqk("", "")) : ok(yqk("", cat.descriptor("res", ep)));
            case "PlayUrl": {
                ep = episode(r.intParam("epId", -1), 2);
                if (ep == null) return fail("no episode for epId", yqk("", ""));
                JsonArray res = cat.root.getAsJsonArray("resolutions");
                int want = r.intParam("vodResolution", -1), chosen = res.get(0).getAsInt();
                for (JsonElement e : res) if (e.getAsInt() == want) chosen = want;
                return ok(yqk(video(ep) + "?res=" + chosen, ""));
            }
            case "Decrypt": {
                String vid = vidOf(String.valueOf(r.param("data")));
                ep = vid == null ? null : cat.byVid.get(vid);
                int code = ep == null ? 500 : 200;
                String msg = ep == null ? "cannot decrypt" : "ok";
                JsonObject data = obj("code", code, "data", obj("code", code, "url", ep == null ? "" : video(ep), "msg", msg));
                return ep == null ? fail(msg, data) : ok(data);
            }
            case "Episode": {
                int id = r.intParam("id", -1), nid = r.intParam("nid", -1);
                ep = cat.findEpisode(e -> n(e, "news_id") == id && n(e, "crack_type") == 3 && n(e, "playlink_num") == nid);
                return ep == null ? fail("no episode for id/nid", obj("code", 404, "data", new JsonObject()))
                        : ok(obj("code", 200, "data", JsonParser.parseString(cat.descriptor("ady", ep))));
            }
            default: {
                if (!r.body.has("crackData") && !r.body.has("crackInfo") && r.param("webUrl") == null)
                    return fail("unknown parse action: " + a, yqk("", ""));
                String webUrl = String.valueOf(r.param("webUrl"));
                ep = cat.findEpisode(e -> n(e, "crack_type") == 5 && s(e, "web_url").equals(webUrl));
                return ep == null ? fail("no episode for webUrl", yqk("", "")) : ok(yqk(video(ep), ""));
            }
        }
    }

    /** The outside parse hosts under /parse/; they answer in their own style (code 200, or 404). */
    JsonObject outside(LocalBackend.Req r) {
        String name = r.path.substring("/parse/".length());
        if (name.equals("res")) {
            JsonObject ep = episode(r.intParam("epId", -1), 2);
            JsonArray list = new JsonArray();
            if (ep != null)
                for (JsonElement e : cat.root.getAsJsonArray("resolutions"))
                    list.add(obj("vodResolution", e, "name", e.getAsInt() + "P"));
            return obj("code", ep == null ? 404 : 200, "msg", ep == null ? "unknown episode" : "ok", "data", list);
        }
        JsonObject ep = cat.byVid.get(String.valueOf(r.param("vid")));
        if (ep == null || !name.matches("ext|dsx|ady|rr"))
            return obj("code", 404, "msg", ep == null ? "unknown vid" : "unknown parse service", "data", new JsonObject());
        String vid = s(ep, "_vid");
        switch (name) {
            case "ext": return obj("code", 200, "url", "video/" + vid + ".m3u8");
            case "dsx": return obj("code", 200, "url", token(vid));
            case "ady": {
                JsonArray list = new JsonArray();
                list.add(obj("url", video(ep), "name", "高清"));
                return obj("code", 200, "msg", "ok", "data", obj("code", 200, "data", obj("vid", vid), "list", list));
            }
            default: return obj("code", 200, "msg", "ok", "data", obj("playUrl", token(vid), "token", token(vid), "vid", vid));
        }
    }
}
