/*
 * Shows a device list for one account as four tabs whose labels carry the total, online, offline
 * and not-activated counts reported by CarListManager. The list lets a caller pick devices for
 * binding or unbinding cars to a fence, for dealer camera and relation setup, or for switching the
 * account used by track, playback and statistics screens. onCreate reads the launching intent in
 * parseIntentExtras, which sets the shared CarListManager.queryId and DealerUser flags before the
 * tabs and search box are wired. onResume attaches this page as count, device and group listener
 * and onPause detaches it, while count callbacks relabel the tabs and pick a default tab.
 * Selections live in CarListManager's selectedIds and hiddenIds, which confirm turns into bind and
 * unbind requests, and account choices come back as EventBus events.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.cyriro.util.StatusBarUtils;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.storage.cache.UserCache;
import com.valrevan.immediateposition.event.ContentEvent;
import com.valrevan.immediateposition.event.MapRefreshEvent;
import com.valrevan.immediateposition.event.SelectedUserEvent;
import com.valrevan.immediateposition.tracking.CarListManager;
import com.valrevan.immediateposition.tracking.MonitorManager;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.core.base.BaseFragment;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.EventBusMessage;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar;
import com.valrevan.immediateposition.data.entity.professionalostattistics.ProfessionalAllStatics;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.ui.activity.list.SearchCarActivity;
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.fragment.fence.base.BaseListFragment;
import com.valrevan.immediateposition.ui.widget.customerselect.item.ChildStrucItem;
import com.valrevan.immediateposition.ui.widget.customerselect.popup.CustomerSelectWindow;
import com.valrevan.immediateposition.ui.widget.tree.TreeNode;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the three CarListManager listener interfaces so the manager can push counts, device
 * lists and group lists to this page; they are attached in onResume and detached in onPause. Tab
 * labels also route their clicks through onClick.
 */
@Route("ContactDeviceActivity")
public class ContactDeviceActivity extends MySwipBaseBackActivity implements View.OnClickListener, CarListManager.CountListener, CarListManager.DeviceListener, CarListManager.GroupListener {

