package com.evtador.trail.common.web.api;

public class HttpConstants {

    //正式环境; the system property trail.base_url points it elsewhere (the stub backend)
    public static final String BASE_URL = System.getProperty("trail.base_url", "https://api.app.example/");

    /**
     * 用户协议
     */
    public static final String USER_PROTOCOL = "https://h5.app.example/yonghu.html";

    /**
     * 隐私政策
     */
    public static final String USER_SECRET = "https://h5.app.example/yinsi.html";

    /**
     * 用户注销
     */
    public static final String USER_LOGOUT = "https://h5.app.example/zhuxiao.html";

    /**
     * 付费说明（用户充值条款）
     */
    public static final String USER_PAY = "https://h5.app.example/fufei.html";

}
