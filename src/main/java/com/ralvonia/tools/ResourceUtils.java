/*
 * Reads an assets file whole into a string.
 */
package com.ralvonia.tools;

import android.content.Context;

import com.socks.library.KLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 中的文件
 */
public class ResourceUtils {

    /**
     * Returns the whole assets file as UTF-8 text, or null when it cannot be read.
     */
    public static String getFileFromAssets(Context context, String fileName) {
        // Declared outside try so finally can close it; it stays null when open fails, which skips
        // the close.
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding happens once at the end, so a multi-byte UTF-8 character split across two
            // 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing file or read error is only logged at debug level; callers must handle the
            // null.
            KLog.d(e.toString());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
