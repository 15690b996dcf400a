/*
 * Works out per-item RecyclerView offsets from a spacing array ordered bottom, top, right, left,
 * for lists on detail screens. getItemOffsets finds the item's adapter position and the item count
 * and hands them to setSpacingForDirection. That method gives items leading spacing and reserves
 * trailing spacing for the last item, column or row. In vertical mode the last item gets five
 * times the bottom spacing. The display mode is set once, from the constructor or from the layout
 * manager on first use.
 */
package com.elmerio.view.commonViews.recyclerViewItemDecorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EqualSpacingItemDecorationForDetails extends RecyclerView.ItemDecoration {

        /**
         * Must hold at least four values, read through the index constants below.
         */
        private final int[] spacing;
        private final static int BOTTOM = 0;
        private final static int TOP = 1;
        private final static int RIGHT = 2;
        private final static int LEFT = 3;
        /**
         * -1 marks an unresolved mode; setSpacingForDirection overwrites it once and keeps the
         * result.
         */
        private int displayMode;
        public final static int HORIZONTAL = 0;
        public final static int VERTICAL = 1;
        public final static int GRID = 2;

        public EqualSpacingItemDecorationForDetails(int[] spacing) {
            // -1 defers the mode choice to the first offset calculation.
            this(spacing, -1);
        }

        public EqualSpacingItemDecorationForDetails(int[] spacing, int displayMode) {
            this.spacing = spacing;
            this.displayMode = displayMode;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPosition = parent.getChildViewHolder(view).getAdapterPosition();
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
                    // Only the last item adds right spacing; every other gap is spacing[LEFT]
                    // alone.
                    outRect.right = itemPosition == itemCount -1 ? spacing[RIGHT] : 0;
                    outRect.top = spacing[TOP];
                    outRect.bottom = spacing[BOTTOM];
                    break;
                case VERTICAL:
                    outRect.left = spacing[LEFT];
                    outRect.right = spacing[RIGHT];
                    outRect.top = spacing[TOP];
                    // With spacing[BOTTOM] of 8 the last item gets 40 below it, and earlier items
                    // get none.
                    outRect.bottom = itemPosition == itemCount -1 ? spacing[BOTTOM] * 5 : 0;
                    break;
                case GRID:
                    // When GRID is forced on a non-grid layout manager, no offsets are written.
                    if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        int totalSpanCount = gridLayoutManager.getSpanCount();
                        // Number of rows, counting a partly filled last row
                        int noOfItems = (itemCount + totalSpanCount - 1) / totalSpanCount;
                        outRect.left = spacing[LEFT];
                        // Right spacing goes to the last column; with span 4, positions 3, 7 and
                        // 11.
                        outRect.right = itemPosition % totalSpanCount == totalSpanCount -1 ? spacing[RIGHT] : 0;
                        outRect.top = spacing[TOP];
                        // With 10 items and span 4, (10 + 3) / 4 = 3 rows, so positions 8 and 9
                        // get bottom spacing.
                        outRect.bottom = itemPosition / totalSpanCount == noOfItems -1 ? spacing[BOTTOM] : 0;
                    }
                    break;
            }
        }

        private int resolveDisplayMode(RecyclerView.LayoutManager layoutManager) {
            // Checked first because GridLayoutManager is also a LinearLayoutManager.
            if (layoutManager instanceof GridLayoutManager)
                return GRID;
            if (layoutManager.canScrollHorizontally())
                return HORIZONTAL;
            return VERTICAL;
        }

}
