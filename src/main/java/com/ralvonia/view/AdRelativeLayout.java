/*
 * Builds an image carousel on a ViewPager that appears endless, with a row of dots and an optional
 * title that follow the selected image, and advances it every 2 seconds. Callers set the images
 * with setImageIds, may set titles, then call initView, which inflates the layout and starts the
 * timer. AutoTask, the touch listener and the attach/detach callbacks all go through one flag,
 * which keeps at most one timer callback queued.
 */
package com.ralvonia.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvonia.app.R;

import java.util.ArrayList;
import java.util.List;

public class AdRelativeLayout extends RelativeLayout {
	private List<Integer> imageIds = new ArrayList<Integer>();
	private List<String> titles = new ArrayList<String>();
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private LinearLayout ll_vp_points;
	private ViewPager vp_showpic;
	private TextView tv_vp_title;
	private int PAGE_SIZE;
	private int CURRENTPAGE;
	private boolean flag = false;

	private Handler handler = new Handler();
	private final AutoTask autoTask = new AutoTask();
	private Context context;

	public AdRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdRelativeLayout(Context context) {
		super(context);
	}

	/**
	 * Must run before initView, which builds one page and one dot per id. CURRENTPAGE is the
	 * largest multiple of the size at or below Integer.MAX_VALUE / 2, so the carousel starts on
	 * the first image, far from both ends; with 4 images, 1073741823 - 3 = 1073741820, and
	 * 1073741820 % 4 = 0.
	 */
	public void setImageIds(List<Integer> imageIds) {
		this.imageIds = imageIds;
		PAGE_SIZE = imageIds.size();
		CURRENTPAGE = (Integer.MAX_VALUE / 2) - (Integer.MAX_VALUE / 2) % PAGE_SIZE;
	}

	/**
	 * Titles are looked up by image index, so a non-empty list needs at least one entry per image.
	 */
	public void setTitles(List<String> titles) {
		this.titles = titles;
	}

	/**
	 * Both visibility setters use views that initView looks up, so they work only after initView
	 * has run.
	 */
	public void setPointsVisibility(int visibility) {
		ll_vp_points.setVisibility(visibility);
	}

	public void setTitleVisibility(int visibility) {
		tv_vp_title.setVisibility(visibility);
	}

	public void initView(final Context context) {
		View view = View.inflate(context, R.layout.ad_relativelayout, this);
		ll_vp_points = (LinearLayout) view.findViewById(R.id.ll_vp_points);
		for (int i = 0; i < imageIds.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(imageIds.get(i));
			imageViews.add(imageView);

			ImageView point = new ImageView(context);
			point.setBackgroundResource(R.drawable.point_selector);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 10;
			point.setLayoutParams(params);

			// Only the first dot starts enabled, matching the starting page, which maps to image
			// 0.
			if (i == 0) {
				point.setEnabled(true);
			} else {
				point.setEnabled(false);
			}
			ll_vp_points.addView(point);
		}
		vp_showpic = (ViewPager) findViewById(R.id.vp_main_showpic);
		vp_showpic.setAdapter(new MyAdapter());
		vp_showpic.setCurrentItem(CURRENTPAGE);// 设置当前位置为中间，使得开始时也能向左滑动
		tv_vp_title = (TextView) findViewById(R.id.tv_vp_title);

		vp_showpic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Maps the virtual position back to an image index; for example, 1073741821 % 4 =
				// 1 selects the second image, title and dot.
				int newPosition = position % PAGE_SIZE;
				if (titles.size() > 0) {
					tv_vp_title.setText(titles.get(newPosition));
				}

				// All dots are turned off before one is turned on, so exactly one is enabled at a
				// time.
				for (int i = 0; i < PAGE_SIZE; i++) {
					ll_vp_points.getChildAt(i).setEnabled(false);
				}
				ll_vp_points.getChildAt(newPosition).setEnabled(true);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		autoTask.start();
		// A touch pauses auto-play, and lifting or cancelling resumes it; returning false lets the
		// ViewPager still handle the swipe.
		vp_showpic.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					autoTask.stop();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					autoTask.start();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	// Auto-play stops while the carousel is off the window and starts again when it is back.
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// vp_showpic is null until initView runs, so attaching before that starts no timer.
		if (vp_showpic != null) autoTask.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		autoTask.stop();
	}

	private class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Integer.MAX_VALUE pages let the user swipe practically without end; positions are
			// reduced modulo PAGE_SIZE.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = imageViews.get(position % PAGE_SIZE);
			// With fewer than three images a neighbouring page may show this one already.
			if (imageView.getParent() != null) {
				imageView = new ImageView(container.getContext());
				imageView.setImageResource(imageIds.get(position % PAGE_SIZE));
			}
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private class AutoTask implements Runnable {
		@Override
		public void run() {
			// Advances one page and queues itself again 2000 ms later, so the loop keeps going
			// until stop removes the callback.
			int currentPage = vp_showpic.getCurrentItem();
			currentPage++;
			vp_showpic.setCurrentItem(currentPage);
			handler.postDelayed(this, 2000);
		}

		// 开始自动轮播
		public void start() {
			// The flag stops a second copy from being posted, which would make the pages advance
			// twice as fast.
			if (!flag) {
				flag = true;
				handler.postDelayed(this, 2000);
			}
		}

		// 停止轮播
		public void stop() {
			if (flag) {
				flag = false;
				handler.removeCallbacks(this);
			}
		}
	}
}
