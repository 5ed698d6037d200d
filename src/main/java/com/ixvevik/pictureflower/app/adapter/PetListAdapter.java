/*
 * Binds PetItem rows to pet_list_item views. getView inflates a row once, keeps its four child
 * views in a ViewHolder stored as the view's tag, and on reuse refills every field from the item
 * at that position. Covers load through Picasso, with a fallback drawable when an item has no
 * cover URL.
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
import com.ixvevik.pictureflower.model.PetItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists pets as a cover picture, a name, care knowledge and feeding points. The list is the
 * caller's, kept by reference.
 */
public class PetListAdapter extends BaseAdapter {

    private Context mContext = null;
    private ArrayList<PetItem> mLists = null;

    public PetListAdapter(Context mContext, ArrayList<PetItem> mLists) {
        this.mContext = mContext;
        this.mLists = mLists;
    }

    @Override
    public int getCount() {
        // Reads the shared list live, so changes the caller makes show up after
        // notifyDataSetChanged.
        return this.mLists.size();
    }

    @Override
    public Object getItem(int i) {
        return this.mLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        PetItem item = this.mLists.get(i);
        // A null view means there is no row to recycle; otherwise the holder saved in the tag
        // avoids new findViewById calls.
        if (view == null) {
            view = View.inflate(mContext, R.layout.pet_list_item, null);
            holder = new ViewHolder();
            holder.cover = (ImageView) view.findViewById(R.id.pet_cover);
            holder.name = (TextView) view.findViewById(R.id.pet_name);
            holder.careKnowledge = (TextView) view.findViewById(R.id.pet_care_knowledge);
            holder.feedPoints = (TextView) view.findViewById(R.id.pet_feed_points);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every field is set on each bind, because a recycled row still holds the previous item's
        // text.
        holder.name.setText(item.getName());
        holder.careKnowledge.setText(item.getCareKnowledge());
        holder.feedPoints.setText(item.getFeedPoints());
        // A recycled row may still show another pet's cover, so an empty URL sets the default.
        if (!TextUtils.isEmpty(item.getCoverUrl())) {
            // The image is scaled to fill 240x180 and cropped at the center; the placeholder shows
            // until the image arrives.
            Picasso.with(mContext).load(item.getCoverUrl()).resize(240, 180).centerCrop()
                    .placeholder(R.drawable.default_book_cover_bg).into(holder.cover);
        } else {
            holder.cover.setImageResource(R.drawable.default_book_cover_bg);
        }
        return view;
    }

    private class ViewHolder {
        ImageView cover;
        TextView name;
        TextView careKnowledge;
        TextView feedPoints;
    }
}
