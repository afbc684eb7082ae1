package com.galmera.dailynews.content.entity;

/**
 * 按id取内容（/a/contentApi/getContentById）的返回
 */
public class NewRootBean {
}
