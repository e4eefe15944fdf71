/*
 * Full-screen pager over a list of network image paths passed in the intent, with a button that
 * downloads the visible image and writes it to external storage. onCreate reads the list and the
 * start index, drops a trailing BaseToolActivity.DEFAULTIMAGE entry, and attaches
 * ViewPagerAdapter, which loads each page with Picasso into a zoomable PhotoView. onPageSelected
 * keeps the "n/total" label and saveindex in step with the visible page. The save button fetches
 * that page's URL with getNetBitmap on an RxJava io thread, then hands the Bitmap to
 * saveImageToSDCard on the main thread, which reports the outcome in a Toast.
 */
package com.ralvonia.app.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvonia.app.R;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.tools.Utils;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class NetPhotoDetailActivity extends Activity implements ViewPager.OnPageChangeListener {
    private TextView very_image_viewpager_save, very_image_viewpager_text;
    private ViewPager viewPager;
    private ArrayList<String> imagelist = new ArrayList<>();
    /**
     * Index of the page to open first, read from the "mark" extra; 0 when the extra is missing.
     */
    private int mark;
    /**
     * Index of the page the save button acts on; onPageSelected keeps it equal to the visible
     * page, and it stays 0 until a page change is reported.
     */
    private int saveindex;
    /**
     * Evaluated once when the class loads; it ends in a slash so file names can be appended
     * directly.
     */
    private static final String ALBUM_PATH
            = Environment.getExternalStorageDirectory() + "/RALVONIA/image/";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netphotodetail);
        imagelist.addAll(getIntent().getStringArrayListExtra("imagelist"));
        mark = getIntent().getIntExtra("mark", 0);
        very_image_viewpager_save = (TextView) findViewById(R.id.very_image_viewpager_save);
        very_image_viewpager_text = (TextView) findViewById(R.id.very_image_viewpager_text);
        viewPager = (ViewPager) findViewById(R.id.photodetail_viewpager);

        // The list may end with the placeholder entry, which is removed before the label and
        // adapter read the size, so a list of 3 images plus the placeholder is paged and labelled
        // as 3.
        if (imagelist.get(imagelist.size() - 1).equals(BaseToolActivity.DEFAULTIMAGE)) {
            imagelist.remove(imagelist.size() - 1);
        }
        // The label is 1-based: with mark 2 and 5 images it reads 3/5.
        very_image_viewpager_text.setText(mark + 1 + "/" + imagelist.size());
        viewPager.setAdapter(new ViewPagerAdapter());
        // The listener is attached before setCurrentItem so that moving to mark reports
        // onPageSelected and sets saveindex; when mark is 0 the page does not change and nothing
        // is reported, and saveindex already holds 0.
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(mark);
        //点击保存图片

        very_image_viewpager_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // Built the same way as the URL in instantiateItem, so the saved image is
                        // the one on screen.
                        final String saveImage = RalvoNiaHelper.BIGIMAGE + imagelist.get(saveindex);
                        // The download runs on the io scheduler and the save runs back on the main
                        // thread, where saveImageToSDCard can show its Toasts.
                        Observable.just(saveImage)
                                .map(new Func1<String, Bitmap>() {
                                    @Override
                                    public Bitmap call(String imageUrl) {
                                        return getNetBitmap(imageUrl);
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Bitmap>() {
                                    @Override
                                    public void call(Bitmap bitmap) {
                                        String imagename = Utils.getMD5(saveImage);
                                        // A name that already ends in .jpg or .png is used as it
                                        // is; any other name gets .jpg appended.
                                        if (imagename.endsWith(".jpg") || imagename.endsWith(".png")) {
                                            saveImageToSDCard(ALBUM_PATH + imagename, bitmap);
                                        } else {
                                            saveImageToSDCard(ALBUM_PATH + imagename + ".jpg", bitmap);
                                        }
                                    }
                                });
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is 0-based, so the label adds 1.
        very_image_viewpager_text.setText(position + 1 + "/" + imagelist.size());
        saveindex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each page's view is its own key object: instantiateItem returns the PhotoView it added,
     * isViewFromObject compares by identity, and destroyItem removes that same view.
     */
    class ViewPagerAdapter extends PagerAdapter {
        LayoutInflater inflater = getLayoutInflater();

        public Object getItem(int position) {
            return imagelist.get(position);
        }

        public int getCount() {
            return imagelist == null ? 0 : imagelist.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public Object instantiateItem(ViewGroup view, int position) {
            PhotoView photoView = new PhotoView(view.getContext());
            // Picasso loads asynchronously; if the load fails, the page shows
            // R.drawable.default_image.
            Picasso.with(NetPhotoDetailActivity.this).load(RalvoNiaHelper.BIGIMAGE + imagelist.get(position)).error(R.drawable.default_image).into(photoView);
            view.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A tap on the photo closes the viewer. PhotoView 1.2.4 has no outside-tap callback, so
            // onOutsidePhotoTap is never called.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }

                public void onOutsidePhotoTap() {
                    finish();
                }
            });
            return photoView;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 获取网络图片
     *
     * @param imageurl 图片网络地址
     * @return Bitmap
     */
    public Bitmap getNetBitmap(String imageurl) {
        URL url;
        Bitmap bitmap = null;
        HttpURLConnection con;
        // The whole response is collected in memory, up to 1024 bytes per read, and decoded only
        // after the stream ends.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        InputStream is;
        try {
            int nowSize = 0;
            url = new URL(imageurl);
            con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.connect();
            is = con.getInputStream();
            int contentLength = con.getContentLength();
            int len;
            byte[] buffer = new byte[1024];
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
                bos.flush();
                nowSize += len;
            }
            is.close();
            con.disconnect();
            byte[] imgbyte = bos.toByteArray();
            // BitmapFactory returns null when the bytes are not a decodable image, so the caller
            // can get null here without an exception being thrown.
            return BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.length);
        } catch (Exception e) {
            // Any failure, from a malformed URL to a read error, is only printed; the method then
            // returns the still-null bitmap, which saveImageToSDCard reports as a failed save.
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * @param filePath 文件的保存路径
     * @param bitmap   要保存的bitmap
     */
    public void saveImageToSDCard(String filePath, final Bitmap bitmap) {
        // 下载失败时没有可保存的图片
        if (bitmap == null) {
            Toast.makeText(this, "保存失败！", Toast.LENGTH_LONG).show();
            return;
        }
        File file = new File(filePath);
        // An existing file at the path is never overwritten; the user is told it already exists
        // instead.
        if (!file.exists()) {
            try {
                // This creates the RALVONIA/image directories on the first save. Failures here are
                // only logged; the write below then reports the outcome.
                file.getParentFile().mkdirs();
                file.createNewFile();//先得到文件的上级目录，并创建上级目录，在创建文件,
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                FileOutputStream fos = new FileOutputStream(file);//获取FileOutputStream对象
                // The success Toast follows compress's return value, so a compression that reports
                // false is shown as a failure even though the stream opened.
                boolean isSave = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();//将缓存数据写入文件
                fos.close();//关闭文件输出流
                Toast.makeText(this, isSave ? "保存成功！" : "保存失败！", Toast.LENGTH_LONG).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, "保存失败！", Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "保存失败！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "已存在该图片了", Toast.LENGTH_SHORT).show();
        }
    }

}
