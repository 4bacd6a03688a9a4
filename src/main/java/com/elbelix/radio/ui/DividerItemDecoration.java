/*
 * Reads the theme's listDivider drawable once and uses it for both spacing and drawing.
 * getItemOffsets reserves the divider's intrinsic height below each row that hasDivider accepts,
 * and onDraw paints the divider into that same gap. Both rely on hasDivider, so they agree on
 * which rows get a line.
 */
package com.elbelix.radio.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's list divider under the rows of a vertical RecyclerView. With showLastDivider
 * false the last row gets none, so the lines only separate rows.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final boolean mShowLastDivider;

    public DividerItemDecoration(Context context, boolean showLastDivider) {
        // The attribute array is read for its single drawable and recycled right after.
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = attributes.getDrawable(0);
        attributes.recycle();
        mShowLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(view, parent, state)) {
            // Only the bottom edge is padded; e.g. a divider 2 px high adds 2 px under the row.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the list's width minus its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The row's bottom margin and translationY are added, so the divider follows a row
            // while it animates.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            mDivider.draw(canvas);
        }
    }

    private boolean hasDivider(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // E.g. with 5 items, the row at position 4 gets no divider unless mShowLastDivider is set;
        // every other row gets one.
        return mShowLastDivider || position != state.getItemCount() - 1;
    }
}
