/*
 * Lists archived programs with play/pause controls and drives a shared MediaManager from them.
 * Each row's MyViewHolder reads its ArchivedProgram's player state to choose between the date and
 * title details and a progress panel with a seek bar and times, and it tints the row while it is
 * active. The adapter-level songIndex records which row was last acted on. A click on another row
 * resets the old item unless it is still buffering, then calls play, pause or resume and redraws
 * every row. Seeks go to the media manager, and a short-lived flag stops redraws from moving the
 * thumb while the user drags it.
 */
package com.elbelix.radio.progarmarchive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbelix.radio.R;
import com.elbelix.radio.extenstions.ActivityExtensionsKt;
import com.elbelix.radio.media.MediaManager;
import com.elbelix.radio.progarmarchive.model.ArchivedProgram;
import com.elbelix.radio.progarmarchive.model.State;
import com.elbelix.radio.utils.DateUtils;
import com.elbelix.radio.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ArchivedProgramPlayAdapter extends BaseAdapter {

    private List<ArchivedProgram> mSongsList = new ArrayList<>();
    /**
     * Index into mSongsList of the row last acted on, or -1 when there is none; it can outlive a
     * shrunk list, which onClick checks.
     */
    private int songIndex = -1;

    private Context mContext;
    private LayoutInflater inflater;
    private MediaManager mMediaManager;


    public ArchivedProgramPlayAdapter(Context context, List<ArchivedProgram> songsList, MediaManager mediaManager) {
        mContext = context;
        mSongsList = songsList;
        inflater = LayoutInflater.from(mContext);
        mMediaManager = mediaManager;
    }

    @Override
    public int getCount() {
        return mSongsList.size();
    }

    @Override
    public ArchivedProgram getItem(int i) {
        return mSongsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        MyViewHolder myViewHolder;
        if (convertView == null) {
            inflater = LayoutInflater.from(mContext);

            // Passing the parent with false takes the parent's layout params without attaching the
            // row, which the list adds itself.
            convertView = inflater.inflate(R.layout.archive_play_item, parent, false);

            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }

        myViewHolder.updateHolderView(getItem(i), i);
        return convertView;
    }

    public int getSongIndex() {
        return songIndex;
    }

    /**
     * After this, the next click on any row selects that row without resetting another item.
     */
    public void resetSongIndex() {
        songIndex = -1;
    }

    /**
     * An inner class, so it can read mSongsList, songIndex and mMediaManager and call the
     * adapter's notifyDataSetChanged.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ArchivedProgram mModel;

        @BindView(R.id.textView_elapsedtime)
        TextView mTextViewElapsedTime;

        @BindView(R.id.textView_totaltime)
        TextView mTextViewTotalTime;

        @BindView(R.id.textView_date)
        TextView mTextViewDate;

        @BindView(R.id.textView_title)
        TextView mTextViewTitle;

        @BindView(R.id.imageButton)
        ImageButton buttonPlayPause;

        @BindView(R.id.seekBar)
        SeekBar progressBar;

        @BindView(R.id.progressbar_audio)
        ProgressBar loadingProgressBar;

        @BindView(R.id.progress_layout)
        LinearLayout mProgressLayout;

        @BindView(R.id.containerLayout)
        RelativeLayout mContainerLayout;

        @BindView(R.id.textView_duration)
        TextView textViewDuration;

        @BindView(R.id.details_layout)
        LinearLayout details_layout;

        /**
         * Set on each bind, because a recycled view moves between positions.
         */
        int songPosition = 0;
        boolean mediaPrepared = false;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // 100 is only a starting range; updateProgressView replaces it with the item's total
            // time.
            progressBar.setMax(100);
        }

        public void setDate() {

            // Writes today's date, not the item's date.
            mTextViewDate.setText(DateFormat.format("dd-MM-yyyy", new Date().getTime()));
        }


        @OnClick(R.id.imageButton)
        @Override
        public void onClick(View v) {
            // mContext must be an Activity for this cast. With no network nothing changes and only
            // a toast is shown.
            if(ActivityExtensionsKt.isNetworkConnected((Activity) mContext)) {
                if (songIndex == -1) {
                    songIndex = songPosition;
                } else if (songIndex != songPosition) {
                    // When the list has shrunk below the stored index, the reset is skipped but
                    // the new row is still selected.
                    if (songIndex < getCount()) {
                        if(mSongsList.get(songIndex).getMediaPlayerState() == State.BUFFERING) {
                            Toast.makeText(mContext, R.string.wait_while_getting_ready, Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            mSongsList.get(songIndex).resetData();
                        }
                    }
                    songIndex = songPosition;
                }
                if (v.getId() == R.id.imageButton) {
                    // BUFFERING has no case, so a click during buffering starts or stops nothing.
                    switch (mModel.getMediaPlayerState()) {
                        case PAUSED:
                            mMediaManager.resume(mModel.getMp3Url());
                            break;
                        case PLAYING:
                            // The row is tinted before pausing, and the redraw below tints it
                            // again from the item's state.
                            mContainerLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.tabUnselecedTextColor));
                            mMediaManager.pause();
                            break;
                        case IDEAL:
                        case STOPPED:
                            mMediaManager.play(mModel.getMp3Url());
                            break;
                    }
                }
                // Redraws every row, so both the old and the new active row reflect their items'
                // states.
                notifyDataSetChanged();
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }

        private void updatePlayPauseImageSource(){
            if(mModel.getMediaPlayerState() == State.PLAYING) {
                buttonPlayPause.setImageResource(R.drawable.ic_pause);
            } else {
                buttonPlayPause.setImageResource(R.drawable.ic_play);
            }
        }

        /**
         * Each state picks spinner or button, details or progress panel, and the colours.
         * BUFFERING skips updatePlayPauseImageSource, so the button, hidden by showLoading, keeps
         * its last icon.
         */
        public void updateHolderView(ArchivedProgram item, int position) {

            songPosition = position;
            this.mModel = item;

            if (this.mModel.getMediaPlayerState() != null) {

                switch (this.mModel.getMediaPlayerState()) {
                    case IDEAL:
                        hideLoading();
                        hideProgressLayout();
                        removeColor();
                        updatePlayPauseImageSource();
                        break;
                    case STOPPED:
                        hideLoading();
                        hideProgressLayout();
                        updatePlayPauseImageSource();
                        removeColor();
                        break;
                    case PLAYING:
                    case PAUSED:
                        hideLoading();
                        showProgressLayout();
                        updateProgressView();
                        updatePlayPauseImageSource();
                        setColor();
                        break;
                    case BUFFERING:
                        showLoading();
                        showProgressLayout();
                        updateProgressView();
                        setColor();
                        break;
                }
            }

            if (mModel.getDate() != null) {
                if (mTextViewDate != null) {
                    String formattedTime = DateUtils.getFormattedDateString(mModel.getDate());
                    mTextViewDate.setText(formattedTime);
                }
            }

            if (mModel.getTitle() != null) {
                if (mTextViewTitle != null) {
                    mTextViewTitle.setText(mModel.getTitle());
                }
            }

            //Duration
            if (mModel.getDuration() != null) {
                if (textViewDuration != null) {

                    String duration = mModel.getDuration();
                    // Example: "3725.6" is cut to "3725", giving 1 hour, 2 minutes and 5 seconds,
                    // shown after the fixed Arabic label as 1:2:5 with no zero padding.
                    if (mModel.getDuration().contains(".")) {

                        int index = duration.indexOf(".");
                        if (index != -1) {
                            duration = duration.substring(0, index);
                        }
                    }

                    // parseLong throws NumberFormatException if any non-digit text remains after
                    // the cut, and the cast keeps only the low 32 bits.
                    int total = (int) Long.parseLong(duration);

                    int hours = total / 3600; // since both are ints, you get an int
                    int minutes = (total - hours * 3600) / 60;
                    int seconds = total - (hours * 3600) - (minutes * 60);

                    String formatted_duration = String.format(Locale.US, "%s:  %d:%d:%d", "المدة", hours, minutes, seconds);
                    textViewDuration.setText(formatted_duration);
                }
            }

            // Replaced on every bind, so a recycled row never has more than one listener.
            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Reset to 0, so a touch released without moving the thumb seeks to 0.
                    userSelectedPosition = 0;
                    mUserIsSeeking = true;
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        userSelectedPosition = progress;
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The value lies in the seek bar's range, which updateProgressView sets to the
                    // item's total time, so it is in the same units as that time.
                    mMediaManager.seekTo(userSelectedPosition);
                    stopTracking();
                }
            });
        }

        private boolean mUserIsSeeking = false;
        int userSelectedPosition = 0;

        private void stopTracking() {
            // The flag stays set for 400 ms after release, so redraws in that window leave the
            // thumb where the user dropped it; Handler() uses the looper of the UI thread this
            // runs on.
            new Handler().postDelayed(() -> mUserIsSeeking = false, 400);
        }

        private void updateProgressView() {

            // Skipped while the user drags, so the thumb follows the finger. The labels show the
            // times divided by 1000, while the bar uses the raw values.
            if (!mUserIsSeeking) {
                progressBar.setMax(mModel.getTotaltime());
                mTextViewElapsedTime.setText(Utils.getFormattedElapsedTime(mContext, mModel.getElapsedTime() / 1000));
                mTextViewTotalTime.setText(Utils.getFormattedElapsedTime(mContext, mModel.getTotaltime() / 1000));
                progressBar.setProgress(mModel.getElapsedTime());
            }
        }

        private void hideLoading() {
            buttonPlayPause.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.INVISIBLE);
            progressBar.setEnabled(true);
        }

        /**
         * Used only for BUFFERING, where the spinner replaces the button and seeking is disabled
         * until another state calls hideLoading.
         */
        private void showLoading() {
            buttonPlayPause.setVisibility(View.INVISIBLE);
            loadingProgressBar.setVisibility(View.VISIBLE);
            progressBar.setEnabled(false);
        }

        private void showProgressLayout() {
            details_layout.setVisibility(View.GONE);
            mProgressLayout.setVisibility(View.VISIBLE);
        }

        private void hideProgressLayout() {
            details_layout.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.INVISIBLE);
            mContainerLayout.setBackgroundColor(Color.WHITE);
        }

        public void setColor() {

            // Colour is applied for every state but IDEAL, and removeColor below undoes it in IDEAL
            // and STOPPED, the states whose background hideProgressLayout turns white.
            if (mModel.getMediaPlayerState() != State.IDEAL) {
                mContainerLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.tabUnselecedTextColor));
                mTextViewDate.setTextColor(Color.WHITE);
                mTextViewTitle.setTextColor(Color.WHITE);
            }
        }

        public void removeColor() {
            // Black text restores the look of an inactive row after setColor turned it white.
            if (mModel.getMediaPlayerState() == State.IDEAL || mModel.getMediaPlayerState() == State.STOPPED) {
                mContainerLayout.setBackgroundColor(Color.WHITE);
                mTextViewDate.setTextColor(Color.BLACK);
                mTextViewTitle.setTextColor(Color.BLACK);
            }
        }

    }

}
