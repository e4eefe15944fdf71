/*
 * Shows local image files in a full-screen ViewPager, each page a zoomable PhotoView loaded by
 * Picasso. The paths arrive in the intent with the add tile removed, and the pager opens at the
 * given index. A counter shows the current page over the total, and a tap on a photo closes the
 * activity.
 */
package com.ralvonia.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen pager over the photos picked for a post, opening at index "mark" of the
 * "imagelist" paths. A tap closes it.
 */
public class LocalPhotoDetailActivity extends Activity implements ViewPager.OnPageChangeListener {
    private TextView local_photo_text;
    private ViewPager viewPager;
    /**
     * Holds the paths the pager pages through, and the adapter reads its size and items directly.
     */
    private ArrayList<String> imagelist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localphotodetail);
        imagelist.addAll(getIntent().getStringArrayListExtra("imagelist"));
        // The publish grid passes its list with the add tile in it; the tile is no photo.
        imagelist.remove(BaseToolActivity.DEFAULTIMAGE);
        // The starting index refers to the list after the removal, and remove takes out only the
        // first occurrence of the tile.
        int mark = getIntent().getIntExtra("mark", 0);
        local_photo_text = (TextView) findViewById(R.id.local_photo_text);
        viewPager = (ViewPager) findViewById(R.id.local_photo_viewpager);
        viewPager.setAdapter(new ViewPagerAdapter());
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(mark);
        // The counter is one-based: mark 0 with three photos reads "1/3".
        local_photo_text.setText(mark + 1 + "/" + imagelist.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The same one-based counter is updated on each page change, so position 2 of 3 reads
        // "3/3".
        local_photo_text.setText(position + 1 + "/" + imagelist.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imagelist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // A file that fails to load shows default_image instead.
            Picasso.with(LocalPhotoDetailActivity.this).load(new File(imagelist.get(position))).error(R.drawable.default_image).into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the PhotoView added in instantiateItem, so it is removed directly.
            container.removeView((View) object);
        }
    }
}
