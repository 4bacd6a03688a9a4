/*
 * A list adapter that shows azkar entries, each with its texts, a count, and buttons to play or
 * pause its audio, share its text, or open its benefit details. getView reuses rows through an
 * AzkarHolder kept in each view's tag, and the holder shows the item's media player state as a
 * spinner (BUFFERING) or as a play/pause icon. songIndex, shared by all holders, records the
 * position last sent to the MediaManager. When another row is played, the earlier row's data is
 * reset first, unless it is still buffering. After each play/pause request, notifyDataSetChanged
 * redraws every row so each shows its item's current state.
 */
package com.elbelix.radio.azkar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.elbelix.radio.R;
import com.elbelix.radio.azkar.model.Azkar;
import com.elbelix.radio.common.AppPreferences;
import com.elbelix.radio.extenstions.ActivityExtensionsKt;
import com.elbelix.radio.media.MediaManager;
import com.elbelix.radio.progarmarchive.model.State;

import java.util.ArrayList;
import java.util.List;

public class AzkarAdapter extends BaseAdapter {
    /**
     * Extra key that some SMS apps read for the message text.
     */
    private static final String SMS_BODY = "sms_body";

    private List<Azkar> mAzkars = new ArrayList<>();
    private Context mContext;
    /**
     * Replaced in the constructor by the saved locale. "ar" (any case) selects the Arabic benefit
     * texts, and any other value selects the English ones.
     */
    private String mLocal = "ar";
    /**
     * One animation instance shared by every row's buttons; onTouch starts it on touch down and
     * clears it on release.
     */
    private Animation    animationZoomOut;
    private MediaManager mMediaManager;

    private LayoutInflater mInflater;

    /**
     * Position of the row whose audio was last sent to the MediaManager, or -1 when there is none;
     * read and written by every holder.
     */
    private int songIndex = -1;

    public AzkarAdapter(Context context, List<Azkar> azkars, MediaManager mediaManager) {
        mContext = context;
        mMediaManager = mediaManager;
        mInflater = LayoutInflater.from(mContext);
        // The caller's list is kept by reference, so the caller's later changes show after
        // notifyDataSetChanged.
        mAzkars = azkars;
        mLocal = AppPreferences.getInstance().getLocaleLanguage(mContext);
        animationZoomOut = AnimationUtils.loadAnimation(context, R.anim.zoomout_effect);
    }

    @Override
    public int getCount() {
        return mAzkars.size();
    }

    @Override
    public Azkar getItem(int position) {
        return mAzkars.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets its holder once and keeps it in the tag; a recycled row reuses that
        // holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.azkar_view, null);
            convertView.setTag(new AzkarHolder(convertView));
        }
        // Alternate row colors; recycled rows must be recolored for their new position
        convertView.setBackgroundColor(ContextCompat.getColor(mContext, position % 2 == 0 ? R.color.white : R.color.azkar_row_color));
        AzkarHolder holder = (AzkarHolder)convertView.getTag();
        // Rebinding overwrites the holder's item and position, so a recycled row stops acting on
        // the item it showed before.
        holder.bindViewHolder(mAzkars.get(position), position);

