/*
 * Lists the user's orders: each OwnOrder row shows the order number, show name, seat, show date,
 * total price, a payment-status label and the show picture. The constructor builds a
 * DisplayImageOptions set for picture loading. newView inflates a row and tags it with a
 * ViewHolder, and bindView reads the tag back and writes every field. getStatus turns a numeric
 * pay status into its label.
 */
package com.js.theatre.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.adapter.base.ListBindableAdapter;
import com.js.theatre.model.OwnOrder;
import com.js.theatre.utils.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MyOrderAdapter extends ListBindableAdapter<OwnOrder> {
    private Context context;
    private DisplayImageOptions options;
    public MyOrderAdapter(Context context) {
        super(context);
        this.context = context;
        // The options are built once here and kept for the adapter's lifetime rather than rebuilt
        // per row.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        options = builder.showImageOnLoading(R.mipmap.yanchu_moren)// 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.color.image_loading_fail)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.color.image_loading_fail)// 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                // 设置图片的解码类型
                .decodingOptions(new BitmapFactory.Options())
                .resetViewBeforeLoading(true)
                // 设置图片在下载前是否重置，复位
                .displayer(new RoundedBitmapDisplayer(20))
                // 是否设置为圆角，弧度为多少
                .displayer(new FadeInBitmapDisplayer(100))// 是否图片加载好后渐入的动画时间
                .build();
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        View view = inflater.inflate(R.layout.item_order_list,container,false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(OwnOrder item, int position, View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.bindTo(item);
    }

    class ViewHolder{
        public TextView orderNum,title,type,date,order_type,price;
        public ImageView im_pic;

        public ViewHolder(View itemView) {
            super();
            orderNum = itemView.findViewById(R.id.order_num);
            title = itemView.findViewById(R.id.show_title);
            type = itemView.findViewById(R.id.show_type);
            date = itemView.findViewById(R.id.show_date);
            order_type = itemView.findViewById(R.id.order_type);
            price = itemView.findViewById(R.id.show_price);
            im_pic = itemView.findViewById(R.id.order_pic);
        }

        public void bindTo(OwnOrder item){
            // The order number gets a fixed prefix and the price a fixed currency suffix; a total
            // of 120 is shown as 120 followed by that suffix.
            orderNum.setText("订单编号："+item.getOrdersid());
            title.setText(item.getName());
            type.setText(item.getSeat());
            date.setText(item.getShowdate());
            price.setText(item.getZprice()+"元");
            // The check reads getStarus but the label shows getPaystatus; a pay status that is not
            // an integer shows no label.
            if(!"".equals(TextUtil.getStr(item.getStarus()))){
                try {
                    // A pay status of "2" parses to 2 and getStatus returns its label; " 2" with a
                    // space throws NumberFormatException because Integer.valueOf does not trim,
                    // and the label is cleared.
                    order_type.setText(getStatus(Integer.valueOf(item.getPaystatus())));
                } catch (NumberFormatException e) {
                    order_type.setText("");
                }
            }
            // The ImageLoader singleton must have been initialised with a configuration before
            // this call can load the picture.
            ImageLoader.getInstance().displayImage(item.getPbigimg(), im_pic);
        }
    }

    /**
     * Maps pay status codes 0 through 4 to fixed labels; any other value, such as 5 or -1, returns
     * the empty string, which leaves the label blank.
     */
    private String getStatus(int pay){
        String status="";
        switch (pay){
            case 0:status="未支付";
                break;
            case 1:status="部分支付";
                break;
            case 2:status="已支付 ";
                break;
            case 3:status="已退款";
                break;
            case 4:status="等待付款";
                break;
        }
        return status;
    }
}
