package com.evtador.trail.common.web.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Title: 对JSONObject集合数据进行解析是的注解类
 */

@Target(value = ElementType.FIELD)
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface JsonColunm {

    /**
     * 字段的描述
     */
    String description() default "";

    /**
     * 字段的 名称
     */
    String name();
}
