package com.ixvevik.pictureflower.app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.lcw.library.imagepicker.h.b_2;
import com.ixvevik.pictureflower.MyApplication;
import com.ixvevik.pictureflower.R;

/**
 * Every load uses the target ImageView's own context, so each request follows that view's context.
 */
public class GlideImageLoader implements b_2 {
    /**
     * Built once per loader and shared by every loadImage call. PREFER_RGB_565 uses two bytes per
     * pixel instead of four and keeps no alpha channel.
     */
    private RequestOptions placeholderOptions = new RequestOptions()
            .c()
            .i(DecodeFormat.PREFER_RGB_565)
            .S(R.drawable.ic_crop_original_white_24dp)
            .h(R.drawable.ic_crop_original_white_24dp);

    private RequestOptions previewOptions = new RequestOptions()
            .a0(true)
            .h(R.drawable.ic_crop_original_white_24dp);

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Context context = imageView.getContext();
        Glide.t(context).p(imagePath).a(placeholderOptions).r0(imageView);
    }

    @Override
    public void b0(ImageView imageView, String imagePath) {
        Context context = imageView.getContext();
        Glide.t(context).p(imagePath).a(previewOptions).r0(imageView);
    }

    @Override
    public void a0() {
        // Uses the application context, so this works with no view at hand.
        Glide.c(MyApplication.getContext()).b();
    }
}
