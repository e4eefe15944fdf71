package com.ralvonia.tools;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;

/**
 * Reads a list answer, registered for the list type, e.g.
 * registerTypeAdapter(new TypeToken&lt;ArrayList&lt;CarBean&gt;&gt;() {}.getType(),
 * new MyDeserializerArray&lt;CarBean&gt;()). The element type is taken from that type, so the
 * type argument here only has to match it. A lone object gives a list of one. (A bare null
 * answer stays null: Gson does not hand JSON null to a deserializer.)
 */
public class MyDeserializerArray<T> implements JsonDeserializer<ArrayList<T>> {

    @Override
    public ArrayList<T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Type elementType = elementType(typeOfT);
        ArrayList<T> list = new ArrayList<T>();
        JsonElement element = GsonTools.unwrap(json);
        if (element == null) {
            return list;
        }
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(GsonTools.GSON.<T>fromJson(item, elementType));
            }
        } else {
            list.add(GsonTools.GSON.<T>fromJson(element, elementType));
        }
        return list;
    }

    /**
     * CarBean for ArrayList&lt;CarBean&gt;, the upper bound for a wildcard, Object for a raw list.
     */
    private static Type elementType(Type listType) {
        if (!(listType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type element = ((ParameterizedType) listType).getActualTypeArguments()[0];
        if (element instanceof WildcardType) {
            element = ((WildcardType) element).getUpperBounds()[0];
        }
        return element;
    }
}
