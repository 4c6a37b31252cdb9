/*
 * Single shared instance that supplies the channel list used when none has been saved.
 */
package com.caldenex.askforexpert.newdrelation;

public class ChannelManager {
    private static final ChannelManager MANAGER = new ChannelManager();

    public static ChannelManager getManager() {
        return MANAGER;
    }

    /**
     * 未订阅频道时的默认频道，与服务器返回的数据格式相同
     */
    public String getServiceDefautl() {
        // Has the same JSON shape as the server reply, so ChannelActivity parses it with Gson into
        // ServiceTitleEntity the same way; it has no serve key, so serve stays null.
        return "{\"code\":0,\"msg\":\"\",\"subscribe\":[{\"id\":1,\"name\":\"要闻头条\",\"type\":1},{\"id\":2,\"name\":\"医者故事\",\"type\":2}]}";
    }
}
