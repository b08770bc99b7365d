/*
 * A ConvenientBanner page holder for plain picture addresses. createView builds a center-cropped
 * ImageView. UpdateUI needs that view to exist and loads the address into it with Universal Image
 * Loader, using the shared list options.
 */
package com.js.theatre.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.js.theatre.utils.OptionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of a merchant's picture banner: shows the picture at the given address.
 */
public class MerchantsImageHolder implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        ImageLoader.getInstance().displayImage(data, imageView,
                OptionUtil.getInstance().BulidDisOption());
    }
}
