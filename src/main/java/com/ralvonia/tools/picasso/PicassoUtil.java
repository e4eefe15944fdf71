/*
 * Wraps Picasso so callers can load an image into an ImageView or an ImageTarget in one call, with
 * overloads for Uri, String, File and resource id sources. Every call goes through
 * Picasso.with(context), and the sized variants resize the image before it is displayed.
 */
package com.ralvonia.tools.picasso;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.ralvonia.tools.UIUtil;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PicassoUtil {

	public static void load(Context mContext, Uri uri, ImageView imageView) {
		Picasso.with(mContext).load(uri).into(imageView);
	}
	/**
	 * width and height go through UIUtil.dip2px, and Picasso resizes the decoded image to the two
	 * results before setting it.
	 */
	public static void load(Context mContext, Uri uri, ImageView imageView,float width,float height) {
		Picasso.with(mContext).load(uri).resize(UIUtil.dip2px(mContext, width), UIUtil.dip2px(mContext, height)).into(imageView);
	}
	
	public static void load(Context mContext, String uri, ImageView imageView) {
		Picasso.with(mContext).load(uri).into(imageView);
	}
	public static void load(Context mContext, String uri, ImageView imageView,float width,float height) {
		Picasso.with(mContext).load(uri).resize(UIUtil.dip2px(mContext, width), UIUtil.dip2px(mContext, height)).into(imageView);
	}

	public static void load(Context mContext, File uri, ImageView imageView) {
		Picasso.with(mContext).load(uri).into(imageView);
	}

	public static void load(Context mContext, int uri, ImageView imageView) {
		Picasso.with(mContext).load(uri).into(imageView);
	}

	/**
	 * Through an ImageTarget the image becomes the target view's background, and the target's
	 * placeholder handling applies.
	 */
	public static void load(Context mContext, String uri, ImageTarget target) {
		Picasso.with(mContext).load(uri).into(target);
	}

	/** load circular image */
	public static void loadCicle(Context mContext, String uri, ImageView imageView) {
		// The CircleTransform is applied to the decoded bitmap before it reaches the ImageView.
		Picasso.with(mContext).load(uri).transform(new CircleTransform()).into(imageView);
	}
}
