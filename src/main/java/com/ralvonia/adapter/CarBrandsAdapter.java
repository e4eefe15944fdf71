/*
 * Lists car brands as titled sections, each holding a nested vertical list of its series, and
 * opens CarForYearActivity when a series is tapped. The outer adapter binds one CarBean per row
 * and gives that row a fresh ContentAdapter over the bean's getListccp list. The inner adapter is
 * a non-static inner class, so it reads the outer context and the brand name and ID fields when it
 * builds the launch intent. Those two fields are set only through their setters, so they must be
 * assigned before a series is tapped or the extras carry null.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.app.activity.CarForYearActivity;
import com.ralvonia.entity.CarBean;

import java.util.ArrayList;

public class CarBrandsAdapter extends RecyclerView.Adapter<CarBrandsAdapter.TitleViewHolder> {
    private Context context;
    private ArrayList<CarBean> carBeanArrayList;

    //品牌名称
    private String C_Cars_brands_name;
    //品牌ID
    private String C_Cars_brands;

    public String getC_Cars_brands_name() {
        return C_Cars_brands_name;
    }

    public void setC_Cars_brands_name(String c_Cars_brands_name) {
        C_Cars_brands_name = c_Cars_brands_name;
    }

    public String getC_Cars_brands() {
        return C_Cars_brands;
    }

    public void setC_Cars_brands(String c_Cars_brands) {
        C_Cars_brands = c_Cars_brands;
    }

    public CarBrandsAdapter(Context context, ArrayList<CarBean> carBeanArrayList) {
        this.context = context;
        this.carBeanArrayList = carBeanArrayList;
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_carbrands_list_title, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        holder.adapter_carbrands_title.setText(carBeanArrayList.get(position).getC_Cars_Parameters_name());

        // Every bind installs a new layout manager and a new ContentAdapter, so a recycled row
        // never keeps the series list of the brand it showed before.
        holder.list_centent_recycler.setLayoutManager(new LinearLayoutManager(context));
        holder.list_centent_recycler.setAdapter(new ContentAdapter(carBeanArrayList.get(position).getListccp()));
    }

    @Override
    public int getItemCount() {
        return carBeanArrayList == null ? 0 : carBeanArrayList.size();
    }

    public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentViewHolder> {
        private ArrayList<CarBean.ListccpBean> listccpBeen;

        public ContentAdapter(ArrayList<CarBean.ListccpBean> listccpBeen) {
            this.listccpBeen = listccpBeen;
        }

        @Override
        public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent, so the layout params it needs are applied in
            // ContentViewHolder instead.
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_carbrands_list_centent,
                    null);

            return new ContentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ContentViewHolder holder, final int position) {
            holder.adapter_carbrands_content.setText(listccpBeen.get(position).getC_Cars_Parameters_name());
            holder.adapter_carbrands_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All four extras are read at click time, not at bind time, so the brand name
                    // and ID are whatever the outer adapter's fields hold when the tap happens.
                    Intent intent = new Intent(context, CarForYearActivity.class);
                    intent.putExtra("C_Cars_series", listccpBeen.get(position).getC_Cars_Parameters_code());//车系代码
                    intent.putExtra("C_Cars_brands_name", getC_Cars_brands_name());//品牌名称
                    intent.putExtra("C_Cars_brands", getC_Cars_brands());//品牌ID
                    intent.putExtra("C_Cars_series_name", listccpBeen.get(position).getC_Cars_Parameters_name());//车系名称
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return listccpBeen == null ? 0 : listccpBeen.size();
        }

        public class ContentViewHolder extends RecyclerView.ViewHolder {
            private TextView adapter_carbrands_content;

            public ContentViewHolder(View itemView) {
                super(itemView);
                // Inflating without a parent drops the root's layout_width and layout_height, so
                // the row is given full width and content height here to span the nested list.
                itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                adapter_carbrands_content = (TextView) itemView.findViewById(R.id.adapter_carbrands_content);
            }
        }
    }


    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView adapter_carbrands_title;
        private RecyclerView list_centent_recycler;

        public TitleViewHolder(View itemView) {
            super(itemView);
            adapter_carbrands_title = (TextView) itemView.findViewById(R.id.adapter_carbrands_title);
            list_centent_recycler = (RecyclerView) itemView.findViewById(R.id.list_centent_recycler);
        }
    }
}
