/*
 * Gives each item of a RecyclerView spacing taken from a four-value array read in the order
 * bottom, top, right, left. getItemOffsets reads the item's adapter position and the total item
 * count and passes them to setSpacingForDirection. That method adds the leading left and top
 * spacing to items and adds the trailing right or bottom spacing only at the end edge, so gaps
 * between neighbours are not doubled. The display mode is given to the constructor or worked out
 * from the layout manager on the first call, then kept.
 */
package com.elmerio.view.commonViews.recyclerViewItemDecorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Indexed through the four constants below, so it needs at least four entries; it is
         * stored as passed.
         */
        private final int[] spacing;
        private final static int BOTTOM = 0;
        private final static int TOP = 1;
        private final static int RIGHT = 2;
        private final static int LEFT = 3;
        /**
         * A value of -1 means not yet resolved; the first offset pass replaces it, so later layout
         * manager changes are not seen.
         */
        private int displayMode;
        public final static int HORIZONTAL = 0;
        public final static int VERTICAL = 1;
        public final static int GRID = 2;

        public EqualSpacingItemDecoration(int[] spacing) {
            // Passing -1 selects automatic resolution from the layout manager.
            this(spacing, -1);
        }

        public EqualSpacingItemDecoration(int[] spacing, int displayMode) {
            this.spacing = spacing;
            this.displayMode = displayMode;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPosition = parent.getChildViewHolder(view)
                    .getAdapterPosition();
            // The state's item count is used rather than the child count, so the last adapter item
            // is found even when it is off screen.
            int itemCount = state.getItemCount();
            /*
            /| [  ] || [  ] || [  ] |\
             */
            setSpacingForDirection(outRect, parent.getLayoutManager(),
                    itemPosition, itemCount);
        }

        private void setSpacingForDirection(Rect outRect,
                                               RecyclerView.LayoutManager layoutManager,
                                               int itemPosition,
                                               int itemCount) {

            // Resolve display mode automatically
            if (displayMode == -1) {
                displayMode = resolveDisplayMode(layoutManager);
            }

            switch (displayMode) {
                case HORIZONTAL:
                    outRect.left = spacing[LEFT];
                    // With 5 items only position 4 gets right spacing, so each gap between items
                    // equals spacing[LEFT] alone.
                    outRect.right = itemPosition == itemCount -1 ? spacing[RIGHT] : 0;
                    outRect.top = spacing[TOP];
                    outRect.bottom = spacing[BOTTOM];
                    break;
                case VERTICAL:
                    outRect.left = spacing[LEFT];
                    outRect.right = spacing[RIGHT];
                    outRect.top = spacing[TOP];
                    outRect.bottom = itemPosition == itemCount -1 ? spacing[BOTTOM] : 0;
                    break;
                case GRID:
                    // In forced GRID mode with a different layout manager, outRect keeps the
                    // values it was passed.
                    if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        int totalSpanCount = gridLayoutManager.getSpanCount();
                        // Number of rows, counting a partly filled last row
                        int noOfItems = (itemCount + totalSpanCount - 1) / totalSpanCount;
                        outRect.left = spacing[LEFT];
                        // The column is position % span; with span 3, positions 2, 5 and 8 close a
                        // row and get right spacing.
                        outRect.right = itemPosition % totalSpanCount == totalSpanCount -1 ? spacing[RIGHT] : 0;
                        outRect.top = spacing[TOP];
                        // With 7 items and span 3 there are (7 + 2) / 3 = 3 rows, so only position
                        // 6, in row 2, gets bottom spacing.
                        outRect.bottom = itemPosition / totalSpanCount == noOfItems -1 ? spacing[BOTTOM] : 0;
                    }
                    break;
            }
        }

        private int resolveDisplayMode(RecyclerView.LayoutManager layoutManager) {
            // GridLayoutManager extends LinearLayoutManager, so it is tested before the scroll
            // direction check would classify it.
            if (layoutManager instanceof GridLayoutManager)
                return GRID;
            if (layoutManager.canScrollHorizontally())
                return HORIZONTAL;
            return VERTICAL;
        }

}
