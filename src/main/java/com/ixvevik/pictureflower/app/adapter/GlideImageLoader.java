/*
 * Gives the image picker library an ImageLoader backed by Glide. Grid thumbnails and full previews
 * use separate request options, and the picker can ask for Glide's memory cache to be cleared.
 */
package com.ixvevik.pictureflower.app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.lcw.library.imagepicker.utils.ImageLoader;
import com.ixvevik.pictureflower.MyApplication;
import com.ixvevik.pictureflower.R;

public class GlideImageLoader implements ImageLoader {
    /**
     * Thumbnail options center-crop into the view and decode as RGB_565, which uses two bytes per
     * pixel instead of four. The same drawable shows while loading and on failure.
     */
    private RequestOptions placeholderOptions = new RequestOptions()
            .centerCrop()
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.drawable.ic_crop_original_white_24dp)
            .error(R.drawable.ic_crop_original_white_24dp);

    /**
     * Preview loads skip the memory cache and set no placeholder, only the error drawable.
     */
    private RequestOptions previewOptions = new RequestOptions()
            .skipMemoryCache(true)
            .error(R.drawable.ic_crop_original_white_24dp);

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Context context = imageView.getContext();
        Glide.with(context).load(imagePath).apply(placeholderOptions).into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        Context context = imageView.getContext();
        Glide.with(context).load(imagePath).apply(previewOptions).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // No view is passed in here, so the application context is used to reach Glide.
        Glide.get(MyApplication.getContext()).clearMemory();
    }
}
