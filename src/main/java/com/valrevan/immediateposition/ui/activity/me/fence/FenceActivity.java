/*
 * Runs the fence editing screen. It reads an optional existing fence and a device from the
 * launching intent, then shows one of three fence fragments (circle, polygon, area) in a single
 * container, hiding the previous one instead of removing it. For a new fence the header row opens
 * a type switch panel; for an existing fence the type code fixes the fragment. EventBus carries
 * data both ways: an area confirmed in AreaPop is posted as a FenceSelectEvent, incoming
 * FenceSelectEvents update the pop's text, and car count messages change the fence's carNum and
 * push it into the shown fragment. A location search moves the active fragment to the point found.
 */
package com.valrevan.immediateposition.ui.activity.me.fence;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.cyriro.util.StatusBarUtils;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.util.ErrorTypes.LocationHelper;
import com.valrevan.immediateposition.tracking.CarListManager;
import com.valrevan.immediateposition.core.device.AppConfig;
import com.valrevan.immediateposition.event.FenceSelectEvent;
import com.valrevan.immediateposition.data.entity.alter.EventBusMessage;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.fragment.fence.AreaFragment;
import com.valrevan.immediateposition.ui.fragment.fence.CircleFragment;
import com.valrevan.immediateposition.ui.fragment.fence.PolyFragment;
import com.valrevan.immediateposition.ui.fragment.fence.base.FenceApiFragment;
import com.valrevan.immediateposition.ui.widget.fence.FenceTypeSwitchView;
import com.valrevan.immediateposition.ui.widget.pop.AreaPop;
import com.valrevan.immediateposition.ui.widget.pop.SearchLocationPop;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * Registered under the route name "fence", so it can be opened by that name rather than by class.
 */
@Route(value = "fence")
public class FenceActivity extends MySwipBaseBackActivity {

    @BindView(R.id.type_tv)
    TextView typeTv;
    @BindView(R.id.fence_type_iv)
    ImageView fence_typeIv;
    @BindView(R.id.fence_type_lv)
    LinearLayout fence_TypeLv;
    @BindView(R.id.view_status)
    View view_status;
    @BindView(R.id.fence_type_switch)
    FenceTypeSwitchView fenceTypeSwitchView;

    /**
     * The fence passed in the "geo_id" extra. Null means a new fence is being created, and every
     * check on whether the type may change relies on that.
     */
    private FenceManager fenceManager;
    private Device device;
    /**
     * Set to true whenever the "single_car" extra is present, whatever its value. Other code reads
     * it through isSingleCar.
     */
    private boolean singleCar;
    private CircleFragment circleFragment;
    private PolyFragment polyFragment;
    private AreaFragment areaFragment;
    /**
     * The fragment now shown. showFragment keeps it in step with each transaction so the next
     * switch knows what to hide, and the search and car count handlers act on it.
     */
    private FenceApiFragment currentFragment;
    private AreaPop areaPop;
    /**
     * The last current-area text taken from a type 1 or 3 FenceSelectEvent. It is sent back with
     * the area confirmed in the pop and stays empty until such an event arrives.
     */
    private String currentAreaContent = "";

    /**
     * All three fragments are built up front with the same fence and device, so later type
     * switches reuse these instances. Label index 0 goes with the circle, 1 with the polygon and 2
     * with the area, matching type codes 0, 1 and 2.
     */
    private void initFenceType() {
        Fragment f0 = getSupportFragmentManager().findFragmentByTag("0");
        Fragment f1 = getSupportFragmentManager().findFragmentByTag("1");
        Fragment f2 = getSupportFragmentManager().findFragmentByTag("2");
        circleFragment = f0 instanceof CircleFragment ? (CircleFragment) f0 : CircleFragment.newInstance(fenceManager, device);
        polyFragment = f1 instanceof PolyFragment ? (PolyFragment) f1 : PolyFragment.newInstance(fenceManager, device);
        areaFragment = f2 instanceof AreaFragment ? (AreaFragment) f2 : AreaFragment.newInstance(fenceManager, device);

        String[] types = getResources().getStringArray(R.array.fence_type);

        if (fenceManager != null) {
            // An existing fence keeps its type; the type selector is disabled
            fence_TypeLv.setClickable(false);
            fence_typeIv.setVisibility(View.GONE);
            // A type code other than 0, 1 or 2 shows no fragment and leaves the label as it is.
            if (fenceManager.type == 0) {
                typeTv.setText(types[0]);
                showFragment(circleFragment);
            } else if (fenceManager.type == 1) {
                typeTv.setText(types[1]);
                showFragment(polyFragment);
            } else if (fenceManager.type == 2) {
                typeTv.setText(types[2]);
                showFragment(areaFragment);
            }
        } else {
            // A new fence starts as a circle, and the selector row stays clickable so the type can
            // be changed.
            fence_TypeLv.setClickable(true);
            fence_typeIv.setVisibility(View.VISIBLE);
            typeTv.setText(types[0]);
            showFragment(circleFragment);
        }
    }

