/*
 * Hosts one of three fence editors (circle, polygon, area) as fragments in a shared container and
 * lets the user move the map to a searched place. The intent decides the mode. A FenceManager
 * extra means an existing fence, so its type is fixed. Without one, a new fence starts as a circle
 * and the type row toggles FenceTypeSwitchView to pick another. EventBus messages change the
 * fence's car count and push it into the matching fragment. Area choices travel through AreaPop
 * and FenceSelectEvent. Fragments, device, fence and the single-car flag are created once in
 * onCreate and exposed through getters.
 */
package com.valrevan.immediateposition.ui.activity.me.fence;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.cyriro.util.StatusBarUtils;
import com.chenenyu.router.annotation.Route;
import com.google.gson.Gson;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.command.codec.CommonUtils;
import com.valrevan.immediateposition.tracking.CarListManager;
import com.valrevan.immediateposition.core.device.AppConfig;
import com.valrevan.immediateposition.event.FenceSelectEvent;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;
import com.valrevan.immediateposition.data.entity.alter.EventBusMessage;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.fragment.fence.FenceAreaFragment;
import com.valrevan.immediateposition.ui.fragment.fence.FenceCircleFragment;
import com.valrevan.immediateposition.ui.fragment.fence.FencePolyFragment;
import com.valrevan.immediateposition.ui.widget.fence.FenceTypeSwitchView;
import com.valrevan.immediateposition.ui.widget.pop.AreaPop;
import com.valrevan.immediateposition.ui.widget.pop.SearchLocationPop;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

