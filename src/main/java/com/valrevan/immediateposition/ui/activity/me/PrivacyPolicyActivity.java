/*
 * Shows the privacy policy layout under a title bar whose back arrow calls onBackPressed.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;

/**
 * Route name the Router uses to open this screen.
 */
@Route("PrivacyPolicyActivity")
public class PrivacyPolicyActivity extends MySwipBaseBackActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        titleTv.setText(R.string.privacy_policy);
        backIv.setVisibility(View.VISIBLE);
        // The back arrow behaves exactly like the system back action.
        backIv.setOnClickListener(v -> onBackClicked(v));
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }
}
