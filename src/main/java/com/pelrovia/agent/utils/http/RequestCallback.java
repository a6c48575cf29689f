/*
 * Works out, when a callback is created, which type the response JSON should be parsed into, and
 * then passes each outcome down a chain of overridable hooks. A success goes from onResponse to
 * onSuccess, which does nothing by default. An error goes from onError to onFailure(Request,
 * Exception), which logs it. A not-logged-in answer goes from onNeedLogin to onFailure(Request,
 * String) and then to onErrorMessage, which shows the text through AppContext. A subclass that
 * overrides a hook earlier in a chain stops the defaults after it unless it calls super.
 */
package com.pelrovia.agent.utils.http;

import android.content.Context;
import android.util.Log;

import com.pelrovia.agent.AppContext;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;

/**
 * OkHttpClientManager 的请求回调，全部在主线程调用。
 * 返回的 JSON 按子类声明的类型参数解析，例如 new RequestCallback&lt;BaseResponse&lt;LoanDetail&gt;&gt;()。
 * <ul>
 * <li>成功（code 为 0）：onResponse，默认转给 onSuccess；</li>
 * <li>网络错误、解析错误或业务错误（message 作为异常信息）：onError，默认转给 onFailure；</li>
 * <li>未登录（code 33333）：onNeedLogin，默认依次转给 onFailure(Request, String) 和 onErrorMessage。</li>
 * </ul>
 */
public abstract class RequestCallback<T> {

    private static final String TAG = "RequestCallback";

    /**
     * 返回 JSON 要解析成的类型
     */
    public final Type mType;

    private Context context;

    public RequestCallback() {
        // getClass() is the runtime subclass, so an anonymous new
        // RequestCallback<BaseResponse<X>>() {} gives mType BaseResponse<X>.
        mType = getSuperclassTypeParameter(getClass());
    }

    public RequestCallback(Context context) {
        this();
        this.context = context;
    }

    /**
     * Only the direct superclass is read. A class that extends another subclass without restating
     * the type argument has a plain Class as superclass and throws here.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Index 0 is the only type parameter, T. canonicalize turns it into Gson's own Type form,
        // which can be handed straight to Gson for parsing.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public void onResponse(T response) {
        onSuccess(response);
    }

    public void onSuccess(T response) {
    }

    public void onError(Request request, Exception e) {
        onFailure(request, e);
    }

    public void onFailure(Request request, Exception e) {
        Log.e(TAG, "request failed: " + request.url(), e);
    }

    public void onNeedLogin(Request request, String message) {
        onFailure(request, message);
    }

    public void onFailure(Request request, String message) {
        onErrorMessage(request, message);
    }

    public void onErrorMessage(Request request, String message) {
        AppContext.showMessage(message);
    }
}
