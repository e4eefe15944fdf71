/*
 * Collects a river post's text, photos, category and posting position and uploads them as one
 * multipart request. initView puts the add tile into photoCompresslist, the list the grid adapter
 * holds. Picked photos return in onActivityResult, and ImageCompress compresses them on a worker
 * thread, then updates the list and refreshes the grid through the main-thread handler. The
 * publish button checks the input before sendRiver, which reuses PublishCircleActivity's part
 * builder and answer subscriber.
 */
package com.ralvonia.app.circle.rivercircle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.app.activity.BaseToolActivity;
import com.ralvonia.app.circle.carcircle.PublishCircleActivity;
import com.ralvonia.app.circle.carcircle.adapter.PublishCircle_Adapter;
import com.ralvonia.app.circle.rivercircle.entity.C_Dynamics_Cate;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.GsonTool;
import com.ralvonia.tools.ImageCompressUtils;
import com.ralvonia.view.MessageBox;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发布江湖事: text, up to MAXIMAGE photos, a category from PublishclassActivity and the flower name
 * the post goes out under, which SelectNameActivity can change. After a successful post
 * PUBLISHRIVER is posted, so the river lists reload and show it.
 */
public class PublishcircleActivity extends BaseToolActivity implements View.OnClickListener {
    public static final String PUBLISHRIVER = "publishriver";
    /**
     * Photo cap, also given to the grid adapter; the add tile is put back only while the list has
     * fewer entries than this.
     */
    private static final int MAXIMAGE = 9;
    private EditText publish_river_content;
    private RecyclerView publish_river_image;
    private TextView publish_river_class, publish_river_name;
    private PublishCircle_Adapter adapter;
    /**
     * Null until PublishclassActivity returns a category; publishing is refused while it is null.
     */
    private C_Dynamics_Cate cate;
    /**
     * Raw paths from the latest pick only; each new pick replaces this list before compression.
     */
    private ArrayList<String> goodsPhotoslist = new ArrayList<>();
    // Compressed photo paths; DEFAULTIMAGE is the add tile and is never uploaded.
    private ArrayList<String> photoCompresslist = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so its messages and posted runnables run there
     * in the order they arrive; what 1 refreshes the grid.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_river);
        initView();
    }

    @Override
    public void initView() {
        setTitle("发布江湖事");
        setButtonText("发布");
        publish_river_content = (EditText) findViewById(R.id.publish_river_content);
        publish_river_image = (RecyclerView) findViewById(R.id.publish_river_image);
        publish_river_class = (TextView) findViewById(R.id.publish_river_class);
        publish_river_name = (TextView) findViewById(R.id.publish_river_name);
        // The grid starts with only the add tile; the adapter gets this same list object, so later
        // changes show after notifyDataSetChanged.
        photoCompresslist.add(DEFAULTIMAGE);
        publish_river_image.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PublishCircle_Adapter(photoCompresslist, this, MAXIMAGE);
        publish_river_image.setAdapter(adapter);
        publish_river_class.setOnClickListener(this);
        publish_river_name.setOnClickListener(this);
        public_toolbar_button.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each return, since FlowersnameActivity may have saved a new name.
        publish_river_name.setText("花名(" + UserManager.getInstance().getUserBeanFromSp().getC_Anonymous_name() + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_river_class:
                // The reply comes back with DATA_RESULTCODE, and onActivityResult then fills cate.
                startActivityForResult(new Intent(this, PublishclassActivity.class), DATA_REQUESTCODE);
                break;
            case R.id.publish_river_name:
                // Started without asking for a result; onResume picks up any new name.
                startActivity(new Intent(this, SelectNameActivity.class));
                break;
            case R.id.public_toolbar_button:
                // The checks run in this order: empty text is reported first, then a missing
                // category, then a missing anonymous code.
                if (publish_river_content.getText().toString().trim().equals("")) {
                    MessageBox.shortToast("请输入内容");
                } else if (cate == null) {
                    MessageBox.shortToast("请选择分类");
                } else if (UserManager.getInstance().getUserBeanFromSp().getC_Anonymous_User_code() == null) {
                    MessageBox.shortToast("请先选择花名");
                } else {
                    sendRiver();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Photos picked through the add tile; they are compressed off the main thread.
            goodsPhotoslist = data.getStringArrayListExtra("select_result");
            // The tile is taken out so it can be put back after the new photos. With 2 photos plus
            // the tile and 3 picked, 3 are added for 5, and 5 is below 9, so the tile returns as
            // the sixth entry.
            photoCompresslist.remove(DEFAULTIMAGE);
            new ImageCompress().start();
        } else if (resultCode == DATA_RESULTCODE) {
            // A category result carries the C_Dynamics_Cate under the extra "class"; its name
            // replaces the prompt text.
            cate = (C_Dynamics_Cate) data.getSerializableExtra("class");
            publish_river_class.setText(cate.getC_Dynamics_Cate_name());
        }
    }

    /**
     * 发布江湖事: the post is written under the anonymous user code, the code the detail screen's
     * author checks read; each photo is a file part.
     */
    public void sendRiver() {
        UserBean userBean = UserManager.getInstance().getUserBeanFromSp();
        MediaType text = MediaType.parse("multipart/form-data");
        Map<String, RequestBody> params = new LinkedHashMap<>();
        params.put("C_Dynamics_content", RequestBody.create(text, publish_river_content.getText().toString()));
        // cate is non-null here, because onClick calls sendRiver only after checking it.
        params.put("C_Dynamics_cate", RequestBody.create(text, cate.getC_Dynamics_Cate_code()));
        params.put("C_Anonymous_user_code", RequestBody.create(text, userBean.getC_Anonymous_User_code()));
        params.put("C_Userinfo_code", RequestBody.create(text, userBean.getC_Userinfo_code()));
        // Where it was posted from, in the units the nearby list sends; left out without a fix.
        long[] position = NearbyFragment.lastPosition(this);
        if (position != null) {
            // The two longs are sent as decimal text, X from index 0 and Y from index 1.
            params.put("C_Dynamics_pointX", RequestBody.create(text, String.valueOf(position[0])));
            params.put("C_Dynamics_pointY", RequestBody.create(text, String.valueOf(position[1])));
        }
        // The shared helper skips the add tile and names each file part with a random UUID plus
        // the photo's own suffix.
        PublishCircleActivity.putPhotoParts(params, photoCompresslist);
        Observable<Boolean> observable = HttpSet.httpSet(new GsonTool<Boolean>().getObjectGson()).sendRiverCircle(params);
        // The request runs on a new thread and its answer is handled on the main thread, where
        // publishAnswer shows a toast, posts PUBLISHRIVER and, on true, closes the screen.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PublishCircleActivity.publishAnswer(this, PUBLISHRIVER));
    }

    //异步压缩图片
    class ImageCompress extends Thread {
        @Override
        public void run() {
            // Compression runs on this worker thread; only the result is handed to the main
            // thread.
            final ArrayList<String> compressed = ImageCompressUtils.compressImage(PublishcircleActivity.this, goodsPhotoslist);
            // The list is the grid's and publish's too, so it is changed on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    photoCompresslist.addAll(compressed);
                    if (photoCompresslist.size() < MAXIMAGE) {
                        photoCompresslist.add(DEFAULTIMAGE);
                    }
                }
            });
            // Sent after the post to the same handler, so the refresh is queued behind the list
            // change and sees the new entries.
            handler.sendEmptyMessage(1);
        }
    }
}
