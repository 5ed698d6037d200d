/*
 * Renders RecognResult entries as detailed rows. Each row has a name, a percentage score cut to a
 * short string, a description, an optional calorie line and an optional remote image loaded with
 * Picasso. Views are inflated only when none is recycled and are rebound through a holder kept in
 * the view tag. Visibility is set in both branches of each optional part, so a reused row never
 * keeps the layout of its previous item.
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
import com.ixvevik.pictureflower.bean.RecognResult;

import java.util.ArrayList;

public class RecognResultAdapter extends BaseAdapter {
    private String tag = "RecognResultAdapter";
    private Context context = null;
    private ArrayList<RecognResult> items = null;

    public RecognResultAdapter(Context _cxt, ArrayList<RecognResult> items) {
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
        ResultViewHolder viewHolder = null;
        RecognResult item = items.get(i);
        if (view == null) {
            view = View.inflate(context, R.layout.recogn_result_list_cell, null);
            viewHolder = new ResultViewHolder();
            viewHolder.title = view.findViewById(R.id.item_name);
            viewHolder.score = view.findViewById(R.id.score);
            viewHolder.subtitle = view.findViewById(R.id.subtitle);
            viewHolder.nutritionText = view.findViewById(R.id.nutrition_value);
            viewHolder.nutritionLayout = view.findViewById(R.id.nutrition_info);
            viewHolder.image = view.findViewById(R.id.result_img);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ResultViewHolder) view.getTag();
        }

        viewHolder.title.setText(item.getName());

        // 分数转为百分比，字符串过长时只保留前4个字符
        float score = Float.parseFloat(item.getSimilarScore()) * 100;
        Log.i(tag, "score is " + score);
        // parseFloat above throws on null or non-numeric text. Text longer than five characters
        // keeps only its first four: "12.345" becomes "12.3", while a five-character "12.34" or
        // "100.0" stays whole.
        String scoreString = score + "";
        if (scoreString.length() > 5) {
            scoreString = (score + "").substring(0, 4);
        }
        viewHolder.score.setText(scoreString + "%");

        viewHolder.subtitle.setText(item.getDescription());

        // A null or empty calorie hides the whole nutrition block; otherwise the value is shown
        // per 100 g.
        if (TextUtils.isEmpty(item.getCalorie())) {
            viewHolder.nutritionLayout.setVisibility(View.GONE);
        } else {
            viewHolder.nutritionText.setText(item.getCalorie() + "/100g");
            viewHolder.nutritionLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            // Picasso resizes the bitmap to 450 by 320 pixels for display. Rows without a URL hide
            // the image view instead.
            Picasso.with(this.context).load(item.getImageUrl())
                    .resize(450, 320).into(viewHolder.image);
            viewHolder.image.setVisibility(View.VISIBLE);
        } else {
            viewHolder.image.setVisibility(View.GONE);
        }
        return view;
    }

    private class ResultViewHolder {
        ImageView image;
        TextView title;
        TextView score;
        TextView subtitle;
        RelativeLayout nutritionLayout;
        TextView nutritionText;
    }
}
