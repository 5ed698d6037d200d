/*
 * Feeds GetLocationResult entries into two-line rows for a list view, one line for the location
 * and one for its detail. A row from position_item_layout is inflated only when no recycled row is
 * given. Its two text views are cached in a ViewHolder kept as the tag, so recycled rows only get
 * new text.
 */
package com.ixvevik.pictureflower.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.model.GetLocationResult;

import java.util.ArrayList;

public class PositionItemAdapter extends BaseAdapter {

    private Context mContext = null;
    private ArrayList<GetLocationResult> positionLists = null;

    public PositionItemAdapter(Context mContext, ArrayList<GetLocationResult> positionItemModelArrayList) {
        this.mContext = mContext;
        this.positionLists = positionItemModelArrayList;
    }

    @Override
    public int getCount() {
        return this.positionLists.size();
    }

    @Override
    public Object getItem(int i) {
        return this.positionLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // There is no range guard, unlike most sibling adapters, so a position outside the list
        // throws IndexOutOfBoundsException from ArrayList.get.
        GetLocationResult positionItemModel = positionLists.get(i);
        ViewHolder holder = null;
        if(view == null) {
            view = View.inflate(mContext, R.layout.position_item_layout, null);
            holder = new ViewHolder();
            holder.position = (TextView) view.findViewById(R.id.item_position_textView);
            holder.positionDetail = (TextView) view.findViewById(R.id.position_detail_textView);

            view.setTag(holder);
        } else {
            // The cast assumes the recycled view was inflated here and carries a ViewHolder tag.
            holder = (ViewHolder) view.getTag();
        }
        holder.position.setText(positionItemModel.getLocation());
        holder.positionDetail.setText(positionItemModel.getLocationDetail());
        return view;
    }

    private class ViewHolder {
        TextView position;
        TextView positionDetail;
    }
}
