/*
 * Single shared entry point for the service request: it sends a GET through afinal's FinalHttp and
 * passes the reply to the caller's callback.
 */
package com.caldenex.askforexpert.newdrelation;

import com.caldenex.askforexpert.tools.CommonUrl;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ServiceAPI {
    private static final ServiceAPI INSTANCE = new ServiceAPI();

    public static ServiceAPI getInstance() {
        return INSTANCE;
    }

    /**
     * 请求用户订阅的服务和定制的频道
     */
    public void getServiceData(String userid, AjaxCallBack<String> callBack) {
        // The base address already carries a query string, so the user id is joined with "&".
        new FinalHttp().get(CommonUrl.SERVICE_DATA + "&userid=" + userid, callBack);
    }
}
