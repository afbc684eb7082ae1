/*
 * Response body that carries only a status code and a message, with no data payload.
 */
package com.galmera.dailynews.entity;

/**
 * 只有状态和提示、不带数据的接口返回体
 */
public class BaseNullEntity {

    private int status;

    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
