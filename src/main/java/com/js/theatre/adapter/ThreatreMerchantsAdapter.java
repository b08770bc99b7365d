/*
 * Fills a merchant list row by row from a list of TheatreShopItem objects. getView inflates a row
 * layout only when no recycled view is passed in, keeps the row's child views in a
 * MerchantsHandler stored as the view's tag, and then rebinds every field from the item at that
 * position: a picture banner, the title, the address and up to three type labels. The same list
 * backs getCount, getItem and the row bindings, and setList replaces it whole. Taps on a row's
 * location area go to the MerchantsListener given at construction.
 */
package com.js.theatre.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.js.theatre.R;
import com.js.theatre.model.TheatreShopItem;
import com.js.theatre.utils.StringUtil;
import com.js.theatre.view.MerchantsImageHolder;

import java.util.ArrayList;

public class ThreatreMerchantsAdapter extends BaseAdapter {

	/**
	 * Starts empty, so an adapter built with the two-argument constructor reports zero rows until
	 * setList is called.
	 */
	private ArrayList<TheatreShopItem> mListMerchants = new ArrayList<TheatreShopItem>();
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private MerchantsListener listener;
	public static final String KEY_MAP_TITLE = "KEY_MAP_TITLE";
	public static final String KEY_MAP_TYPE = "KEY_MAP_TYPE";

	public ThreatreMerchantsAdapter(Context context, MerchantsListener listener) {
		super();
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.listener = listener;
	}

	/**
	 * Keeps the caller's list object itself rather than a copy. The list must not be null, because
	 * getCount calls size on it.
	 */
	public ThreatreMerchantsAdapter(Context context,
			ArrayList<TheatreShopItem> list, MerchantsListener listener) {
		mContext = context;
		mListMerchants = list;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.listener = listener;
	}

	/**
	 * Swaps the backing list without notifying the view, so the caller needs notifyDataSetChanged
	 * for the rows to redraw. A null list makes getCount throw.
	 */
	public void setList(ArrayList<TheatreShopItem> list) {
		this.mListMerchants = list;
	}

	public ArrayList<TheatreShopItem> getList() {
		return mListMerchants;
	}

	@Override
	public int getCount() {
		return mListMerchants.size();
	}

	@Override
	public Object getItem(int position) {
		return mListMerchants.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id does not stay with its item when the list changes.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MerchantsHandler handler;
		// Inflation and view lookups happen only for a new row. A recycled row reuses the handler
		// saved in its tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_theatre_merchants_list, null);
			handler = new MerchantsHandler();
			handler.contacts = convertView
					.findViewById(R.id.merchants_contact);
			handler.location = convertView
					.findViewById(R.id.merchants_location);
			handler.merchants_title = convertView
					.findViewById(R.id.merchants_title);
			handler.merchants_type_1 = convertView
					.findViewById(R.id.merchants_type_1);
			handler.merchants_type_2 = convertView
					.findViewById(R.id.merchants_type_2);
			handler.merchants_type_3 = convertView
					.findViewById(R.id.merchants_type_3);
			handler.merchants_img = convertView
					.findViewById(R.id.theatre_merchants_img);
			handler.merchants_location = convertView
					.findViewById(R.id.merchants_location_content);
			handler.convenientBanner=convertView.findViewById(R.id.convenientBanner);
			convertView.setTag(handler);
		} else {
			handler = (MerchantsHandler) convertView.getTag();
		}
		// An item with no pictures gets an empty banner, so a recycled row drops the previous
		// item's pages.
		if(mListMerchants.get(position).getPicArr()!=null && mListMerchants.get(position).getPicArr().size()>0){
			handler.convenientBanner.setPages(
                    new CBViewHolderCreator<MerchantsImageHolder>() {
                        @Override
                        public MerchantsImageHolder createHolder() {
                            return new MerchantsImageHolder();
                        }
                    }, StringUtil.formatArr(mListMerchants.get(position).getPicArr()));
		} else {
			handler.convenientBanner.setPages(
                    new CBViewHolderCreator<MerchantsImageHolder>() {
                        @Override
                        public MerchantsImageHolder createHolder() {
                            return new MerchantsImageHolder();
                        }
                    }, new ArrayList<String>());
		}
		// The indicator, paging and alignment settings are applied on every bind because the
		// banner may belong to a recycled row.
		handler.convenientBanner.setPageIndicator(new int[]{R.mipmap.icon_point, R.mipmap.icon_point_pre});
		handler.convenientBanner.setManualPageable(true);
		handler.convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
		// A new listener is set on each bind. When tapped, it reads the list at the captured
		// position and passes the same value that is shown as the title.
		handler.location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.merchantsLocation(mListMerchants.get(position).getSbename());
			}
		});
		handler.merchants_title
				.setText(mListMerchants.get(position).getSbename());
		
		handler.merchants_location.setText(mListMerchants.get(position)
				.getAddress());
		// comma-separated merchant types, at most three are shown
		final String strArrType = mListMerchants.get(position).getSbxz();
		// Labels are hidden first, so a recycled row shows only this item's types. "a,b" shows two
		// labels; "a,b,c,d" shows the first three.
		handler.merchants_type_1.setVisibility(View.GONE);
		handler.merchants_type_2.setVisibility(View.GONE);
		handler.merchants_type_3.setVisibility(View.GONE);
		if (strArrType != null) {
			// split drops trailing empty pieces, so "a,b," gives two labels. An empty string gives
			// one empty piece and shows one blank label.
			String[] arrStr = strArrType.split(",");
			if (arrStr != null) {
				if (arrStr.length >= 0) {
					if (arrStr.length == 1) {
						handler.merchants_type_1.setVisibility(View.VISIBLE);
						handler.merchants_type_1.setText(arrStr[0]);
					} else if (arrStr.length == 2) {
						handler.merchants_type_1.setVisibility(View.VISIBLE);
						handler.merchants_type_1.setText(arrStr[0]);
						handler.merchants_type_2.setVisibility(View.VISIBLE);
						handler.merchants_type_2.setText(arrStr[1]);
					} else if (arrStr.length >= 3) {
						handler.merchants_type_1.setVisibility(View.VISIBLE);
						handler.merchants_type_1.setText(arrStr[0]);
						handler.merchants_type_2.setVisibility(View.VISIBLE);
						handler.merchants_type_2.setText(arrStr[1]);
						handler.merchants_type_3.setVisibility(View.VISIBLE);
						handler.merchants_type_3.setText(arrStr[2]);
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Callbacks for actions inside a row. In this adapter only merchantsLocation is called, from
	 * the location area.
	 */
	public interface MerchantsListener {
		void merchantsLocation(String name);

		void makeCall(String phoneNum);
	}

	/**
	 * Caches a row's child views so a recycled row skips findViewById. One handler is stored as
	 * each row's tag.
	 */
	private class MerchantsHandler {
		RelativeLayout contacts;
		RelativeLayout location;
		TextView merchants_title;
		TextView merchants_type_1;
		TextView merchants_type_2;
		TextView merchants_type_3;
		ImageView merchants_img;
		TextView merchants_location;
		TextView _merchants_contacts;
		ConvenientBanner convenientBanner;

	}


}
