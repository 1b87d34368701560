/*
 * Envelope that JsonUtil fills; a numeric code such as 200 becomes the String "200", matching
 * ResultCode.
 */
package com.evtador.trail.common.web.api;

/**
 * 接口返回的外层数据: result为JSONObject/JSONArray，toString()即其JSON
 */
public class Response {

    @JsonColunm(name = "code")
    public String code;

    @JsonColunm(name = "msg")
    public String msg;

    @JsonColunm(name = "result")
    public Object result;
}
