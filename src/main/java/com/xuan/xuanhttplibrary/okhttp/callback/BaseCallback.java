/*
 * Callback for replies whose data is one object of the given class.
 */
package com.xuan.xuanhttplibrary.okhttp.callback;

import com.alibaba.fastjson.TypeReference;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.lang.reflect.Type;

/**
 * data为一个对象的回复
 */
public abstract class BaseCallback<T> extends AbstractCallback<ObjectResult<T>> {
    private final Class<T> clazz;

    public BaseCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    protected Type resultType() {
        // Passing clazz fills the T slot of the TypeReference, which erasure would leave
        // unresolved, so fastjson fills data with T rather than a map.
        return new TypeReference<ObjectResult<T>>(clazz) {
        }.getType();
    }
}
