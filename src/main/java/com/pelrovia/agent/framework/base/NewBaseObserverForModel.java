/*
 * Rx observer that parses each raw response body whole into modelType with Gson and passes the
 * object to callback, with no code or result handling. callback and modelType are package-private
 * fields set by neither a constructor nor a setter here, so they must be assigned before
 * subscribing; read failures go to callback.onError.
 */
package com.pelrovia.agent.framework.base;

import com.pelrovia.agent.framework.interfaces.IResponse;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * 提供了从ResponseBody到model的解析，可以根据自己的结构自定义
 */

public class NewBaseObserverForModel implements Observer {

    private Gson gson = new Gson();
    IResponse callback;
    Type modelType;

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(Object value) {//根据约定对返回节后那个做里外两层解析

        parseBody((ResponseBody) value);
    }

    public void parseBody(ResponseBody body) {
        try {
            String result = body.string();
            callback.onSuccess(gson.fromJson(result, modelType));
        } catch (IOException e) {
            callback.onError(e);
        }

    }

    @Override
    public void onError(Throwable e) {

        callback.onError(e);

    }

    @Override
    public void onComplete() {
    }

}
