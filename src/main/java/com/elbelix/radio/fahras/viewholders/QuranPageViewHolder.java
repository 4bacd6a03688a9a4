/*
 * Holds one page row of the fahras list, binding its title and page-number text views by id when
 * created and filling them from a QuranPage in bindView.
 */
package com.elbelix.radio.fahras.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbelix.radio.R;
import com.elbelix.radio.pdfreader.model.QuranPage;

public class QuranPageViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.pageTitle)
    TextView title;
    @BindView(R.id.pageNumber)
    TextView page;

    public QuranPageViewHolder(@NonNull View itemView) {
        super(itemView);
        // Binds against itemView rather than an activity, so each row finds its own text views.
        ButterKnife.bind(this,itemView);

    }

    public void bindView(QuranPage quranPage) {
        title.setText(quranPage.getName());
        page.setText(quranPage.getPage());
    }
}
