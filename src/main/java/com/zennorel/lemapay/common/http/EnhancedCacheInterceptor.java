/*
 * Works as an OkHttp interceptor that keeps offline copies of response text in ApiCacheManager,
 * but only for requests whose Local-Cache header equals "true". The cache key is the full URL
 * string, followed for POST requests by the request body decoded as text. With a network, the
 * request proceeds and a successful response's body text is stored under that key. Without one, a
 * stored body comes back as a built 200 response, and the request falls back to the network when
 * nothing is stored. Requests without the header pass straight through.
 */
package com.zennorel.lemapay.common.http;

import android.text.TextUtils;
import android.util.Log;

import com.zennorel.core.util.UIUtil;
import com.zennorel.lemapay.manager.ApiCacheManager;
import com.zennorel.lemapay.util.Utils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class EnhancedCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = null;

        //如果请求添加了Local-Cache头信息,就进行缓存处理，否则不处理直接续传
        if ("true".equals(request.header("Local-Cache"))) {

            //有网络
            if (Utils.INSTANCE.isNetworkAvailable(UIUtil.getContext())) {
                // The real response is fetched first so its body can be cached; the key is then
                // built from the original request.
                response = chain.proceed(request);

                //1.拼接URL
                String requestURL = request.url().toString();

                //2.拼接Post参数
                RequestBody requestBody = request.body();
                Charset charset = Charset.forName("UTF-8");
                StringBuilder cacheKey = new StringBuilder();
                cacheKey.append(requestURL);
                String requestMethod = request.method();


                if (requestMethod.equals("POST")) {
                    Log.d("charco","hearder = "+request.header("Local-Cache"));
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        // A charset declared on the request content type replaces UTF-8 and later
                        // also serves as the fallback for decoding the response.
                        charset = contentType.charset(Charset.forName("UTF-8"));
                    }

                    Buffer buffer = new Buffer();
                    try {
                        requestBody.writeTo(buffer);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The body text is appended with no separator, so a URL u posted with body
                    // "a=1" gets the key u followed directly by "a=1".
                    cacheKey.append(buffer.readString(charset));
                    buffer.close();
                }

                Log.d("charco", "EnhancedCacheInterceptor -> key:" + cacheKey.toString());

                ResponseBody responseBody = response.body();
                MediaType contentType = responseBody.contentType();

                BufferedSource source = responseBody.source();
                // Buffers the whole body without consuming it, so the response returned to the
                // caller still has its full content.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                Charset charsetTemp;

                if (contentType != null) {
                    charsetTemp = contentType.charset(Charset.forName("UTF-8"));
                } else {
                    charsetTemp = charset;
                }
                String key = cacheKey.toString();
                // Reads from a clone so the buffered bytes stay in place for whoever reads the
                // response next.
                String json = buffer.clone().readString(charsetTemp);
                // Only 2xx responses write the cache, so an error reply never replaces a stored
                // copy, though it is still logged below.
                if (response.isSuccessful()) {
                    ApiCacheManager.getInstance().put(key,json);
                }
                Log.d("charco", "put cache-> key:" + key + "-> json:" + json);
            }

            //没网
            else {
                //URL
                String requestURL = request.url().toString();


                //Post参数
                RequestBody requestBody = request.body();
                Charset charset = Charset.forName("UTF-8");
                StringBuilder cacheKey = new StringBuilder();
                cacheKey.append(requestURL);
                String requestMethod = request.method();

                // Builds the key exactly as the online branch does; any change to one branch must
                // be mirrored or lookups stop matching stored entries.
                if (requestMethod.equals("POST")) {
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(Charset.forName("UTF-8"));
                    }

                    Buffer buffer = new Buffer();
                    try {
                        requestBody.writeTo(buffer);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    cacheKey.append(buffer.readString(charset));
                    buffer.close();
                }
                String json = ApiCacheManager.getInstance().get(cacheKey.toString());

                if (!TextUtils.isEmpty(json)) {
                    // The built response always claims application/json and code 200, and its
                    // Cache-Control allows staleness of 28 days, which is 2419200 seconds.
                    ResponseBody cache = ResponseBody.create(MediaType.parse("application/json"), json);
                    response = new Response.Builder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + 28 * 24 * 60 * 60)
                            .message("json cache")
                            .body(cache)
                            .request(request)
                            .protocol(Protocol.HTTP_1_1)
                            .code(200).build();
                } else {
                    //没有缓存时仍然走网络请求
                    response = chain.proceed(request);
                }
            }
        }
        else {
            // Requests without the header are passed on unchanged and nothing is cached.
            response = chain.proceed(request);
        }


        return response;
    }
}
