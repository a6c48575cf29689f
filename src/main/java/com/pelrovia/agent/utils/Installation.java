/*
 * Gives each installation a random UUID that is written once to a file in the app's files
 * directory and read back afterwards, so it lasts across launches and is cached in memory after
 * the first read.
 */
package com.pelrovia.agent.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 安装标识：首次调用时生成UUID并保存到文件中
 */
public class Installation {
    private static String INSTALLATION = "INSTALLATION";
    private static String installationId;

    /**
     * Synchronized so concurrent first calls cannot both generate and write an ID; any I/O failure
     * is rethrown unchecked.
     */
    public synchronized static String getInstallationId(Context context) {
        if (installationId == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists()) {
                    writeInstallationId(installation);
                }
                installationId = readFileText(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    private static String readFileText(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Decoded with the platform default charset, matching getBytes in writeInstallationId.
        return new String(bytes);
    }

    private static void writeInstallationId(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
