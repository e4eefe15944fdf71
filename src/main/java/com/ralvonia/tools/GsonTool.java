package com.ralvonia.tools;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Gson instances handed to HttpSet for one kind of answer. T only documents that answer; the
 * instances do not depend on it.
 */
public class GsonTool<T> {

    /**
     * Every ArrayList answer goes through MyDeserializerArray, which takes its element type from
     * the list type asked for.
     */
    private static final Gson ARRAY_GSON = GsonTools.builder()
            .registerTypeHierarchyAdapter(ArrayList.class, new MyDeserializerArray<Object>())
            .create();

    /**
     * For a single entity, Boolean or StateEntity answer, with the server's date form.
     */
    public Gson getObjectGson() {
        return GsonTools.GSON;
    }

    /**
     * For an ArrayList answer. A lone object reads as a list of one.
     */
    public Gson getArrayGson() {
        return ARRAY_GSON;
    }
}
