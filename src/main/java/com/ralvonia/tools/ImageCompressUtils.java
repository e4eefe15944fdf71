package com.ralvonia.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Shrinks picked photos before upload. Blocking file work: call it off the main thread.
 */
public class ImageCompressUtils {
    /** Longest side kept, in pixels. */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Writes a JPEG copy of each photo, at most MAX_SIDE on its longest side, to the cache
     * directory and returns the copies' paths in the same order. A file that does not decode as
     * an image keeps its own path.
     */
    public static ArrayList<String> compressImage(Context context, List<String> paths) {
        ArrayList<String> result = new ArrayList<>();
        if (paths == null) {
            return result;
        }
        File dir = new File(context.getCacheDir(), "compress");
        dir.mkdirs();
        for (String path : paths) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                result.add(path);
                continue;
            }
            File out = new File(dir, UUID.randomUUID() + ".jpg");
            try {
                FileOutputStream fos = new FileOutputStream(out);
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
                fos.close();
                result.add(out.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                result.add(path);
            }
            bitmap.recycle();
        }
        return result;
    }
}
