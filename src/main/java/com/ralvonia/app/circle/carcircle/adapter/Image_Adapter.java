/*
 * Binds each photo name in imagelist to an adapter_image row through data binding and opens the
 * photo viewer on a tap. The list is held as given, so the caller's later changes show after a
 * notify; a null list gives no rows.
 */
package com.ralvonia.app.circle.carcircle.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvonia.app.BR;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.NetPhotoDetailActivity;
import com.ralvonia.http.RalvoNiaHelper;

import java.util.ArrayList;

/**
 * Photo grid of a post. imagelist holds the server file names: the thumbnails load from
 * SMALLIMAGE, and a tap opens NetPhotoDetailActivity (which loads BIGIMAGE) on that photo.
 */
public class Image_Adapter extends RecyclerView.Adapter<Image_Adapter.ViewHolder> {
    private ArrayList<String> imagelist;
    private Context context;

    public Image_Adapter(ArrayList<String> imagelist, Context context) {
        this.imagelist = imagelist;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The thumbnail URL is the SMALLIMAGE prefix joined directly to the file name, so a.jpg
        // becomes SMALLIMAGE + a.jpg; executePendingBindings applies it at once, so a recycled row
        // doesn't keep showing its previous photo.
        holder.dataBinding.setVariable(BR.imageurl, RalvoNiaHelper.SMALLIMAGE + imagelist.get(position));
        holder.dataBinding.executePendingBindings();
        // The listener is set again on every bind, so a recycled view captures its current
        // position; the viewer gets that index as mark together with the whole list, so it can
        // open on the tapped photo.
        holder.itemView.findViewById(R.id.car_circle_item_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NetPhotoDetailActivity.class);
                intent.putExtra("mark", position);
                intent.putStringArrayListExtra("imagelist", imagelist);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagelist == null ? 0 : imagelist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewDataBinding dataBinding;

        public ViewHolder(View itemView) {
            super(itemView);
            dataBinding = DataBindingUtil.bind(itemView);
        }
    }
}
