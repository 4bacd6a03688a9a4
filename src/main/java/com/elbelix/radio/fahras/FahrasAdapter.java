/*
 * Lays out a RecyclerView of Quran pages with one header row on top. Position 0 is always the
 * header and position n shows quranPages entry n-1, so the item count is the list size plus one;
 * FahrasActivity applies the same shift when it maps a tap back to a page.
 */
package com.elbelix.radio.fahras;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbelix.radio.R;
import com.elbelix.radio.fahras.viewholders.HeaderViewHolder;
import com.elbelix.radio.fahras.viewholders.QuranPageViewHolder;
import com.elbelix.radio.pdfreader.model.QuranPage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class FahrasAdapter extends RecyclerView.Adapter {

    /**
     * Read directly each time, so the adapter shows whatever list the caller passed.
     */
    private List<QuranPage> quranPages;

    public FahrasAdapter(List<QuranPage> quranPages) {
        this.quranPages = quranPages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only for a view type that getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case ViewType.HEADER_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fahras_header,parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;
            case ViewType.ITEM_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_queran_page,parent, false);
                viewHolder = new QuranPageViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header holders have nothing to bind, so only page rows get data, e.g. position 3 shows
        // quranPages.get(2).
        if(holder instanceof QuranPageViewHolder){
            ((QuranPageViewHolder)holder).bindView(quranPages.get(position-1));
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the header.
        return quranPages.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ViewType.HEADER_VIEW;
        } else {
            return ViewType.ITEM_VIEW;
        }
    }

    @IntDef({
            ViewType.HEADER_VIEW,
            ViewType.ITEM_VIEW,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface ViewType {
        int HEADER_VIEW = 1;
        int ITEM_VIEW = 2;
    }
}