        return convertView;
    }

    /**
     * Returns -1 when no row has been played since construction or the last reset.
     */
    public int getSongIndex() {
        return songIndex;
    }

    /**
     * After a reset, the next play request does not reset any earlier row's data.
     */
    public void resetSongIndex() {
        this.songIndex = -1;
    }

    /**
     * Holds one row's bound views, the Azkar it shows and that Azkar's list position; its click
     * handlers act on these and on the adapter's shared songIndex.
     */
    public class AzkarHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.count)
        TextView mCount;

        @BindView(R.id.tv_azkar_start)
        TextView mAzkarStart;

        @BindView(R.id.tv_azkar_dua)
        TextView mAzkarDua;

        @BindView(R.id.tv_azkar_benifits)
        TextView mAzkarBenifits;

        @BindView(R.id.btn_play_pause)
        ImageButton mBtnPlayPause;

        @BindView(R.id.btn_share)
        ImageButton mBtnShare;

        @BindView(R.id.btn_info)
        ImageButton mBtnInfo;

        @BindView(R.id.progressbar_audio)
        ProgressBar mLoading;

        /**
         * Compared with songIndex in onPlayPauseAzkar to tell whether the tapped row is the one
         * already in use.
         */
        private int   mAzkarPosition = 0;
        private Azkar azkar;

        public AzkarHolder(View row) {
            super(row);
            ButterKnife.bind(this, row);
        }

        public void bindViewHolder(Azkar azkar, int index) {
            this.azkar = azkar;
            this.mAzkarPosition = index;
            mAzkarStart.setText(azkar.getAzkarStart());
            mAzkarDua.setText(azkar.getAzkarDua());
            mAzkarBenifits.setText(mLocal.equalsIgnoreCase("ar") ? azkar.getAzkarBenifitsAr() : azkar.getAzkarBenifitsEn());
            // The count is formatted into a string template rather than shown as a bare number.
            mCount.setText(mContext.getString(R.string.azkar_count_template, azkar.getAzkarCount()));

            // With no state, the row shows the play button, as an IDEAL row does.
            if (azkar.getMediaPlayerState() == null) {
                hideLoading();
                updatePlayPauseImageSource();
                return;
            }

            // The null check above is needed because a switch on a null enum throws
            // NullPointerException. Here BUFFERING shows the spinner, and every other state shows
            // the button.
            switch ( azkar.getMediaPlayerState() ) {
                case IDEAL:
                    hideLoading();
                    updatePlayPauseImageSource();
                    break;
                case BUFFERING:
                    showLoading();
                    break;
                case PLAYING:
                    hideLoading();
                    updatePlayPauseImageSource();
                    break;
                case PAUSED:
                    hideLoading();
                    updatePlayPauseImageSource();
                    break;
                case STOPPED:
                    hideLoading();
                    updatePlayPauseImageSource();
                    break;
            }
        }

        /**
         * The button and spinner trade visibility. INVISIBLE rather than GONE keeps each one's
         * space in the layout, so the row does not shift.
         */
        private void hideLoading() {
            mBtnPlayPause.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.INVISIBLE);
        }

        private void showLoading() {
            mBtnPlayPause.setVisibility(View.INVISIBLE);
            mLoading.setVisibility(View.VISIBLE);
        }

        /**
         * The icon shows the next action: a PLAYING row shows pause, and every other state, null
         * included, shows play.
         */
        private void updatePlayPauseImageSource() {
            if ( azkar.getMediaPlayerState() == State.PLAYING ) {
                mBtnPlayPause.setImageResource(R.drawable.ic_pause);
            } else {
                mBtnPlayPause.setImageResource(R.drawable.ic_play);
            }
        }

        @OnClick(R.id.btn_share)
        public void onShareAzkar(View view) {
            String appName = mContext.getString(R.string.app_name);

            // Get Details of current azkar
            String azkarStart = azkar.getAzkarStart();
            String azkarDua = azkar.getAzkarDua();
            // The benefit text follows the same language rule as the row's display.
            String azkarBenefit = (mLocal.equalsIgnoreCase("ar") ? azkar.getAzkarBenifitsAr() : azkar.getAzkarBenifitsEn());

            // Create Text
            String body = String.format("%s\n%s\n%s", azkarStart, azkarDua, azkarBenefit);

            // Send to the apps list
            // The text is sent as both EXTRA_TEXT and sms_body, because SMS apps may read either
            // key. The three parts go on separate lines, and a null part shows as "null".
            Intent         myIntent       = new Intent(Intent.ACTION_SEND);
            myIntent.putExtra(Intent.EXTRA_TEXT, body);
            myIntent.putExtra(SMS_BODY, body);
            myIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
            myIntent.setType("text/plain");

            // A chooser is shown on every share, so no default app is picked silently.
            Intent chooser = Intent.createChooser(myIntent, "Share via");
            mContext.startActivity(chooser);
        }

        @OnClick(R.id.btn_play_pause)
        public void onPlayPauseAzkar(View view) {

            // check if network in not connected
            if (!ActivityExtensionsKt.isNetworkConnected((Activity) mContext)) {
                Toast.makeText(mContext, mContext.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                return;
            }

            // A row with no state yet plays from the start, as an IDEAL row does.
            if (azkar.getMediaPlayerState() == null) azkar.resetData();

            // Example: songIndex is -1, and a tap on row 2 sets it to 2. A later tap on row 5
            // resets row 2's data and sets songIndex to 5. If row 2 is still BUFFERING, a toast is
            // shown, songIndex stays 2, and nothing plays.
            if (songIndex == -1) {
                songIndex = mAzkarPosition;
            } else if (songIndex != mAzkarPosition) {
                // reset previous song data
                if (songIndex < getCount()) {
                    if (mAzkars.get(songIndex).getMediaPlayerState() == State.BUFFERING) {
                        Toast.makeText(mContext,
                                R.string.wait_while_getting_ready,
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    mAzkars.get(songIndex).resetData();
                }

                // update the position with new song
                songIndex = mAzkarPosition;
            }

            // IDEAL and STOPPED start the audio from the beginning, PLAYING pauses, and PAUSED
            // resumes. BUFFERING falls to the default case and does nothing, so taps while loading
            // are ignored.
            switch ( azkar.getMediaPlayerState() ) {
                case IDEAL:
                    mMediaManager.play(azkar.getAzkarAudio());
                    break;
                case PLAYING:
                    mMediaManager.pause();
                    break;
                case PAUSED:
                    mMediaManager.resume(azkar.getAzkarAudio());
                    break;
                case STOPPED:
                    mMediaManager.play(azkar.getAzkarAudio());
                    break;
                default:
                    break;
            }

            // Every row is redrawn, not just this one, so a row reset above also loses its pause
            // icon.
            notifyDataSetChanged();
        }

        @OnTouch({R.id.btn_play_pause, R.id.btn_share, R.id.btn_info})
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch ( motionEvent.getAction() ) {
                case MotionEvent.ACTION_DOWN:
                    view.startAnimation(animationZoomOut);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.clearAnimation();
                    break;
            }
            return false;
        }

        @OnClick(R.id.btn_info)
        public void showInfo(View view) {
            // Opens the detail screen with the longer benefit text, chosen by the same language
            // rule.
            String benefitDetails = mLocal.equalsIgnoreCase("ar") ? azkar.getAzkarBenifitsDetailsAr() : azkar.getAzkarBenifitsDetailsEn();
            Intent intent = AzkarInfoActivity.createIntent(mContext, benefitDetails);
            mContext.startActivity(intent);
        }
    }
}
