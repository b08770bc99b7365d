/*
 * Feeds a sectioned list that has exactly one section: a header row with search and classify
 * areas, then one row per ShowDev show. Each row is inflated once and keeps a ViewHolder in its
 * view tag. On every bind it is filled with the show's name, type, venue, start date and price
 * range, plus a poster loaded through Universal Image Loader with the options built in the
 * constructor. Header taps go to the HeadClickCallBack passed at construction. The show list grows
 * through addItem, empties through clear, or is swapped whole through setList.
 */
package com.js.theatre.adapter.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.model.ShowDev;
import com.js.theatre.utils.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class PerformaceAdapterUpdate extends SectionedBaseAdapter {
    private HeadClickCallBack callBack;
    private Context context;
    /**
     * Backs every row. Since getSectionCount is fixed at one, the section index never takes part
     * in choosing an element.
     */
    private ArrayList<ShowDev> mDatas = new ArrayList<>();
    private DisplayImageOptions options;

    private LayoutInflater mLayoutInflater;

    public PerformaceAdapterUpdate(Context context, HeadClickCallBack callBack) {

        this.context = context;

        // Built once and shared by all rows. It sets a placeholder while loading, a colour for an
        // empty or failed URI, memory and disk caching, and exact stretched scaling. It also
        // resets the ImageView before each load, so a recycled row does not keep showing the
        // previous poster.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.yanchu_moren)
                .showImageForEmptyUri(R.color.image_loading_fail)
                .showImageOnFail(R.color.image_loading_fail)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .decodingOptions(new BitmapFactory.Options())
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .displayer(new FadeInBitmapDisplayer(100)).build();
        mLayoutInflater = LayoutInflater.from(context);
        this.callBack = callBack;
    }

    public void addItem(ArrayList<ShowDev> item) {
        this.mDatas.addAll(item);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Adopts the caller's list object itself, so later edits to that list show up here. Unlike
     * addItem and clear, it does not call notifyDataSetChanged, so the caller has to trigger the
     * redraw.
     */
    public void setList(ArrayList<ShowDev> datas) {
        this.mDatas = datas;
    }

    /**
     * The section argument is ignored; with a single section, position indexes mDatas directly.
     */
    @Override
    public Object getItem(int section, int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int section, int position) {

        return position;
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getCountForSection(int section) {

        return mDatas.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView,
                            ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run only once for each inflated row.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_ticket_business,
                    null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bindTo(mDatas.get(position));

        return convertView;
    }

    class ViewHolder {

        private TextView title;
        private TextView type;
        private TextView location;
        private TextView date;
        private TextView price;
        private ImageView im_pic;

        public ViewHolder(View view) {
            title = view.findViewById(R.id.textView16);
            type = view.findViewById(R.id.textView17);
            location = view.findViewById(R.id.textView18);
            date = view.findViewById(R.id.textView19);
            price = view.findViewById(R.id.textView20);
            im_pic = view.findViewById(R.id.imageView9);
        }

        public void bindTo(ShowDev item) {
            title.setText(TextUtil.getStr(item.getName()));
            type.setText(TextUtil.getStr(item.getProducttypeaname()));
            location.setText(TextUtil.getStr(item.getVname()));
            date.setText(item.getBegindate());
            // Each end of the range falls back to "0" when TextUtil.getStr gives an empty string.
            // For example, a minimum of "80" with an empty maximum shows "80-0元", and both empty
            // shows "0-0元".
            String min = "0";
            String max = "0";
            if (!"".equals(TextUtil.getStr(item.getMinprice()))) {
                min = TextUtil.getStr(item.getMinprice());
            }
            if (!"".equals(TextUtil.getStr(item.getMaxprice()))) {
                max = TextUtil.getStr(item.getMaxprice());
            }
            price.setText(min + "-" + max + "元");
            // The library singleton loads asynchronously; the placeholder and failure image come
            // from the options built in the constructor.
            ImageLoader.getInstance().displayImage(item.getPsmillimg(), im_pic,
                    options);
        }

    }

    @Override
    public View getSectionHeaderView(int section, View convertView,
                                     ViewGroup parent) {
        ViewHeadHolder viewHold;
        if (convertView == null) {
            viewHold = new ViewHeadHolder();
            convertView = View.inflate(context, R.layout.listview_header_inner,
                    null);
            viewHold.viewSearch = convertView.findViewById(R.id.search_la);
            viewHold.viewClassify = convertView.findViewById(R.id.classify_ll);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHeadHolder) convertView.getTag();

        }
        // Both listeners are set again on every bind, recycled headers included, and each forwards
        // to the same callBack.
        viewHold.viewSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callBack.onSearchClick();
            }
        });
        viewHold.viewClassify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callBack.onClassifyClick();

            }
        });

        return convertView;
    }

    class ViewHeadHolder {
        public View viewClassify;
        public View viewSearch;
    }

    /**
     * Implemented by the host screen to react to taps on the header's classify and search areas.
     */
    public interface HeadClickCallBack {
        void onClassifyClick();

        void onSearchClick();
    }

}
