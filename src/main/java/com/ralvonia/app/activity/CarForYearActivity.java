/*
 * Shows the production years for one car series and passes the chosen year on to the next
 * selection step. initView reads the brand and series codes and names from the launching intent.
 * getCarYear then fetches the years off the main thread and, back on the main thread, fills the
 * list below a header that repeats the brand and series names. Tapping a row starts
 * CarForOutActivity with all four incoming extras plus the chosen year's name and code. The screen
 * listens on the default EventBus and closes itself when a C_Cars event arrives.
 */
package com.ralvonia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralvonia.adapter.SelectCarsAdapter;
import com.ralvonia.app.R;
import com.ralvonia.control.OnRecyclerViewItemClickListener;
import com.ralvonia.entity.C_Cars;
import com.ralvonia.entity.CarBean;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.MyDeserializerArray;
import com.ralvonia.view.MessageBox;
import com.ralvonia.view.headrecycler.ExRcvAdapterWrapper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarForYearActivity extends BaseToolActivity {

    private RecyclerView carforyear_recycler;
    /**
     * Built in initView with a deserializer registered for ArrayList<CarBean> and handed to
     * HttpSet, so the year list is parsed by that deserializer; it must exist before getCarYear
     * runs.
     */
    private Gson gson;
    private String C_Cars_brands, C_Cars_brands_name, C_Cars_series, C_Cars_series_name;
    private LinearLayoutManager manager;
    private SelectCarsAdapter adapter;
    private TextView carBrands, carSeries;
    private ExRcvAdapterWrapper adapterWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carforyear);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        // Paired with the unregister in onDestroy; getC_Cars only receives events between the two
        // calls.
        EventBus.getDefault().register(this);
        setTitle("生产年份");
        gson = new GsonBuilder().registerTypeAdapter(new TypeToken<ArrayList<CarBean>>() {
        }.getType(), new MyDeserializerArray<CarBean>()).create();
        C_Cars_brands = getIntent().getStringExtra("C_Cars_brands");
        C_Cars_brands_name = getIntent().getStringExtra("C_Cars_brands_name");
        C_Cars_series = getIntent().getStringExtra("C_Cars_series");
        C_Cars_series_name = getIntent().getStringExtra("C_Cars_series_name");
        manager = new LinearLayoutManager(this);
        carforyear_recycler = (RecyclerView) findViewById(R.id.carforyear_recycler);
        carforyear_recycler.setLayoutManager(manager);
        // The series code, not the brand code, selects which years are fetched.
        getCarYear(C_Cars_series);
    }

    public View setHead() {
        // Called on each successful response, so a new header view is inflated and bound each
        // time; it reads the name fields, which initView must already have filled.
        View view = LayoutInflater.from(this).inflate(R.layout.head_selectcar, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        carBrands = (TextView) view.findViewById(R.id.carBrands);
        carSeries = (TextView) view.findViewById(R.id.carSeries);
        carBrands.setText(C_Cars_brands_name);
        carSeries.setText(C_Cars_series_name);
        return view;
    }

    public void getCarYear(String carCode) {
        Observable<ArrayList<CarBean>> observable = HttpSet.httpSet(gson).getCarChild(5, carCode);
        // Network work runs on a fresh thread and the callbacks run on the main thread, since
        // onNext touches views.
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ArrayList<CarBean>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // Only a toast is shown; the list keeps whatever adapter it had, or none on the
                // first load.
                MessageBox.shortToast("网络连接异常");
            }
            @Override
            public void onNext(final ArrayList<CarBean> carBeen) {
                adapter = new SelectCarsAdapter(carBeen);
                // The wrapper puts the header above the adapter's rows, while the click listener
                // is set on the inner adapter.
                adapterWrapper = new ExRcvAdapterWrapper(adapter, manager);
                adapterWrapper.setHeaderView(setHead());
                carforyear_recycler.setAdapter(adapterWrapper);
                adapter.setItemClickListener(new OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(CarForYearActivity.this, CarForOutActivity.class);
                        intent.putExtra("C_Cars_brands", C_Cars_brands);
                        intent.putExtra("C_Cars_brands_name", C_Cars_brands_name);
                        intent.putExtra("C_Cars_series_name", C_Cars_series_name);
                        intent.putExtra("C_Cars_series", C_Cars_series);
                        // position is used directly as an index into carBeen, the same list the
                        // adapter was built from.
                        intent.putExtra("C_Cars_years_name", carBeen.get(position).getC_Cars_Parameters_name());
                        intent.putExtra("C_Cars_years", carBeen.get(position).getC_Cars_Parameters_code());
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getC_Cars(C_Cars tag) {
        // Any non-null C_Cars posted to the default bus closes this screen; the event's contents
        // are not read.
        if (tag != null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
