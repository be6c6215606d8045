package com.example.module_base.utils;

import com.google.gson.Gson;

import java.util.Map;

public class JsonUtil {

    /** The request keys of a keySign as one JSON object. */
    public static String parseMapToJson(Map<String, ?> map) {
        return new Gson().toJson(map);
    }
}
