/*
 * Binds a list of AdvancedResultModel entries to rows of an AdapterView such as a ListView. Each
 * row shows the entry's keyword and its similarity score as a percentage. A row view is inflated
 * only when none is passed in, and its holder is stored in the view's tag. A recycled row
 * therefore only has its text rebound.
 */
package com.ixvevik.pictureflower.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevik.pictureflower.R;
import com.ixvevik.pictureflower.model.AdvancedResultModel;

import java.util.ArrayList;

public class AdvancedResultAdapter extends BaseAdapter {
    private String tag = "RecognAdvancedAdapter";
    private Context context = null;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear in the widget
     * once notifyDataSetChanged runs.
     */
    private ArrayList<AdvancedResultModel> items = null;

    public AdvancedResultAdapter(Context _cxt, ArrayList<AdvancedResultModel> items) {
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
        AdvancedViewHolder viewHolder = null;
        AdvancedResultModel item = items.get(i);
        if (view == null) {
            view = View.inflate(context, R.layout.advanced_result_list_cell, null);
            viewHolder = new AdvancedViewHolder();
            viewHolder.name = view.findViewById(R.id.item_name);
            viewHolder.score = view.findViewById(R.id.score);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AdvancedViewHolder) view.getTag();
        }
        viewHolder.name.setText(item.getKeyword());
        // The score arrives as a fractional string, and parseFloat throws on null or non-numeric
        // text, so every item needs a numeric score. For example, "0.5" becomes 0.5, which is
        // multiplied to 50.0 and shown as "50.0%".
        float score = Float.parseFloat(item.getSimilar_score());
        Log.i(tag, "score is " + score);
        viewHolder.score.setText((100 * score) + "%");
        return view;
    }

    private class AdvancedViewHolder {
        TextView name;
        TextView score;
    }
}
