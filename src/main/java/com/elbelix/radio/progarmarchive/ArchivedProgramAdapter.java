/*
 * Shows a list of radio programs, each row with a program name and a picture loaded by Picasso.
 * getView reuses rows through a ViewHolder stored as the row view's tag, and ButterKnife binds the
 * holder's views when it is created. The holder is an inner class, so it reads the adapter's
 * context and the language read once in the constructor to choose between the Arabic and English
 * names.
 */
package com.elbelix.radio.progarmarchive;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elbelix.radio.R;
import com.elbelix.radio.common.AppPreferences;
import com.elbelix.radio.progarmarchive.model.RadioProgram;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ArchivedProgramAdapter extends BaseAdapter {

    private Context mContext;
    private List<RadioProgram> mPrograms;
    /**
     * Read only in the constructor, so a later change of language shows only in a new adapter.
     */
    private String mLocal;
    private Drawable errorDrawable;

    public ArchivedProgramAdapter(Context context, List<RadioProgram> programs){
        mContext = context;

        mLocal = AppPreferences.getInstance().getLocaleLanguage(mContext);
        errorDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_image_default);

        // The caller's list is kept by reference, so getCount and getItem follow whatever it holds
        // at redraw time.
        mPrograms = programs;
    }

    @Override
    public int getCount() {
        return mPrograms.size();
    }

    @Override
    public RadioProgram getItem(int i) {
        return mPrograms.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder myViewHolder;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // attached as the tag; otherwise the holder set here earlier is taken back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.archived_programs_list_item, null);
            myViewHolder = new ViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (ViewHolder) convertView.getTag();
        }

        // Every row is rebound, recycled or not, so the holder must overwrite everything it shows.
        myViewHolder.updateHolderView(getItem(i));
        return convertView;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.programImage)
        ImageView imageViewProgram;

        @BindView(R.id.presenterName)
        TextView txtPresenterName;

        @BindView(R.id.programName)
        TextView txtProgramName;

        private RadioProgram mProgram;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void updateHolderView(RadioProgram program) {

            mProgram = program;

            // A null program leaves the row showing whatever it held before.
            if(mProgram != null) {

                if (mProgram.getProgramNameAr() != null) {
                    // The Arabic name is shown only when the language equals "ar" in any case,
                    // e.g. "AR"; every other language shows the English name.
                    txtProgramName.setText(mLocal.equalsIgnoreCase("ar") ?
                            mProgram.getProgramNameAr() : mProgram.getProgramNameEn());
                } else {
                    // Without an Arabic name the English one is shown, so a recycled row never
                    // keeps the previous program's name.
                    txtProgramName.setText(mProgram.getProgramNameEn());
                }

                String imageUrl = mProgram.getProgramPicture();
                // With no URL no request is made, and a recycled row drops the previous program's
                // picture (and any load still pending for it) for the placeholder.
                if(imageUrl != null) {
                    Picasso.with(mContext).load(imageUrl)
                            .placeholder(R.drawable.ic_program_placeholder).error(R.drawable.ic_program_placeholder)
                            .into(imageViewProgram);
                } else {
                    Picasso.with(mContext).cancelRequest(imageViewProgram);
                    imageViewProgram.setImageResource(R.drawable.ic_program_placeholder);
                }
            }
        }
    }
}
