/*
 * Lets a dealer move a batch of devices to a chosen child account; the devices are typed or
 * scanned into one field as 15-character IMEIs run together. On OK the text is cut into
 * 15-character chunks and deduplicated. queryCarIdsByImeis then maps those chunks to car ids, and
 * any IMEI the query does not return goes into errorImeis. transferCars then moves the resolved
 * car ids to targetUserId; it is only called from the query's success callback, and both steps
 * share pendingImeis, boundImeis and errorImeis, which the result dialog reads. The target starts
 * as the signed-in user, can come from the launching intent, and changes when the user picker
 * posts a SelectedUserEvent over EventBus; a ContentEvent with code 1 replaces the IMEI text.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.storage.cache.UserCache;
import com.valrevan.immediateposition.event.ContentEvent;
import com.valrevan.immediateposition.event.SelectedUserEvent;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.dealer.DealerBatch;
import com.valrevan.immediateposition.data.entity.dealer.DealerImeiQueryCarids;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.protocol.ClickTracker;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.command.codec.CommonUtils;
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.pop.ErrorDialogTip;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 经销商 批量转移设备
 */
@Route("BatchTransferActivity")
public class BatchTransferActivity extends MySwipBaseBackActivity {

    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.backIv)
    ImageView backIv;
    /**
     * Holds IMEIs back to back with no separator; on OK the text is cut every 15 characters, so
     * each entry must be exactly 15 long for the chunks to line up.
     */
    @BindView(R.id.imei_deviceEt)
    EditText imei_deviceEt;
    @BindView(R.id.user_chooseLy)
    LinearLayout user_chooseLy;
    @BindView(R.id.user_chooseTv)
    TextView user_chooseTv;
    @BindView(R.id.okBtn)
    Button okBtn;
    /**
     * Device passed in as dealer_device; only its imei is used, to prefill the input field.
     */
    private DealerSearchDevice selectedDevice;

    /**
     * Account id sent to transferCars. initViews sets it to the signed-in user's id, then the
     * intent or a picked user may replace it.
     */
    private String targetUserId;
    /**
     * Signed-in user's id from UserCache, compared as a string against the owner ids returned by
     * the IMEI query.
     */
    private int userId;
    @BindView(R.id.choose_customerIv)
    ImageView choose_customerIv;


    /**
     * Refilled from each query response; its size minus the server's failed count is the success
     * count shown in the dialog.
     */
    private List<String> boundImeis = new ArrayList<>();//已绑定设备的imei
    /**
     * Collects everything that failed in one submission: a leftover tail shorter than 15, IMEIs
     * the query did not resolve, and IMEIs the transfer rejected. Cleared on each OK press and
     * after the dialog is shown.
     */
    private List<String> errorImeis = new ArrayList<>();
    /**
     * Distinct 15-character chunks of the input in first-seen order; removeBoundImeis relies on
     * them being unique because it maps each to a single index.
     */
    private List<String> pendingImeis = new ArrayList<>();

    /**
     * Set when the intent supplies targetUserId, so loadUserList leaves the label as the intent
     * set it.
     */
    private boolean hasTargetUser = false;
    /**
     * Child accounts from getChildStructures, passed to the user picker; stays empty until that
     * request succeeds.
     */
    private ArrayList<ChildStruc> userChildList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_transfer);
        ButterKnife.bind(this);
        // Needed for SelectedUserEvent and ContentEvent; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        // initViews must run before readIntentExtras, since it sets targetUserId to the own id
        // that an intent extra may then replace.
        initViews();
        readIntentExtras();
        // The filter is attached after the intent text is set, so prefilled IMEIs are not passed
        // through it; later edits and setText calls are.
        addImeiTextWatcher();
        loadUserList();
    }

    private void loadUserList() {
        // Loads child accounts asynchronously; an empty or absent list leaves both the label and
        // userChildList unchanged.
        Call<UResponse<List<ChildStruc>>> sendCmdCall = AddressResolver.getApiService().getChildStructures(AddressResolver.getToken());
        sendCmdCall.enqueue(new Callback<UResponse<List<ChildStruc>>>() {

            @Override
            public void onResponse(Call<UResponse<List<ChildStruc>>> call, Response<UResponse<List<ChildStruc>>> response) {
                if (response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                    // Without a target from the intent, the label shows the first child, e.g. name
                    // Alpha, totalNum 10, underNum 4 gives Alpha[10/4]; targetUserId is not
                    // changed here and stays the own id.
                    if (!hasTargetUser) {
                        ChildStruc childStruc = response.body().getData().get(0);
                        String name = childStruc.name + "[" + childStruc.totalNum + "/" + childStruc.underNum + "]";
                        user_chooseTv.setText(name);
                    }
                    // Appended rather than replaced; this request is made once, from onCreate.
                    userChildList.addAll(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<ChildStruc>>> call, Throwable t) {
                Toast.makeText(BatchTransferActivity.this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 只保留数字和字母 Z
     */
    private void addImeiTextWatcher() {
        imei_deviceEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed range and deletes every character
                // other than a digit or capital Z. For example, 86 12-ab3 becomes 86123; a
                // lower-case z is removed too.
                String s2 = imei_deviceEt.getText().toString();
                String regEx = "[^Z0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(s2);
                String buffer = m.replaceAll("").trim();

                // Only rewrites when something was stripped. setText fires this watcher again, and
                // the second pass finds nothing to remove, which ends the recursion. The cursor is
                // then moved to the end.
                if (!s2.equals(buffer)) {
                    imei_deviceEt.setText(buffer);
                    imei_deviceEt.setSelection(buffer.length());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        if (null != intent) {
            // A targetUserId extra replaces the default own id and sets hasTargetUser even without
            // a targetUserName, in which case the label is left as it was.
            if (intent.getStringExtra("targetUserId") != null) {
                targetUserId = intent.getStringExtra("targetUserId");
                if (intent.getStringExtra("targetUserName") != null) {
                    user_chooseTv.setText(intent.getStringExtra("targetUserName"));
                }

                hasTargetUser = true;
            }

            // dealer_device takes precedence over the imeis extra; when neither is given the field
            // is emptied.
            if (intent.getParcelableExtra("dealer_device") != null) {
                selectedDevice = intent.getParcelableExtra("dealer_device");
                if (selectedDevice.imei != null) {
                    imei_deviceEt.setText(selectedDevice.imei);
                    imei_deviceEt.setSelection(selectedDevice.imei.length());
                }
            } else if (intent.getStringExtra("imeis") == null) {
                imei_deviceEt.setText("");
            } else {
                imei_deviceEt.setText(intent.getStringExtra("imeis"));
            }
        }
    }

    /**
     * 打开二维码扫描
     */
    private void startScan() {
        // getPermissions yields the permissions not yet granted. Only when there are none does the
        // scanner open, with request code 1; otherwise they are requested with code 100 and this
        // call does not open the scanner.
        String[] strings = PermissionUtils.getPermissions(this);
        if (strings.length == 0) {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, 1);
        } else {
            ActivityCompat.requestPermissions(this, strings, 100);
        }
    }

    private void initViews() {
        titleTv.setText(R.string.batch_transfer_dev);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(view -> onBackClicked(view));
        // The own id is also the default transfer target, kept as a string because transferCars
        // and the checks in checkAndTransfer work with strings.
        userId = UserCache.getInstance().getExtraId();
        targetUserId = "" + userId;

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @OnClick({R.id.choose_customerIv, R.id.user_chooseLy, R.id.okBtn, R.id.scanIv})
    public void onViewClicked(View view) {
        // While ClickGuard.isEnabled() returns true, every click handled here is ignored.
        if (ClickGuard.isEnabled()) {
            return;
        }
        switch (view.getId()) {
            case R.id.choose_customerIv:
                ClickTracker.resetStatisticsFlags();
                // Passes the current IMEI text, target id, label text and userId to
                // ContactDeviceActivity.
                Intent intent = new Intent(BatchTransferActivity.this, ContactDeviceActivity.class);
                intent.putExtra("ActivityName", getString(R.string.add_contact));
                intent.putExtra("dealer", "123");
                intent.putExtra("userId", userId);
                intent.putExtra("imeis", imei_deviceEt.getText().toString());
                intent.putExtra("targetUserId", targetUserId);
                intent.putExtra("targetName", user_chooseTv.getText().toString());
                intent.putExtra("name", AddressResolver.getUser().currentName);
                startActivity(intent);
                break;
            case R.id.okBtn:
                // Checks the label text, not targetUserId, so a target counts as chosen once any
                // name is shown.
                if (TextUtils.isEmpty(user_chooseTv.getText().toString())) {
                    Toast.makeText(BatchTransferActivity.this, getString(R.string.pls_select_tbackUser), Toast.LENGTH_LONG).show();
                    return;
                }

                if (TextUtils.isEmpty(imei_deviceEt.getText().toString())) {
                    //设备号不能为空
                    Toast.makeText(BatchTransferActivity.this, getString(R.string.device_id_not_null), Toast.LENGTH_LONG).show();
                    return;
                }

                // Text shorter than 15 cannot form one IMEI and is rejected with the same message
                // as an empty field.
                if (imei_deviceEt.getText().toString().length() < 15) {
                    //设备号不足 15 位
                    Toast.makeText(BatchTransferActivity.this, getString(R.string.device_id_not_null), Toast.LENGTH_LONG).show();
                    return;
                }

                // If splitByLength returns only whole chunks, e.g. two for 32 characters, the
                // check below puts the last 2 characters into errorImeis instead of sending them.
                List<String> imeiList = CommonUtils.splitByLength(imei_deviceEt.getText().toString(), 15);
                errorImeis.clear();

                if (imei_deviceEt.getText().toString().length() > 15 * imeiList.size()) {
                    errorImeis.add(imei_deviceEt.getText().toString().substring(15 * imeiList.size()));
                }
                pendingImeis.clear();
                // Drops repeats while keeping first-seen order, e.g. A, B, A gives A, B.
                for (int i = 0; i < imeiList.size(); i++) {
                    if (!pendingImeis.contains(imeiList.get(i))) {
                        pendingImeis.add(imeiList.get(i));
                    }
                }

                // Puts a comma after every entry, e.g. A,B, with a trailing comma, and sends that
                // string to queryCarIdsByImeis.
                String imeis = "";
                for (int i = 0; i < pendingImeis.size(); i++) {
                    imeis = imeis + pendingImeis.get(i) + ",";
                }
                checkAndTransfer(imeis);

                break;
            case R.id.user_chooseLy:
                // The type tag device_batch_transfer must match the one dealWithUserSelectEvent
                // checks, or the picked user is ignored.
                UserSelectListActivity.Starter.start(BatchTransferActivity.this, userChildList, targetUserId, "device_batch_transfer");
                break;
            case R.id.scanIv:
                startScan();
                break;
        }
    }


    /**
     * 过滤输入框中已经绑定的 imei
     */
    private void removeBoundImeis() {
        //用 map 记录下标，避免双层for循环
        Map<String, Integer> mapBoundParam = new HashMap<>();
        // Maps each pending IMEI to its position; one index per key is enough because pendingImeis
        // was deduplicated in onViewClicked.
        for (int i = 0; i < pendingImeis.size(); i++) {
            mapBoundParam.put(pendingImeis.get(i), i);
        }

        for (int i = 0; i < boundImeis.size(); i++) {
            Integer index = mapBoundParam.get(boundImeis.get(i));
            if (index != null) {
                // Marks matches with null instead of removing them, so the stored indices stay
                // valid while this loop runs.
                pendingImeis.set(index, null);
            }
        }

        // Removes the nulls from the back, so each removal does not shift entries not yet visited.
        // Example: pending A, B, C with bound A, C leaves only B, which the next loop adds to
        // errorImeis.
        for (int i = pendingImeis.size() - 1; i >= 0; i--) {
            if (pendingImeis.get(i) == null) {
                pendingImeis.remove(i);
            }
        }
        //未查询到的 imei 计入失败列表
        for (int i = 0; i < pendingImeis.size(); i++) {
            errorImeis.add(pendingImeis.get(i));
        }
    }

    /**
     * 转移设备函数
     */
    private void transferDevices(String carIds) {
        // carIds is the comma-joined list built in checkAndTransfer; the server moves those cars
        // to targetUserId.
        Call<DealerBatch> updateCarCall = AddressResolver.getApiService().transferCars(targetUserId, carIds, AddressResolver.getToken());
        updateCarCall.enqueue(new Callback<DealerBatch>() {

            @Override
            public void onResponse(Call<DealerBatch> call, Response<DealerBatch> response) {
                // An empty body counts as a failed transfer; no dialog is shown and errorImeis
                // keeps its entries until the next OK press clears it.
                if (response.body() == null) {
                    Toast.makeText(BatchTransferActivity.this, getString(R.string.tran_fail), Toast.LENGTH_LONG).show();
                    return;
                }
                int transferFailed = 0;
                if (response.body() != null && response.body().data != null) {
                    // data lists the IMEIs the server could not move; they are appended after the
                    // unresolved ones already in errorImeis.
                    transferFailed = response.body().data.length;

                    for (int i = 0; i < response.body().data.length; i++) {
                        errorImeis.add(response.body().data[i]);
                    }
                }

                // The success count is resolved minus failed, e.g. 5 resolved IMEIs with 2 entries
                // in data shows 3.
                ErrorDialogTip errorDialogTip = new ErrorDialogTip(BatchTransferActivity.this, boundImeis.size() - transferFailed, errorImeis, 6);
                errorDialogTip.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                // Emptied once the dialog is shown, so the next submission starts from an empty
                // list.
                errorImeis.clear();
            }

            @Override
            public void onFailure(Call<DealerBatch> call, Throwable t) {
                Toast.makeText(BatchTransferActivity.this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned intent that has extras is read here whatever the request code. result_type
        // 1 carries the scanned text in result_string, and 2 means the scan failed.
        if (null == data) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.getInt("result_type") == 1) {
            String result = bundle.getString("result_string");
            appendScannedImei(result);
        } else if (bundle.getInt("result_type") == 2) {
            Toast.makeText(BatchTransferActivity.this, getString(R.string.scan_err), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 把扫描到的 imei，更新到输入框
     */
    private void appendScannedImei(String result) {
        // A 15-character scan goes in front of the existing text, which keeps the 15-character
        // chunks aligned. An empty field accepts a scan of any length, and any other length with
        // text present is rejected. The watcher then strips characters other than digits and Z.
        if (imei_deviceEt.getText().toString().length() > 0 && result.length() == 15) {
            imei_deviceEt.setText(result + imei_deviceEt.getText().toString());//在旧 imei 前面添加新扫描的 imei
            imei_deviceEt.setSelection(imei_deviceEt.getText().toString().length());
        } else if (imei_deviceEt.getText().toString().length() == 0) {
            imei_deviceEt.setText(result);
            imei_deviceEt.setSelection(imei_deviceEt.getText().toString().length());
        } else {
            Toast.makeText(BatchTransferActivity.this, getString(R.string.scan_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 先查询已绑定设备的 imei，执行转移操作
     */
    private void checkAndTransfer(String imeis) {
        // The loading dialog is dismissed in both callbacks before anything else.
        showLoadingDialog();

        Call<UResponse<List<DealerImeiQueryCarids>>> imeiCarCall = AddressResolver.getApiService().queryCarIdsByImeis(AddressResolver.getToken(), imeis);
        imeiCarCall.enqueue(new Callback<UResponse<List<DealerImeiQueryCarids>>>() {
            @Override
            public void onResponse(Call<UResponse<List<DealerImeiQueryCarids>>> call, Response<UResponse<List<DealerImeiQueryCarids>>> response) {
                dismissLoadingDialog();
                // If no IMEI resolves at all, a failed transfer is reported and no transfer
                // request is sent.
                if (response.body() == null || response.body().getData() == null || response.body().getData().size() <= 0) {
                    Toast.makeText(BatchTransferActivity.this, getString(R.string.tran_fail), Toast.LENGTH_LONG).show();
                    return;
                }
                List<DealerImeiQueryCarids> data = response.body().getData();
                //根据返回的 userId 判断导入的设备中是否有自己的设备
                Set<String> userIdSet = new HashSet<>();
                for (DealerImeiQueryCarids carIds : data) {
                    userIdSet.add(carIds.userId);
                }
                // Stops with device_fail_duplicate only when some queried device already belongs
                // to the signed-in user and the target is that same user; any other mix goes on to
                // the transfer.
                if (userIdSet.contains(String.valueOf(userId)) && targetUserId.equals(String.valueOf(userId))) {
                    // 设备中有自己的设备且目标用户是自己，不执行转移
                    Toast.makeText(getApplicationContext(), getString(R.string.device_fail_duplicate), Toast.LENGTH_SHORT).show();
                    return;
                }
                // boundImeis must be refilled before removeBoundImeis runs, because that method
                // reads it; carIds gets a trailing comma like the IMEI list.
                boundImeis.clear();
                String carIds = "";
                for (int i = 0; i < data.size(); i++) {
                    carIds += data.get(i).carId + ",";
                    boundImeis.add(data.get(i).imei);
                }
                removeBoundImeis();//未查询到的 imei 计入失败列表，然后执行转移操作
                transferDevices(carIds);

            }

            @Override
            public void onFailure(Call<UResponse<List<DealerImeiQueryCarids>>> call, Throwable t) {
                dismissLoadingDialog();
                Toast.makeText(BatchTransferActivity.this, getString(R.string.net_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectEvent(SelectedUserEvent event) {
        // Selections posted with another type are skipped; the label uses the same
        // name[totalNum/underNum] format as loadUserList.
        if (event.getType().equals("device_batch_transfer")) {
            ChildStruc childStruc = event.getSelectedUser();
            targetUserId = childStruc.userId;
            String name = childStruc.name + "[" + childStruc.totalNum + "/" + childStruc.underNum + "]";
            user_chooseTv.setText(name);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ContentEvent event) {
        // Only code 1 is handled; it replaces the whole IMEI text, which the watcher then filters.
        if (event.getCode() == 1) {
            imei_deviceEt.setText(event.getContent());
        }
    }


    private void onBackClicked(View view) {
        onBackPressed();
    }
}
