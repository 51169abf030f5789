package com.tellerel.sdk2.utils.gson;

/**
 * 交给 com.google.gson 解析 JSON
 */
public class Gson {

    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
