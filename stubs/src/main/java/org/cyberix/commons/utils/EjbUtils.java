// Stand-in for the host billing platform: the container's registry of services, by simple class name.
package org.cyberix.commons.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

public final class EjbUtils {

    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    private EjbUtils() {
    }

    public static Object getServiceInterface(String serviceName) {
        return SERVICES.get(serviceName);
    }

    /** Registers a service under its simple class name, replacing any earlier one. */
    public static void register(Object service) {
        SERVICES.put(service.getClass().getSimpleName(), service);
    }

    /** Sets each @Inject field of the bean from the registry by the field's type, then calls its @PostConstruct methods. */
    public static <T> T inject(T bean) {
        try {
            for (Class<?> type = bean.getClass(); type != null; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Inject.class)) {
                        field.setAccessible(true);
                        field.set(bean, SERVICES.get(field.getType().getSimpleName()));
                    }
                }
            }
            for (Method method : bean.getClass().getMethods()) {
                if (method.isAnnotationPresent(PostConstruct.class)) {
                    method.invoke(bean);
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot inject " + bean.getClass().getName(), e);
        }
    }
}
