// Stand-in for Xiaomi OneTrack SDK internals, which no registry serves (SDK-internal); written from their callers in src/main/java/com/xiaomi/onetrack.
package com.xiaomi.onetrack.g;

import org.json.JSONObject;

import java.util.Map;

public class ResponseParser {

    /** A JSON object of a map's entries; any other value is wrapped under "value". */
    public static JSONObject build(Object value) {
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("value", value);
        } catch (org.json.JSONException ignored) {
        }
        return json;
    }
}
