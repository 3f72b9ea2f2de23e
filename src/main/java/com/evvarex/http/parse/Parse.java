package com.evvarex.http.parse;

import com.evvarex.http.gson.reflect.TypeToken;
import com.google.gson.Gson;

/** Turns the response text into targetData: no class gives null, String gives the text, else Gson. */
@SuppressWarnings("rawtypes")
public class Parse {
    private static final Gson GSON = new Gson();
    public int parseType;
    public Class<?> parCls;
    public TypeToken typeToken;

    public Object executeParse(String data) {
        if (typeToken != null) {
            return GSON.fromJson(data, typeToken.getType());
        }
        if (parCls == null) {
            return null;
        }
        return parCls == String.class ? data : GSON.fromJson(data, parCls);
    }
}
