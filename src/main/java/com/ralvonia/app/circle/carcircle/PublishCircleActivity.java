package com.ralvonia.app.circle.carcircle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ralvonia.app.R;
import com.ralvonia.app.activity.BaseToolActivity;
import com.ralvonia.app.circle.carcircle.adapter.PublishCircle_Adapter;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.GsonTool;
import com.ralvonia.tools.ImageCompressUtils;
import com.ralvonia.view.MessageBox;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发布车友圈: text and up to MAXIMAGE photos. After a successful post PUBLISHCIRCLE is posted, so
 * the circle list reloads and shows it.
 */
public class PublishCircleActivity extends BaseToolActivity {
    public static final String PUBLISHCIRCLE = "publishcircle";
    private static final int MAXIMAGE = 9;
    private EditText publish_circle_content;
    private RecyclerView publish_circle_image;
    private PublishCircle_Adapter adapter;
    private ArrayList<String> goodsPhotoslist = new ArrayList<>();
    // Compressed photo paths; DEFAULTIMAGE is the add tile and is never uploaded.
    private ArrayList<String> photoCompresslist = new ArrayList<>();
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
        setContentView(R.layout.activity_publishcircle);
        initView();
    }

    @Override
    public void initView() {
        setTitle("发布车友圈");
        setButtonText("发布");
        publish_circle_content = (EditText) findViewById(R.id.publish_circle_content);
        publish_circle_image = (RecyclerView) findViewById(R.id.publish_circle_image);
        photoCompresslist.add(DEFAULTIMAGE);
        publish_circle_image.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PublishCircle_Adapter(photoCompresslist, this, MAXIMAGE);
        publish_circle_image.setAdapter(adapter);
        public_toolbar_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publish_circle_content.getText().toString().trim().equals("")) {
                    MessageBox.shortToast("请输入内容");
                } else {
                    sendCircle();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Photos picked through the add tile; they are compressed off the main thread.
            goodsPhotoslist = data.getStringArrayListExtra("select_result");
            photoCompresslist.remove(DEFAULTIMAGE);
            new ImageCompress().start();
        }
    }

    /**
     * The text fields and each photo as a file part, as AddCircle lays them out.
     */
    public void sendCircle() {
        MediaType text = MediaType.parse("multipart/form-data");
        Map<String, RequestBody> params = new LinkedHashMap<>();
        params.put("C_Circle_content", RequestBody.create(text, publish_circle_content.getText().toString()));
        params.put("C_Userinfo_code", RequestBody.create(text, UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code()));
        putPhotoParts(params, photoCompresslist);
        Observable<Boolean> observable = HttpSet.httpSet(new GsonTool<Boolean>().getObjectGson()).sendCircle(params);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(publishAnswer(this, PUBLISHCIRCLE));
    }

    /**
     * Adds each photo but the add tile as a file part: the key closes the part's name and adds a
     * file name, so the part is sent as a file.
     */
    public static void putPhotoParts(Map<String, RequestBody> params, List<String> paths) {
        for (String path : paths) {
            if (path.equals(DEFAULTIMAGE)) {
                continue;
            }
            String suffix = path.substring(path.lastIndexOf("."));
            String name = UUID.randomUUID() + suffix;
            params.put(name + "\"; filename=\"" + name, RequestBody.create(MediaType.parse("image/" + suffix.substring(1)), new File(path)));
        }
    }

    /**
     * The answer to a publish: on "true" it says so, tells the lists through event and closes the
     * screen.
     */
    public static Subscriber<Boolean> publishAnswer(final Activity activity, final String event) {
        return new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MessageBox.shortToast("网络连接异常");
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    MessageBox.shortToast("发布成功");
                    EventBus.getDefault().post(event);
                    activity.finish();
                } else {
                    MessageBox.shortToast("发布失败");
                }
            }
        };
    }

    //异步压缩图片
    class ImageCompress extends Thread {
        @Override
        public void run() {
            final ArrayList<String> compressed = ImageCompressUtils.compressImage(PublishCircleActivity.this, goodsPhotoslist);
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
            handler.sendEmptyMessage(1);
        }
    }
}
