/*
 * Pairs each known code, held as a string like Response.code, with its default message.
 */
package com.evtador.trail.common.web.api;

/**
 * 接口返回码
 */
public enum ResultCode {
    SUCCESS("200", "成功"),
    NET_ERROR("-1", "网络连接失败"),
    UN_KNOW("-2", "未知错误"),
    TOKEN_ERROR_SECOND_REASON("4003", "请先开通会员");

    public final String code;
    public final String msg;

    ResultCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
