/*
 * Empty bodies let a caller override only the callbacks it needs; create it as an anonymous
 * subclass so that ServerCallBack.findType reads T instead of falling back to Object.
 */
package com.evtador.trail.common.web.api;

import android.content.Context;

/**
 * ServerCallBack的空实现，按需重写
 */
public class SimpleServerCallBack<T> extends ServerCallBack<T> {

    @Override
    public void onSucceed(Context context, T result) {
    }

    @Override
    public void onSuccess(Context context, String json) {
    }

    @Override
    public void onSucceed(Context context, T result, String msg) {
    }

    @Override
    public void onFinishCallBackJson(Context context, String result, String msg, String code) {
    }

    @Override
    public void onError(Context context, String code, String msg) {
    }

    @Override
    public void onFinished(Context context) {
    }
}
