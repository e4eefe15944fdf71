/*
 * Lets the user pick a post category and hands it back to the screen that started this one.
 * initView sets up the list and calls getRiverClass once. That method fetches the categories on a
 * new thread and, on the main thread, fills classText and only then creates and attaches the
 * adapter. A tap puts the chosen C_Dynamics_Cate on the starting intent, sets DATA_RESULTCODE and
 * finishes. On failure only a toast appears and the list stays empty.
 */
package com.ralvonia.app.circle.rivercircle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.BaseToolActivity;
import com.ralvonia.app.circle.rivercircle.adapter.Publishclass_Adapter;
import com.ralvonia.app.circle.rivercircle.entity.C_Dynamics_Cate;
import com.ralvonia.control.OnRecyclerViewItemClickListener;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.MyDeserializerArray;
import com.ralvonia.view.MessageBox;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublishclassActivity extends BaseToolActivity {
    private RecyclerView publishclass_recycler;
    private Gson gson;
    /**
     * Categories from the server, shared with Publishclass_Adapter and indexed by the tapped
     * position.
     */
    private ArrayList<C_Dynamics_Cate> classText=new ArrayList<>();
    private Publishclass_Adapter adapter;
    /**
     * The starting intent, reused as the result intent so the caller gets its own extras back plus
     * "class".
     */
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publishclass);
        initView();
    }

    @Override
    public void initView() {
        setTitle("分类");
        intent=getIntent();
        // MyDeserializerArray is registered for ArrayList<C_Dynamics_Cate>, the type getRiverClass
        // returns.
        gson= new GsonBuilder()
                .registerTypeAdapter(new TypeToken<ArrayList<C_Dynamics_Cate>>() {}.getType(), new MyDeserializerArray<C_Dynamics_Cate>()).create();
         publishclass_recycler= (RecyclerView)findViewById(R.id.publishclass_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
         publishclass_recycler.setLayoutManager(layoutManager);
        getRiverClass();
    }
    public void getRiverClass(){
        Observable<ArrayList<C_Dynamics_Cate>> observable= HttpSet.httpSet(gson).getRiverClass();
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<C_Dynamics_Cate>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MessageBox.shortToast("网络连接异常");
                    }

                    @Override
                    public void onNext(ArrayList<C_Dynamics_Cate> c_dynamics_cates) {
                        // Replies are appended, so classText holds one copy because getRiverClass
                        // runs once, from initView.
                        classText.addAll(c_dynamics_cates);
                        // The adapter is built only here, so the RecyclerView has no adapter until
                        // a reply arrives.
                        adapter=new Publishclass_Adapter(classText,PublishclassActivity.this);
                        publishclass_recycler.setAdapter(adapter);
                        adapter.setItemClickListener(new OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // The category object goes into the extra whole; the caller reads
                                // it under "class".
                                intent.putExtra("class",classText.get(position));
                                setResult(DATA_RESULTCODE,intent);
                                finish();
                            }
                        });
                    }
                });
    }
}
