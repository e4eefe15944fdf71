// Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils), which no registry serves: hands the loading to Picasso 2.5.2.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class BitmapUtils {
    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    /** Shows uri in container: an absolute path as a local file, anything else (http://, file://, content://) as an address. */
    public void display(ImageView container, String uri) {
        Picasso picasso = Picasso.with(context);
        RequestCreator request = uri != null && uri.startsWith("/") ? picasso.load(new File(uri)) : picasso.load(uri);
        request.into(container);
    }
}
