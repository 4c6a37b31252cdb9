/*
 * Holds the server addresses as constants built from one base. Endpoints end in a query string
 * that callers extend with "&"-joined parameters, while DYNAMIC_DETAIL ends in "id=" for callers
 * to append an id.
 */
package com.caldenex.askforexpert.tools;

/**
 * 服务器接口地址，都由 SERVER 拼成；SERVER 取系统属性 "server"，默认为本机
 */
public class CommonUrl {
    /**
     * Read once when the class initialises, so setting the property later changes none of these
     * addresses.
     */
    public static final String SERVER = System.getProperty("server", "http://127.0.0.1:8765/");
    /**
     * 首页轮播图
     */
    public static final String IMAGE_FOUCE = SERVER + "api?action=focus";
    /**
     * 订阅的服务和定制的频道
     */
    public static final String SERVICE_DATA = SERVER + "api?action=service";
    /**
     * 频道的新闻列表
     */
    public static final String NEWS_LIST = SERVER + "api?action=news";
    /**
     * 动态详情页，后接动态 id
     */
    public static final String DYNAMIC_DETAIL = SERVER + "page?id=";
}
