/*
 * Uploads local images through UpLoadFileUtil on an RxJava io thread and delivers the results on
 * the Android main thread. Both public paths walk their input in order and pass entries beginning
 * with http through untouched. They fetch one upload token lazily, before the first local file,
 * and reuse it for the rest. uploadFile turns the callback-based upload into a blocking call, so
 * files go up one after another, and the first failure ends the returned Single with an error.
 */
package com.pelrovia.agent.utils;

import com.pelrovia.agent.interfaces.UpLoanFileCallBack;
import com.pelrovia.agent.model.ImageModel;
import com.pelrovia.agent.model.response.BaseResponse;
import com.pelrovia.agent.model.upload.UpLoadFileBean;
import com.pelrovia.agent.model.upload.UpLoadToken;
import com.pelrovia.agent.utils.http.OkHttpClientManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * 批量上传图片到七牛：先取上传 token，再逐张上传本地图片（已是 http 地址的不再上传），
 * 在主线程得到上传后的地址。
 */
public final class UploadImagesUtil {

    public static final UploadImagesUtil INSTANCE = new UploadImagesUtil();

    private UploadImagesUtil() {
    }

    /**
     * 上传本地图片并把每个 ImageModel 的 url 换成服务器地址（就地修改），返回同一个列表。
     */
    public Single<List<ImageModel>> upload(final List<ImageModel> images) {
        return Single.fromCallable(new Callable<List<ImageModel>>() {
            @Override
            public List<ImageModel> call() throws Exception {
                // Stays null when every url already starts with http, so an all-remote list makes
                // no token request.
                UpLoadToken token = null;
                for (ImageModel image : images) {
                    if (!image.url.startsWith("http")) {
                        if (token == null) {
                            token = requestToken();
                        }
                        // An exception here ends the Single with an error, but earlier entries
                        // have already been rewritten in place in the caller's list.
                        image.url = uploadFile(image.url, token);
                    }
                }
                return images;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Java picks between this overload and the ArrayList<String> one by the argument's declared
     * type.
     */
    public Single<List<ImageModel>> uploadImages(List<ImageModel> images) {
        return upload(images);
    }

    /**
     * 上传本地路径，返回与 paths 顺序相同的服务器地址列表。
     */
    public Single<List<String>> uploadImages(final ArrayList<String> paths) {
        return Single.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                List<String> urls = new ArrayList<>();
                UpLoadToken token = null;
                for (String path : paths) {
                    if (path.startsWith("http")) {
                        urls.add(path);
                    } else {
                        if (token == null) {
                            token = requestToken();
                        }
                        urls.add(uploadFile(path, token));
                    }
                }
                return urls;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private UpLoadToken requestToken() throws IOException {
        // A blocking call is acceptable here because callers run it inside fromCallable on the io
        // scheduler.
        String json = OkHttpClientManager.getInstance().requestSync("/upload/get-token", null);
        BaseResponse<UpLoadToken> response = new Gson().fromJson(json,
                new TypeToken<BaseResponse<UpLoadToken>>() {
                }.getType());
        // A failed business code or an empty result becomes an IOException carrying the server
        // message, which fails the whole batch.
        if (!response.isSuccess() || response.getResult() == null) {
            throw new IOException(response.getMessage());
        }
        return response.getResult();
    }

    /**
     * 上传一张图片并等待结果（UpLoadFileUtil 在主线程回调），失败时抛出 IOException。
     */
    private String uploadFile(String path, UpLoadToken token) throws Exception {
        // With a count of 1, whichever callback fires first releases the waiting thread; a later
        // countDown on a latch already at zero does nothing.
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] result = new String[1];
        UpLoadFileUtil.uploadImage(path, token.prefix, token.token, token.domain, new UpLoanFileCallBack() {
            @Override
            public void onUploadSuccess(UpLoadFileBean response) {
                result[0] = response.getPath();
                latch.countDown();
            }

            @Override
            public void onUploadFinished() {
                // Finishing without onUploadSuccess leaves result[0] null, which is reported below
                // as a failure.
                latch.countDown();
            }
        });
        latch.await();
        if (result[0] == null) {
            throw new IOException("图片上传失败：" + path);
        }
        return result[0];
    }
}
