/*
 * Minimal GET client over one shared OkHttpClient. get() starts a builder, url and params fill it,
 * build turns them into a Request with query parameters, and execute enqueues it. The body is
 * parsed on OkHttp's worker thread, and every outcome is posted to the main looper so callbacks
 * can touch views.
 */
package com.xuan.xuanhttplibrary.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.xuan.xuanhttplibrary.okhttp.callback.AbstractCallback;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET请求：HttpUtils.get().url(url).params(params).build().execute(callback)，回调在主线程
 */
public class HttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    /**
     * Posting to the main looper is what moves callbacks off the network thread.
     */
    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class GetBuilder {
        private String url;
        private Map<String, String> params;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public GetBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public RequestCall build() {
            // Throws before any request is sent if url is not a well-formed http or https URL.
            HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Entries with null values are skipped. For example, {access_token=abc}
                    // appends access_token=abc to the URL's query, while a null token adds
                    // nothing.
                    if (param.getValue() != null) {
                        builder.addQueryParameter(param.getKey(), param.getValue());
                    }
                }
            }
            return new RequestCall(new Request.Builder().url(builder.build()).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public <R extends Result> void execute(AbstractCallback<R> callback) {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    onMainThread(() -> callback.onError(call, e));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // Non-2xx statuses become an IOException so that they reach onError, not
                        // onResponse.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // The body is read fully here, and a parse exception is also routed to
                        // onError.
                        R result = callback.parse(response.body().string());
                        onMainThread(() -> callback.onResponse(result));
                    } catch (Exception e) {
                        onMainThread(() -> callback.onError(call, e));
                    } finally {
                        // Closing in finally frees the connection whether parsing worked or not.
                        response.close();
                    }
                }
            });
        }
    }
}