    /**
     * Each choice shows its fragment, sets the matching label, closes the panel and turns the
     * arrow back.
     */
    private void initTypeSwitch() {
        String[] types = getResources().getStringArray(R.array.fence_type);

        fenceTypeSwitchView.setComponentClickListener(new FenceTypeSwitchView.TypeSwitchListener() {
            @Override
            public void onPolygonSelected() {
                showFragment(polyFragment);
                typeTv.setText(types[1]);
                fenceTypeSwitchView.setVisibility(View.GONE);
                rotateTypeArrow(false);
            }

            @Override
            public void onCircleSelected() {
                showFragment(circleFragment);
                typeTv.setText(types[0]);
                fenceTypeSwitchView.setVisibility(View.GONE);
                rotateTypeArrow(false);
            }

            @Override
            public void onAreaSelected() {
                showFragment(areaFragment);
                typeTv.setText(types[2]);
                fenceTypeSwitchView.setVisibility(View.GONE);
                rotateTypeArrow(false);
                // The pop is created on the first area click and reused afterwards, so the confirm
                // listener is registered only once. That listener reads currentAreaContent at
                // confirm time, not at creation.
                if (areaPop == null) {
                    areaPop = new AreaPop(FenceActivity.this);
                    areaPop.setOnClickSureListener(s -> {
                        EventBus.getDefault().post(new FenceSelectEvent(2, s, currentAreaContent));
                    });
                }
                // Prevents showing the pop a second time when the area type is picked again while
                // it is still open.
                if (!areaPop.isShowing()) {
                    areaPop.showPop();
                }
            }
        });
    }

    /**
     * Must run before initFenceType, because fenceManager decides which fragment appears and
     * whether the selector is clickable.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            String single_car = intent.getStringExtra("single_car");
            if (single_car != null) {
                singleCar = true;
            }
            fenceManager = intent.getParcelableExtra("geo_id");
            device = intent.getParcelableExtra("device");
        }
    }

    private void initStatusBarView() {
        findViewById(R.id.top_header_ll).setVisibility(View.VISIBLE);
        view_status.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Turns the arrow from 0 to 180 degrees when the panel opens and back when it closes, over 50
     * ms. fillAfter keeps the arrow at the final angle.
     */
    private void rotateTypeArrow(boolean isShow) {
        RotateAnimation rotate;
        if (isShow) {
            rotate = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotate = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }
        rotate.setDuration(50);
        rotate.setFillAfter(true);
        fence_typeIv.startAnimation(rotate);
    }

