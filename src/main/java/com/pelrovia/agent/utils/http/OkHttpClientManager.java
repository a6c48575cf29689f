/*
 * Wraps one OkHttpClient that builds GET, form POST and multipart upload requests against a static
 * base address. It either runs them synchronously, returning the body text, or enqueues them. For
 * enqueued calls, enqueue turns transport errors and non-2xx statuses into postError. deliver then
 * reads the JSON business code, parses the body into callback.mType and posts the matching
 * callback to the main thread through the shared Handler. requestAsyncCached puts DataCache in
 * front of this path, keyed by the full request URL. Many public methods are plain aliases of
 * getAsync, postAsync, uploadAsync, requestSync or postSync.
 */
package com.pelrovia.agent.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.utils.cache.DataCache;
import com.pelrovia.agent.utils.interceptor.HeaderInterceptor;
import com.pelrovia.agent.utils.interceptor.SignInterceptor;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 基于 OkHttp 的接口请求：GET 参数放在查询串中，POST 以表单提交，地址都是 setBaseUrl 设定的基础地址加上接口路径。
 * 异步请求的结果解析成回调声明的类型，并在主线程回调（见 RequestCallback）。
 */
public class OkHttpClientManager {

    /**
     * 未登录的业务码
     */
    private static final int CODE_UNLOGGED = 33333;

    /**
     * Created lazily by getInstance, whose synchronized lock ensures only one client and handler
     * are made.
     */
    private static OkHttpClientManager instance;

    /**
     * Must be set through setBaseUrl before the first request is built, because every request URL
     * is this string with the path appended.
     */
    private static String baseUrl;

    private final OkHttpClient client;
    private final Handler handler;
    private final Gson gson;

