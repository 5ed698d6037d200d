/*
 * Binds CompetitionItemModel entries to rows of competition_item_layout for a list view. Each row
 * shows a title, a poster name, a time, a face count, an age with a years suffix, and comment and
 * praise counts. A row is inflated only when none is recycled, and its eight child views are
 * cached in a ViewHolder set as the row's tag. Rebinding then only rewrites the text and clears
 * the image.
 */
package com.ixvevik.pictureflower.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.model.CompetitionItemModel;

import java.util.ArrayList;

public class CompetitionListAdapter extends BaseAdapter {

    private Context mContext = null;
    private ArrayList<CompetitionItemModel> mLists = null;

    public CompetitionListAdapter(Context mContext, ArrayList<CompetitionItemModel> mLists) {
        this.mContext = mContext;
        this.mLists = mLists;
    }

    @Override
    public int getCount() {
        return this.mLists.size();
    }

    @Override
    public Object getItem(int i) {
        return this.mLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // An empty list or an out-of-range position skips binding, and the incoming view, possibly
        // null, is returned.
        if(!mLists.isEmpty() && (mLists.size() > i)) {
            CompetitionItemModel itemModel = mLists.get(i);
            ViewHolder  holder = null;
            if(view == null) {
                view = View.inflate(mContext, R.layout.competition_item_layout,null);
                holder = new ViewHolder();
                holder.release_title = (TextView) view.findViewById(R.id.title_textView);
                holder.release_name = (TextView) view.findViewById(R.id.release_name_textView);
                holder.release_time = (TextView) view.findViewById(R.id.release_time_textView);
                holder.face_count = (TextView) view.findViewById(R.id.face_count_textView);
                holder.rec_age = (TextView) view.findViewById(R.id.rec_age_textView);
                holder.comment_number = (TextView) view.findViewById(R.id.comment_number_textView);
                holder.praise_number = (TextView) view.findViewById(R.id.praise_number_textView);
                holder.image_view = (ImageView) view.findViewById(R.id.face_image_view);

                view.setTag(holder);
            } else {
                // Recycled rows must come from this method, because the tag is cast straight to
                // ViewHolder.
                holder = (ViewHolder) view.getTag();
            }

            holder.release_title.setText(itemModel.getRelease_title());
            holder.release_name.setText(itemModel.getRelease_name());
            holder.release_time.setText(itemModel.getRelease_time());
            holder.face_count.setText(itemModel.getFace_count());
            // The age is joined with the years suffix, so an age of 25 shows as "25岁".
            holder.rec_age.setText(itemModel.getAge() + "岁");
            holder.comment_number.setText(itemModel.getComment_number());
            holder.praise_number.setText(itemModel.getPraise_number());
            // The image is cleared on every bind, so a recycled row never shows the bitmap of the
            // item it last held.
            holder.image_view.setImageBitmap(null);
        }
        return view;
    }

    private class ViewHolder {
        TextView release_title;
        TextView release_name;
        TextView release_time;
        TextView face_count;
        TextView rec_age;
        TextView comment_number;
        TextView praise_number;
        ImageView image_view;
    }
}
