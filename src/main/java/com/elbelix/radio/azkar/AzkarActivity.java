/*
 * Shows a spinner of azkar categories and a paged list of azkar for the chosen category, with each
 * row's playback state driven by the shared MediaManager. Categories are fetched once into a
 * static list and reused by later instances of the screen. Picking a category resets paging, stops
 * playback and loads page 1, which replaces the list. Scrolling to the bottom adds a footer and
 * appends the next page; a short page ends paging and a failed one rolls the page number back.
 * MediaCallback is registered in onCreate and unregistered in onDestroy.
 */
package com.elbelix.radio.azkar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbelix.radio.R;
import com.elbelix.radio.application.QuranRadioApplication;
import com.elbelix.radio.azkar.model.Azkar;
import com.elbelix.radio.azkar.model.AzkarCategoryResponse;
import com.elbelix.radio.azkar.model.AzkarRespnse;
import com.elbelix.radio.azkar.model.Category;
import com.elbelix.radio.extenstions.ActivityExtensionsKt;
import com.elbelix.radio.managers.RadioManager;
import com.elbelix.radio.media.MediaListener;
import com.elbelix.radio.media.MediaManager;
import com.elbelix.radio.progarmarchive.model.State;
import com.elbelix.radio.rest_api.RequestCallback;
import com.elbelix.radio.rest_api.StringRequestCallback;

import java.util.ArrayList;
import java.util.List;

