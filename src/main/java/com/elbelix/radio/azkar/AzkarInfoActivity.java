/*
 * Shows one azkar's detailed benefit text, which callers pass in through createIntent. onCreate
 * sets the layout and binds the views, then sets up the toolbar with a visible back button and
 * title. It then paints a fading gradient on the shadow view and shows the text. The back button
 * in the layout acts like the system back key.
 */
package com.elbelix.radio.azkar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elbelix.radio.R;

public class AzkarInfoActivity extends AppCompatActivity {
    /**
     * Key shared by createIntent, which writes it, and onCreate, which reads it back.
     */
    private static final String EXTRA_BENEFIT_DETAIL = "benefit_detail";

    @BindView(R.id.azkar_benifit_detail)
    TextView       mTVBenefitDetail;
    @BindView(R.id.shadow_view)
    View mShadowView;

    /**
     * Stays empty when the intent carries no detail extra, so the text view is then blank.
     */
    private String detailStr    = "";

    @BindView(R.id.backbutton)
    LinearLayout mBackButton;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Building the intent here keeps the extra's key private to this class.
     */
    public static Intent createIntent(Context context, String benefitDetail) {
        Intent intent = new Intent(context, AzkarInfoActivity.class);
        intent.putExtra(EXTRA_BENEFIT_DETAIL, benefitDetail);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_azkar_info);
        // Binding must follow setContentView, because the views are looked up in the layout it has
        // just set.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // The back button is made visible here, so the layout can keep it hidden on screens that
        // do not use it.
        mBackButton.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.info_title));

        // Shadow fading from opaque grey to transparent
        int[] colors = new int[]{0xFFEFEFEF, 0xFFEDEDED, 0xFFEEEEEE, 0xFFEFEFEF, 0xDBF0F0F0, 0xBCF2F2F2, 0xBAF3F3F3,
                0xAAF4F4F4, 0x95F5F5F5, 0x80F6F6F6, 0x75F7F7F7, 0x60F8F8F8, 0x45F9F9F9, 0x35FAFAFA, 0x30FBFBFB,
                0x20FCFCFC, 0x15FDFDFD, 0x10FEFEFE};
        // With TOP_BOTTOM, the first color is drawn at the top and the last at the bottom, spread
        // evenly over the view's height.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        mShadowView.setBackground(gradientDrawable);

        Bundle bundle = getIntent().getExtras();
        // Both the bundle and the key are checked, so an intent without the extra keeps the empty
        // default instead of failing.
        if (bundle != null && bundle.containsKey(EXTRA_BENEFIT_DETAIL)) {
            detailStr = bundle.getString(EXTRA_BENEFIT_DETAIL);
        }
        mTVBenefitDetail.setText(detailStr);
    }

    @OnClick(R.id.backbutton)
    public void onBackClicked(View v) {
        // Handled exactly like the system back key.
        onBackPressed();
    }
}
