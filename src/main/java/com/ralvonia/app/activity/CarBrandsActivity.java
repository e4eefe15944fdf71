/*
 * Lists car brands for the first step of choosing a car and shows the series of a tapped brand in
 * an end-side drawer. getCar fetches the brand list, copies and sorts it into carBeanArrayList,
 * then installs a hot-brand grid as the list header with the brand adapter beneath it. Row taps,
 * hot-brand taps and the letter index all read carBeanArrayList. Series come from getChildCar and
 * fill carBeanselectList, which backs the drawer's RecyclerView. The screen stays on EventBus from
 * initView to onDestroy and closes as soon as a C_Cars selection is posted.
 */
package com.ralvonia.app.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralvonia.adapter.CarBrandsAdapter;
import com.ralvonia.adapter.CarBrandsHotAdapter;
import com.ralvonia.adapter.CarBrandscontentAdapter;
import com.ralvonia.app.R;
import com.ralvonia.control.OnRecyclerViewItemClickListener;
import com.ralvonia.entity.C_Cars;
import com.ralvonia.entity.CarBean;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.MyDeserializerArray;
import com.ralvonia.view.MessageBox;
import com.ralvonia.view.QuickIndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择车型的
 */
public class CarBrandsActivity extends BaseToolActivity implements
		DrawerLayout.DrawerListener, AdapterView.OnItemClickListener,
		QuickIndexBar.OnLetterUpdateListener {

	/**
	 * Locked closed except while open, so it opens only from code.
	 */
	private DrawerLayout car_brands_drawerlayout;
	private ArrayList<CarBean> carBeanArrayList = new ArrayList<>();
	/**
	 * Series of the last brand tapped; the drawer adapter is built on this same list instance, so
	 * it is refilled in place rather than replaced.
	 */
	private ArrayList<CarBean> carBeanselectList = new ArrayList<>();

	private ListView carbrands_content_listview;
	private Gson gson;
	private CarBrandsAdapter adapter;
	private CarBrandsHotAdapter hotadapter;
	private CarBrandscontentAdapter contentAdapter;
	private View carBrandsHead;
	private RecyclerView head_carbrands_recycler;
	private RecyclerView car_select_recycler;
	private EditText car_brands_edittext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carbrands);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		EventBus.getDefault().register(this);
		setTitle("车辆品牌");

		// Registers MyDeserializerArray for ArrayList<CarBean>, so both the getCar and getChildCar
		// responses are parsed through it.
		gson = new GsonBuilder()
				.registerTypeAdapter(
						new TypeToken<ArrayList<CarBean>>() {
						}.getType(), new MyDeserializerArray<CarBean>())
				.create();

		carbrands_content_listview = (ListView) findViewById(R.id.carbrands_content_list);

		car_brands_edittext = (EditText) findViewById(R.id.car_brands_edittext);

		car_brands_drawerlayout = (DrawerLayout) findViewById(R.id.car_brands_drawerlayout);
		// Starts locked closed so an edge swipe cannot open the drawer; it opens only through
		// openDrawer after a brand tap.
		car_brands_drawerlayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		car_select_recycler = (RecyclerView) findViewById(R.id.car_select_recycler);
		car_select_recycler.setLayoutManager(new LinearLayoutManager(this));
		adapter = new CarBrandsAdapter(this, carBeanselectList);
		car_select_recycler.setAdapter(adapter);

		QuickIndexBar qib = (QuickIndexBar) findViewById(R.id.qib);

		// The request's results are delivered on the main thread, so onNext cannot run before
		// initView returns and the listeners below are set.
		getCar();

		car_brands_drawerlayout.setDrawerListener(this);
		carbrands_content_listview.setOnItemClickListener(this);
		qib.setLetterUpdateListener(this);
	}

	private void fillDataAndSort(List<CarBean> carBeanList) {
		// Rebuilds each bean from its eight fields and appends it; the list is then sorted by
		// CarBean's own natural ordering, which onLetterUpdate relies on.
		for (int i = 0; i < carBeanList.size(); i++) {
			CarBean car = carBeanList.get(i);

			carBeanArrayList.add(new CarBean(car
					.getC_Cars_Parameters_code(), car
					.getC_Cars_Parameters_createTime(), car
					.getC_Cars_Parameters_id(), car
					.getC_Cars_Parameters_level(), car
					.getC_Cars_Parameters_name(), car
					.getC_Cars_Parameters_parent(), car
					.getC_Cars_Parameters_parentS(), car
					.getC_Cars_Parameters_url()));

		}
		Collections.sort(carBeanArrayList);
	}

	public View setHead() {
		hotadapter = new CarBrandsHotAdapter(this);
		carBrandsHead = LayoutInflater.from(this).inflate(
				R.layout.head_carbrands, null);
		head_carbrands_recycler = (RecyclerView) carBrandsHead
				.findViewById(R.id.head_carbrands_recycler);
		// Hot brands are laid out five to a row.
		GridLayoutManager manager = new GridLayoutManager(this, 5);
		head_carbrands_recycler.setLayoutManager(manager);
		head_carbrands_recycler.setAdapter(hotadapter);
		return carBrandsHead;
	}

	public void getCar() {

		Observable<ArrayList<CarBean>> observable = HttpSet.httpSet(gson)
				.getCar();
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
					public void onNext(ArrayList<CarBean> carBeen) {
						fillDataAndSort(carBeen);
						contentAdapter = new CarBrandscontentAdapter(
								carBeanArrayList);
						// The header is added before setAdapter, which older ListView versions
						// require; it becomes row 0, which onItemClick and onLetterUpdate skip.
						carbrands_content_listview.addHeaderView(setHead());
						carbrands_content_listview
								.setAdapter(contentAdapter);
						// A hot-brand tap opens the drawer with the series of the brand of that name.
						hotadapter
								.setItemClick(new OnRecyclerViewItemClickListener() {

									@Override
									public void onItemClick(View view,
											int position) {
										// The match is by the displayed name text and takes the
										// first brand in the sorted list with that name; a name
										// with no match does nothing.
										CharSequence name = ((TextView) view
												.findViewById(R.id.carbrands_hot_name)).getText();
										for (CarBean carBean : carBeanArrayList) {
											if (TextUtils.equals(carBean.getC_Cars_Parameters_name(), name)) {
												car_brands_drawerlayout
														.openDrawer(Gravity.END);
												getChildCar(2, carBean.getC_Cars_Parameters_code(),
														carBean.getC_Cars_Parameters_name());
												break;
											}
										}
									}
								});
					}
				});

	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {

	}

	@Override
	public void onDrawerOpened(View drawerView) {
		// Unlocked while open so the user can swipe the drawer shut.
		car_brands_drawerlayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		car_brands_drawerlayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	@Override
	public void onDrawerStateChanged(int newState) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 is the hot-brand header and is ignored; list row 3, for example, maps to
		// carBeanArrayList index 2.
		if (position == 0) {
			return;
		}
		car_brands_drawerlayout.openDrawer(Gravity.END);
		// 2 is the first argument to getCarChild at this step; the later screens pass 3 and 4 for
		// the steps that follow.
		getChildCar(2, carBeanArrayList.get(position - 1)
				.getC_Cars_Parameters_code(), carBeanArrayList
				.get(position - 1).getC_Cars_Parameters_name());
	}

	/**
	 * The list is sorted, so the first entry whose pinyin starts with the letter marks the start
	 * of that group. If nothing matches, the list does not move. Row 0 is the hot-brand header,
	 * so entry i sits at list row i + 1.
	 */
	@Override
	public void onLetterUpdate(String letter) {
		for (int i = 0; i < carBeanArrayList.size(); i++) {
			CarBean carBean = carBeanArrayList.get(i);
			// Only the first character of the pinyin is compared, as a one-character string,
			// against the letter from the index bar.
			char cha = carBean.getPinyin().charAt(0);
			String s = cha + "";
			if (TextUtils.equals(s, letter)) {
				carbrands_content_listview.setSelection(i + 1);
				break;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getC_Cars(C_Cars c_cars) {
		// Any non-null C_Cars, such as the one CarForModelsActivity posts once a model is picked,
		// closes this screen.
		if (c_cars != null) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initView so the bus holds no reference to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}

	public void getChildCar(int type, final String code, final String carname) {

		Observable<ArrayList<CarBean>> observable = HttpSet.httpSet(gson)
				.getCarChild(type, code);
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
					public void onNext(ArrayList<CarBean> carBeen) {
						// Clearing and then calling addAll keeps the list object the adapter was
						// built with; the brand code and name are handed to the adapter along with
						// the new series.
						carBeanselectList.clear();
						carBeanselectList.addAll(carBeen);
						adapter.notifyDataSetChanged();
						adapter.setC_Cars_brands_name(carname);
						adapter.setC_Cars_brands(code);
					}
				});

	}
}
