/*
 * Minimal ParameterizedType that pairs a raw class with given type arguments and no owner type,
 * used by GsonUtils to describe List<T> at runtime.
 */
package com.melvirex.yangguangdao.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeImpl implements ParameterizedType {

    private final Class raw;

    private final Type[] args;

    public ParameterizedTypeImpl(Class raw, Type[] args) {
        this.raw = raw;
        // A null argument array becomes an empty one, so getActualTypeArguments never returns
        // null.
        this.args = args != null ? args : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        return args;
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
