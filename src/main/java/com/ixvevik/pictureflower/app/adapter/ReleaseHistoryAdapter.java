/*
 * Lists a user's releases, one row per ReleaseItemModel from release_history_item_layout. Each row
 * shows the release time, and its image is always cleared. The time and image views are cached in
 * a ViewHolder kept as the row's tag, so recycled rows skip inflation and lookups.
 */
package com.ixvevik.pictureflower.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.model.ReleaseItemModel;

import java.util.ArrayList;

public class ReleaseHistoryAdapter extends BaseAdapter {

    private Context mContext = null;
    private ArrayList<ReleaseItemModel> mLists = null;

    public ReleaseHistoryAdapter(Context mContext, ArrayList<ReleaseItemModel> mLists) {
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
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // For an empty list or an index past the end, the given view is returned untouched, and it
        // may be null.
        if(!mLists.isEmpty() && (mLists.size() > i)) {
            ReleaseItemModel itemModel = mLists.get(i);
            ViewHolder  holder = null;
            if(view == null) {
                view = View.inflate(mContext, R.layout.release_history_item_layout,null);
                holder = new ViewHolder();
                holder.release_time = (TextView) view.findViewById(R.id.release_time_textView);
                holder.image_view = (ImageView) view.findViewById(R.id.face_image_view);

                view.setTag(holder);
            } else {
                // The tag cast needs the recycled view to have been inflated by this method.
                holder = (ViewHolder) view.getTag();
            }

            holder.release_time.setText(itemModel.getRelease_time());
            // The picture is blanked on every bind and is never loaded here, so a reused row
            // cannot show an older image.
            holder.image_view.setImageBitmap(null);
        }
        return view;
    }

    private class ViewHolder {
        TextView release_time;
        ImageView image_view;
    }
}
