/*
 * Engine capacity step of picking a car: using the brand, series and year from the intent, it
 * fetches the capacities for that year and lists them under a header showing the brand, the series
 * and a breadcrumb. Tapping a capacity forwards every received extra, plus the chosen capacity's
 * code and name, to CarForModelsActivity while this screen stays open. It listens on EventBus from
 * initView until onDestroy and finishes once CarForModelsActivity posts the completed C_Cars, so
 * going back from the models screen returns here.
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
import com.ralvonia.adapter.Head_CarforOut_Adapter;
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

/**
 * 选择排量的
 */
public class CarForOutActivity extends BaseToolActivity {

	private RecyclerView carforout_recycler;
	private RecyclerView head_carforout_recycler;
	private SelectCarsAdapter adapter;
	/**
	 * Header breadcrumb: the year name, then the prompt for this step.
	 */
	private ArrayList<String> outList = new ArrayList<>();
	private LinearLayoutManager manager;
	private Gson gson;
	private ExRcvAdapterWrapper adapterWrapper;
	private TextView carBrands;
	private TextView carSeries;
	
	private String C_Cars_brands;
	private String C_Cars_brands_name;
	private String C_Cars_series;
	private String C_Cars_series_name;
	private String C_Cars_years;
	private String C_Cars_years_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carforout);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		// Registered here so the C_Cars posted by CarForModelsActivity reaches this screen while
		// it is still in the back stack.
		EventBus.getDefault().register(this);
		setTitle("发动机排量");

		C_Cars_brands=getIntent().getStringExtra("C_Cars_brands");
		C_Cars_brands_name=getIntent().getStringExtra("C_Cars_brands_name");
		C_Cars_series_name=getIntent().getStringExtra("C_Cars_series_name");
		C_Cars_series=getIntent().getStringExtra("C_Cars_series");
		C_Cars_years_name=getIntent().getStringExtra("C_Cars_years_name");
		C_Cars_years=getIntent().getStringExtra("C_Cars_years");
		
		outList.add(C_Cars_years_name);
		outList.add("请选择发动机排量");

		manager = new LinearLayoutManager(this);

		// Same deserializer setup as the other selection screens, so the response arrives as an
		// ArrayList<CarBean>.
		gson = new GsonBuilder()
				.registerTypeAdapter(
						new TypeToken<ArrayList<CarBean>>() {
						}.getType(), new MyDeserializerArray<CarBean>())
				.create();

		carforout_recycler = (RecyclerView) findViewById(R.id.carforout_recycler);
		carforout_recycler.setLayoutManager(manager);
		getCarOut(C_Cars_years);
	}

	public void getCarOut(String carCode) {

		Observable<ArrayList<CarBean>> observable = HttpSet.httpSet(gson)
				.getCarChild(3, carCode);
		observable.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<ArrayList<CarBean>>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						MessageBox.shortToast("网络连接异常");
					}

					@Override
					public void onNext(final ArrayList<CarBean> carBeen) {
						// The header is built only once data arrives; on error just a toast shows
						// and the list stays empty.
						adapter = new SelectCarsAdapter(carBeen);
						adapterWrapper = new ExRcvAdapterWrapper<>(adapter,
								manager);
						adapterWrapper.setHeaderView(setHead());
						carforout_recycler.setAdapter(adapterWrapper);
						adapter.setItemClickListener(new OnRecyclerViewItemClickListener() {

							@Override
							public void onItemClick(View view, int position) {
								// The extras use the same keys CarForModelsActivity reads; the two
								// emissions keys come from the tapped row, and the rest are passed
								// through unchanged, nulls included.
								Intent intent=new Intent(CarForOutActivity.this,CarForModelsActivity.class);
								intent.putExtra("C_Cars_brands", C_Cars_brands);
								intent.putExtra("C_Cars_brands_name", C_Cars_brands_name);
								intent.putExtra("C_Cars_series_name", C_Cars_series_name);
								intent.putExtra("C_Cars_series", C_Cars_series);
								intent.putExtra("C_Cars_years_name", C_Cars_years_name);
								intent.putExtra("C_Cars_years", C_Cars_years);
								intent.putExtra("C_Cars_emissions", carBeen.get(position).getC_Cars_Parameters_code());
								intent.putExtra("C_Cars_emissions_name", carBeen.get(position).getC_Cars_Parameters_name());
								// No finish here, so backing out of the models screen returns to
								// this list.
								startActivity(intent);
							}
						});
					}
				});
	}

	public View setHead() {
		View view = LayoutInflater.from(this).inflate(R.layout.head_carforout,
				null);
		// With a null parent the inflated root has no layout params, so they are set explicitly
		// for a full-width header.
		view.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		head_carforout_recycler = (RecyclerView) view
				.findViewById(R.id.head_carforout_recycler);
		LinearLayoutManager hormanager = new LinearLayoutManager(this);
		hormanager.setOrientation(LinearLayout.HORIZONTAL);
		head_carforout_recycler.setLayoutManager(hormanager);
		carBrands=(TextView) view.findViewById(R.id.carBrands);
		carSeries=(TextView) view.findViewById(R.id.carSeries);
		carBrands.setText(C_Cars_brands_name);
		carSeries.setText(C_Cars_series_name);
		
		head_carforout_recycler.setAdapter(new Head_CarforOut_Adapter(outList));
		return view;

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getC_Cars(C_Cars c_cars){
		// A non-null C_Cars means the selection is complete, so this screen closes with the rest
		// of the chain.
		if(c_cars!=null){
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in initView.
		EventBus.getDefault().unregister(this);
	}
}
