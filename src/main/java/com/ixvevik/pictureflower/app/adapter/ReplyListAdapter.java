/*
 * Shows ReplyItemModel entries as rows of reply_item_layout, with a message and its time. A row is
 * inflated only when no recycled row arrives, and its two text views are cached in a ViewHolder
 * set as the tag. Each bind then just rewrites both texts.
 */
package com.ixvevik.pictureflower.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.model.ReplyItemModel;

import java.util.ArrayList;

public class ReplyListAdapter extends BaseAdapter {

    private Context mContext = null;
    private ArrayList<ReplyItemModel> mLists = null;

    public ReplyListAdapter(Context mContext, ArrayList<ReplyItemModel> mLists) {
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
        // The position is returned as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Nothing is bound for an empty list or an out-of-range index; the incoming view, possibly
        // null, goes back unchanged.
        if(!mLists.isEmpty() && (mLists.size() > i)) {
            ReplyItemModel itemModel = mLists.get(i);
            ViewHolder  holder = null;
            if(view == null) {
                view = View.inflate(mContext, R.layout.reply_item_layout,null);
                holder = new ViewHolder();
                holder.reply_message = (TextView) view.findViewById(R.id.message_textView);
                holder.reply_time = (TextView) view.findViewById(R.id.time_textView);

                view.setTag(holder);
            } else {
                // This works only for views inflated by this adapter, since the tag is cast to
                // ViewHolder.
                holder = (ViewHolder) view.getTag();
            }

            holder.reply_message.setText(itemModel.getReply_message());
            holder.reply_time.setText(itemModel.getReply_time());
        }
        return view;
    }

    private class ViewHolder {
        TextView reply_message;
        TextView reply_time;
    }
}
