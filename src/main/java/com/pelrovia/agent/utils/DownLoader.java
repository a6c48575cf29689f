/*
 * Downloads a plugin archive over HTTP into the app's files directory as agent.zip, then hands it
 * to ZipExtractorTask to unpack into the agent directory beside it. showProgressDialog shows a
 * cancellable dialog and starts a worker thread. The thread streams the bytes, keeps the
 * percentage in a field and posts message codes to a Handler. The Handler updates the bar, starts
 * extraction or reports failure. The EasyPermissions callbacks start this flow once permission is
 * granted, or show a toast when it is denied.
 */
package com.pelrovia.agent.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.pelrovia.agent.AppContext;
import com.pelrovia.agent.R;
import com.pelrovia.agent.model.CheckHtmlModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 下载并解压插件包
 */

public class DownLoader implements EasyPermissions.PermissionCallbacks {

    /**
     * Static, so each construction overwrites both paths for all instances; both come from the
     * Context's files directory.
     */
    private static String downloadDir = "";
    private static String zipPath = "";
    private String downloadUrl = "";
    private Context context;
    private int progress;
    private ProgressBar progressBar;
    private Dialog dialog;
    /**
     * Set by the dialog's cancel button and polled by the download loop once per buffer.
     */
    private boolean cancelled;
    private CheckHtmlModel model;

    public DownLoader(Context context, CheckHtmlModel model) {
        this.context = context;
        this.downloadUrl = model.downloadUrl;
        downloadDir = context.getFilesDir().getAbsolutePath() + "";
        this.model = model;
        zipPath = downloadDir + "/agent.zip";
    }

    /**
     * The bar reference assigned here is what the Handler updates, so the dialog is built before
     * the download starts.
     */
    public void showProgressDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_download_progressbar, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("插件更新");
        builder.setView(view);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelled = true;
            }
        });
        dialog = builder.create();
        dialog.show();
        // Back presses and outside taps cannot close the dialog, so its cancel button is the only
        // way to stop the download from the dialog.
        dialog.setCancelable(false);
        startDownload();
    }

    private void startDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url;
                HttpURLConnection connnection = null;
                long total;
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    //下载
                    url = new URL(downloadUrl);
                    connnection = (HttpURLConnection) url.openConnection();
                    connnection.connect();
                    // getContentLength gives -1 when the server announces no length; the
                    // completion test below treats any value of zero or less as unknown.
                    total = connnection.getContentLength();
                    in = connnection.getInputStream();
                    out = null;
                    File file = new File(downloadDir);
                    if (!file.exists())
                        file.mkdir();
                    File zipFile = new File(zipPath);
                    out = new FileOutputStream(zipFile);
                    byte[] buf = new byte[1024];
                    int count = 0;
                    long totalRead = 0;
                    while ((count = in.read(buf)) != -1) {
                        // Checked before writing, so no bytes are stored after a cancel; the
                        // partly written agent.zip stays on disk and no finish message is posted.
                        if (cancelled) {
                            break;
                        }
                        out.write(buf, 0, count);
                        totalRead += count;
                        // update progress bar here
                        progress = ((int) ((float) totalRead / (float) total * 100));
                        handler.sendEmptyMessage(DOWNLOAD_NOTIFY_PROGRESS);
                        // Stops as soon as the announced length has arrived instead of waiting for
                        // the stream to report its end.
                        if (total > 0 && totalRead >= total) {
                            break;
                        }
                    }
                    out.flush();
                    // Complete once the announced length is read, or, with no length announced,
                    // once the stream ends.
                    if (!cancelled && (total <= 0 || totalRead >= total)) {
                        dialog.dismiss();
                        //删除旧的解压目录
                        File jsonPackDir = new File(downloadDir + "/agent");
                        if (jsonPackDir.exists()) {
                            deleteRecursively(jsonPackDir);
                        }
                        File jsonPackDirs = new File(downloadDir + "/agent/");
                        if (jsonPackDirs.exists()) {
                            jsonPackDirs.delete();
                        }
                        handler.sendEmptyMessage(DOWNLOAD_FINISH);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(DOWNLOAD_FAILED);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connnection != null) {
                        connnection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete fails on a
     * directory that is not empty. A missing path returns at once.
     */
    private void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else {//删除文件的时候必须有递归的思想否则无法删除文件夹
            File[] childFiles = file.listFiles();
            for (int i = 0; i < childFiles.length; i++) {
                deleteRecursively(childFiles[i]);// 递归遍历删除文件和文件夹
            }
            file.delete();
        }
    }

    private final static int DOWNLOAD_NOTIFY_PROGRESS = 41;
    private final static int DOWNLOAD_FINISH = 49;
    private final static int DOWNLOAD_FAILED = 50;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread constructing the
     * DownLoader; that must be the UI thread for the bar and toasts to be updated here.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_NOTIFY_PROGRESS:
                    progressBar.setProgress(progress);
                    break;

                case DOWNLOAD_FINISH:
                    // The latest version is saved as soon as the download completes, before
                    // extraction runs.
                    AppContext.saveLatestVersion(model.latestVersion);
                    ZipExtractorTask task = new ZipExtractorTask(downloadDir + "/agent.zip", downloadDir + "/agent", context, true);
                    task.execute();
                    break;

                case DOWNLOAD_FAILED:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    AppContext.showToast("插件更新失败，请检查网络后重试！");
                    break;
            }
        }
    };

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        showProgressDialog();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        AppContext.showToast("您已关闭了读写手机存储权限，本应用无法自动更新！");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
