/*
 * Shows a remote image with download progress. The first call for a URL streams the image into the
 * app cache directory under a name built from MD5Tool.md5 of the URL. Later calls for the same URL
 * load that file with Picasso without going to the network. OkHttp runs the download callbacks on
 * a background thread, so each view update is posted to the main-thread Handler. Bytes are written
 * to a .tmp file, which is renamed to the final name only after the read loop reaches the end of
 * the stream.
 */
package com.pelrovia.agent.utils.picasso;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrovia.agent.utils.MD5Tool;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 带下载进度的网络图片加载：先把图片下载到缓存目录（进度显示在 ProgressWheel 和百分比文字上），
 * 完成后由 Picasso 从文件显示。
 */
public class PicassoUtils {

    /**
     * One client is shared by all loads, so they use the same connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Must be called on the main thread, because it changes view visibility and text directly
     * before it queues the download.
     */
    public static void loadWithProgress(final String url, final ImageView imageView, final ProgressWheel progressWheel,
                                        final TextView progressText) {
        final File file = new File(imageView.getContext().getCacheDir(), "picasso-progress-" + MD5Tool.md5(url));
        // A cached file skips the download and leaves the progress views as the caller had them.
        if (file.exists()) {
            Picasso.with(imageView.getContext()).load(file).into(imageView);
            return;
        }
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.setProgress(0);
        progressText.setVisibility(View.VISIBLE);
        progressText.setText("0%");

        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // With a null result, finish hides the progress views and loads nothing, so the
                // ImageView keeps whatever it showed before.
                finish(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The .tmp suffix keeps an unfinished download from matching the exists() check at
                // the start of a later call.
                File temp = new File(file.getPath() + ".tmp");
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length. Then nothing is
                    // published and the views stay at 0% until finish hides them. With a known
                    // length of 20000, the first 8192 bytes publish 0.4096, which shows 40%.
                    long total = body.contentLength();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(temp);
                    try {
                        byte[] buffer = new byte[8192];
                        long read = 0;
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                            read += count;
                            if (total > 0) {
                                publish((float) read / total);
                            }
                        }
                    } finally {
                        // Only the output stream is closed here. The input closes with
                        // response.close() in the outer finally.
                        out.close();
                    }
                    // The image is shown only if the rename succeeds. If it fails, finish still
                    // hides the progress views.
                    finish(temp.renameTo(file) ? file : null);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The final file is never created on this path, so deleting the partial .tmp
                    // lets the next call start over.
                    temp.delete();
                    finish(null);
                } finally {
                    response.close();
                }
            }

            private void publish(final float progress) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressWheel.setProgress(progress);
                        // The cast truncates, so 0.999 shows 99% and only the last byte of a
                        // known-length body reaches 100%.
                        progressText.setText((int) (progress * 100) + "%");
                    }
                });
            }

            private void finish(final File result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressWheel.setVisibility(View.GONE);
                        progressText.setVisibility(View.GONE);
                        if (result != null) {
                            Picasso.with(imageView.getContext()).load(result).into(imageView);
                        }
                    }
                });
            }
        });
    }
}
