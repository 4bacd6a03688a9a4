/*
 * Shows a list of Quran pages from LookupsManager and returns the chosen page to the caller as an
 * activity result. Layout, binding and list setup all run in bindViewObjectListener, which both
 * onCreate and onConfigurationChanged call, so the screen is rebuilt from scratch when the
 * configuration changes. A row tap sets RESULT_OK with a "page" extra and finishes; the back
 * button sets RESULT_CANCELED with an empty intent and finishes.
 */
package com.elbelix.radio.fahras;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbelix.radio.R;
import com.elbelix.radio.managers.LookupsManager;
import com.elbelix.radio.pdfreader.model.QuranPage;
import com.elbelix.radio.ui.DividerItemDecoration;
import com.elbelix.radio.ui.RecyclerItemClickListener;

import java.util.List;

public class FahrasActivity extends AppCompatActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.backbutton)
    LinearLayout backbutton;
    @BindView(R.id.rvPages)
    RecyclerView rvPages;
    /**
     * Held so the click handler can map a tapped position back to a page; reloaded on every
     * rebuild.
     */
    private List<QuranPage> quranPages;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViewObjectListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        bindViewObjectListener();
    }

    @OnClick(R.id.backbutton)
    public void backButtonClicked() {
        // The caller gets RESULT_CANCELED with no "page" extra, so it can tell a cancel from a
        // pick.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    private void bindViewObjectListener() {
        // setContentView must run before ButterKnife.bind, since binding looks views up in the
        // newly inflated layout; after a configuration change this replaces the old view
        // references.
        setContentView(R.layout.activity_fahras);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        title.setText(getString(R.string.fahras_title));
        backbutton.setVisibility(View.VISIBLE);
        bindList();
    }

    private void bindList() {
        quranPages = LookupsManager.getInstance().getQuranPages();
        rvPages.setHasFixedSize(true);
        rvPages.addItemDecoration(new DividerItemDecoration(this,false));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvPages.setLayoutManager(linearLayoutManager);
        // The adapter puts a header row in front of these pages, which is why tapped positions
        // below are offset by one.
        rvPages.setAdapter(new FahrasAdapter(quranPages));
        rvPages.addOnItemTouchListener(
                new RecyclerItemClickListener(getBaseContext(), (view, position) -> {
                    // position 0 is the header row
                    if(position != RecyclerView.NO_POSITION && position != 0) {
                        Intent returnIntent = new Intent();
                        // Shifted by one because adapter position 0 is the header, so row 1 maps
                        // to quranPages index 0.
                        returnIntent.putExtra("page", quranPages.get(position - 1).getPage());
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                })
        );

    }
}
