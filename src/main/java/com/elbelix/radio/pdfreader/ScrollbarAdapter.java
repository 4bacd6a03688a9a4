package com.elbelix.radio.pdfreader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.radio.R;
import com.elbelix.radio.progarmarchive.ScrollbarEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the page scrollbar. With header/footers on, adapter positions are page positions
 * shifted by one, and an empty spacer view sits at each end.
 */
public class ScrollbarAdapter extends RecyclerView.Adapter<PdfIndexHolder> implements ScrollbarEventListener {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_SELECTED = 2;

    private List<Integer> mIndexes = new ArrayList<>();
    private ScrollbarEventListener mScrollbarEventListener;
    private Context mContext;
    private final LayoutInflater mInflater;

    /**
     * -1 means nothing is selected.
     */
    private int mSelectedPosition = -1;
    private int mItemWidth;
    private int mScreenWidth;
    private boolean mHasHeaderFooters = false;

    public ScrollbarAdapter(Context context, List<Integer> indexes, int screenWidth, ScrollbarEventListener scrollbarEventListener) {
        this(context, indexes, screenWidth, scrollbarEventListener, false);
    }

    public ScrollbarAdapter(Context context, List<Integer> indexes, int screenWidth, ScrollbarEventListener scrollbarEventListener, boolean hasHeaderFooters) {
        mContext = context;
        mIndexes = indexes;
        mInflater = LayoutInflater.from(mContext);
        // Usable width is the screen width minus a medium margin on each side, e.g. 1080 - 2 * 32
        // = 1016.
        mScreenWidth = screenWidth - (mContext.getResources().getDimensionPixelSize(R.dimen.medium_margins) * 2);
        mItemWidth = mContext.getResources().getDimensionPixelSize(R.dimen.width_scroll_item_selected);
        mScrollbarEventListener = scrollbarEventListener;
        mHasHeaderFooters = hasHeaderFooters;
        // The first page is the second item when having headers and footers
        mSelectedPosition = mHasHeaderFooters ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer share one view type, so recycled spacers can serve either end.
        if (mHasHeaderFooters && (position == 0 || position == getItemCount() - 1)) {
            // For the footer and the header
            return TYPE_HEADER;
        }
        // Compared against the adapter position, so the header offset must already be in
        // mSelectedPosition.
        if (position == mSelectedPosition) {
            return TYPE_SELECTED;
        }
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public PdfIndexHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            // Add an empty viewHolder for the footer and the header
            view = new View(mContext);
            final ViewGroup.LayoutParams lp =
                    new ViewGroup.LayoutParams((mScreenWidth - mItemWidth) / 2, 10);
            view.setLayoutParams(lp);
        } else {
            int layoutResource = viewType == TYPE_ITEM ? R.layout.item_pdf_scrollbar : R.layout.item_pdf_scrollbar_selected;
            view = mInflater.inflate(layoutResource, parent, false);
        }
        return new PdfIndexHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull PdfIndexHolder holder, int position) {
        // Spacers carry no page, so only page items get a position and thumbnail.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_ITEM || viewType == TYPE_SELECTED) {
            holder.setPosition(position);
            // The holder receives the raw adapter position together with the header flag.
            holder.updateThumbnail(mContext, position, mHasHeaderFooters);
        }
    }

    @Override
    public int getItemCount() {
        // Includes the header and footer items when they are enabled
        return mHasHeaderFooters ? mIndexes.size() + 2 : mIndexes.size();
    }

    /**
     * pageNumber is 1-based. Without headers, page 1 maps to position 0; with headers,
     * page 1 maps to position 1 because the header holds 0. Both the old and the new position are
     * notified so each is rebound with its view type.
     */
    public void onPdfPageChanged(int pageNumber) {
        int lastSelectedPosition = mSelectedPosition;
        mSelectedPosition = -1;
        notifyItemChanged(lastSelectedPosition);
        mSelectedPosition = !mHasHeaderFooters ? pageNumber - 1 : pageNumber;
        notifyItemChanged(mSelectedPosition);
    }

    @Override
    public void openPage(int position) {
        if (mScrollbarEventListener != null) {
            // Removes the header offset so the listener receives a position counted from the first
            // page.
            mScrollbarEventListener.openPage(mHasHeaderFooters ? position - 1 : position);
        }
    }

    public boolean isHasHeaderFooters() {
        return mHasHeaderFooters;
    }

    public int getSelectedItemWidth() {
        return mItemWidth;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getItemMargin() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.margin_scroll_item);
    }
}
