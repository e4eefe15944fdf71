/*
 * Receives Picasso load callbacks and shows the loaded bitmap as the background of any View, not
 * as image content. While loading and after a failure it can show a placeholder resource instead.
 */
package com.ralvonia.tools.picasso;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ImageTarget implements Target {
    private View mImageView;
    /**
     * Placeholder drawable resource; it stays 0 with the one-argument constructor, which turns the
     * placeholder off in both callbacks.
     */
    private int defaultResId;

    public ImageTarget(View imageView) {
        mImageView = imageView;
    }

    public ImageTarget(View imageView, int resId) {
        mImageView = imageView;
        defaultResId = resId;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices fall back to
        // setBackgroundDrawable; the NewApi suppression covers this branch.
        Drawable drawable = new BitmapDrawable(bitmap);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImageView.setBackground(drawable);
        } else {
            mImageView.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        if (defaultResId > 0 && mImageView != null) {
            mImageView.setBackgroundResource(defaultResId);
        }
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        // Runs before the load starts, so the placeholder shows until onBitmapLoaded replaces it.
        if (defaultResId > 0 && mImageView != null) {
            mImageView.setBackgroundResource(defaultResId);
        }
    }
}
