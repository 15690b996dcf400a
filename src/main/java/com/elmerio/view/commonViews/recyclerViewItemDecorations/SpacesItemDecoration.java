/*
 * Gives every RecyclerView item the same four offsets whatever its position, so neighbours' facing
 * spacings add up between items.
 */
package com.elmerio.view.commonViews.recyclerViewItemDecorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final static int BOTTOM = 0;
    private final static int TOP = 1;
    private final static int RIGHT = 2;
    private final static int LEFT = 3;

    /**
     * Ordered bottom, top, right, left, matching the constants; needs four entries.
     */
    private final int[] mSpace;

    public SpacesItemDecoration(int[] space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mSpace[LEFT];

        outRect.right = mSpace[RIGHT];
        outRect.bottom = mSpace[BOTTOM];
        outRect.top = mSpace[TOP];
    }
}
