/*
 * Shows a fixed list of ten popular car brands, each with a name and a logo, and reports taps
 * through an OnRecyclerViewItemClickListener. The constructor fills two parallel lists, where
 * index i of carname and of carlogo describe the same brand. getItemCount uses the size of
 * carname, so both lists must keep equal length. Each row's position is stored as the item view's
 * tag, which both the background logo load and onClick read back.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.control.OnRecyclerViewItemClickListener;
import com.ralvonia.tools.UIUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CarBrandsHotAdapter extends RecyclerView.Adapter<CarBrandsHotAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;

    private ArrayList<String> carname = new ArrayList<>();
    private ArrayList<Integer> carlogo = new ArrayList<>();
    private OnRecyclerViewItemClickListener itemClick;

    public void setItemClick(OnRecyclerViewItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    public CarBrandsHotAdapter(Context context) {
        this.context = context;
        carname.add("大众");
        carname.add("本田");
        carname.add("丰田");
        carname.add("现代");
        carname.add("别克");
        carname.add("福特");
        carname.add("奥迪");
        carname.add("吉利");
        carname.add("哈佛");
        carname.add("日产");

        carlogo.add(R.drawable.dazhong);
        carlogo.add(R.drawable.bentian);
        carlogo.add(R.drawable.fengtian);
        carlogo.add(R.drawable.xiandai);
        carlogo.add(R.drawable.bieke);
        carlogo.add(R.drawable.fute);
        carlogo.add(R.drawable.aodi);
        carlogo.add(R.drawable.jili);
        carlogo.add(R.drawable.hafou);
        carlogo.add(R.drawable.richan);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_carbrand_hot, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        // The adapter itself is the one listener for each created view. The position it reports
        // comes from the tag set in onBindViewHolder, not from this call.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.carbrands_hot_name.setText(carname.get(position));
        // The logo bitmap is decoded on a new thread, and the result is applied on the main
        // thread if the row still shows this brand.
        Observable.just(carlogo.get(position)).map(new Func1<Integer, Bitmap>() {
            @Override
            public Bitmap call(Integer integer) {
                return UIUtil.getBitmap(context, integer);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                // The row may have been rebound while the bitmap was decoding. For example, a view
                // bound at position 2 and then rebound at position 7 has tag 7, so the bitmap
                // decoded for position 2 is dropped instead of showing the wrong logo.
                if ((Integer) holder.itemView.getTag() == position) holder.car_logo.setImageBitmap(bitmap);
            }
        });
        // The tag is set before the decode result can arrive, because that result is emitted on a
        // new thread and then delivered on the main thread after this method returns. This lets
        // the comparison in the callback see the latest position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return carname.size();
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are ignored.
        if(itemClick != null) {
            itemClick.onItemClick(v, (Integer) v.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView car_logo;
        private TextView carbrands_hot_name;

        public ViewHolder(View itemView) {
            super(itemView);
            carbrands_hot_name = (TextView) itemView.findViewById(R.id.carbrands_hot_name);
            car_logo = (ImageView) itemView.findViewById(R.id.car_logo);
        }
    }
}
