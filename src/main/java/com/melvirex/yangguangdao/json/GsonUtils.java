/*
 * Wraps one shared Gson instance for JSON conversion: it parses from a Reader with any Type, from
 * a String into one class or into a List of that class, and serializes any object to a string.
 */
package com.melvirex.yangguangdao.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

public class GsonUtils {
    private static Gson gson = new Gson();

    public static <T> T fromJson(Reader json, Type type) throws JsonSyntaxException {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJsonString(String json, Class<T> clazz) throws JsonSyntaxException {
        if (json == null) {
            return null;
        }

        return gson.fromJson(json, clazz);

    }

    public static <T>List<T> fromJsonList(String data, Class<T> clazz) throws JsonSyntaxException {

        if (data == null) {
            return null;
        }

        // Builds the type List<clazz> at runtime so Gson knows the element type to create for each
        // entry.
        ParameterizedTypeImpl listType = new ParameterizedTypeImpl(List.class, new Class[]{clazz});

        return gson.fromJson(data, listType);

    }

    public static String toJson(Object jsonObject) {
        return gson.toJson(jsonObject);
    }
}