    /**
     * Hides rather than removes the old fragment, so its state survives type switches. On the
     * first call from is null, so the fragment is only added. commit() runs the transaction
     * asynchronously.
     */
    private void switchFragment(int containerId, Fragment from, Fragment to) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (from != null && from.isAdded()) {
            fragmentTransaction.hide(from);
        }
        for (Fragment f : new Fragment[]{circleFragment, polyFragment, areaFragment}) {
            if (f != to && f.isAdded()) {
                fragmentTransaction.hide(f);
            }
        }
        if (to.isAdded()) {
            fragmentTransaction.show(to);
        } else {
            fragmentTransaction.add(containerId, to, to == circleFragment ? "0" : to == polyFragment ? "1" : "2");
        }
        fragmentTransaction.commit();
    }

    /**
     * Always go through this method rather than switchFragment, so that currentFragment stays
     * accurate.
     */
    private void showFragment(FenceApiFragment showFragment) {
        switchFragment(R.id.fence_container, currentFragment, showFragment);
        currentFragment = showFragment;
    }

    public boolean isSingleCar() {
        return singleCar;
    }

    /**
     * The message text chooses addition or subtraction. The amount and the FenceType are read from
     * the EventBusMessage.instance() singleton, not from msg. FenceType "0" casts to circle, "1"
     * to polygon and anything else to area, so the shown fragment must be of the named type and
     * fenceManager must be set. Example: carNum 5 with FencePlus 2 gives 7, which is passed to
     * setCarNum.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(EventBusMessage msg) {
        if (fenceManager == null) {
            return;
        }
        if (msg.message.equals("FencePlus")) {
            fenceManager.carNum += EventBusMessage.instance().FencePlus;
            if (EventBusMessage.instance().FenceType.equals("0")) {
                ((CircleFragment) currentFragment).setCarNum(fenceManager.carNum);
            } else if (EventBusMessage.instance().FenceType.equals("1")) {
                ((PolyFragment) currentFragment).setCarNum(fenceManager.carNum);
            } else {
                ((AreaFragment) currentFragment).setCarCount(fenceManager.carNum);
            }
        } else if (msg.message.equals("FenceReduce")) {
            fenceManager.carNum -= EventBusMessage.instance().FenceReduce;
            if (EventBusMessage.instance().FenceType.equals("0")) {
                ((CircleFragment) currentFragment).setCarNum(fenceManager.carNum);
            } else if (EventBusMessage.instance().FenceType.equals("1")) {
                ((PolyFragment) currentFragment).setCarNum(fenceManager.carNum);
            } else {
                ((AreaFragment) currentFragment).setCarCount(fenceManager.carNum);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so the bound views exist. Registering with
        // EventBus before the init steps means events can arrive as soon as the pop exists.
        setContentView(R.layout.activity_fence);
        StatusBarUtils.setStatusBar(this, null);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initIntentData();
        initStatusBarView();
        initFenceType();
        initTypeSwitch();
        setSwipeBackEnable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared AppConfig.enabled flag and clears the static CarListManager.keys, so
        // state from this screen does not carry into the next one.
        AppConfig.enabled = false;
        EventBus.getDefault().unregister(this);
        // Dismisses an open pop so it does not outlive the window it is attached to.
        if (areaPop != null) {
            if (areaPop.isShowing()) {
                areaPop.dismiss();
            }
            areaPop = null;
        }
        CarListManager.keys.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The location helper is torn down on every pause, not only on destroy. The analytics
        // pause call pairs with the onResume call.
        LocationHelper.destroy();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @OnClick({R.id.btn_back, R.id.fence_type_lv})
    public void onViewClicked(View view) {
        // When ClickGuard.isEnabled() returns true the click is dropped. This applies to both the back
        // button and the type row.
        if (ClickGuard.isEnabled()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.fence_type_lv:
                // The type can only be switched while creating a new fence
                if (fenceManager == null) {
                    // Toggles the panel, then rotates the arrow to match the new visibility.
                    if (fenceTypeSwitchView.getVisibility() == View.VISIBLE) {
                        fenceTypeSwitchView.setVisibility(View.GONE);
                    } else {
                        fenceTypeSwitchView.setVisibility(View.VISIBLE);
                    }
                    rotateTypeArrow(fenceTypeSwitchView.getVisibility() == View.VISIBLE);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(FenceSelectEvent event) {
        // Only types 1 and 3 are handled; type 2 is the event this activity posts itself. Events
        // that arrive before the pop exists are ignored, so currentAreaContent keeps its earlier
        // value.
        if (event.getType() == 1 || event.getType() == 3) {
            if (areaPop != null) {
                areaPop.setTvCurrentAreaContent(event.getAreaContent());
                currentAreaContent = event.getCurrentAreaContent();
            }
        }
    }

    @OnEditorAction(R.id.et_local_search)
    public boolean onSearch(TextView v, int actionId, KeyEvent event) {
        // Handles action id 4 or a hardware Enter key-down and returns true to consume it. Any
        // other action is left to the default handling.
        if (actionId == 4 || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            String searchContent = v.getText().toString();
            if (TextUtils.isEmpty(searchContent)) {
                showToast(getString(R.string.location_search_hint));
            } else {
                // A new pop is built for each search and shown at the bottom of the window. Its
                // callbacks show the loading state on start and hide it on result.
                SearchLocationPop pop = new SearchLocationPop(this, searchContent, new SearchLocationPop.OnMoveListener() {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onMove(double lat, double lng) {
                        LatLng latLng = new LatLng();
                        // Both coordinates go through roundToSixDecimals, and the result is passed
                        // on according to the runtime type of the shown fragment. If no fragment
                        // matches, nothing moves.
                        latLng.latitude = com.valrevan.immediateposition.command.codec.CommonUtils.roundToSixDecimals(lat);
                        latLng.longitude = com.valrevan.immediateposition.command.codec.CommonUtils.roundToSixDecimals(lng);
                        if (currentFragment instanceof CircleFragment) {
                            ((CircleFragment) currentFragment).moveCenterTo(latLng);
                        } else if (currentFragment instanceof PolyFragment) {
                            ((PolyFragment) currentFragment).resetToPoint(latLng);
                        } else if (currentFragment instanceof AreaFragment) {
                            ((AreaFragment) currentFragment).moveToPoint(latLng);
                        }
                    }

                    @Override
                    public void onResult() {
                        dismissLoadingDialog();
                    }
                });
                pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
            return true;
        }
        return false;
    }
}
