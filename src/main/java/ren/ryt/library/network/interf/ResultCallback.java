/*
 * Base for request callbacks. The constructor records the type argument that the concrete subclass
 * gives to ResultCallback, so response parsing knows what to build, and onError or onResponse
 * reports the outcome.
 */
package ren.ryt.library.network.interf;

import com.google.gson.internal.$Gson$Types;
import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调基类：mType 取自回调子类的类型参数，用于解析返回内容
 */
public abstract class ResultCallback<T> {

    public Type mType;

    public ResultCallback() {
        // getClass() is the concrete subclass, so an anonymous class such as new
        // ResultCallback<List<Foo>>(){} yields List<Foo>.
        mType = getSuperclassTypeParameter(getClass());
    }

    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // Climbs the superclass chain until it reaches the parameterized ResultCallback. A raw
        // subclass reaches Object and falls back to Object.class.
        while (!(superclass instanceof ParameterizedType)) {
            if (!(superclass instanceof Class) || superclass == Object.class) {
                return Object.class;
            }
            superclass = ((Class<?>) superclass).getGenericSuperclass();
        }
        return $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
