/*
 * Builds the service tab: it inflates its layout once and reuses it, binds eight clickable rows
 * and sends each tap to a screen or a short toast. On each onCreateView it also rebuilds a list of
 * four grid entries, binds the row views, then registers this fragment as the one click listener
 * for all of them, so the lookups must come before initListener.
 */
package com.js.theatre.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.js.theatre.R;
import com.js.theatre.activities.CarStopServiceActivity;
import com.js.theatre.activities.CouponListActivity;
import com.js.theatre.activities.TheatreIntroduceActivity;
import com.js.theatre.activities.TheatreMerchantsActivity;
import com.js.theatre.activities.TrafficGuidanceActivity;
import com.js.theatre.activities.map.MapBaseActivity;
import com.js.theatre.adapter.ServiceGridAdapter;
import com.js.theatre.base.BaseFragment;
import com.js.theatre.base.BaseWebActivity;
import com.js.theatre.entities.ServiceGridEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务
 */
public class ServiceFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Cached root view, kept across onCreateView calls so the layout is inflated only the first
	 * time.
	 */
	private View view;

	private LinearLayout trafficLL;
	private LinearLayout carLL;
	private LinearLayout childLL;
	private LinearLayout introduceLL;
	private LinearLayout couponLL;
	private LinearLayout operaLL;
	private LinearLayout storeLL;
	private LinearLayout waitLL;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_service, container, false);
		}
		// The cached view may still be attached to a previous container
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// Runs on every call, even when the view is reused, so the four entries and dataList are
		// recreated each time.
		obtainData();
		trafficLL = view.findViewById(R.id.traffic_ll);
		carLL = view.findViewById(R.id.car_ll);
		childLL = view.findViewById(R.id.child_ll);
		introduceLL = view.findViewById(R.id.introduce_ll);
		operaLL = view.findViewById(R.id.full_view_ll);
		couponLL = view.findViewById(R.id.electronic_ticket_ll);
		storeLL = view.findViewById(R.id.shop_ll);
		waitLL = view.findViewById(R.id.wait_ll);

		// Must follow the findViewById calls, because calling setOnClickListener on a field that
		// is still null would throw a NullPointerException.
		initListener();
		return view;
	}

	ServiceGridEntity introduceEntity;
	ServiceGridEntity panoramaEntity;
	ServiceGridEntity couponEntity;
	ServiceGridEntity storeEntity;

	private void obtainData() {
		dataList = new ArrayList<ServiceGridEntity>();
		introduceEntity = new ServiceGridEntity(displayString(R.drawable.juyuan), "剧院介绍");
		panoramaEntity = new ServiceGridEntity(displayString(R.drawable.changguan), "全景剧院");
		couponEntity = new ServiceGridEntity(displayString(R.drawable.dianziquan), "电子券");
		storeEntity = new ServiceGridEntity(displayString(R.drawable.store), getResources().getString(R.string.theatre_merchats_service));
		// Adding order fixes the list order: introduce, panorama, coupon, store.
		dataList.add(introduceEntity);
		dataList.add(panoramaEntity);
		dataList.add(couponEntity);
		dataList.add(storeEntity);
	}

	private void initListener() {
		trafficLL.setOnClickListener(this);
		carLL.setOnClickListener(this);
		childLL.setOnClickListener(this);
		introduceLL.setOnClickListener(this);
		operaLL.setOnClickListener(this);
		couponLL.setOnClickListener(this);
		storeLL.setOnClickListener(this);
		waitLL.setOnClickListener(this);
	}
  
	@Override
	public void onClick(View v) {
		// Dispatch is by the clicked view's id; any id not listed falls to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.traffic_ll:
			startActivityWithIntent(TrafficGuidanceActivity.class, new Intent());
			break;
		case R.id.car_ll:
			startActivityWithIntent(CarStopServiceActivity.class, new Intent());
			break;
		case R.id.child_ll:
			Intent toIndoor = new Intent();
			// The map screen gets its title only through this extra.
			toIndoor.putExtra("KEY_MAP_TITLE", "儿童防走失");
			startActivityWithIntent(MapBaseActivity.class, toIndoor);
			break;
		case R.id.introduce_ll:
			startActivityWithIntent(TheatreIntroduceActivity.class, new Intent());
			break;
		case R.id.full_view_ll:
			Intent to = new Intent();
			// The target class is set here and also passed to startActivityWithIntent; the page
			// address, title and a boolean "three" flag travel as extras.
			to.setClass(getActivity(), BaseWebActivity.class);
			to.putExtra("title", "全景剧院");
			to.putExtra("three", true);
			to.putExtra("url", "http://panorama.example/putout/vrpano11/");
			startActivityWithIntent(BaseWebActivity.class, to);
			break;
		case R.id.electronic_ticket_ll:
			startActivityWithIntent(CouponListActivity.class, new Intent());
			break;
		case R.id.shop_ll:
			startActivityWithIntent(TheatreMerchantsActivity.class, new Intent());
			break;
		case R.id.wait_ll:
			// This row opens no screen and only shows a short toast.
			Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	private GridView gridView;
	private ServiceGridAdapter gridAdapter;
	/**
	 * Replaced by a new list on each obtainData call, not appended to.
	 */
	private List<ServiceGridEntity> dataList;

	public String displayString(int image) {
		return "drawable://" + image;
	}

}
