package com.elbelix.radio.pdfreader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbelix.radio.R;
import com.elbelix.radio.progarmarchive.ScrollbarEventListener;
import com.elbelix.radio.utils.FileUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Locale;

/**
 * View holder for the PDF page index list. Contains a view for displaying a page
 */
public class PdfIndexHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Imageview that holds image of pdf page
     */
    @BindView(R.id.page_title)
    ImageView thumbnail;
    private ScrollbarEventListener mScrollbarEventListener;
    private int mPosition;

    public PdfIndexHolder(View itemView, ScrollbarEventListener scrollbarEventListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.mScrollbarEventListener = scrollbarEventListener;
    }

    /**
     * Loads a cache pdf page image if exists else displays a placeholder icon.
     *
     * @param context      the android context
     * @param position     position of the page to be displayed
     * @param offsetRemove whether the position is used as the page number without adding one
     */
    public void updateThumbnail(Context context, int position, boolean offsetRemove) {
        // The view is bound optionally, so it is null when the layout has no page_title.
        if (thumbnail != null) {
            // This must match the name PageImageExtractorTask writes. A missing file falls back to
            // the placeholder through error().
            Picasso.with(context)
                    .load(new File(context.getCacheDir(),
                            String.format(
                                    Locale.ENGLISH,
                                    "%s_%d.jpg",
                                    FileUtil.extractFileNameWithoutExtFromURL(PdfReaderActivity.sPdfUrl),
                                    offsetRemove ? (position) : (position + 1)
                            )
                    ))
                    .placeholder(R.drawable.ic_program_placeholder)
                    .error(R.drawable.ic_program_placeholder)
                    .into(thumbnail);
        }
    }

    /**
     * Set Position of the view
     * @param pos - view's pos
     */
    public void setPosition(int pos) {
        if (thumbnail != null) {
            thumbnail.setOnClickListener(this);
        }
        this.mPosition = pos;
    }

    /**
     * Callback method when the thumbnail is clicked
     *
     * @param view View being clicked
     */
    @Override
    public void onClick(View view) {
        // With no listener the click does nothing. mPosition is passed as set, without any offset.
        if (mScrollbarEventListener != null) {
            mScrollbarEventListener.openPage(mPosition);
        }
    }
}
