/*
 * Gson target for one item of either list, filled from the id, name and type keys and only read
 * afterwards.
 */
package com.caldenex.askforexpert.newdrelation.entity;

/**
 * 一个订阅的服务或频道
 */
public class SubscribeEntity {
    private int id;
    private String name;
    private int type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
