/*
 * Decodes the body with Gson into the type argument that the concrete subclass gives its direct
 * superclass, found by reflection once in the constructor.
 */
package com.talnodex.lib.http.response;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.talnodex.util.NoProguard;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

@NoProguard
public abstract class GsonResponseHandler<ENTITY> extends LoggingResponseHandler<ENTITY> {

    protected Type type;

    public GsonResponseHandler() {
        this("UTF-8");
    }

    public GsonResponseHandler(String encoding) {
        super(encoding);
        type = getSuperclassTypeParameter(getClass());
    }

    @Override
    protected ENTITY parseResponse(String responseData, boolean isFailure) throws Throwable {
        return new Gson().fromJson(responseData, type);
    }

    private static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A subclass extending without a type argument has a plain Class here and is rejected, so
        // instances must come from a parameterized subclass such as an anonymous one.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        return $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }
}
