/*
 * Base of request callbacks: the constructor stores in type the concrete T that its subclass
 * declared, found by findType, so result can be parsed into that type.
 */
package com.evtador.trail.common.web.api;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * 接口回调: type为子类声明的T，用于解析result
 */
public abstract class ServerCallBack<T> {

    public Type type;

    public ServerCallBack() {
        type = findType(getClass());
    }

    /**
     * First concrete type argument met walking up from the subclass; Object when there is none
     * (e.g. a callback created without an anonymous subclass).
     */
    private static Type findType(Class<?> clazz) {
        // Example: new SimpleServerCallBack<JSONObject>() {} has an anonymous class whose generic
        // superclass is SimpleServerCallBack<JSONObject>, so JSONObject is returned on the first
        // step; without the braces the argument met is the variable T, and the walk ends at
        // ServerCallBack.
        while (clazz != null && clazz != ServerCallBack.class) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) {
                    return arg;
                }
            }
            clazz = clazz.getSuperclass();
        }
        return Object.class;
    }

    public abstract void onSucceed(Context context, T result);

    public abstract void onSuccess(Context context, String json);

    public abstract void onSucceed(Context context, T result, String msg);

    public abstract void onFinishCallBackJson(Context context, String result, String msg, String code);

    public abstract void onError(Context context, String code, String msg);

    public abstract void onFinished(Context context);
}
