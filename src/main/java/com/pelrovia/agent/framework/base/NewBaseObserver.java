/*
 * Rx observer that turns a raw response body into the type named by the callback's generic
 * interface argument and routes the outcome to that callback. The constructor reads that type
 * once. onNext hands the body to parseResponse, which either maps the whole body onto a
 * parameterized type or reads the code and result fields itself. Non-success outcomes pass through
 * dispatchResponse, which signs the user out and opens LoginActivity on one code, reports a
 * request-expired error on another, and otherwise shows the server message before reporting an
 * APIException.
 */
package com.pelrovia.agent.framework.base;

import android.content.Intent;
import android.util.Log;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.activity.LoginActivity;
import com.pelrovia.agent.framework.exception.APIException;
import com.pelrovia.agent.framework.exception.RequestExpiredException;
import com.pelrovia.agent.framework.exception.UnloggedException;
import com.pelrovia.agent.framework.interfaces.IResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class NewBaseObserver<T>
    implements Observer
{

    private IResponse responseCallback;
    private Gson gson;
    /**
     * First generic argument found on the callback's class, fixed at construction.
     */
    private final Type dataType;

    public NewBaseObserver(IResponse<T> callback)// 传入请求回调接口，会根据回调的类型参数自动解析返回的JSON
    {
        responseCallback = callback;
        gson = new Gson();
        // Type arguments are visible only when the callback's own class implements a parameterized
        // interface, as an anonymous new IResponse<Foo>(){} does; otherwise the list is empty and
        // get(0) throws.
        Type[] types = responseCallback.getClass().getGenericInterfaces();
        if(collectTypeArguments(types)!=null){
            int size = collectTypeArguments(types).size();

        }
        dataType = collectTypeArguments(types).get(0);
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(Object value) {//根据约定对返回节后那个做里外两层解析

        // The upstream must emit ResponseBody, as the ApiService calls do.
        parseResponse((ResponseBody)value);
    }

    /**
     * Flattens arguments one level deep: IResponse<NewBaseResponse<Foo>> yields
     * [NewBaseResponse<Foo>, Foo], so index 0 is the outer argument.
     */
    private List<Type> collectTypeArguments(Type[] types) {
        List<Type> actualTypeArguments = new ArrayList<>();
        for (final Type type : types) {
            System.out.println("  " + type);
            if (type instanceof ParameterizedType) {

                for (Type subtype : ((ParameterizedType) type).getActualTypeArguments()) {
                    actualTypeArguments.add(subtype);
                    // 进一步遍历子类型参数
                    if (subtype instanceof ParameterizedType) {
                        Type[] st = ((ParameterizedType) subtype).getActualTypeArguments();
                        for (Type subtype2 : st) {
                            actualTypeArguments.add(subtype2);

                        }

                    }
                }
            }
        }
        return actualTypeArguments;
    }

    @Override
    public void onComplete() {
    }


    public void parseResponse(ResponseBody body) {
        try {
            // string() consumes the whole body, so it can be read only once.
            String result = body.string();

            if (dataType instanceof ParameterizedType) {//自动匹配返回类型
                // A parameterized type is parsed from the whole body and must yield a
                // NewBaseResponse, which dispatchResponse then judges.
                NewBaseResponse response = gson.fromJson(result, dataType);
                System.out.println(response);
                dispatchResponse(response);
            } else if (dataType instanceof Class) {
                // For a plain class, the body must be a JSON object with an integer code field.
                JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();

                //解析第二层
                int code = jsonObject.get("code").getAsInt();
                if (code == 0) {
                    // Without a result field, the whole body is parsed into dataType.
                    if (jsonObject.get("result") == null) {
                        responseCallback.onSuccess(gson.fromJson(result, dataType));
                        return;
                    }
                    // result must be a JSON object unless dataType is String, which receives
                    // result's JSON text; e.g. {"code":0,"result":{"id":5}} gives a Foo built from
                    // {"id":5}, or the String {"id":5}.
                    responseCallback.onSuccess(dataType != String.class ? gson.fromJson(jsonObject.get("result").getAsJsonObject(), dataType) : jsonObject.get("result").toString());
                } else {
                    NewBaseResponse newBaseResponse = new NewBaseResponse();
                    newBaseResponse.setCode(code);
                    // message becomes null when it is missing or JSON null.
                    newBaseResponse.setMessage(jsonObject.has("message") && !jsonObject.get("message").isJsonNull() ? jsonObject.get("message").getAsString() : null);
                    dispatchResponse(newBaseResponse);
                }
            }

        } catch (IOException | JsonSyntaxException e) {
            // Read and syntax errors show the exception message and then reach onError.
            Log.e("NewBaseObserver", "IO or JSON error!");
            AppContext.showMessage(e.getMessage());
            responseCallback.onError(e);
        }

    }


    @Override
    public void onError(Throwable e) {
        responseCallback.onError(e);
    }

    private void dispatchResponse(NewBaseResponse response) {

        if (response.isSuccess()) {
            responseCallback.onSuccess(response);
            return;
        } else if (response.getCode() == 33333) {
            AppContext.logout();
            responseCallback.onError(new UnloggedException(response.getCode(), response.getMessage()));
            Intent intent = new Intent(AppContext.getInstance(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().startActivity(intent);
            return;
        } else if (response.getCode() == 1003) {
            // Reports RequestExpiredException without showing any message.
            responseCallback.onError(new RequestExpiredException(response.getCode(), response.getMessage()));
        } else {
            AppContext.showMessage(response.getMessage());
            responseCallback.onError(new APIException(response.getCode(), response.getMessage()));
        }

    }

}
