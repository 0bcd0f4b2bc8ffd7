/*
 * Base of the response callbacks. HttpUtils calls parse on the worker thread to turn the body into
 * the Result type that resultType names, then calls onResponse or onError on the main thread.
 */
package com.xuan.xuanhttplibrary.okhttp.callback;

import com.alibaba.fastjson.JSON;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * 把服务器的JSON回复解析为resultType()给出的Result
 */
public abstract class AbstractCallback<R extends Result> {

    protected abstract Type resultType();

    public R parse(String body) {
        return JSON.parseObject(body, resultType());
    }

    public abstract void onResponse(R result);

    public abstract void onError(Call call, Exception e);
}
