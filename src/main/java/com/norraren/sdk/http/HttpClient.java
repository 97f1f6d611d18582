/*
 * Sends a form-encoded POST off the main thread and hands the response text or the failure back on
 * the activity's UI thread. post starts one new thread per call, doPost builds the target URL and
 * the body, writes it and reads the whole reply, and then one of the two callbacks is posted to
 * the UI thread.
 */
package com.norraren.sdk.http;

import android.app.Activity;

import com.norraren.sdk.SdkLog;
import com.norraren.sdk.http.callback.HttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单POST请求，在子线程发送，结果回到主线程
 */
public class HttpClient {

    /**
     * 请求地址可以是相对路径，相对于设置 norraren.host
     */
    public static void post(final Activity activity, final String url, final HttpCallback callback,
                            final Map<String, String> params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String content = doPost(url, params);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(content);
                        }
                    });
                } catch (final Exception e) {
                    // Any failure lands here, including a non-200 status, a timeout, or a null
                    // params map or null value, since all of them throw inside doPost.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static String doPost(String url, Map<String, String> params) throws Exception {
        String host = System.getProperty("norraren.host");
        // With the norraren.host property set, url resolves against it as a base: a base ending in
        // ".../api/" and url "pay" give ".../api/pay", while an absolute url ignores the host.
        URL target = host == null ? new URL(url) : new URL(new URL(host), url);
        StringBuilder body = new StringBuilder();
        // Keys and values are UTF-8 percent-encoded and joined as key=value pairs with "&"; an
        // empty map sends an empty body.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append("&");
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        SdkLog.debug("POST " + target + " " + body);
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = connection.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            int code = connection.getResponseCode();
            // Only status 200 counts as success; any other code, including other 2xx codes,
            // becomes an exception and so reaches onError.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code);
            }
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // The reply is buffered whole in 1 KB reads and decoded as UTF-8, whatever charset the
            // response declares.
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            is.close();
            return bos.toString("UTF-8");
        } finally {
            // Runs on success and on failure alike, so the connection is released even when the
            // status check throws.
            connection.disconnect();
        }
    }
}
