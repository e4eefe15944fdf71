package com.ralvonia.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gson for the server's JSON. The server writes dates as "/Date(ms+0800)/", the form DateUtils
 * reads: a java.util.Date field is read from it (or from epoch milliseconds, "yyyy-MM-dd HH:mm:ss"
 * or "yyyy-MM-dd") and written back in it, while a String field keeps the text as it came.
 */
public class GsonTools {

    private static final Pattern JSON_DATE = Pattern.compile("^/Date\\((-?\\d+)([+-]\\d{4})?\\)/$");

    /**
     * Shared by GsonTool and the two deserializers. It has no adapter for any entity type, so the
     * deserializers can hand their element back to it without calling themselves again.
     */
    static final Gson GSON = builder().create();

    static GsonBuilder builder() {
        return new GsonBuilder().registerTypeAdapter(Date.class, new JsonDateAdapter());
    }

    public static String createGsonString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Returns null for null or empty text. Throws JsonParseException when the text is not JSON of
     * that shape.
     */
    public static <T> T changeGsonToBean(String gsonString, Class<T> cls) {
        if (gsonString == null || gsonString.trim().isEmpty()) {
            return null;
        }
        return GSON.fromJson(unwrap(JsonParser.parseString(gsonString)), cls);
    }

    /**
     * Null for a JSON null. A JSON string that itself holds an object or an array (a body the
     * server quoted once more) is parsed; anything else comes back unchanged.
     */
    static JsonElement unwrap(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            String text = json.getAsString().trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                return JsonParser.parseString(text);
            }
        }
        return json;
    }

    /**
     * Reads "/Date(1428820526000+0800)/" as that many milliseconds since the epoch; the offset is
     * fixed text, as in DateUtils.getJsonDate.
     */
    private static final class JsonDateAdapter extends TypeAdapter<Date> {

        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value("/Date(" + value.getTime() + "+0800)/");
            }
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.NUMBER) {
                return new Date(in.nextLong());
            }
            String text = in.nextString().trim();
            if (text.isEmpty()) {
                return null;
            }
            Matcher matcher = JSON_DATE.matcher(text);
            if (matcher.matches()) {
                return new Date(Long.parseLong(matcher.group(1)));
            }
            // A new SimpleDateFormat per call, because instances are not thread-safe to share.
            for (String format : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
                try {
                    return new SimpleDateFormat(format).parse(text);
                } catch (ParseException ignored) {
                    // try the next form
                }
            }
            throw new JsonParseException("Not a date: " + text);
        }
    }
}
