/*
 * Final step of picking a car: lists the models for the engine capacity chosen earlier and turns
 * the whole selection into a C_Cars record when one is tapped. initView reads the brand, series,
 * year and emissions codes and names from the intent, builds the breadcrumb list, and calls
 * getCarModels with the emissions code. The result list is wrapped so that setHead's summary view
 * sits above it. A tap posts the C_Cars on EventBus, which closes the earlier selection screens
 * subscribed to it, and then finishes this one.
 */
package com.ralvonia.app.activity;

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
import com.ralvonia.tools.DateUtils;
import com.ralvonia.tools.MyDeserializerArray;
import com.ralvonia.view.MessageBox;
import com.ralvonia.view.headrecycler.ExRcvAdapterWrapper;

import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择具体车型的
 */
public class CarForModelsActivity extends BaseToolActivity {

	private RecyclerView carforout_recycler;
	private RecyclerView head_carforout_recycler;
	private SelectCarsAdapter adapter;
	/**
	 * Breadcrumb texts for the header strip, in order: year name, emissions name, then the prompt.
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
	private String C_Cars_emissions;
	private String C_Cars_emissions_name;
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
		setTitle("具体车型");

		// All eight extras are copied from CarForOutActivity's intent; any missing one is null and
		// is passed on unchanged.
		C_Cars_brands = getIntent().getStringExtra("C_Cars_brands");
		C_Cars_brands_name = getIntent().getStringExtra("C_Cars_brands_name");
		C_Cars_series_name = getIntent().getStringExtra("C_Cars_series_name");
		C_Cars_series = getIntent().getStringExtra("C_Cars_series");
		C_Cars_years_name = getIntent().getStringExtra("C_Cars_years_name");
		C_Cars_years = getIntent().getStringExtra("C_Cars_years");
		C_Cars_emissions_name = getIntent().getStringExtra(
				"C_Cars_emissions_name");
		C_Cars_emissions = getIntent().getStringExtra("C_Cars_emissions");

		outList.add(C_Cars_years_name);
		outList.add(C_Cars_emissions_name);
		outList.add("请选择车型");

		manager = new LinearLayoutManager(this);

		gson = new GsonBuilder()
				.registerTypeAdapter(
						new TypeToken<ArrayList<CarBean>>() {
						}.getType(), new MyDeserializerArray<CarBean>())
				.create();

		carforout_recycler = (RecyclerView) findViewById(R.id.carforout_recycler);
		carforout_recycler.setLayoutManager(manager);
		getCarModels(C_Cars_emissions);
	}

	public void getCarModels(String carCode) {

		// Queries getCarChild with 4 and the emissions code, the step after CarForOutActivity's 3.
		Observable<ArrayList<CarBean>> observable = HttpSet.httpSet(gson)
				.getCarChild(4, carCode);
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
						// The adapter, wrapper and header are built only once data arrives, so the
						// list stays empty until the request succeeds; on error only a toast
						// appears.
						adapter = new SelectCarsAdapter(carBeen);
						adapterWrapper = new ExRcvAdapterWrapper<>(adapter,
								manager);
						adapterWrapper.setHeaderView(setHead());
						carforout_recycler.setAdapter(adapterWrapper);
						adapter.setItemClickListener(new OnRecyclerViewItemClickListener() {

							@Override
							public void onItemClick(View view, int position) {
								// A fresh random UUID becomes the record's code on every tap.
								C_Cars c_cars = new C_Cars();
								c_cars.setC_Cars_code(UUID.randomUUID().toString());

								c_cars.setC_Cars_brands(C_Cars_brands);
								c_cars.setC_Cars_brands_name(C_Cars_brands_name);
								c_cars.setC_Cars_series(C_Cars_series);
								c_cars.setC_Cars_series_name(C_Cars_series_name);
								c_cars.setC_Cars_emissions(C_Cars_emissions);
								c_cars.setC_Cars_emissions_name(C_Cars_emissions_name);
								c_cars.setC_Cars_years(C_Cars_years);
								c_cars.setC_Cars_years_name(C_Cars_years_name);
								// position indexes carBeen directly, the list this adapter was
								// built from.
								c_cars.setC_Cars_models(carBeen.get(position)
										.getC_Cars_Parameters_code());
								c_cars.setC_Cars_models_name(carBeen.get(position)
										.getC_Cars_Parameters_name());
								// The creation time comes from DateUtils.getJsonDateCurrent at the
								// moment of the tap.
								c_cars.setC_Cars_createTime(DateUtils
										.getJsonDateCurrent());
								// Posted before finish so that subscribed screens such as
								// CarBrandsActivity and CarForOutActivity close together with this
								// one.
								EventBus.getDefault().post(c_cars);
								finish();
							}
						});
					}
				});
	}

	public View setHead() {
		View view = LayoutInflater.from(this).inflate(R.layout.head_carforout,
				null);
		// Inflated without a parent, the root gets no layout params of its own, so full width and
		// wrapped height are set here before it is used as the header.
		view.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		head_carforout_recycler = (RecyclerView) view.findViewById(R.id.head_carforout_recycler);
		LinearLayoutManager hormanager = new LinearLayoutManager(this);
		// The breadcrumb strip scrolls horizontally.
		hormanager.setOrientation(LinearLayout.HORIZONTAL);
		head_carforout_recycler.setLayoutManager(hormanager);
		carBrands = (TextView) view.findViewById(R.id.carBrands);
		carSeries = (TextView) view.findViewById(R.id.carSeries);
		carBrands.setText(C_Cars_brands_name);
		carSeries.setText(C_Cars_series_name);
		head_carforout_recycler.setAdapter(new Head_CarforOut_Adapter(outList));
		return view;

	}
}
