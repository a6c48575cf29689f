/*
 * Extracts every entry of a zip file into an output directory on an AsyncTask worker thread, then
 * reports failure with a toast on the main thread. doInBackground resolves each entry against the
 * canonical output path and creates directory entries. It copies file entries with an 8 KB buffer,
 * keeping or overwriting existing files according to replaceAll. Any IOException stops extraction,
 * leaves files already written in place and returns false.
 */
package com.pelrovia.agent.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 在后台把 zip 包解压到指定目录。
 */
public class ZipExtractorTask extends AsyncTask<Void, Void, Boolean> {

    private final File input;
    private final File output;
    private final Context context;
    private final boolean replaceAll;

    /**
     * @param replaceAll 为 true 时覆盖目录中已有的同名文件，否则保留已有文件
     */
    public ZipExtractorTask(String in, String out, Context context, boolean replaceAll) {
        this.input = new File(in);
        this.output = new File(out);
        this.context = context;
        this.replaceAll = replaceAll;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(input);
            // The trailing separator makes the prefix test exact: with output /data/x, an entry
            // resolving to /data/xy/a is rejected, and so is one resolving to /data/x itself.
            String outputPath = output.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(output, entry.getName());
                // 只解压到目标目录之内
                if (!file.getCanonicalPath().startsWith(outputPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // With replaceAll false an existing file keeps its content and the entry is
                // skipped, so a rerun only fills in missing files.
                if (file.exists() && !replaceAll) {
                    continue;
                }
                // A zip need not list directory entries before their files, so the parent is
                // created here as well.
                file.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Success shows nothing; only a false result shows the toast, using the context given at
        // construction.
        if (!success) {
            Toast.makeText(context, "插件解压失败", Toast.LENGTH_SHORT).show();
        }
    }
}
