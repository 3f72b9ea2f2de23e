package com.evvarex.http.gson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Holds the type argument of an anonymous subclass, e.g. new TypeToken<List<Foo>>() {}. */
public class TypeToken<T> {
    private final Type mType;

    protected TypeToken() {
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return mType;
    }
}
