/*
 * Finds the nearest superclass declared with type arguments and returns its last argument as a
 * Class, or null when there is no such superclass. For class A extends Base<String, Integer>, the
 * result is Integer.
 */
package com.dradenix.requestcore.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericTypeResolver {
    public static <M extends Object> Class<M> resolveTypeArgument(Class entityClass) throws ClassCastException {
        ParameterizedType type = findParameterizedSuperclass(entityClass);
        Type[] types;
        if (null == type) {
            return null;
        } else {
            types = type.getActualTypeArguments();
        }
        //获得最后一个参数作为元组类型
        if (types.length != 0) {
            // A last argument that is not a plain class, such as List<String>, fails this cast
            // with ClassCastException.
            return (Class<M>) types[types.length - 1];
        } else {
            return null;
        }
    }

    private static ParameterizedType findParameterizedSuperclass(Class<?> entityClass) {
        Type generalSuperType = entityClass.getGenericSuperclass();
        if (generalSuperType instanceof ParameterizedType) {
            return (ParameterizedType) generalSuperType;
        } else {
            Class superclass = entityClass.getSuperclass();
            // The walk ends at Object or at a null superclass; implemented interfaces are never
            // examined.
            if (null != superclass && Object.class != superclass) {
                return findParameterizedSuperclass(superclass);
            } else {
                return null;
            }
        }
    }
}
