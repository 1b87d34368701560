package com.evtador.trail.common.web.api;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * 按@JsonColunm注解把JSON对象解析为实体
 */
public class JsonUtil {

    /**
     * String fields get the value's text, other fields the raw value (JSONObject, JSONArray,
     * number...). Missing or null keys leave the field unset. Returns null when the text is not
     * a JSON object.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            T entity = clazz.newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                JsonColunm colunm = field.getAnnotation(JsonColunm.class);
                if (colunm == null) {
                    continue;
                }
                Object value = jsonObject.opt(colunm.name());
                if (value == null || value == JSONObject.NULL) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(entity, field.getType() == String.class ? String.valueOf(value) : value);
                } catch (Exception e) {
                    // A value that does not fit the field is skipped.
                }
            }
            return entity;
        } catch (Exception e) {
            return null;
        }
    }
}