    /**
     * Confirm button. The intent branch, fence permissions, DealerUser events and the account
     * popup all change its visibility, and its click submits fence bind and unbind changes.
     */
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.topbar)
    RelativeLayout topbar;
    @BindView(R.id.view_status)
    View view_status;
    /**
     * The dealer, fence-edit and create-fence branches hide this button in favour of the inline
     * search container; its click opens the search screen through checkOperationExit.
     */
    @BindView(R.id.tv_search_device)
    TextView tv_search_device;
    @BindView(R.id.right_ly)
    LinearLayout rightLy;
    @BindView(R.id.left_ly)
    LinearLayout leftLy;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_close_search)
    ImageView iv_close_search;
    @BindView(R.id.ll_real_search_container)
    LinearLayout ll_real_search_container;
    @BindView(R.id.iv_customer_chose)
    ImageView ivCustomerChose;
    /**
     * Label of the account currently chosen; it is written from intent extras, DealerUser events
     * and the CustomerSelectWindow callback.
     */
    @BindView(R.id.select_accountTv)
    TextView select_accountTv;
    @BindView(R.id.cover)
    LinearLayout layout_search;

    @BindView(R.id.clear_image)
    ImageView clearImage;
    @BindView(R.id.ll_location)
    LinearLayout ll_location;
    /**
     * Made visible in the dealer branch of parseIntentExtras in place of tv_confirm; its click
     * sends the picked device identifiers back through a ContentEvent.
     */
    @BindView(R.id.tv_setting)
    TextView tv_setting;
    @BindView(R.id.iv_scan)
    ImageView iv_scan;

    /**
     * Labels kept in fixed order: index 0 total, 1 online, 2 offline, 3 not activated, matching
     * updateTabCounts. Other methods index into this list directly, so bindTabs has to fill it
     * before onResume clicks the first tab.
     */
    private List<TextView> tabLabels = new ArrayList<>();

    /**
     * One fragment per tab; each click on a tab throws away that tab's fragment and shows a new
     * instance.
     */
    private BaseListFragment listFragment0, listFragment1, listFragment2, listFragment3;

    private TextView tabLabel0, tabLabel1, tabLabel2, tabLabel3;

    /**
     * Each tab click begins a fresh transaction through beginFragmentTransaction, and showFragment
     * commits it once, so one transaction serves one click.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.back_iv)
    ImageView backIv;


    private String searchKeyword;

    /**
     * Fence being edited, read from the geo_id parcelable; it stays null in every other mode,
     * which makes the fence requests return early and makes ll_location open the plain account
     * popup.
     */
    private FenceManager fenceManager;
    // false while the search box is being cleared in code, so the text watcher skips that change
    private boolean suppressSearchCallback = true;
    private List<String> selectedImeis = new ArrayList<>();

    /**
     * One root TreeNode per child structure from loadChildStructs, handed to the account popup
     * opened from ll_location.
     */
    private List<TreeNode> deviceListItems = new ArrayList<>();

    /**
     * Built by string concatenation: the first two are comma-joined id lists sent to the fence
     * API, the third holds identifiers from the dealer intent that tv_setting appends to its
     * result.
     */
    private String fenceAddIds = "", fenceRemoveIds = "", extraImeis = "";

    /**
     * Set when launched with create_fence; selections then update the shared CarListManager.keys
     * set locally instead of going to the server.
     */
    private boolean createFenceMode;

    /**
     * sourceActivity is the caller tag taken from whichever intent extra matched; it chooses the
     * ContentEvent code in tv_setting and gates the ll_location popup. fenceType is forwarded to
     * fence events and the fence popup.
     */
    private String sourceActivity, fenceType;

    /**
     * Replaced on every child-structure response and passed to UserSelectListActivity when the
     * account chooser opens.
     */
    private ArrayList<ChildStruc> structList = new ArrayList<>(); //子公司列表


    private String selectedUserId;    //选中公司
    /**
     * Sent with the chooser request and compared with SelectedUserEvent.getType, so only replies
     * to this page's own request are applied.
     */
    private String fromPageTag;       //本页面Token
    private ChildStruc selectedStruc; //选中公司


    private CustomerSelectWindow carSelectPopup; //账号选择弹窗

    /**
     * Index of the tab last shown, 0 to 3, as used by tabLabels; readable from outside through
     * getSelectedTabIndex.
     */
    private int selectedTabIndex = 0;

    /**
     * Matches by view id: the clicked label becomes selected and the other three are cleared. A
     * view that is not one of the labels leaves all four unselected, which hasSelectedTab then
     * reports as false.
     */
    private void selectTab(View tab) {
        for (int i = 0; i < tabLabels.size(); i++) {
            View view = tabLabels.get(i);
            if (tab.getId() == view.getId()) {
                view.setSelected(true);
            } else
                view.setSelected(false);
        }
    }

    /**
     * Clears the box from code. Lowering the flag makes the watcher's onTextChanged return at
     * once; without it the watcher would see empty text, call this method again and recurse. The
     * clear icon is then set by hand because the watcher skipped this change.
     */
    private void clearSearchText() {
        suppressSearchCallback = false;
        et_search.setText("");
        suppressSearchCallback = true;
        updateClearIconVisibility();
    }

    /**
     * Hands the keyword to CarListManager, switches it to device listing and clicks the first tab
     * so a new total-devices fragment shows the result. The loading dialog is closed later by a
     * count, device or group callback.
     */
    private void searchDevices(String keyword) {
        if (String.valueOf(PosApp.getInstance().currentUserId) == null) return;
        showLoadingDialog();
        CarListManager.getInstance().setSearchText(keyword);
        CarListManager.getInstance().showDevices();
        tabLabels.get(0).performClick();
    }

    /**
     * Fetches the child structures of the logged-in account. Both lists are cleared before the
     * body is checked, so a null body or null data leaves them empty rather than stale. The first
     * structure names the title as name[totalNum/underNum], e.g. a structure named Fleet with 12
     * and 3 shows Fleet[12/3]. A network failure leaves the lists as they were and shows a
     * warning.
     */
    private void loadChildStructs() {
        AddressResolver.getApiService().getChildStructures(AddressResolver.getToken()).enqueue(new Callback<UResponse<List<ChildStruc>>>() {
            @Override
            public void onResponse(Call<UResponse<List<ChildStruc>>> call, Response<UResponse<List<ChildStruc>>> response) {
                structList.clear();
                deviceListItems.clear();
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                if (response.body().getData().size() > 0) {
                    structList.addAll(response.body().data);
                    ChildStruc childStruc = response.body().data.get(0);
                    String ownerStr = childStruc.name + "[" + childStruc.totalNum + "/" + childStruc.underNum + "]";
                    titleTv.setText(ownerStr);

                    // Each structure becomes a root node with no children added here; an empty
                    // data list leaves the title unchanged and the popup empty.
                    for (ChildStruc struc : response.body().getData()) {
                        TreeNode parent = new TreeNode<>(new ChildStrucItem(struc));
                        deviceListItems.add(parent);
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<ChildStruc>>> call, Throwable t) {
                showWarningTip(getString(R.string.error_network));
            }
        });
    }

    /**
     * Opens the search screen, then finishes this page when any of the OperationStatics flags for
     * single car, alarm detail, oil statistics or the track and replay screens is set; otherwise
     * this page stays on the back stack below the search screen.
     */
    private void checkOperationExit() {
        SearchCarActivity.Companion.start(this, false);
        if (OperationStatics.instance().isSingleCar || OperationStatics.instance().isAlarmOverviewDetail
                || OperationStatics.instance().isOilStatistics || OperationStatics.instance().isTileTrack
                || OperationStatics.instance().isBaiduTrack || OperationStatics.instance().isTileReplay
                || OperationStatics.instance().isBaiduReplay) {
            finish();
        }
    }

    /**
     * Picks one launch mode, testing branches in order and taking the first match: dealer
     * selection, track or playback switch, renewal with currentName, the statistics screens, fence
     * editing via geo_id, MineFragment, fence creation, bar-code statistics, alarm detail, oil
     * statistics and track or replay. Most branches set sourceActivity, the account label and
     * CarListManager.queryId. Without a logged-in user it returns before queryId is touched.
     * Integer.parseInt on the id extras throws NumberFormatException on non-numeric text.
     */
    private void parseIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) return;
        if (AddressResolver.getUser() == null) return;
        // Default query account; a branch below overwrites it only when its own user-id extra is
        // present.
        CarListManager.getInstance().queryId = UserCache.getInstance().getExtraId();

        // Dealer mode: the inline search replaces the search button, tv_setting replaces
        // tv_confirm, and isShowDealerCheck is raised for the list.
        if ("123".equals(intent.getStringExtra("dealer"))) {
            tv_search_device.setVisibility(View.GONE);
            ll_real_search_container.setVisibility(View.VISIBLE);
            sourceActivity = intent.getStringExtra("ActivityName");
            DealerUser.instance().ActivityType = intent.getStringExtra("ActivityName");
            // equals is called on sourceActivity, so this mode needs the ActivityName extra. Only
            // the car-relation, set-camera and camera-link callers get the name extra as the
            // account label.
            if (sourceActivity.equals(getString(R.string.car_relation)) || sourceActivity.equals(getString(R.string.set_camera))
                    || sourceActivity.equals(getString(R.string.camera_link)))
                select_accountTv.setText(intent.getStringExtra("name"));
            if (intent.getStringExtra("imeis") != null) {
                // These identifiers are appended to the DealerUser selection when tv_setting sends
                // its result.
                extraImeis = extraImeis + intent.getStringExtra("imeis");
            }
            if (intent.getStringExtra("targetUserId") != null) {
                intent.getStringExtra("targetUserId");
            }
            if (intent.getStringExtra("cardType") != null) {
                intent.getStringExtra("cardType");
            }
            if (intent.getStringExtra("targetName") != null) {
                intent.getStringExtra("targetName");
            }
            tv_confirm.setVisibility(View.GONE);
            tv_setting.setVisibility(View.VISIBLE);
            DealerUser.instance().isShowDealerCheck = true;
            // Falls back to the logged-in user's id when the userId int extra is absent.
            CarListManager.getInstance().queryId = intent.getIntExtra("userId", AddressResolver.getUser().userId);
        } else if (intent.getStringExtra("switch") != null && intent.getStringExtra("switch").equals("track")) {
            DealerUser.instance().isShowCheckbox = false;
            sourceActivity = intent.getStringExtra("switch");
            select_accountTv.setText(intent.getStringExtra("currentName"));
            if (intent.getStringExtra("trackSwitchUserId") != null) {
                CarListManager.getInstance().queryId = Integer.parseInt(intent.getStringExtra("trackSwitchUserId"));
            }
        } else if (intent.getStringExtra("switch") != null && intent.getStringExtra("switch").equals("playback")) {
            DealerUser.instance().isShowCheckbox = false;
            sourceActivity = intent.getStringExtra("switch");
            select_accountTv.setText(intent.getStringExtra("currentName"));
            if (intent.getStringExtra("playSwitchUserId") != null) {
                CarListManager.getInstance().queryId = Integer.parseInt(intent.getStringExtra("playSwitchUserId"));
            }
        } else if (intent.getStringExtra("currentName") != null) {
            sourceActivity = intent.getStringExtra("Activity");
            tv_confirm.setVisibility(View.VISIBLE);
            select_accountTv.setText(intent.getStringExtra("currentName"));
            DealerUser.instance().userNameRenewal = select_accountTv.getText().toString();
            UserCache.getInstance().setUserId(Integer.parseInt(SwitchCar.instance().userId));
        } else if (intent.getStringExtra("ActivityName") != null && (intent.getStringExtra("ActivityName").equals("OperationMileage") && AddressResolver.getUser() != null)) {
            DealerUser.instance().isShowCheckbox = false;
            sourceActivity = intent.getStringExtra("ActivityName");
            select_accountTv.setText(intent.getStringExtra("operation_currentName"));
            if (intent.getStringExtra("OperationMileageUserId") != null) {
                CarListManager.getInstance().queryId = Integer.parseInt(intent.getStringExtra("OperationMileageUserId"));
            }
        } else if (intent.getStringExtra("ActivityName") != null && (intent.getStringExtra("ActivityName").equals("OperationSpeedingStatics") && AddressResolver.getUser() != null)) {
            DealerUser.instance().isShowCheckbox = false;
            sourceActivity = intent.getStringExtra("ActivityName");
            select_accountTv.setText(intent.getStringExtra("operation_currentName"));
            if (intent.getStringExtra("OperationSpeedingStaticsUserId") != null) {
                CarListManager.getInstance().queryId = Integer.parseInt(intent.getStringExtra("OperationSpeedingStaticsUserId"));
            }
        } else if (intent.getStringExtra("ActivityName") != null && (intent.getStringExtra("ActivityName").equals("OperationStayingStatics") && AddressResolver.getUser() != null)) {
            DealerUser.instance().isShowCheckbox = false;
            sourceActivity = intent.getStringExtra("ActivityName");
            select_accountTv.setText(intent.getStringExtra("operation_currentName"));
            if (intent.getStringExtra("OperationStayingStaticsUserId") != null) {
                CarListManager.getInstance().queryId = Integer.parseInt(intent.getStringExtra("OperationStayingStaticsUserId"));
            }
        } else if (intent.getStringExtra("ActivityName") != null && (intent.getStringExtra("ActivityName").equals("OperationAccStatics"))) {
            DealerUser.instance().isShowCheckbox = false;
            sourceActivity = intent.getStringExtra("ActivityName");
            select_accountTv.setText(intent.getStringExtra("operation_currentName"));
            if (intent.getStringExtra("OperationAccStaticsUserId") != null) {
                CarListManager.getInstance().queryId = Integer.parseInt(intent.getStringExtra("OperationAccStaticsUserId"));
            }
        } else if (intent.getStringExtra("ActivityName") != null && (intent.getStringExtra("ActivityName").equals("ProfessionalTemperStatistics"))) {
            DealerUser.instance().isShowCheckbox = false;
            sourceActivity = intent.getStringExtra("ActivityName");
            select_accountTv.setText(intent.getStringExtra("operation_currentName"));
            if (intent.getStringExtra("ProfessionalTemperStatisticsUserId") != null) {
                CarListManager.getInstance().queryId = Integer.parseInt(intent.getStringExtra("ProfessionalTemperStatisticsUserId"));
            }
        } else if (intent.getParcelableExtra("geo_id") != null) {
            tv_search_device.setVisibility(View.GONE);
            ll_real_search_container.setVisibility(View.VISIBLE);

            fenceManager = intent.getParcelableExtra("geo_id");
            fenceType = intent.getStringExtra("fenceType");
            if (intent.getStringExtra("from_fence_link") != null) {
                sourceActivity = intent.getStringExtra("from_fence_link");
            }
            if (intent.getStringExtra("currentUser") != null) {
                select_accountTv.setText(intent.getStringExtra("currentUser"));
            }
            if (intent.getStringExtra("customerId") != null) {
                CarListManager.getInstance().queryId = Integer.parseInt(intent.getStringExtra("customerId"));
            }

            if (PermissionUtils.hasPermission("fence:bind") || PermissionUtils.hasPermission("fence:unbind")) {
                tv_confirm.setVisibility(View.VISIBLE);
            } else {
                DealerUser.instance().isCheckBoxEnable = false;
                tv_confirm.setVisibility(View.GONE);
            }
            DealerUser.instance().isShowDealerCheck = false;
        } else if (intent.getStringExtra("ActivityName") != null && (intent.getStringExtra("ActivityName").equals("MineFragment") && AddressResolver.getUser() != null)) {
            DealerUser.instance().isShowCheckbox = false;
            sourceActivity = intent.getStringExtra("ActivityName");
            select_accountTv.setText(intent.getStringExtra("operation_currentName"));
            CarListManager.getInstance().queryId = Integer.parseInt(intent.getStringExtra("userId"));
        } else if (intent.getBooleanExtra("create_fence", false)) {
            tv_search_device.setVisibility(View.GONE);
            ll_real_search_container.setVisibility(View.VISIBLE);
            createFenceMode = true;
            tv_confirm.setVisibility(View.VISIBLE);
            fenceType = intent.getStringExtra("fenceType");
            if (intent.getStringExtra("from_fence_link") != null) {
                sourceActivity = intent.getStringExtra("from_fence_link");
            }
        } else if (intent.getStringExtra("ActivityName") != null && (intent.getStringExtra("ActivityName").equals("OperationBarCodeStatics") && AddressResolver.getUser() != null)) {
            DealerUser.instance().isShowCheckbox = false;
            sourceActivity = intent.getStringExtra("ActivityName");
            select_accountTv.setText(intent.getStringExtra("operation_currentName"));
            if (intent.getStringExtra("OperationBarCodeStatisticsUserId") != null) {
                CarListManager.getInstance().queryId = Integer.parseInt(intent.getStringExtra("OperationBarCodeStatisticsUserId"));
            }
        } else if (intent.getStringExtra("ActivityName") != null && (intent.getStringExtra("ActivityName").equals("alarm_overview_detail"))) {
            DealerUser.instance().isShowCheckbox = false;
            sourceActivity = intent.getStringExtra("ActivityName");
            select_accountTv.setText(intent.getStringExtra("operation_currentName"));
            tv_confirm.setVisibility(View.GONE);
            if (intent.getStringExtra("userId") != null) {
                CarListManager.getInstance().queryId = Integer.parseInt(intent.getStringExtra("userId"));
            }
        } else if (intent.getStringExtra("ActivityName") != null && (intent.getStringExtra("ActivityName").equals("tag_oil_statistics"))) {
            DealerUser.instance().isShowCheckbox = false;
            sourceActivity = intent.getStringExtra("ActivityName");
            select_accountTv.setText(intent.getStringExtra("operation_currentName"));
            tv_confirm.setVisibility(View.GONE);
            if (intent.getStringExtra("userId") != null) {
                CarListManager.getInstance().queryId = Integer.parseInt(intent.getStringExtra("userId"));
            }
        } else if (intent.getStringExtra("ActivityName") != null && (intent.getStringExtra("ActivityName").equals("tag_tile_track_google") || intent.getStringExtra("ActivityName").equals("tag_baidu_track")
                || intent.getStringExtra("ActivityName").equals("tag_tile_track") || intent.getStringExtra("ActivityName").equals("tag_baidu_replay"))) {
            DealerUser.instance().isShowCheckbox = false;
            sourceActivity = intent.getStringExtra("ActivityName");
            select_accountTv.setText(intent.getStringExtra("operation_currentName"));
            tv_confirm.setVisibility(View.GONE);
            if (intent.getStringExtra("userId") != null) {
                CarListManager.getInstance().queryId = Integer.parseInt(intent.getStringExtra("userId"));
            }
        }
    }

    /**
     * removeFragment and showFragment do nothing until this has created a transaction.
     */
    private void beginFragmentTransaction() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
    }

    /**
     * Launches the scanner with request code 1 when PermissionUtils.getPermissions returns an
     * empty array; otherwise requests the returned permissions with code 100 and does not open the
     * scanner on this tap. The scan result is handled in onActivityResult.
     */
    private void startQrScan() {
        String[] permissions = PermissionUtils.getPermissions(this);
        if (permissions.length == 0) {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, 1);
        } else {
            ActivityCompat.requestPermissions(this, permissions, 100);
        }
    }

    /**
     * Shows the title bar and paints the status-bar spacer in the theme orange, after onCreate has
     * made the system status bar transparent.
     */
    private void setupStatusBar() {
        findViewById(R.id.title).setVisibility(View.VISIBLE);
        view_status.setBackgroundColor(getResources().getColor(R.color.theme_orange));
    }

    /**
     * Uses the left tab group and hides the right one, registers this page as click listener for
     * the four labels, and stores them in the order the tab indexes assume.
     */
    private void bindTabs() {
        rightLy.setVisibility(View.GONE);
        leftLy.setVisibility(View.VISIBLE);

        tabLabel0 = leftLy.findViewById(R.id.label0);
        tabLabel1 = leftLy.findViewById(R.id.label1);
        tabLabel2 = leftLy.findViewById(R.id.label2);
        tabLabel3 = leftLy.findViewById(R.id.label3);
        tabLabel0.setOnClickListener(this);
        tabLabel1.setOnClickListener(this);
        tabLabel2.setOnClickListener(this);
        tabLabel3.setOnClickListener(this);

        tabLabels.add(tabLabel0);
        tabLabels.add(tabLabel1);
        tabLabels.add(tabLabel2);
        tabLabels.add(tabLabel3);
    }


    /**
     * Defaults the chosen account to the logged-in user and sets the tag this page uses to
     * recognise its own SelectedUserEvent replies.
     */
    private void initSessionFields() {
        selectedUserId = String.valueOf(PosApp.getInstance().currentUserId);
        fromPageTag = "ContactDeviceActivity";
    }

    /**
     * True when any label is selected; a null or empty list counts as none selected.
     */
    private boolean hasSelectedTab() {
        if (tabLabels != null && tabLabels.size() != 0) {
            for (int i = 0; i < tabLabels.size(); i++) {
                if (tabLabels.get(i).isSelected()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Writes each count into its tab as text(count). Before that, when no tab is selected yet and
     * at least one device exists, it opens the online tab if any device is online, else the total
     * tab; e.g. all=5, online=0 clicks tab 0, while all=5, online=2 clicks tab 1. It closes the
     * loading dialog at the end.
     */
    private void updateTabCounts(int all, int online, int offline, int expire) {
        if (!hasSelectedTab() && all > 0) {
            if (online > 0) {
                tabLabels.get(1).performClick();
                setSelectedTabIndex(1);
            } else {
                tabLabels.get(0).performClick();
                setSelectedTabIndex(0);
            }
        }
        tabLabels.get(0).setText(getString(R.string.car_title) + "(" + all + ")");
        tabLabels.get(1).setText(getString(R.string.on) + "(" + online + ")");
        tabLabels.get(2).setText(getString(org.osmdroid.library.R.string.offline) + "(" + offline + ")");
        tabLabels.get(3).setText(getString(R.string.no_activation) + "(" + expire + ")");
        dismissLoadingDialog();
    }

    /**
     * Queues removal of this tab's previous fragment in the current transaction; a null fragment
     * on the first visit is skipped.
     */
    private void removeFragment(BaseFragment target) {
        if (target == null) return;
        if (fragmentTransaction == null) return;
        fragmentTransaction.remove(target);
    }

    /**
     * Clears CarListManager's selected, expanded and hidden id lists before showing a new list, so
     * switching tabs drops any pending fence choices; then replaces the container content and
     * commits the transaction.
     */
    private void showFragment(BaseFragment fragment) {
        if (fragmentTransaction == null) return;
        if (fragment == null) return;

        CarListManager.getInstance().selectedIds.clear();
        CarListManager.getInstance().expandedIds.clear();
        CarListManager.getInstance().hiddenIds.clear();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Acts only on changes made while the guard flag is true. Emptying the box hides the clear
     * icon and sends the manager back to group listing with a loading dialog; non-empty text only
     * shows the clear icon, and the search itself waits for the editor action in onSearch.
     */
    private void addSearchWatcher() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!suppressSearchCallback) return;
                if (TextUtils.isEmpty(s)) {
                    iv_close_search.setVisibility(View.GONE);
                    updateClearIconVisibility();
                    clearSearchText();
                    showLoadingDialog();
                    CarListManager.getInstance().showGroups();
                } else {
                    iv_close_search.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The account chooser icon is hidden for userType 5 and for test users and shown otherwise.
     */
    private void updateCustomerChoseVisibility() {
        if (PosApp.getInstance().userType == 5 || AddressResolver.isTestUser()) {
            ivCustomerChose.setVisibility(View.GONE);
        } else {
            ivCustomerChose.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Keeps the clear icon in step with the box; needed after changes made in code, because the
     * watcher skips those.
     */
    private void updateClearIconVisibility() {
        if (!TextUtils.isEmpty(et_search.getEditableText().toString())) {
            iv_close_search.setVisibility(View.VISIBLE);
        } else {
            iv_close_search.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the back arrow and resets DealerUser's checkbox flags to shown and enabled; it runs
     * before parseIntentExtras, whose branches turn them off for some callers.
     */
    private void initView() {
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(view -> {
            onBackClicked(view);
        });
        DealerUser.instance().isShowCheckbox = true;
        DealerUser.instance().isCheckBoxEnable = true;
    }

    /**
     * Applies the selected ids as fence additions. In create mode they go into
     * CarListManager.keys, the map gets a refresh event and the page closes. Otherwise ids 7 and 9
     * become "7,9," and the substring drops the trailing comma, giving "7,9" for bindFenceCars
     * with the fence id. The size check above guarantees the substring has a comma to drop. With
     * pendingRefresh set by confirm, success then starts the removal, so bind and unbind run one
     * after the other.
     */
    private void submitFenceAdd() {
        if (CarListManager.getInstance().selectedIds.size() > 0) {
            if (createFenceMode) {
                CarListManager.keys.addAll(CarListManager.getInstance().selectedIds);
                EventBus.getDefault().post(new MapRefreshEvent());
                finish();
            } else {
                if (fenceManager == null) {
                    return;
                }
                for (int i = 0; i < CarListManager.getInstance().selectedIds.size(); i++) {
                    fenceAddIds = fenceAddIds + CarListManager.getInstance().selectedIds.get(i) + ",";
                }
                fenceAddIds = fenceAddIds.substring(0, fenceAddIds.length() - 1);
                AddressResolver.getApiService().bindFenceCars(fenceManager.carFenceId, fenceAddIds, AddressResolver.getToken()).enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        // FencePlus is cleared before the result is checked, so a rejected request
                        // leaves zero in the shared message.
                        EventBusMessage.instance().FencePlus = 0;
                        if (response.body() != null && response.body().getResultCode() == 1) {
                            // The count is read before selectedIds is cleared a few lines below;
                            // reversing that order would report zero.
                            EventBusMessage.instance().FencePlus = CarListManager.getInstance().selectedIds.size();
                            EventBusMessage.instance().FenceType = fenceType;
                            showSuccessTip(getString(R.string.success));
                            EventBus.getDefault().post(new EventBusMessage("FencePlus"));
                            CarListManager.getInstance().selectedIds.clear();
                            CarListManager.getInstance().expandedIds.clear();
                            if (CarListManager.getInstance().pendingRefresh) {
                                submitFenceRemove();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        dismissLoadingDialog();
                        showWarningTip(getString(R.string.error_network));
                    }
                });
            }
        }
    }

    /**
     * Mirror of submitFenceAdd for hiddenIds: create mode removes them from CarListManager.keys
     * locally, otherwise they are comma-joined for unbindFenceCars, and success posts a
     * FenceReduce event with the removed count before clearing the list.
     */
    private void submitFenceRemove() {
        if (CarListManager.getInstance().hiddenIds.size() > 0) {
            if (createFenceMode) {
                CarListManager.keys.removeAll(CarListManager.getInstance().hiddenIds);
                EventBus.getDefault().post(new MapRefreshEvent());
                finish();
            } else {
                if (fenceManager == null) {
                    return;
                }
                for (int i = 0; i < CarListManager.getInstance().hiddenIds.size(); i++) {
                    fenceRemoveIds = fenceRemoveIds + CarListManager.getInstance().hiddenIds.get(i) + ",";
                }
                fenceRemoveIds = fenceRemoveIds.substring(0, fenceRemoveIds.length() - 1);
                AddressResolver.getApiService().unbindFenceCars(fenceManager.carFenceId, fenceRemoveIds, AddressResolver.getToken()).enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        EventBusMessage.instance().FenceReduce = 0;
                        if (response.body() != null && response.body().getResultCode() == 1) {
                            EventBusMessage.instance().FenceReduce = CarListManager.getInstance().hiddenIds.size();
                            EventBusMessage.instance().FenceType = fenceType;
                            showSuccessTip(getString(R.string.success));
                            EventBus.getDefault().post(new EventBusMessage("FenceReduce"));
                            CarListManager.getInstance().hiddenIds.clear();
                            CarListManager.getInstance().expandedIds.clear();
                        }

                    }

                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        dismissLoadingDialog();
                        showWarningTip(getString(R.string.error_network));
                    }
                });
            }
        }
    }

    /**
     * Receives DealerUser messages on the main thread and sets the account label from the field
     * matching the tag: superiorCustomer, trackSwitch or playSwitch for dealer, track and
     * playback, which also show confirm; ProfessionalAllStatics.currentName for temperature;
     * OperationStatics.currentName for the other screens. dismiss only hides confirm. Every
     * message, matched or not, ends by clicking the online tab, which rebuilds that list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DealerUser(DealerUser dealerUser) {
        if (dealerUser.message.equals("dismiss")) {
            tv_confirm.setVisibility(View.GONE);
        } else if (dealerUser.message.equals("dealer")) {
            select_accountTv.setText(DealerUser.instance().superiorCustomer);
            tv_confirm.setVisibility(View.VISIBLE);
        } else if (dealerUser.message.equals("track")) {
            select_accountTv.setText(DealerUser.instance().trackSwitch);
            tv_confirm.setVisibility(View.VISIBLE);
        } else if (dealerUser.message.equals("playback")) {
            select_accountTv.setText(DealerUser.instance().playSwitch);
            tv_confirm.setVisibility(View.VISIBLE);
        } else if (dealerUser.message.equals("OperationMileage")) {
            select_accountTv.setText(OperationStatics.instance().currentName);
        } else if (dealerUser.message.equals("OperationSpeedingStatics")) {
            select_accountTv.setText(OperationStatics.instance().currentName);
        } else if (dealerUser.message.equals("OperationStayingStatics")) {
            select_accountTv.setText(OperationStatics.instance().currentName);
        } else if (dealerUser.message.equals("OperationAccStatics")) {
            select_accountTv.setText(OperationStatics.instance().currentName);
        } else if (dealerUser.message.equals("ProfessionalTemperStatistics")) {
            select_accountTv.setText(ProfessionalAllStatics.instance().currentName);
        } else if (dealerUser.message.equals("MineFragment")) {
            select_accountTv.setText(OperationStatics.instance().currentName);
        } else if (dealerUser.message.equals("OperationBarCodeStatistics"))
            select_accountTv.setText(OperationStatics.instance().currentName);
        else if (dealerUser.message.equals("alarm_overview_detail"))
            select_accountTv.setText(OperationStatics.instance().currentName);
        else if (dealerUser.message.equals("tag_oil_statistics"))
            select_accountTv.setText(OperationStatics.instance().currentName);
        else if (dealerUser.message.equals("tag_tile_track_google") || dealerUser.message.equals("tag_tile_track") || dealerUser.message.equals("tag_baidu_replay"))
            select_accountTv.setText(OperationStatics.instance().currentName);
        else if (dealerUser.message.equals("tag_baidu_track")) {
            select_accountTv.setText(OperationStatics.instance().currentName);
        }
        tabLabels.get(1).performClick();
    }

    public int getSelectedTabIndex() {
        return selectedTabIndex;
    }

    /**
     * Copies the given elements into this page's own list; later changes to the argument list do
     * not reach it.
     */
    public void setSelectedImeis(List<String> imeis) {
        selectedImeis.clear();
        selectedImeis.addAll(imeis);
    }

    /**
     * The update touches views, so it is posted to the UI thread; callbacks arriving after finish
     * has begun are dropped.
     */
    @Override
    public void onCountsChanged(int total, int active, int inactive, int expired) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(() -> updateTabCounts(total, active, inactive, expired));
    }

    public void setSelectedTabIndex(int index) {
        selectedTabIndex = index;
    }

    /**
     * Group and device callbacks only close the loading dialog opened by search, clear or group
     * reload.
     */
    @Override
    public void onGroupsChanged(List<Group> groups) {
        dismissLoadingDialog();
    }

    /**
     * Accepts only events tagged with this page's tag and carrying a named account. It stores the
     * choice, sets the title in the same name[total/under] form as loadChildStructs and points
     * CarListManager.queryId at the new account, whose userId has to be numeric. No reload happens
     * here; the onResume that follows the return from the chooser lists groups for the new id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectedEvent(SelectedUserEvent selectedUserEvent) {
        if (selectedUserEvent == null || !selectedUserEvent.getType().equals(fromPageTag)) {
            return;
        }
        if (selectedUserEvent.getSelectedUser() == null || TextUtils.isEmpty(selectedUserEvent.getSelectedUser().name)) return;
        selectedStruc = selectedUserEvent.getSelectedUser();
        selectedUserId = selectedStruc.userId;
        String ownerStr = selectedStruc.name + "[" + selectedStruc.totalNum + "/" + selectedStruc.underNum + "]";
        titleTv.setText(ownerStr);
        CarListManager.getInstance().queryId = Integer.parseInt(selectedStruc.userId);

    }

    @Override
    public void onDevicesChanged(List<Device> devices) {
        dismissLoadingDialog();
    }

    /**
     * Handles the scanner result without checking request or result codes. result_type 1 with text
     * puts it in the search box with the cursor at the end, and the watcher shows the clear icon;
     * blank text asks for input. result_type 2 shows the IMEI recognition hint. The scanned text
     * is not searched until the user submits it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String result;
        if (null == data) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.getInt("result_type") == 1) {
            result = bundle.getString("result_string");
            if (result != null && !TextUtils.isEmpty(result)) {
                et_search.setText(result);
                et_search.setSelection(result.length());
            } else {
                Toast.makeText(this, getString(R.string.input_search_content), Toast.LENGTH_LONG).show();
            }
        } else if (bundle.getInt("result_type") == 2) {
            Toast.makeText(this, getString(R.string.enter_imei_auto_recognition), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each click selects the label, opens a transaction, drops that tab's old fragment and shows a
     * new BaseListFragment with the keyword filter applied, so every visit rebuilds the list and
     * clears the manager's selections in showFragment. A view with another id still passes through
     * selectTab and the new transaction but matches no case.
     */
    @Override
    public void onClick(View view) {
        selectTab(view);
        beginFragmentTransaction();
        switch (view.getId()) {
            case R.id.label0:
                removeFragment(listFragment0);
                listFragment0 = new BaseListFragment();
                if (!TextUtils.isEmpty(searchKeyword)) {
                    listFragment0.filterByKeyword(searchKeyword);
                }
                showFragment(listFragment0);
                setSelectedTabIndex(0);
                break;
            case R.id.label2:
                removeFragment(listFragment2);
                listFragment2 = new BaseListFragment();
                if (!TextUtils.isEmpty(searchKeyword)) {
                    listFragment2.filterByKeyword(searchKeyword);
                }
                showFragment(listFragment2);
                setSelectedTabIndex(2);
                break;
            case R.id.label1:
                removeFragment(listFragment1);
                listFragment1 = new BaseListFragment();
                if (!TextUtils.isEmpty(searchKeyword)) {
                    listFragment1.filterByKeyword(searchKeyword);
                }
                showFragment(listFragment1);
                setSelectedTabIndex(1);
                break;
            case R.id.label3:
                removeFragment(listFragment3);
                listFragment3 = new BaseListFragment();
                if (!TextUtils.isEmpty(searchKeyword)) {
                    listFragment3.filterByKeyword(searchKeyword);
                }
                showFragment(listFragment3);
                setSelectedTabIndex(3);
                break;

        }
    }

    /**
     * Order matters: views are bound before use, initView resets the checkbox flags before
     * parseIntentExtras overrides them, and parseIntentExtras sets fenceManager before it is
     * handed to CarListManager. bindTabs fills tabLabels ahead of onResume, which clicks the first
     * tab. The loading dialog shown here is closed by the first list callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_device);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        StatusBarUtils.setTransparent(this, null);
        setupStatusBar();
        initSessionFields();
        initView();
        parseIntentExtras();
        bindTabs();
        addSearchWatcher();
        CarListManager.getInstance().setFenceManager(fenceManager);
        loadChildStructs();
        showLoadingDialog();
        updateCustomerChoseVisibility();
        setSwipeBackEnable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the EventBus registration in onCreate, so events stop reaching a destroyed page.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        // Resets the shared manager's search text and device mode and detaches all three
        // listeners, so callbacks stop reaching this page while it is in the background; onResume
        // attaches them again.
        super.onPause();
        CarListManager.getInstance().setSearchText("");
        CarListManager.getInstance().disableDeviceMode();
        CarListManager.getInstance().removeCountListener(this);
        CarListManager.getInstance().removeDeviceListener(this);
        CarListManager.getInstance().removeGroupListener(this);
    }

    @Override
    public void onResume() {
        // Reattaches the listeners and sets MonitorManager.enabled to false, then reloads: with
        // text in the search box it repeats the device search, otherwise it lists groups and opens
        // the total tab.
        super.onResume();
        CarListManager.getInstance().addCountListener(this);
        MonitorManager.getInstance().enabled = false;
        CarListManager.getInstance().addDeviceListener(this);
        CarListManager.getInstance().addGroupListener(this);
        String key = et_search.getText().toString();
        if (!TextUtils.isEmpty(key)) {
            searchDevices(key);
        } else {
            CarListManager.getInstance().showGroups();
            tabLabels.get(0).performClick();
        }
    }

    //文本框enter搜索事件
    @OnEditorAction(R.id.et_search)
    public boolean onSearch(TextView view, int actionId, KeyEvent key) {
        // Proceeds only for the keyboard send action or an Enter key-down event; anything else
        // returns false so the editor handles it normally.
        if (actionId != EditorInfo.IME_ACTION_SEND && (key == null || key.getKeyCode() != KeyEvent.KEYCODE_ENTER || key.getAction() != KeyEvent.ACTION_DOWN)) {
            return false;
        }
        String text = view.getText().toString();
        // Empty text shows a warning and returns false, leaving the action unconsumed.
        if (TextUtils.isEmpty(text)) {
            showWarningTip(getString(R.string.input_search_content));
            return false;
        }
        InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The keyboard is hidden first, then the search runs, and true consumes the action.
        searchDevices(text);
        return true;
    }


    //各按钮点击事件处理
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.iv_close_search, R.id.tv_confirm, R.id.tv_setting, R.id.ll_location, R.id.iv_customer_chose,R.id.iv_scan, R.id.tv_search_device, R.id.titleTv})
    public void onViewClicked(View view) {
        // The click is dropped whenever ClickGuard.isEnabled returns true, for every button in
        // this handler.
        if (ClickGuard.isEnabled()) return;
        switch (view.getId()) {
            case R.id.iv_scan:
                startQrScan();
                break;
            case R.id.iv_customer_chose://账户选择点击事件
            case R.id.titleTv:
                // Both the chooser icon and the title open UserSelectListActivity with the
                // structure list, current account and this page's tag; the answer comes back as a
                // SelectedUserEvent.
                UserSelectListActivity.Starter.start(this, structList, selectedUserId, fromPageTag);
                break;
            case R.id.iv_close_search:
                // Repeats onResume's reset by hand: empty box, listeners attached again,
                // monitoring off, group listing and the total tab.
                clearSearchText();
                showLoadingDialog();
                CarListManager.getInstance().addCountListener(this);
                MonitorManager.getInstance().enabled = false;
                CarListManager.getInstance().showGroups();
                CarListManager.getInstance().addDeviceListener(this);
                CarListManager.getInstance().addGroupListener(this);
                tabLabels.get(0).performClick();
                break;
            case R.id.tv_confirm:
                //情况一：添加框和消除框有车辆
                if (CarListManager.getInstance().selectedIds.size() > 0 && CarListManager.getInstance().hiddenIds.size() > 0) {
                    if (!PermissionUtils.hasPermission("fence:bind")) {
                        showWarningTip(getString(R.string.no_permission_tips));
                        break;
                    }
                    showLoadingDialog();
                    CarListManager.getInstance().pendingRefresh = true;
                    submitFenceAdd();
                }
                //情况二：添加框有车辆
                else if (CarListManager.getInstance().selectedIds.size() > 0) {
                    if (!PermissionUtils.hasPermission("fence:bind")) {
                        showWarningTip(getString(R.string.no_permission_tips));
                        break;
                    }
                    showLoadingDialog();
                    CarListManager.getInstance().pendingRefresh = false;
                    submitFenceAdd();
                }
                //情况三：消除框有车辆
                else if (CarListManager.getInstance().hiddenIds.size() > 0) {
                    if (!PermissionUtils.hasPermission("fence:unbind")) {
                        showWarningTip(getString(R.string.no_permission_tips));
                        break;
                    }
                    showLoadingDialog();
                    CarListManager.getInstance().pendingRefresh = false;
                    submitFenceRemove();
                } else {
                    showLoadingDialog();
                    CarListManager.getInstance().pendingRefresh = false;
                    finish();
                }
                // With either fence permission the dialog is closed and the page goes back at
                // once, without waiting for the enqueued requests.
                if (PermissionUtils.hasPermission("fence:bind") || PermissionUtils.hasPermission("fence:unbind")) {
                    dismissLoadingDialog();
                    onBackPressed();
                }
                break;
            case R.id.tv_setting:
                // Dealer confirm: joins the DealerUser list entries with no separator, appends
                // extraImeis and posts a ContentEvent whose code depends on sourceActivity: 1 for
                // camera link, 4 for set camera, 3 for car relation. The shared list is then
                // cleared and the page closes; with nothing picked it only shows a toast.
                if (DealerUser.instance().list.size() > 0) {
                    String idCards = "";
                    for (int i = 0; i < DealerUser.instance().list.size(); i++) {
                        idCards = idCards + DealerUser.instance().list.get(i);
                    }
                    idCards = idCards + extraImeis;

                    if (sourceActivity.equals(getString(R.string.camera_link))) {
                        EventBus.getDefault().post(new ContentEvent(1, idCards));
                    } else if (sourceActivity.equals(getString(R.string.set_camera))) {
                        EventBus.getDefault().post(new ContentEvent(4, idCards));
                    } else if (sourceActivity.equals(getString(R.string.car_relation))) {
                        EventBus.getDefault().post(new ContentEvent(3, idCards));
                    }
                    DealerUser.instance().list.clear();
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.select_device), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_location:
                // Opens the account popup only when a caller tag is known. Confirm is hidden for
                // the dealer callers and shown for the rest, and the text the popup returns
                // becomes the account label.
                if (sourceActivity != null) {
                    if (sourceActivity.equals(getString(R.string.car_relation)) || sourceActivity.equals(getString(R.string.set_camera)) || sourceActivity.equals(getString(R.string.camera_link))) {
                        tv_confirm.setVisibility(View.GONE);
                    } else {
                        tv_confirm.setVisibility(View.VISIBLE);
                    }
                    //点击选择公司
                    carSelectPopup = new CustomerSelectWindow(this, new CustomerSelectWindow.OnActionSelectedListener() {
                        @Override
                        public void onAction(String content) {
                            select_accountTv.setText(content);
                        }
                    });
                    // Without a fence the plain popup is used; with one, showFencePop also gets
                    // the fence and its type.
                    if (fenceManager == null) {
                        carSelectPopup.showPop(this, deviceListItems, sourceActivity, ll_location);
                    } else {
                        carSelectPopup.showFencePop(this, deviceListItems, sourceActivity, ll_location, fenceManager, fenceType);
                    }
                }
                break;
            case R.id.tv_search_device:
                // Goes to the search screen; checkOperationExit decides whether this page closes
                // as well.
                checkOperationExit();
                break;
            default:
                break;
        }
    }
}
