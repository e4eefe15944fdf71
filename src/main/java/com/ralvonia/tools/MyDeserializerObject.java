package com.ralvonia.tools;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads one entity of the type it is registered for, e.g.
 * registerTypeAdapter(UserBean.class, new MyDeserializerObject&lt;UserBean&gt;()). Dates in the
 * server's "/Date(ms+0800)/" form are read as GsonTools describes, and a body the server quoted
 * once more is unquoted first.
 */
public class MyDeserializerObject<T> implements JsonDeserializer<T> {

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonElement element = GsonTools.unwrap(json);
        // GsonTools.GSON has no adapter for typeOfT, so this does not come back here.
        return element == null ? null : GsonTools.GSON.<T>fromJson(element, typeOfT);
    }
}
