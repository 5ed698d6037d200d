/*
 * Shows Product entries as list rows with a Picasso-loaded picture and a name. A row from
 * product_list_item_layout is inflated only when none is recycled, and its image and text views
 * are cached in a ViewHolder stored as the tag. Later binds reuse the holder and only swap the
 * picture and name.
 */
package com.ixvevik.pictureflower.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.model.Product;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductListAdapter extends BaseAdapter {

    private ArrayList<Product> mProductLists = null;
    private Context mContext = null;

    public ProductListAdapter(Context mContext, ArrayList<Product> mProductLists) {
        this.mContext = mContext;
        this.mProductLists = mProductLists;
    }

    @Override
    public int getCount() {
        return this.mProductLists.size();
    }

    @Override
    public Object getItem(int i) {
        return this.mProductLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, not anything taken from the product.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // An empty list or an out-of-range position returns the incoming view, possibly null, with
        // nothing bound.
        if(!mProductLists.isEmpty() && (mProductLists.size() > i)) {
            Product product = mProductLists.get(i);
            ViewHolder holder = null;
            if(view == null) {
                view = View.inflate(mContext, R.layout.product_list_item_layout,null);
                holder = new ViewHolder();
                holder.url_imageView = (ImageView) view.findViewById(R.id.url_imageView);
                holder.name_textView = (TextView) view.findViewById(R.id.name_textView);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // With a URL, Picasso shows shopping_bg until the picture arrives; without one, the
            // picture is cleared so a recycled row drops the previous product's image.
            if(!TextUtils.isEmpty(product.getProduct_image_url())) {
                if(!TextUtils.isEmpty(product.getProduct_image_url())) {
                    Picasso.with(mContext).load(product.getProduct_image_url())
                            .placeholder(R.drawable.shopping_bg)
                            .into(holder.url_imageView);
                }
            } else {
                holder.url_imageView.setImageBitmap(null);
            }

            // The name is set after the image on every bind, whatever branch was taken above.
            holder.name_textView.setText(product.getProduct_name());
        }
        return view;
    }

    private class ViewHolder {

        ImageView url_imageView;
        TextView name_textView;
    }
}
