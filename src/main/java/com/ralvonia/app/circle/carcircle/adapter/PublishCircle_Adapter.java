/*
 * Shows the pictures chosen for a new post in a grid, where a DEFAULTIMAGE entry acts as the
 * add-picture tile. Each row decodes its bitmap off the main thread and keeps the Subscription in
 * its holder, so a rebind can cancel it. Tapping the add tile opens the multi-image picker for the
 * remaining slots, and tapping a picture opens a full preview. The delete button removes the
 * picture, restores the add tile and posts "over" on EventBus when no pictures remain. The images
 * list belongs to the caller and is changed in place here.
 */
package com.ralvonia.app.circle.carcircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvonia.app.R;
import com.ralvonia.app.activity.BaseToolActivity;
import com.ralvonia.app.activity.LocalPhotoDetailActivity;
import com.ralvonia.tools.UIUtil;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PublishCircle_Adapter extends RecyclerView.Adapter<PublishCircle_Adapter.ViewHolder> {
    private Context context;
    private ArrayList<String> images;
    /**
     * Holds the maximum number of pictures; the add tile is not counted.
     */
    private int maxsize;

    public PublishCircle_Adapter(ArrayList<String> images, Context context,int maxsize) {
        this.images = images;
        this.context = context;
        this.maxsize=maxsize;
    }

    @Override
    public PublishCircle_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.adapter_publishcircle, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PublishCircle_Adapter.ViewHolder holder, final int position) {
        // A decode still running for the row's earlier image must not set its bitmap here.
        if (holder.decode != null) {
            holder.decode.unsubscribe();
        }
        // The add tile shows a bundled drawable and hides the delete button, while real pictures
        // are decoded from their path.
        if(images.get(position).equals(BaseToolActivity.DEFAULTIMAGE)){
            holder.decode = Observable.just(R.drawable.add_image).map(new Func1<Integer, Bitmap>() {
                @Override
                public Bitmap call(Integer integer) {
                    // Decoding runs on a new thread, and only setImageBitmap runs on the main
                    // thread.
                    return UIUtil.getBitmap(context,integer);
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
                @Override
                public void call(Bitmap bitmap) {
                    holder.adapter_publishcircle.setImageBitmap(bitmap);
                }
            });
            holder.image_dele.setVisibility(View.GONE);
        }else {
            holder.decode = Observable.just(images.get(position)).map(new Func1<String, Bitmap>() {
                @Override
                public Bitmap call(String path) {
                    return UIUtil.getBitMapforString(path);
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
                @Override
                public void call(Bitmap bitmap) {
                    holder.adapter_publishcircle.setImageBitmap(bitmap);
                }
            });
            holder.image_dele.setVisibility(View.VISIBLE);
        }

        holder.adapter_publishcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                if(images.get(position).equals(BaseToolActivity.DEFAULTIMAGE)){
                    intent.setClass(context, MultiImageSelectorActivity.class);
                    // images holds the pictures plus this add tile, so the picker may choose
                    // maxsize minus the picture count; with maxsize 9 and four pictures that is 9
                    // - 5 + 1 = 5.
                    intent.putExtra("max_select_count",maxsize-images.size()+1);
                    ((Activity) context).startActivityForResult(intent, BaseToolActivity.DATA_REQUESTCODE);
                }else {
                    intent.setClass(context, LocalPhotoDetailActivity.class);
                    // The preview gets the whole list and the tapped position, and the list may
                    // include the add tile.
                    intent.putExtra("mark",position);
                    intent.putStringArrayListExtra("imagelist",images);
                    context.startActivity(intent);
                }
            }
        });
        holder.image_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; notifyDataSetChanged below rebinds
                // every row, so later taps use current positions.
                images.remove(position);
                // A full list has no add tile, so removing a picture frees a slot and the tile is
                // appended at the end.
                if(!images.contains(BaseToolActivity.DEFAULTIMAGE)){
                    images.add(BaseToolActivity.DEFAULTIMAGE);
                }
                notifyDataSetChanged();
                // The add tile is always present at this point, so a size of 1 means the last
                // picture was removed.
                if(images.size()==1){
                    EventBus.getDefault().post("over");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images==null?0:images.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView adapter_publishcircle;
        private ImageView image_dele;
        /**
         * Holds the pending bitmap decode for this row and stays null until the first bind.
         */
        private Subscription decode;
        public ViewHolder(View itemView) {
            super(itemView);
            image_dele= (ImageView) itemView.findViewById(R.id.image_dele);
            adapter_publishcircle= (ImageView) itemView.findViewById(R.id.adapter_publishcircle);
        }
    }
}
