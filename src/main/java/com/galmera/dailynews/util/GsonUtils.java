/*
 * Wraps one shared Gson instance to convert JSON text into an object of a given class, and an
 * object back into JSON.
 */
package com.galmera.dailynews.util;

import com.google.gson.Gson;

/**
 * Gson 的工具类
 */

public class GsonUtils {
    private static Gson GsonUtilsGson = new Gson();


    /**
     * josnToModule
     * <p>
     * 将jSon字串转换成相应的ModuleJava 实体类
     *
     * @param <T>
     * @return 将jSon字串转换成相应的Module
     */
    public static <T> T josnToModule(String josnString, Class<T> type) {
        T list = GsonUtilsGson.fromJson(josnString, type);
        return list;
    }

    /**
     * Serialization follows the object's runtime class, not T.
     */
    public static <T> String ModuleTojosn(T module) {
        return GsonUtilsGson.toJson(module);
    }

}
