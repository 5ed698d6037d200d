/*
 * Lists RubbishItem classification results. Each row shows the item's name, explanation, contents
 * text and tip, plus a label chosen from its numeric type code. Rows and their holder are created
 * once and rebound when a view is recycled.
 */
package com.ixvevik.pictureflower.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevik.pictureflower.R;
import com.ixvevik.pictureflower.model.RubbishItem;

import java.util.ArrayList;

public class RubbishResultAdapter extends BaseAdapter {
    private String tag = "RubbishResultAdapter";
    private Context context = null;
    private ArrayList<RubbishItem> items = null;

    public RubbishResultAdapter(Context _cxt, ArrayList<RubbishItem> list) {
        this.context = _cxt;
        this.items = list;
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
        RubbishViewHolder viewHolder = null;
        // Fetched before the null check, so an index outside the list throws
        // IndexOutOfBoundsException here instead of returning a row.
        RubbishItem item = items.get(i);
        if (view == null) {
            view = View.inflate(context, R.layout.rubbish_result_list_cell, null);
            viewHolder = new RubbishViewHolder();
            viewHolder.name = view.findViewById(R.id.rubbish_name);
            viewHolder.typeLabel = view.findViewById(R.id.rubbish_type_label);
            viewHolder.detail = view.findViewById(R.id.rubbish_detail);
            viewHolder.weight = view.findViewById(R.id.item_weight);
            viewHolder.note = view.findViewById(R.id.item_note);
            view.setTag(viewHolder);
        } else {
            viewHolder = (RubbishViewHolder) view.getTag();
        }
        viewHolder.name.setText(item.getName());
        viewHolder.detail.setText(item.getExplain());
        viewHolder.weight.setText(item.getContain());
        viewHolder.note.setText(item.getTip());
        // Type codes 0 to 3 each map to one fixed category label, and any other value, including
        // negatives, gets the generic last label. For example, type 2 selects the third label and
        // type 7 the fallback. The labels are literals, not resources, so a new category needs a
        // new branch here.
        if (item.getType() == 0) {
            viewHolder.typeLabel.setText("可回收垃圾");
        } else if (item.getType() == 1) {
            viewHolder.typeLabel.setText("有害垃圾");
        } else if (item.getType() == 2) {
            viewHolder.typeLabel.setText("厨余(湿)垃圾");
        } else if (item.getType() == 3) {
            viewHolder.typeLabel.setText("其他(干)垃圾");
        } else {
            viewHolder.typeLabel.setText("其他");
        }
        return view;
    }

    private class RubbishViewHolder {
        TextView name;
        TextView typeLabel;
        TextView detail;
        TextView weight;
        TextView note;
    }
}
