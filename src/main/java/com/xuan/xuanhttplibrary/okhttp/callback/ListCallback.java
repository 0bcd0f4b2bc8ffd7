/*
 * Callback for replies whose data is a list of the given class.
 */
package com.xuan.xuanhttplibrary.okhttp.callback;

import com.alibaba.fastjson.TypeReference;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.lang.reflect.Type;

/**
 * data为一个列表的回复
 */
public abstract class ListCallback<T> extends AbstractCallback<ArrayResult<T>> {
    private final Class<T> clazz;

    public ListCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    protected Type resultType() {
        // Passing clazz fills the T slot, which erasure would leave unresolved, so fastjson builds
        // list elements as T rather than maps.
        return new TypeReference<ArrayResult<T>>(clazz) {
        }.getType();
    }
}
