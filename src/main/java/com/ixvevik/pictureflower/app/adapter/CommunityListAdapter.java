/*
 * Turns a caller-supplied list of CommunityItemModel entries into list-view rows. Each row shows a
 * name, a release time, a similarity score as a percentage, a description, an optional per-100g
 * calorie line and two Picasso-loaded images. The adapter holds the caller's list itself, not a
 * copy, so getCount, getItem and getView read whatever the list holds when they are called.
 * getView inflates community_item_layout only when no recycled row is passed in. It sizes the
 * images once, caches the child views in a ViewHolder stored as the row's tag, and on later calls
 * only rebinds data.
 */
package com.ixvevik.pictureflower.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.model.CommunityItemModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CommunityListAdapter extends BaseAdapter {

    private Context mContext = null;
    /**
     * Shared by every override; a null list would make getCount throw on the first layout pass.
     */
    private ArrayList<CommunityItemModel> mCommunityItemModelLists = null;
    /**
     * Log tag for the score trace in getView.
     */
    private String TAG = "CommunityListAdapter";

    public CommunityListAdapter(Context mContext, ArrayList<CommunityItemModel> communityItemModelLists) {
        this.mContext = mContext;
        this.mCommunityItemModelLists = communityItemModelLists;
    }

    @Override
    public int getCount() {
        return this.mCommunityItemModelLists.size();
    }

    @Override
    public Object getItem(int i) {
        return this.mCommunityItemModelLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an item's id changes whenever entries before it are
        // added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // For an empty list or a position past the end, nothing is bound and the passed-in view is
        // returned as is, which is null when no row was recycled.
        if(!mCommunityItemModelLists.isEmpty() && (mCommunityItemModelLists.size() > i)) {
            CommunityItemModel itemModel = mCommunityItemModelLists.get(i);
            ViewHolder  holder = null;
            if(view == null) {
                // Inflated with no parent, so the layout's root layout parameters are not applied
                // from a parent here.
                view = View.inflate(mContext, R.layout.community_item_layout,null);
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.name_TextView);
                holder.similar = (TextView) view.findViewById(R.id.similar_TextView);
                holder.description = (TextView) view.findViewById(R.id.description_TextView);
                holder.calorie = (TextView) view.findViewById(R.id.calorie_TextView);
                holder.release_time = (TextView) view.findViewById(R.id.time_TextView);
                holder.calorieLayout = (RelativeLayout) view.findViewById(R.id.calorie_layout);
                holder.similar_image_view_0 = (ImageView) view.findViewById(R.id.similar_image_view_0);
                holder.similar_image_view_1 = (ImageView) view.findViewById(R.id.similar_image_view_1);

                //动态设置图片控件的大小
                WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
                // Both images are stretched to the full screen width with wrapping height and
                // capped at five sixths of the width; for a 1080 px screen the cap is 1080 * 5 / 6
                // = 900 px, using integer division. This runs only for newly inflated rows,
                // because recycled rows keep the sizes already set.
                int screenWidth = wm.getDefaultDisplay().getWidth();

                ViewGroup.LayoutParams para_0 = holder.similar_image_view_0.getLayoutParams();
                para_0.width = screenWidth;
                para_0.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.similar_image_view_0.setLayoutParams(para_0);
                holder.similar_image_view_0.setMaxWidth(screenWidth);
                holder.similar_image_view_0.setMaxHeight(screenWidth * 5 / 6);

                ViewGroup.LayoutParams para_1 = holder.similar_image_view_1.getLayoutParams();
                para_1.width = screenWidth;
                para_1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.similar_image_view_1.setLayoutParams(para_1);
                holder.similar_image_view_1.setMaxWidth(screenWidth);
                holder.similar_image_view_1.setMaxHeight(screenWidth * 5 / 6);

                // The holder is attached last, after sizing, so a recycled row carries both its
                // cached views and its sizing.
                view.setTag(holder);
            } else {
                // Relies on every recycled view having been inflated by this method; a view
                // without a ViewHolder tag would make the cast fail.
                holder = (ViewHolder) view.getTag();
            }

            holder.name.setText(itemModel.getName());
            holder.release_time.setText(itemModel.getRelease_time());
            // A score that is not a number throws NumberFormatException, and a null score throws
            // NullPointerException, so one bad item makes getView fail.
            float similar = Float.parseFloat(itemModel.getSimilar_score());
            Log.i(TAG, "score is " + similar);
            // The fraction becomes a percent with float formatting: "0.5" gives 50.0, shown as
            // "50.0%".
            holder.similar.setText(similar * 100 + "%");
            holder.description.setText(itemModel.getDescription());
            // Visibility is set on both branches because a recycled row may have hidden the
            // calorie line for an earlier item.
            if(TextUtils.isEmpty(itemModel.getCalorie())) {
                holder.calorieLayout.setVisibility(View.GONE);
            }else {
                // The raw calorie text gets a unit suffix, for example "52" becomes "52/100g".
                holder.calorie.setText(itemModel.getCalorie() + "/100g");
                holder.calorieLayout.setVisibility(View.VISIBLE);
            }
            // Every path sets a picture, and a row without one first cancels any load still pending
            // for it, so a recycled row never keeps or later gets the previous item's image.
            // The placeholder shows while Picasso loads.
            if(! TextUtils.isEmpty(itemModel.getNative_image_url())) {
                Picasso.with(mContext).load(itemModel.getNative_image_url())
                        .placeholder(mContext.getResources().getDrawable(R.drawable.app_ad_background))
                        .into(holder.similar_image_view_0);
            } else {
                Picasso.with(mContext).cancelRequest(holder.similar_image_view_0);
                holder.similar_image_view_0.setImageDrawable(mContext.getResources().getDrawable(R.drawable.zhanweitu1));
            }
            if(!TextUtils.isEmpty(itemModel.getImage_url())) {
                Picasso.with(mContext).load(itemModel.getImage_url())
                        .placeholder(mContext.getResources().getDrawable(R.drawable.app_ad_background))
                        .into(holder.similar_image_view_1);
            }else {
                Picasso.with(mContext).cancelRequest(holder.similar_image_view_1);
                holder.similar_image_view_1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.zhanweitu1));
            }
        }
        return view;
    }

    /**
     * Per-row cache of child views, so findViewById runs once per inflated row rather than once
     * per bind.
     */
    private class ViewHolder {
        TextView name;
        TextView similar;
        TextView release_time;
        TextView description;
        TextView calorie;
        RelativeLayout calorieLayout;
        ImageView similar_image_view_0;
        ImageView similar_image_view_1;
    }
}
