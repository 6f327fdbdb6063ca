/*
 * Decodes a response body into the requested type after rewriting its text toward the envelope
 * that the beans expect. A literal null data becomes "[]" through JsonData, and plain text becomes
 * a JsonData with that text as url and code 200. A missing data is filled from url, with "success"
 * for code 1, or otherwise with "1". The null-data and "1" rewrites for codes other than 1 also
 * pass msg to AppConfig.setPlayErrorMsg.
 */
package com.valritix.mediacorelib.base.netreq.load;

import com.google.gson.Gson;
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlParseUrlBean;

import java.io.IOException;
import java.lang.reflect.Type;

import app.media.parse.AppConfig;

import json.JsonHelper;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

final class XMSGsonResBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    XMSGsonResBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String response;
            try {
                response = value.string();
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }
            try {
                // This is a text-level pre-check: only bodies containing both "null" and "{" are
                // parsed for the null-data case. For example, {"code":1,"data":null,"msg":"ok"}
                // yields data "null", so it is rebuilt with data "[]" and code 1, and no play
                // error is recorded.
                if (response.contains("null") && response.contains("{")) {
                    JSONObject json = new JSONObject(response);

                    int code = json.optInt("code");
                    if (json.has("data")) {
                        String data = json.opt("data").toString();

                        if (json.has("data") && data.equals("null") && json.optInt("code") == 1) {
                            JsonData jsonData = new JsonData();
                            jsonData.setData("[]");
                            jsonData.setMsg(json.optString("msg"));
                            jsonData.setCode(json.optInt("code"));
                            response = JsonHelper.JsonCodec.toJson(jsonData);
                        }
                        // Any other code gets the same rewrite, and "msg" is also handed to
                        // AppConfig.setPlayErrorMsg.
                        if (json.has("data") && data.equals("null") && json.optInt("code") != 1) {
                            JsonData jsonData = new JsonData();
                            jsonData.setData("[]");
                            jsonData.setMsg(json.optString("msg"));
                            jsonData.setCode(json.optInt("code"));
                            AppConfig.Companion.setPlayErrorMsg(json.optString("msg"));
                            response = JsonHelper.JsonCodec.toJson(jsonData);
                        }
                    }
                }
                //非JSON响应，按地址包装
                if (!response.isEmpty() && !response.contains("{")) {
                    JsonData jsonData = new JsonData();
                    jsonData.setUrl(response);
                    jsonData.setCode(200);
                    response = JsonHelper.JsonCodec.toJson(jsonData);
                }
                // Text that is still not a JSON object, including an empty body, throws here; the
                // catch only prints it, and Gson below receives the text unchanged.
                JSONObject json = new JSONObject(response);
                // A msg of exactly "Success" skips all the data fixes and parses the text as it
                // stands.
                if (json.has("msg") && json.optString("msg").equals("Success")) {
                    return gson.fromJson(response, type);
                }
                int code = json.optInt("code");
                // Wrapped plain text reaches this branch. A body abc becomes code 200 and url abc,
                // and if the serialized JsonData has no data key, data becomes the JSON of a
                // MediaPlayEpisodeUrlParseUrlBean whose url is abc.
                if (code == 200 && json.has("url") && !json.has("data")) {
                    MediaPlayEpisodeUrlParseUrlBean bean = new MediaPlayEpisodeUrlParseUrlBean();
                    bean.setUrl(json.optString("url"));
                    json.put("data", new JSONObject(JsonHelper.JsonCodec.toJson(bean)));
                    response = json.toString();
                }
                if (code == 1 && !json.has("data")) {
                    json.put("data", "success");
                    response = json.toString();
                }
                // The code-200 branch above has already added data, so it never also lands here;
                // any other code without data gets "1" and records msg as the play error.
                if (code != 1 && !json.has("data")) {
                    json.put("data", "1");
                    AppConfig.Companion.setPlayErrorMsg(json.optString("msg"));
                    response = json.toString();
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                    throw new RuntimeException(ex.getMessage());
                }

            }
            try {
                return gson.fromJson(response, type);
            } catch (Exception e) {
                // Only the message is kept; the original exception is not attached as a cause.
                throw new RuntimeException(e.getMessage());
            }
        } finally {
            value.close();
        }
    }
}