    private OkHttpClientManager() {
        // Application interceptors run in the order added, so HeaderInterceptor handles each
        // request before SignInterceptor sees it.
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new SignInterceptor())
                .build();
        // Bound to the main looper, so every callback, success or failure, reaches the caller on
        // the UI thread.
        handler = new Handler(Looper.getMainLooper());
        gson = new Gson();
    }

    public static synchronized OkHttpClientManager getInstance() {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    /**
     * 设置接口基础地址，例如 https://api.service.example/v1，由 EnvUtil.applyConfig 调用。
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    // ---------------- GET ----------------

    public static void getAsync(String url, RequestCallback callback) {
        // A null cacheKey means the reply is never written to DataCache.
        getInstance().enqueue(getInstance().buildGetRequest(url, null), callback, null, 0);
    }

    public static void getAsync(String url, RequestCallback callback, Map<String, ?> params) {
        getInstance().enqueue(getInstance().buildGetRequest(url, params), callback, null, 0);
    }

    public static void get(String url, RequestCallback callback, Map<String, ?> params) {
        getAsync(url, callback, params);
    }

    public static void fetch(String url, RequestCallback callback, Map<String, ?> params) {
        getAsync(url, callback, params);
    }

    public static void request(String url, RequestCallback callback, Map<String, ?> params) {
        getAsync(url, callback, params);
    }

    public static void requestAsync(String url, RequestCallback callback, Map<String, ?> params) {
        getAsync(url, callback, params);
    }

    /**
     * 与 requestAsync 相同，但成功的返回会缓存 minutes 分钟，期间同样的请求直接使用缓存。
     */
    public static void requestAsyncCached(String url, RequestCallback callback, Map<String, ?> params, int minutes) {
        OkHttpClientManager manager = getInstance();
        Request request = manager.buildGetRequest(url, params);
        // The key is the full URL including the query string, so the same path with different
        // parameters gets separate entries.
        String cacheKey = request.url().toString();
        String cached = DataCache.getInstance().get(cacheKey);
        if (cached != null) {
            // A hit is parsed on the calling thread but still delivered through the Handler. The
            // null cacheKey leaves the stored expiry unchanged instead of extending it.
            manager.deliver(request, cached, callback, null, 0);
        } else {
            manager.enqueue(request, callback, cacheKey, minutes);
        }
    }

    /**
     * 同步 GET，返回响应原文；须在非主线程调用。
     */
    public String requestSync(String url, Map<String, ?> params) throws IOException {
        // Throws on transport failure or any non-2xx status. Business codes in the body are not
        // checked, so callers parse them themselves, as UploadImagesUtil.requestToken does.
        return execute(buildGetRequest(url, params));
    }

    public String request(String url, Map<String, ?> params) throws IOException {
        return requestSync(url, params);
    }

    // ---------------- POST ----------------

    public static void postAsync(String url, RequestCallback callback, Map<String, ?> params) {
        getInstance().enqueue(getInstance().buildPostRequest(url, params), callback, null, 0);
    }

    public static void post(String url, RequestCallback callback, Map<String, ?> params) {
        postAsync(url, callback, params);
    }

    public static void submit(String url, RequestCallback callback, Map<String, ?> params) {
        postAsync(url, callback, params);
    }

    public static void submitAsync(String url, RequestCallback callback, Map<String, ?> params) {
        postAsync(url, callback, params);
    }

    public static void sendRequest(String url, RequestCallback callback, Map<String, ?> params) {
        postAsync(url, callback, params);
    }

    /**
     * 同步表单 POST，返回响应原文；须在非主线程调用。
     */
    public String postSync(String url, Map<String, ?> params) throws IOException {
        return execute(buildPostRequest(url, params));
    }

    public String post(String url, Map<String, ?> params) throws IOException {
        return postSync(url, params);
    }

    // ---------------- 上传 ----------------

    /**
     * 以 multipart 表单上传本地文件（字段名 file），params 为其余表单字段，可为 null。
     */
    public static void uploadAsync(String url, RequestCallback callback, String filePath, Map<String, ?> params) {
        getInstance().enqueue(getInstance().buildUploadRequest(url, filePath, params), callback, null, 0);
    }

    public static void uploadFile(String url, RequestCallback callback, String filePath, Map<String, ?> params) {
        uploadAsync(url, callback, filePath, params);
    }

    // ---------------- 内部 ----------------

    private HttpUrl buildUrl(String url) {
        // 调用方的路径有的以 "/" 开头，有的没有（如 "goods/..."）
        return HttpUrl.get(baseUrl + (url.startsWith("/") ? "" : "/") + url);
    }

    private Request buildGetRequest(String url, Map<String, ?> params) {
        HttpUrl.Builder urlBuilder = buildUrl(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return new Request.Builder().url(urlBuilder.build()).get().build();
    }

    /**
     * Builds an application/x-www-form-urlencoded body; when params is null an empty form is sent
     * and the method stays POST.
     */
    private Request buildPostRequest(String url, Map<String, ?> params) {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                bodyBuilder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return new Request.Builder().url(buildUrl(url)).post(bodyBuilder.build()).build();
    }

    private Request buildUploadRequest(String url, String filePath, Map<String, ?> params) {
        File file = new File(filePath);
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                bodyBuilder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // 上传的调用方不传参数：登录用户的 token 与其他接口一样随请求发送
        if (params == null || !params.containsKey("token")) {
            // An explicit token in params takes precedence, so the field is sent only once.
            bodyBuilder.addFormDataPart("token", AppContext.getToken());
        }
        // The file part goes last, named after the local file, and is read from disk when the
        // request body is written.
        bodyBuilder.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return new Request.Builder().url(buildUrl(url)).post(bodyBuilder.build()).build();
    }

    private String execute(Request request) throws IOException {
        // The response is closed in finally whether the body is read or an exception is thrown,
        // releasing the connection.
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }

    private void enqueue(final Request request, final RequestCallback callback, final String cacheKey, final int minutes) {
        // OkHttp runs both callbacks on its own worker threads, so nothing here touches the UI
        // directly.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is reported through onError like a network failure,
                        // without reading the body.
                        throw new IOException("HTTP " + response.code());
                    }
                    String body = response.body().string();
                    deliver(request, body, callback, cacheKey, minutes);
                } catch (IOException e) {
                    postError(request, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * 按业务码分发：0 解析成回调的类型后交给 onResponse（有 cacheKey 时同时缓存原文），
     * 33333 清除登录 token 后交给 onNeedLogin，其余业务码以 message 为异常信息交给 onError。
     */
    @SuppressWarnings("unchecked")
    private void deliver(final Request request, final String body, final RequestCallback callback, String cacheKey, int minutes) {
        final Object result;
        final int code;
        final String message;
        try {
            // A body that is not a JSON object, or fields of the wrong type, make Gson throw
            // RuntimeExceptions, which end up in onError.
            JsonObject json = new JsonParser().parse(body).getAsJsonObject();
            // A missing code counts as success, and a missing or JSON-null message becomes empty
            // text. For example, {"code":33333,"message":"x"} ends in onNeedLogin with message x,
            // while a body without code is parsed as a result.
            code = json.has("code") ? json.get("code").getAsInt() : 0;
            message = json.has("message") && !json.get("message").isJsonNull() ? json.get("message").getAsString() : "";
            // Only successful bodies are parsed into the callback's type; for other codes the
            // result stays null.
            result = code == 0 ? gson.fromJson(body, callback.mType) : null;
        } catch (RuntimeException e) {
            postError(request, e, callback);
            return;
        }
        if (code == 0 && cacheKey != null) {
            // Writing before posting means the cache already holds the body when onResponse runs.
            DataCache.getInstance().put(cacheKey, body, minutes);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onResponse(result);
                } else if (code == CODE_UNLOGGED) {
                    // clearUserToken runs before onNeedLogin, so the callback already sees its
                    // effect.
                    AppContext.clearUserToken();
                    callback.onNeedLogin(request, message);
                } else {
                    callback.onError(request, new Exception(message));
                }
            }
        });
    }

    /**
     * Used by the transport, HTTP status and parsing failure paths, so all of them reach onError
     * on the main thread.
     */
    private void postError(final Request request, final Exception e, final RequestCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }
}
