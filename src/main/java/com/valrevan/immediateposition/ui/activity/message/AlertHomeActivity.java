/*
 * Alert message screen. It reads the optional car id, number and name from the launching intent
 * and hosts a WarningNoticeFragment in R.id.fl. The car details are passed to the fragment only
 * when a car id is present. It also sets up the back button and title, and reports resume and
 * pause to Umeng analytics.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.ui.fragment.notice.WarningNoticeFragment;
import com.umeng.analytics.MobclickAgent;

import org.jetbrains.annotations.Nullable;

@Route("alert")
public class AlertHomeActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Filled from intent extras. All three may be null when the screen is opened without a car.
     */
    private String carId, carNo, carName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_home);
        ButterKnife.bind(this);
        initStatusBar();
        initTopBar();
        // This must run before initView, which reads carId to decide whether the fragment gets
        // arguments.
        readIntentExtras();
        initView();

    }

    private void initView() {
        Fragment warningNoticeFragment = new WarningNoticeFragment();
        // With no car id the fragment is added with no arguments at all.
        if (!TextUtils.isEmpty(carId)) {
            Bundle bundle = new Bundle();
            bundle.putString("carId", carId);
            bundle.putString("car_no", carNo);
            bundle.putString("car_name", carName);
            warningNoticeFragment.setArguments(bundle);
        }
        // A new fragment is added only when the container does not already hold a restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.fl) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl, warningNoticeFragment).commit();
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            carId = intent.getStringExtra("carId");
            carNo = intent.getStringExtra("car_no");
            carName = intent.getStringExtra("car_name");
        }
    }

    private void initTopBar() {
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> onBackClicked(v));
        tvTitle.setText(getResources().getString(R.string.alter_message));
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