public class AzkarActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, AbsListView.OnScrollListener {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.backbutton)
    LinearLayout backbutton;
    @BindView(R.id.spinner_azkar_category)
    Spinner mSpinnerAzkar;
    @BindView(R.id.lv_azkar)
    ListView mAzkarListView;
    @BindView(R.id.loading)
    ProgressBar mLoading;
    /**
     * Static, so it outlives the activity: onCreate fills the spinner from it when it is non-empty
     * and only calls getAzkarCategories when it is empty.
     */
    private static List<Category> azkarCategories = new ArrayList<>();
    private AzkarCategoriesAdapter mCategoryAdapter;
    /**
     * page_number is the last page requested; preLast is the lastItem value that last started a
     * load, so repeated onScroll calls at the same bottom do not request again.
     */
    private int page_number=1,preLast;
    /**
     * True while a further page is in flight; onScrollStateChanged leaves preLast alone while it
     * is set.
     */
    private boolean loadingMore=false;
    /**
     * Turns false once a further page returns fewer than 10 items, which stops onScroll from
     * loading more.
     */
    private boolean hasNext=true;
    private AzkarAdapter mAzkarAdapter;
    private List<Azkar> mAzkars=new ArrayList<>();
    /**
     * Stays -1 until the spinner reports a selection; getAzkar reads azkarCategories at this
     * index, so onScroll must not load before then.
     */
    private int mSelectedCategoryIndex=-1;
    private MediaManager mediaManager;
    private View footerView;
    private MediaCallback mCallback=new MediaCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_azkar);
        ButterKnife.bind(this);
        if (title!=null) title.setText(getString(R.string.label_azkar));

        mediaManager=QuranRadioApplication.getMediaManager();
        mediaManager.registerListener(mCallback);
        mAzkarAdapter=new AzkarAdapter(this,mAzkars,mediaManager);
        // With an empty cache the spinner gets its adapter only when the request succeeds;
        // otherwise it is filled at once from the cache.
        if (azkarCategories.size()==0) {
            getAzkarCategories();
        }else {
            mCategoryAdapter=new AzkarCategoriesAdapter(this, -1, azkarCategories);
            mSpinnerAzkar.setAdapter(mCategoryAdapter);
        }
        // The spinner reports its first selection through this listener, which is what loads the
        // first category's azkar.
        mSpinnerAzkar.setOnItemSelectedListener(this);
        // Inflated once with no parent; the same view is added to and removed from the list as
        // further pages load and end.
        footerView= LayoutInflater.from(this).inflate(R.layout.load_more,null,false);
        mAzkarListView.setOnScrollListener(this);
    }

    private void getAzkarCategories(){
        if (ActivityExtensionsKt.isNetworkConnected(this)){
            mLoading.setVisibility(View.VISIBLE);
            QuranRadioApplication.getRestClient().doGetAzkarCategories(new RequestCallback<AzkarCategoryResponse>() {
                @Override
                public void onRestResponse(Exception error, AzkarCategoryResponse categoryResponse) {
                    // Success needs no exception, a body and code 200; every other outcome falls
                    // through to the toast below.
                    if (error==null&&categoryResponse!=null) {
                        if (categoryResponse.getCode() == 200){
                            AzkarActivity.azkarCategories.clear();
                            AzkarActivity.azkarCategories.addAll(categoryResponse.getData());
                            mCategoryAdapter=new AzkarCategoriesAdapter(AzkarActivity.this, -1, AzkarActivity.azkarCategories);
                            mSpinnerAzkar.setAdapter(mCategoryAdapter);
                            mLoading.setVisibility(View.GONE);
                            return;
                        }
                    }
                    // A failed request leaves the cache empty, so opening the screen again fetches anew.
                    Toast.makeText(AzkarActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    mLoading.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * With isLoadingMore false the result replaces mAzkars; with true it is appended and the
     * paging flags are updated.
     */
    private void getAzkar(int pageNumber, final boolean isLoadingMore){
        if (ActivityExtensionsKt.isNetworkConnected(this)){
            mLoading.setVisibility(View.VISIBLE);
            QuranRadioApplication.getRestClient().doGetAzkar(new StringRequestCallback<AzkarRespnse>() {
                @Override
                public void onRestResponse(Exception error, AzkarRespnse azkarResponse) {
                    if (error==null&&azkarResponse!=null) {
                        if (azkarResponse.getCode() == 200) {
                            if (isLoadingMore) {
                                // Example: a further page of 7 items sets hasNext false and drops
                                // the footer, so no more requests follow; a page of exactly 10
                                // keeps hasNext true and the next bottom asks again.
                                if (azkarResponse.getData().size() < 10) {
                                    hasNext = false;
                                    mAzkarListView.removeFooterView(footerView);
                                } else {
                                    hasNext = true;
                                }
                                loadingMore = false;
                            }else{
                                // A first page clears the previous category's items before adding
                                // its own.
                                mAzkars.clear();
                            }
                            mAzkars.addAll(azkarResponse.getData());
                            // A further page keeps the list where the user scrolled; a new category starts at the top.
                            if (isLoadingMore) mAzkarAdapter.notifyDataSetChanged(); else mAzkarListView.setAdapter(mAzkarAdapter);
                            mLoading.setVisibility(View.GONE);
                        }else {
                            // A non-200 code shows the server's own message instead of the generic
                            // one.
                            Toast.makeText(AzkarActivity.this, azkarResponse.getMessage(), Toast.LENGTH_LONG).show();
                            mLoading.setVisibility(View.GONE);
                            if (isLoadingMore) undoLoadMore();
                        }
                    } else {
                        Toast.makeText(AzkarActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                        mLoading.setVisibility(View.GONE);
                        if (isLoadingMore) undoLoadMore();
                    }
                }
            },pageNumber,azkarCategories.get(mSelectedCategoryIndex).getId());
        } else {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
            // No request was sent, so a further page is rolled back at once.
            if (isLoadingMore) undoLoadMore();
        }
    }

    /**
     * A further page that did not come takes its footer away and steps page_number back, so the
     * user's next scroll to the bottom asks for that page again.
     */
    private void undoLoadMore() {
        mAzkarListView.removeFooterView(footerView);
        page_number=page_number-1;
        loadingMore=false;
    }

    @OnClick(R.id.backbutton)
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Paging state is reset before the load so the scroll checks start afresh for the new
        // list.
        page_number=1;
        preLast=0;
        hasNext=true;
        mSelectedCategoryIndex=position;
        // Row indices refer to the old list, so playback is stopped and the adapter's current row
        // cleared before it is replaced.
        stopMedia();
        mAzkarAdapter.resetSongIndex();
        getAzkar(page_number,false);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // A scroll by the user while no further page is on its way lets the bottom ask again for
        // a page that failed.
        if (scrollState!=SCROLL_STATE_IDLE&&!loadingMore) preLast=0;
    }

    @Override
    public void onScroll(AbsListView absListView, int currentFirstVisibleItem, int currentVisibleItemCount, int totalItemCount) {

        // One past the last visible position; it equals totalItemCount when the bottom row is on
        // screen. Example: first 0, 8 visible, 8 in total gives 8 == 8.
        final int lastItem = currentFirstVisibleItem + currentVisibleItemCount;
        if(mSelectedCategoryIndex!=-1&&lastItem == totalItemCount&&hasNext){
            if(preLast!=lastItem){ //to avoid multiple calls for last item
                // Example: a first page of 5 items never starts a further load, since fewer than 8
                // means that page was already short.
                if(mAzkars.size()>=8) { //to check if there are more data to be loaded
                    // Added only once; a final or failed page removes it again.
                    if (mAzkarListView.getFooterViewsCount() == 0) {
                        mAzkarListView.addFooterView(footerView);
                    }
                    loadingMore=true;
                    page_number=page_number+1;
                    getAzkar(page_number,true);
                    preLast = lastItem;
                }
            }
        }

    }
    /**
     * Called on start and on each progress tick so the radio and an azkar recording never play
     * together; any exception from RadioManager is ignored.
     */
    private void checkForRadio(){
        try {
            if (RadioManager.getInstance().isPlaying()) {
                RadioManager.getInstance().stopRadio();
            }
        }catch (Exception e){

        }
    }
    /**
     * Every event changes only the row at the adapter's song index, skipped when that index is -1
     * or not below the adapter count, and then refreshes the list.
     */
    private class MediaCallback implements MediaListener {
        @Override
        public void onMediaLoading() {
            if (mAzkarAdapter != null) {
                if (mAzkarAdapter.getSongIndex() != -1 && mAzkarAdapter.getSongIndex()<mAzkarAdapter.getCount()) {
                    mAzkars.get(mAzkarAdapter.getSongIndex()).setMediaPlayerState(State.BUFFERING);
                }
                mAzkarAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onMediaStarted(int itemDuration, int itemRowId) {
            checkForRadio();
            if (mAzkarAdapter != null) {
                if (mAzkarAdapter.getSongIndex() != -1 && mAzkarAdapter.getSongIndex()<mAzkarAdapter.getCount()) {
                    mAzkars.get(mAzkarAdapter.getSongIndex()).setMediaPlayerState(State.PLAYING);

                }
                mAzkarAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onMediaPaused() {
            if (mAzkarAdapter != null) {
                if (mAzkarAdapter.getSongIndex() != -1 && mAzkarAdapter.getSongIndex()<mAzkarAdapter.getCount()) {
                    mAzkars.get(mAzkarAdapter.getSongIndex()).setMediaPlayerState(State.PAUSED);
                }

                mAzkarAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onNewProgress(int elapsedTime, int totalDuration) {
            checkForRadio();
            if (mAzkarAdapter != null) {
                if (mAzkarAdapter.getSongIndex() != -1&& mAzkarAdapter.getSongIndex()<mAzkarAdapter.getCount()) {
                    // Only an IDEAL row is promoted to PLAYING on progress; BUFFERING and PAUSED
                    // rows keep their state until their own event arrives.
                    if(mAzkars.get(mAzkarAdapter.getSongIndex()).getMediaPlayerState()==State.IDEAL) {
                        mAzkars.get(mAzkarAdapter.getSongIndex()).setMediaPlayerState(State.PLAYING);
                    }
                }
                mAzkarAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onMediaStopped() {
            if (mAzkarAdapter != null) {
                if (mAzkarAdapter.getSongIndex() != -1&& mAzkarAdapter.getSongIndex()<mAzkarAdapter.getCount()) {
                    // The row returns to IDEAL with its data reset, and the song index is cleared
                    // so no row counts as current.
                    mAzkars.get(mAzkarAdapter.getSongIndex()).setMediaPlayerState(State.IDEAL);
                    mAzkars.get(mAzkarAdapter.getSongIndex()).resetData();
                }
                mAzkarAdapter.resetSongIndex();
                mAzkarAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback stops when the screen goes away, and the listener is removed so the manager no
        // longer calls into this finished activity.
        stopMedia();
        mediaManager.unregisterListener(mCallback);
    }

    /**
     * Exceptions from stop are ignored.
     */
    private void stopMedia() {
        try {
            if (mediaManager != null) {
                mediaManager.stop();
            }
        }catch (Exception e){

        }
    }
}
