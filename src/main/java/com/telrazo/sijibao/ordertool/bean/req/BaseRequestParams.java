package com.telrazo.sijibao.ordertool.bean.req;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * A request whose fields are its form parameters.
 */
public class BaseRequestParams {
    public String session;

    /**
     * Every instance field of the request (its own and inherited ones) by its Java name, as text;
     * static, synthetic and null fields are left out.
     */
    public Map<String, String> getValueMap(Object req) {
        Map<String, String> map = new HashMap<>();
        for (Class<?> c = req.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(req);
                    if (value != null) {
                        map.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }
}