@Route("FenceTypeManagerActivity")
public class FenceTypeManagerActivity extends MySwipBaseBackActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;

    //类型
    @BindView(R.id.type_tv)
    TextView typeTv;

    //切换
    @BindView(R.id.fence_typeIv)
    ImageView fence_typeIv;

    @BindView(R.id.fence_TypeLv)
    LinearLayout fence_TypeLv;

    @BindView(R.id.view_status)
    View view_status;

    @BindView(R.id.fenceTypeSwitchView)
    FenceTypeSwitchView fenceTypeSwitchView;

    //单车围栏的标识
    private boolean singleCar;
    /**
     * Read from the "device" extra; stays null when the extra is absent.
     */
    private Device device;
    /**
     * Read from the "geo_id" extra; null means a new fence is being created, non-null locks the
     * type and disables the switcher.
     */
    private FenceManager fenceManager;

    public Device getDevice() {
        return device;
    }

    public FenceManager getFenceManager() {
        return fenceManager;
    }

    public boolean isSingleCar() {
        return singleCar;
    }

    /**
     * 事件总线接收消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(EventBusMessage eventBusMessage) {
        // The delta and fence type come from the EventBusMessage singleton, not from the posted
        // event. FenceType "0" updates the circle fragment, "1" the polygon fragment, and any
        // other value the area fragment. Example: carNum 3 with FencePlus 2 becomes 5 and is shown
        // in the circle fragment.
        if (fenceManager == null) {
            return;
        }
        if (eventBusMessage.message.equals("FencePlus")) {
            fenceManager.carNum += EventBusMessage.instance().FencePlus;
            if (EventBusMessage.instance().FenceType.equals("0")) {
                circleFragment.setContactCount(fenceManager.carNum);
            } else if (EventBusMessage.instance().FenceType.equals("1")) {
                polyFragment.setCarCount(fenceManager.carNum);
            } else {
                areaFragment.setCarNum(fenceManager.carNum);
            }
        } else if (eventBusMessage.message.equals("FenceReduce")) {
            // Mirrors the "FencePlus" branch but subtracts FenceReduce, using the same
            // type-to-fragment routing.
            fenceManager.carNum -= EventBusMessage.instance().FenceReduce;
            if (EventBusMessage.instance().FenceType.equals("0")) {
                circleFragment.setContactCount(fenceManager.carNum);
            } else if (EventBusMessage.instance().FenceType.equals("1")) {
                polyFragment.setCarCount(fenceManager.carNum);
            } else {
                areaFragment.setCarNum(fenceManager.carNum);
            }
        }
    }

    private void initTypeSwitch() {
        // Indexes 0, 1 and 2 name circle, polygon and area, matching the type tags passed to
        // switchFragment.
        String[] typeNames = getResources().getStringArray(R.array.fence_type_array);
        fenceTypeSwitchView.setComponentClickListener(new FenceTypeSwitchView.TypeSwitchListener() {
            @Override
            public void onPolygonSelected() {
                // Each choice shows its fragment, sets the title and hides the switch panel.
                switchFragment(polyFragment, 1);
                typeTv.setText(typeNames[1]);
                fenceTypeSwitchView.setVisibility(View.GONE);
                rotateArrow(false);
            }

            @Override
            public void onCircleSelected() {
                switchFragment(circleFragment, 0);
                typeTv.setText(typeNames[0]);
                fenceTypeSwitchView.setVisibility(View.GONE);
                rotateArrow(false);
            }

            @Override
            public void onAreaSelected() {
                switchFragment(areaFragment, 2);
                typeTv.setText(typeNames[2]);
                fenceTypeSwitchView.setVisibility(View.GONE);
                rotateArrow(false);
                // AreaPop is built lazily on the first area choice and reused afterwards, so its
                // confirm listener is attached once.
                if (areaPop == null) {
                    areaPop = new AreaPop(FenceTypeManagerActivity.this);
                    areaPop.setOnClickSureListener(content -> postFenceEvent(content));
                }
                if (!areaPop.isShowing())
                    areaPop.showPop();
            }

            private void postFenceEvent(String content) {
                // Posts type 2 with the confirmed content and the areaContent last stored by
                // onReceive, which is an empty string until an event arrives.
                EventBus.getDefault().post(new FenceSelectEvent(2, content, areaContent));
            }
        });
    }

    private FenceCircleFragment circleFragment;
    private FencePolyFragment polyFragment;
    private FenceAreaFragment areaFragment;

    /**
     * One instance of each fragment lives for the whole activity; switchFragment reuses these
     * instances instead of recreating them.
     */
    private void initFragments() {
        Fragment f0 = getSupportFragmentManager().findFragmentByTag("0");
        Fragment f1 = getSupportFragmentManager().findFragmentByTag("1");
        Fragment f2 = getSupportFragmentManager().findFragmentByTag("2");
        circleFragment = f0 instanceof FenceCircleFragment ? (FenceCircleFragment) f0 : new FenceCircleFragment();
        polyFragment = f1 instanceof FencePolyFragment ? (FencePolyFragment) f1 : new FencePolyFragment();
        areaFragment = f2 instanceof FenceAreaFragment ? (FenceAreaFragment) f2 : new FenceAreaFragment();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Any non-null "single_car" value sets the flag; it is never reset to false here.
            if (intent.getStringExtra("single_car") != null) {
                singleCar = true;
            }
            device = intent.getParcelableExtra("device");
            fenceManager = intent.getParcelableExtra("geo_id");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: ButterKnife.bind must precede any view access. initFragments and
        // parseIntent must run before initView, because initView reads fenceManager and passes the
        // fragments to switchFragment. The EventBus registration here is paired with the
        // unregister in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence_type);
        StatusBarUtils.setStatusBar(this, null);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initFragments();
        parseIntent();
        initStatusBarView();
        initView();
        initTypeSwitch();
        setSwipeBackEnable(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared editing flag and clears the static CarListManager key list, so the
        // next screen starts without this session's state.
        AppConfig.fenceEditing = false;
        EventBus.getDefault().unregister(this);
        CarListManager.keys.clear();
    }

    /**
     * Area data received through FenceSelectEvent, forwarded when the user confirms in AreaPop.
     */
    private String areaContent = "";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(FenceSelectEvent fenceSelectEvent) {
        // Only types 1 and 3 are handled, so the type 2 events this activity posts are ignored
        // here. Events that arrive before AreaPop exists are dropped.
        if (fenceSelectEvent.getType() == 1 || fenceSelectEvent.getType() == 3) {
            if (areaPop != null) {
                areaPop.setTvCurrentAreaContent(fenceSelectEvent.getDisplayText());
                areaContent = fenceSelectEvent.getCurrentAreaContent();
            }
        }
    }

    private void locateLastPosition() {
        // The warning toast appears only when both fine and coarse permissions are denied; either
        // one is enough to continue.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, getString(R.string.check_permits_msg), Toast.LENGTH_LONG).show();
        } else {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // With enabledOnly false, the chosen provider may be disabled. getLastKnownLocation
            // can then return null, which leads to the failure toast.
            String provider = locationManager.getBestProvider(new Criteria(), false);
            @SuppressLint("MissingPermission")
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                Gson gson = AddressResolver.getGson();
                LatLng latLng = new LatLng();
                latLng.latitude = location.getLatitude();
                latLng.longitude = location.getLongitude();
                // Saves the last device position as LatLng JSON under "SP_MY_LAST_POSITION".
                SharedPrefs.putString("SP_MY_LAST_POSITION", gson.toJson(latLng));
            } else {
                Toast.makeText(this, getString(R.string.service_fail), Toast.LENGTH_LONG).show();
            }
        }
    }

    @OnEditorAction(R.id.search_et)
    public boolean onSearch(TextView search, int actionId, KeyEvent event) {
        // Fires on the IME send action or an Enter key-down. Returning true consumes the event
        // even when the text is empty.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            String regionText = search.getText().toString();
            if (TextUtils.isEmpty(regionText)) {
                showToast(getString(R.string.empty_search_region));
            } else {
                // Runs synchronously, so the saved position is refreshed before the search popup
                // opens.
                locateLastPosition();
                SearchLocationPop locationPop = new SearchLocationPop(this, regionText, new SearchLocationPop.OnMoveListener() {
                    @Override
                    public void onMove(double latitude, double longitude) {
                        LatLng latLng = new LatLng();
                        // Coordinates are rounded to six decimals before the map is moved.
                        latLng.latitude = CommonUtils.roundToSixDecimals(latitude);
                        latLng.longitude = CommonUtils.roundToSixDecimals(longitude);
                        // Dispatches on the runtime type of the visible fragment: the polygon
                        // editor pans, while circle and area animate. When no fragment is shown,
                        // nothing happens.
                        if (currentFragment instanceof FenceCircleFragment) {
                            ((FenceCircleFragment) currentFragment).animateToLatLng(latLng);
                        } else if (currentFragment instanceof FencePolyFragment) {
                            ((FencePolyFragment) currentFragment).panTo(latLng);
                        } else if (currentFragment instanceof FenceAreaFragment) {
                            ((FenceAreaFragment) currentFragment).animateToLatLng(latLng);
                        }
                    }

                    @Override
                    public void onStart() {
                        // The loading indicator covers the time between the popup starting its
                        // search and reporting a result.
                        showLoadingDialog();
                    }

                    @Override
                    public void onResult() {
                        dismissLoadingDialog();
                    }
                });
                locationPop.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
            return true;
        }
        return false;
    }

    private void initStatusBarView() {
        View mStatusBar = findViewById(R.id.status_bar);
        mStatusBar.setVisibility(View.VISIBLE);
        // Colours the status strip with the app background colour.
        view_status.setBackgroundColor(getResources().getColor(R.color.colorViewBg));
    }

    private void initView() {
        backIv.setOnClickListener(this::onBackClicked);
        String[] typeNames = getResources().getStringArray(R.array.fence_type_array);
        // Edit mode: the row stops responding and the arrow is hidden. A type outside 0 to 2
        // leaves the title unset and shows no fragment.
        if (fenceManager != null) {
            fence_TypeLv.setClickable(false);
            fence_typeIv.setVisibility(View.GONE);
            switch (fenceManager.type) {
                case 0:
                    typeTv.setText(typeNames[0]);
                    switchFragment(circleFragment, 0);//圆形
                    break;
                case 1://多边形
                    typeTv.setText(typeNames[1]);
                    switchFragment(polyFragment, 1);
                    break;
                case 2:
                    typeTv.setText(typeNames[2]);
                    switchFragment(areaFragment, 2);
                    break;
            }
        } else {
            // Create mode: the row stays clickable and the default is circle, type 0.
            fence_TypeLv.setClickable(true);
            fence_typeIv.setVisibility(View.VISIBLE);
            typeTv.setText(typeNames[0]);
            switchFragment(circleFragment, 0);//圆形
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * 转动三角
     *
     * @param toUp：转动
     */
    private void rotateArrow(boolean toUp) {
        RotateAnimation rotateAnimation;
        if (toUp) {
            // Rotates 180 degrees about the icon's centre, either up or back down.
            rotateAnimation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotateAnimation = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }
        rotateAnimation.setDuration(50);
        // fillAfter keeps the final angle, so the arrow stays flipped after the 50 ms animation.
        rotateAnimation.setFillAfter(true);
        fence_typeIv.startAnimation(rotateAnimation);
    }

    @OnClick(R.id.fence_TypeLv)
    public void onViewClicked(View view) {
        // The click is ignored whenever ClickGuard.isEnabled() returns true.
        if (ClickGuard.isEnabled())
            return;
        // The panel toggles only in create mode, which repeats the guard implied by
        // setClickable(false) in initView.
        if (view.getId() == R.id.fence_TypeLv && fenceManager == null) {
            if (fenceTypeSwitchView.getVisibility() == View.VISIBLE) {
                fenceTypeSwitchView.setVisibility(View.GONE);
            } else {
                fenceTypeSwitchView.setVisibility(View.VISIBLE);
            }
            // Arrow direction follows the new visibility: pointing up while the panel is open.
            rotateArrow(fenceTypeSwitchView.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Null until the first switchFragment call in initView.
     */
    private Fragment currentFragment = null;

    /**
     * Fragments are tagged with their type as a string: "0", "1" or "2". The current fragment is
     * hidden. The next one is shown if it is already added under its tag, or added otherwise.
     * Example: circle to polygon the first time hides "0" and adds "1"; switching back hides "1"
     * and shows "0".
     */
    private void switchFragment(Fragment nextFragment, int type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null && currentFragment.isAdded()) {
            transaction.hide(currentFragment);
        }
        for (Fragment f : new Fragment[]{circleFragment, polyFragment, areaFragment}) {
            if (f != nextFragment && f.isAdded()) {
                transaction.hide(f);
            }
        }
        if (nextFragment.isAdded() && getSupportFragmentManager().findFragmentByTag("" + type) != null) {
            transaction.show(nextFragment);
        } else {
            try {
                // Adds only when neither the instance nor the tag is present in the manager.
                // Exceptions from add are swallowed, leaving the transaction with only the hide.
                if (!nextFragment.isAdded() && getSupportFragmentManager().findFragmentByTag("" + type) == null) {
                    transaction.add(R.id.fence_container, nextFragment, "" + type);
                }
            } catch (Exception e) {
                //忽略添加失败
            }

        }
        // commitAllowingStateLoss permits committing after state is saved.
        // executePendingTransactions applies it at once, so isAdded and the tag lookup are current
        // on the next switch.
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();

        // Updated even when nothing was added, so later hides and searches target this instance.
        currentFragment = nextFragment;
    }

    /**
     * Null until the area type is chosen for the first time.
     */
    private AreaPop areaPop;

}
