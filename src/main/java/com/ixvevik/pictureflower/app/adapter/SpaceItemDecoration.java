/*
 * Gives every RecyclerView item mSpace pixels on its left, right and bottom, and gives only the
 * first item a top gap too, so each vertical gap between items is a single mSpace.
 */
package com.ixvevik.pictureflower.app.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        // Top space goes only to the view at adapter position 0.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mSpace;
        }

    }

    public SpaceItemDecoration(int space) {
        mSpace = space;
    }
}
