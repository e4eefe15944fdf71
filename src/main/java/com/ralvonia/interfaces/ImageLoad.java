package com.ralvonia.interfaces;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ralvonia.tools.picasso.CircleTransform;
import com.squareup.picasso.Picasso;

/**
 * Image loading for the data-binding layouts. The url is used as given: callers put the server
 * prefix (HEADIMAGE, SMALLIMAGE, ...) in front before binding. A null or empty url shows the
 * placeholder, which is also shown while loading and when the load fails.
 */
public class ImageLoad {

    public static void imageLoader(ImageView imageView, String url, Drawable placeholder) {
        if (url == null || url.length() == 0) {
            Picasso.with(imageView.getContext()).cancelRequest(imageView);
            imageView.setImageDrawable(placeholder);
            return;
        }
        Picasso.with(imageView.getContext()).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Same as imageLoader, with the head photo cropped to a circle.
     */
    public static void headimageLoader(ImageView imageView, String url, Drawable placeholder) {
        if (url == null || url.length() == 0) {
            Picasso.with(imageView.getContext()).cancelRequest(imageView);
            imageView.setImageDrawable(placeholder);
            return;
        }
        Picasso.with(imageView.getContext()).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CircleTransform()).into(imageView);
    }
}
