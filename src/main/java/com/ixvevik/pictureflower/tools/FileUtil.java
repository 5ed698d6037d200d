/*
 * Reads a whole file into memory as one byte array, copying it through an 8 KB buffer until the
 * stream ends.
 */
package com.ixvevik.pictureflower.tools;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读取
 */
public class FileUtil {

    /**
     * 读取整个文件为字节数组
     */
    public static byte[] readFileByBytes(String filePath) throws IOException {
        // A missing file throws here, before the try, so there is no stream to close yet.
        InputStream in = new FileInputStream(filePath);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // An empty file gives an empty array, because the loop ends on the first read.
            return out.toByteArray();
        } finally {
            // Runs both after success and after a read error, so the file descriptor is always
            // released.
            in.close();
        }
    }
}
