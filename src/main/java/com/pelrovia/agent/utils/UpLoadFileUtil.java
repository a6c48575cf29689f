/*
 * Uploads compressed images through the Qiniu SDK and reports the public URL back through an
 * UpLoanFileCallBack. uploadImage checks its arguments and compresses the file, and uploadBytes
 * then derives a storage key from the file path and sends the bytes with the given token. When the
 * SDK completes, handleUploadResult builds the URL from the domain and key and calls
 * onUploadSuccess, or onUploadFinished on failure. The SDK objects are created lazily once and
 * shared by all uploads. Results go through the static callBack field, which each completion
 * resets first.
 */
package com.pelrovia.agent.utils;

import android.text.TextUtils;
import android.util.Log;

import com.pelrovia.agent.interfaces.UpLoanFileCallBack;
import com.pelrovia.agent.model.upload.UpLoadFileBean;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

/**
 * Shared static uploader. callBack is a single static field, set back to each upload's own
 * callback when that upload completes.
 */
public class UpLoadFileUtil {

    private static UploadManager uploadManager;//上传工具
    private static Configuration configuration;//上传配置
    private static UploadOptions uploadOptions;//上传时的参数
    static UpLoanFileCallBack callBack;   //上传结果回掉

    // 初始化配置
    private static void initUploader() {
        // Built on first use only, so later changes to the system property do not affect it.
        // Timeouts are in seconds.
        if (configuration == null) {
            // The setting agent.api.base (see EnvUtil) points uploads at that server's file store.
            String server = System.getProperty("agent.api.base");
            // Without the property the zone stays null. With it, the host is the base URL's
            // authority plus "/files", so a base with host h and port 8443 gives "h:8443/files".
            configuration = new Configuration.Builder()
                    .connectTimeout(10)
                    .responseTimeout(60)
                    .zone(server == null ? null : new FixedZone(new String[]{java.net.URI.create(server).getAuthority() + "/files"}))
                    .build();
        }

        if (uploadManager == null ) {
            uploadManager = new UploadManager(configuration);        // 实例化一个上传对象
        }

        if (uploadOptions == null) {
            // Shared by every upload; the only option set is a progress handler that logs the
            // percentage.
            uploadOptions = new UploadOptions(null, null, false,
                    new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            Log.i("UpLoadFileUtil", " progress = " + percent);
                        }
                    }, null);                    // 上传时可携带的参数
        }
    }

    /**
     * 上传图片
     */
    public static void uploadImage(String file, String url, String token, String domain, UpLoanFileCallBack loanFileCallBack) {
        // An empty argument ends the request at once with onUploadFinished and no upload, and a
        // null compression result does the same.
        initUploader();
        callBack = loanFileCallBack;
        if (TextUtils.isEmpty(file)) {
            callBack.onUploadFinished();
        } else if (TextUtils.isEmpty(url)) {
            callBack.onUploadFinished();
        } else if (TextUtils.isEmpty(token)) {
            callBack.onUploadFinished();
        } else if (TextUtils.isEmpty(domain)) {
            callBack.onUploadFinished();
        } else {
            byte[] data = ImageUtil.compressToBytes(file);
            if (data != null)
                uploadBytes(file, data, url,  token, domain, callBack);
            else
                callBack.onUploadFinished();
        }
    }

    public static void uploadBytes(String file, byte[] bytes, String url, String token, final String domain, final UpLoanFileCallBack loanFileCallBack)
    {
        initUploader();
        // file must contain a "."; otherwise substring throws before the try block. The folder is
        // kept, so same-named files of different folders get different keys: for example,
        // "/sdcard/a/photo.png" yields "/sdcard/a/photo".
        String source = file.substring(0, file.lastIndexOf("."));
        // The name is the SHA-1 of the path without its extension plus ".jpg", whatever the source
        // type, so one path always maps to the same key.
        String fileNmae = SHA1Tool.sha1(source) + ".jpg";
        // Keys are sharded by the name's first two characters: a name "ab12...jpg" with url "img/"
        // gives "img/ab/ab12...jpg". url is joined without a separator.
        String key = url + fileNmae.substring(0, 2) + "/" + fileNmae;

        callBack=loanFileCallBack;
        try {
            // put returns at once and the result arrives later in complete, so the exceptions
            // caught below are only those thrown while starting the upload.
            uploadManager.put(bytes, key, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // Restores this upload's callback, since another upload may have replaced the
                    // shared field while this one ran.
                    callBack = loanFileCallBack;
                    try {
                        handleUploadResult(key, info, domain);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onUploadFinished();
                    }
                }
            }, uploadOptions);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onUploadFinished();
        }
    }

    static void handleUploadResult(String key,ResponseInfo info,String domain)
    {
        int status = info.statusCode;
        Log.e("UpLoadFileUtil", "status == " + status);
        // Treated like success: the existing object already lives at the same URL, because
        // identical paths hash to identical keys.
        if (614 == status) {
            //文件已经存在
            String picUrl = domain + "/" + key;
            Log.e("UpLoadFileUtil", "图片访问路劲： " + picUrl);
            UpLoadFileBean upLoadFileBean = new UpLoadFileBean();
            upLoadFileBean.setKey(key);
            upLoadFileBean.setPath(picUrl);
            callBack.onUploadSuccess(upLoadFileBean);
        } else {
            if (info.isOK()) {
                //上传成功
                String picUrl = domain + "/" + key;
                Log.e("UpLoadFileUtil", "图片访问路劲： " + picUrl);
                UpLoadFileBean upLoadFileBean = new UpLoadFileBean();
                upLoadFileBean.setKey(key);
                upLoadFileBean.setPath(picUrl);
                callBack.onUploadSuccess(upLoadFileBean);
            } else {
                // The callback gets no details on failure; the status appears only in the log line
                // above.
                callBack.onUploadFinished();
            }
        }
    }
}
