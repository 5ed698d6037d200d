/*
 * Lists advanced recognition results, with each row showing a keyword and its similarity score as
 * a percentage. The layout is advanced_item_layout, and the two text views are cached in a
 * ViewHolder set as the row's tag, so a recycled row only has its text rewritten.
 */
package com.ixvevik.pictureflower.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.model.AdvancedResultModel;

import java.util.ArrayList;

public class RecognAdvancedAdapter extends BaseAdapter {

    private Context mContext = null;
    private String TAG = "RecognAdvancedAdapter";
    private ArrayList<AdvancedResultModel> resultModelsLists = null;

    public RecognAdvancedAdapter(Context mContext, ArrayList<AdvancedResultModel> resultModelsLists) {
        this.mContext = mContext;
        this.resultModelsLists = resultModelsLists;
    }

    @Override
    public int getCount() {
        return resultModelsLists.size();
    }

    @Override
    public Object getItem(int i) {
        return resultModelsLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id equals the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Binding starts without a range check, so an invalid position throws from ArrayList.get.
        AdvancedResultModel itemModel = resultModelsLists.get(i);
        ViewHolder holder = null;
        if(view == null) {
            view = View.inflate(mContext, R.layout.advanced_item_layout,null);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.name_TextView);
            holder.similar = (TextView) view.findViewById(R.id.similar_TextView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.name.setText(itemModel.getKeyword());
        // A score that is not numeric or is null throws here and fails the whole row.
        float similar = Float.parseFloat(itemModel.getSimilar_score());
        Log.i(TAG, "score is " + similar);
        // The score is scaled to a percent; "0.25" becomes 25.0 and shows as "25.0%".
        holder.similar.setText(similar * 100 + "%");
        return view;
    }

    private class ViewHolder {
        TextView name;
        TextView similar;
    }
}
