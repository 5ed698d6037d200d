/*
 * Shows ReplyItemModel entries as two-line rows, with the reply message as the title and the reply
 * time beneath it. Row views and their holder are created once and rebound when a view is reused.
 */
package com.ixvevik.pictureflower.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevik.pictureflower.R;
import com.ixvevik.pictureflower.model.ReplyItemModel;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
    private Context context = null;
    private ArrayList<ReplyItemModel> items = null;

    public CategoryAdapter(Context _cxt, ArrayList<ReplyItemModel> items) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Binds only when the index lies inside the list. Otherwise the incoming view, which may
        // be null, is returned untouched.
        if (items.isEmpty() == false && items.size() > i) {
            CategoryViewHolder viewHolder = null;
            ReplyItemModel item = items.get(i);
            if (view == null) {
                view = View.inflate(context, R.layout.category_list_cell, null);
                viewHolder = new CategoryViewHolder();
                viewHolder.title = view.findViewById(R.id.category_title);
                viewHolder.description = view.findViewById(R.id.description);
                view.setTag(viewHolder);
            } else {
                // A recycled row already carries its holder in the tag, so the two id lookups are
                // skipped.
                viewHolder = (CategoryViewHolder) view.getTag();
            }
            viewHolder.title.setText(item.getReply_message());
            viewHolder.description.setText(item.getReply_time());
        }
        return view;
    }

    private class CategoryViewHolder {
        TextView title;
        TextView description;
    }
}
