/*
 * Gson target for the service reply. It holds code and msg, then two lists of the same item type:
 * serve for subscribed services and subscribe for channels. A list missing from the JSON stays
 * null.
 */
package com.caldenex.askforexpert.newdrelation.entity;

import java.util.List;

/**
 * 服务器返回的订阅的服务 (serve) 和定制的频道 (subscribe)
 */
public class ServiceTitleEntity {
    private int code;
    private String msg;
    private List<SubscribeEntity> serve;
    private List<SubscribeEntity> subscribe;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<SubscribeEntity> getServe() {
        return serve;
    }

    public List<SubscribeEntity> getSubscribe() {
        return subscribe;
    }
}
