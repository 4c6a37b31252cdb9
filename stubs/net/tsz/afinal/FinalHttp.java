/*
 * Stand-in for afinal's FinalHttp, which no registry here serves: get() does a real HTTP GET on
 * its own thread and hands the body, or the failure, to the callback on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FinalHttp {

    public void get(final String url, final AjaxCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    code = connection.getResponseCode();
                    try (InputStream in = connection.getInputStream()) {
                        final String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(body);
                            }
                        });
                    }
                } catch (final IOException e) {
                    final int errorNo = code;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, errorNo, e.toString());
                        }
                    });
                }
            }
        }).start();
    }
}
