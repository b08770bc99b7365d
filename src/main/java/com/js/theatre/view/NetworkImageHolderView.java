/*
 * A banner page holder for banner items. createView makes the page's ImageView, and UpdateUI loads
 * the item's picture address into it through Universal Image Loader with the shared list options.
 */
package com.js.theatre.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.js.theatre.model.BannerItem;
import com.js.theatre.utils.OptionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of a banner: shows the banner item's picture, loaded from its address.
 */
public class NetworkImageHolderView implements Holder<BannerItem> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the picture to fill the page and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerItem data) {
        // A null item passes a null address to the loader instead of throwing.
        ImageLoader.getInstance().displayImage(data == null ? null : data.getPicPath(), imageView,
                OptionUtil.getInstance().BulidDisOption());
    }
}
