/*
 * Lists ShowDev items through ListBindableAdapter. newView inflates one row layout and stores a
 * ViewHolder in its tag, and bindView takes that holder back to fill the texts and start a poster
 * load. One DisplayImageOptions, built in the constructor, is shared by every row's ImageLoader
 * call.
 */
package com.js.theatre.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.adapter.base.ListBindableAdapter;
import com.js.theatre.model.ShowDev;
import com.js.theatre.utils.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Show list: poster, name, type, venue, start date and price range of each show.
 */
public class PerformanceAdapter extends ListBindableAdapter<ShowDev> {

    private final DisplayImageOptions options;

    public PerformanceAdapter(Context context) {
        super(context);
        // While loading, a default poster is shown; an empty URI or a failed load shows the
        // image_loading_fail colour. Images are cached in memory and on disk, decoded as RGB_565
        // and stretched to the view. The view is cleared before each load, so a reused row does
        // not keep the previous poster.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.yanchu_moren)
                .showImageForEmptyUri(R.color.image_loading_fail)
                .showImageOnFail(R.color.image_loading_fail)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        View view = inflater.inflate(R.layout.item_ticket_business, container, false);
        // The holder lookups happen once per row view; bindView relies on this tag being a
        // ViewHolder.
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override
    public void bindView(ShowDev item, int position, View view) {
        ((ViewHolder) view.getTag()).bindTo(item);
    }

    class ViewHolder {
        private TextView title;
        private TextView type;
        private TextView location;
        private TextView date;
        private TextView price;
        private ImageView picture;

        ViewHolder(View view) {
            title = view.findViewById(R.id.textView16);
            type = view.findViewById(R.id.textView17);
            location = view.findViewById(R.id.textView18);
            date = view.findViewById(R.id.textView19);
            price = view.findViewById(R.id.textView20);
            picture = view.findViewById(R.id.imageView9);
        }

        void bindTo(ShowDev item) {
            title.setText(TextUtil.getStr(item.getName()));
            type.setText(TextUtil.getStr(item.getProducttypeaname()));
            location.setText(TextUtil.getStr(item.getVname()));
            date.setText(TextUtil.getStr(item.getBegindate()));
            // A missing price shows as 0.
            String min = TextUtil.getStr(item.getMinprice());
            String max = TextUtil.getStr(item.getMaxprice());
            // When getStr returns "80" for min and "" for max, the text is "80-0元".
            price.setText(("".equals(min) ? "0" : min) + "-" + ("".equals(max) ? "0" : max) + "元");
            ImageLoader.getInstance().displayImage(item.getPsmillimg(), picture, options);
        }
    }
}
