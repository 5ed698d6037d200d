/*
 * Lets the banner widget load its pages through Picasso, treating each path as a URL string and
 * showing the ad background until the load finishes.
 */
package com.ixvevik.pictureflower.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixvevik.pictureflower.app.R;
import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

public class PicassoImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path is converted with toString, so a null path throws; an empty path leaves the
        // view unchanged.
        if (!TextUtils.isEmpty(path.toString())) {
            Picasso.with(context).load(path.toString())
                    .placeholder(context.getResources().getDrawable(R.drawable.app_ad_background))
                    .into(imageView);
        }
    }
}
