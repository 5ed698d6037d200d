/*
 * Displays RecognitionResult entries with name, description, a percentage score or a dash, the
 * save time as subtitle, an optional calorie line and an optional Picasso image with a
 * placeholder. Each call inflates a new row and a new holder. The holder is never stored in the
 * tag, and the recycled view passed in is not reused.
 */
package com.ixvevik.pictureflower.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.ixvevik.pictureflower.R;
import com.ixvevik.pictureflower.model.RecognitionResult;

import java.util.ArrayList;

public class RecommendListAdapter extends BaseAdapter {
    private String tag = "RecListAdapter";
    private Context context = null;
    private ArrayList<RecognitionResult> items = null;

    public RecommendListAdapter(Context _cxt, ArrayList<RecognitionResult> items) {
        this.context = _cxt;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // Starts as the incoming view, so an index outside the list returns that view unchanged,
        // possibly null.
        View row = view;
        RecommendViewHolder viewHolder = null;
        if (items.isEmpty() == false && items.size() > i) {
            RecognitionResult item = items.get(i);
            // Inflated fresh on every call, so no state from an earlier item carries into this
            // row.
            row = View.inflate(context, R.layout.recommend_list_cell, null);
            viewHolder = new RecommendViewHolder();
            viewHolder.title = row.findViewById(R.id.title);
            viewHolder.score = row.findViewById(R.id.score);
            viewHolder.subtitle = row.findViewById(R.id.subtitle);
            viewHolder.nutritionText = row.findViewById(R.id.nutrition_value);
            viewHolder.detail = row.findViewById(R.id.item_detail);
            viewHolder.nutritionLayout = row.findViewById(R.id.nutrition_info);
            viewHolder.image = row.findViewById(R.id.img);

            viewHolder.title.setText(item.getName());
            viewHolder.detail.setText(item.getDescription());

            // A null or empty score shows "--" and is not parsed. A present score must be numeric:
            // "0.5" shows "50.0%", and long decimals are not trimmed here.
            if (!TextUtils.isEmpty(item.getSimilarScore())) {
                float score = Float.parseFloat(item.getSimilarScore());
                Log.i(tag, "score is " + score);
                viewHolder.score.setText((100 * score) + "%");
            } else {
                viewHolder.score.setText("--");
            }

            // The save time fills the subtitle, while the description goes to the separate detail
            // view.
            viewHolder.subtitle.setText(item.getSaveTime());
            if (TextUtils.isEmpty(item.getCalorie())) {
                viewHolder.nutritionLayout.setVisibility(View.GONE);
            } else {
                viewHolder.nutritionText.setText(item.getCalorie() + "/100g");
                viewHolder.nutritionLayout.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(item.getImageUrl())) {
                // The logo drawable shows while the image downloads.
                Picasso.with(this.context).load(item.getImageUrl())
                        .placeholder(context.getResources().getDrawable(R.drawable.logo_bg)).into(viewHolder.image);
                viewHolder.image.setVisibility(View.VISIBLE);
            } else {
                viewHolder.image.setVisibility(View.GONE);
            }
        }
        return row;
    }

    /**
     * Static, so it holds no reference to the adapter; each instance lives only for one getView
     * call.
     */
    private static class RecommendViewHolder {
        TextView title;
        TextView score;
        TextView subtitle;
        TextView nutritionText;
        TextView detail;
        RelativeLayout nutritionLayout;
        ImageView image;
    }
}
