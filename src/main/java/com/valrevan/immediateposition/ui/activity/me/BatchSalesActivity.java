/*
 * Sells a batch of devices to a chosen target user. The IMEI box holds IMEIs run together as
 * 15-character pieces, which come from typing, a QR scan, intent extras or a ContentEvent. On
 * confirm, the text is cut into 15-character pieces and deduplicated, then sent to a lookup. IMEIs
 * the lookup does not return, plus any leftover tail, go into batchImeis as failures, and the car
 * ids that are found are sold to targetUserId. The sale reply adds more failures, and a dialog
 * shows the sold count with the failed IMEIs. The list of child structures loaded at startup feeds
 * the user picker, whose choice returns through EventBus.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.protocol.ClickTracker;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.command.codec.CommonUtils;
import com.valrevan.immediateposition.storage.cache.UserCache;
import com.valrevan.immediateposition.event.ContentEvent;
import com.valrevan.immediateposition.event.SelectedUserEvent;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.dealer.DealerBatch;
import com.valrevan.immediateposition.data.entity.dealer.DealerImeiQueryCarids;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice;
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.pop.ErrorDialogTip;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备批量销售界面
 */
@Route("BatchSalesActivity")
public class BatchSalesActivity extends MySwipBaseBackActivity {
    /**
     * The fields bound here are filled by BatchSalesActivity_ViewBinding when ButterKnife.bind
     * runs in onCreate, so they are null before that call.
     */
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.imei_device_et)
    EditText imei_deviceEt;
    @BindView(R.id.choose_customerIv)
    ImageView choose_customerIv;
    @BindView(R.id.target_customer_tv)
    TextView target_customerTv;
    @BindView(R.id.target_customer_ly)
    LinearLayout target_customerLy;
    @BindView(R.id.ok_btn)
    Button okBtn;
    //终端用户自己
    private int userId;

    /**
     * Set only from the "dealer_device" parcelable extra; its imei pre-fills the input box.
     */
    private DealerSearchDevice selectedDevice;
    //销售失败的imei，用于错误提示
    private List<String> batchImeis = new ArrayList<>();
    //系统中已存在的imei
    private List<String> queriedImeis = new ArrayList<>();
    //存放去重后的imei
    private List<String> uniqueImeis = new ArrayList<>();
    //目标用户id
    private String targetUserId;
    //是否有目标用户
    private boolean hasTargetUser = false;
    //下属用户列表
    private ArrayList<ChildStruc> childStructs = new ArrayList<>();

    /**
     * The order of calls matters. initViews sets targetUserId to the user's own id before
     * readIntentExtras may replace it with a "targetUserId" extra. The watcher is added after the
     * intent text is written, so that preset text is not filtered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_batchsales);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        readIntentExtras();
        setupImeiWatcher();
        loadChildStructs();
    }

    /**
     * Loads the child structures once per screen. A successful, non-empty reply is appended to
     * childStructs, which is the list handed to the user picker.
     */
    private void loadChildStructs() {
        AddressResolver.getApiService().getChildStructures(AddressResolver.getToken())
                .enqueue(new Callback<UResponse<List<ChildStruc>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<ChildStruc>>> call, Response<UResponse<List<ChildStruc>>> response) {
                        if (response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                            // When no target came in through the intent, the label shows the first
                            // entry as name[totalNum/underNum], for example "Shop[12/3]". Only the
                            // label text is set at this point.
                            if (!hasTargetUser) {
                                String str = response.body().getData().get(0).name + "[" + response.body().getData().get(0).totalNum + "/" + response.body().getData().get(0).underNum + "]";
                                target_customerTv.setText(str);
                            }
                            childStructs.addAll(response.body().getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<ChildStruc>>> call, Throwable t) {
                        Toast.makeText(BatchSalesActivity.this,
                                BatchSalesActivity.this.getString(R.string.net_fewPoor), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 监听用户选择
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectEvent(SelectedUserEvent event) {
        // Only events tagged "device_batch_sales" are handled, which is the tag this screen passes
        // to the picker, so choices made for other screens are ignored.
        if (event.getType().equals("device_batch_sales")) {
            ChildStruc selectedUser = event.getSelectedUser();
            targetUserId = selectedUser.userId;
            String str = selectedUser.name + "[" + selectedUser.totalNum + "/" + selectedUser.underNum + "]";
            target_customerTv.setText(str);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ContentEvent event) {
        // An event with code 3 replaces the whole input with its content rather than appending to
        // it.
        if (event.getCode() == 3) {
            imei_deviceEt.setText(event.getContent());
        }
    }

    /**
     * Keeps only digits and the letter Z in the IMEI box, so stray characters never reach the
     * 15-character split.
     */
    private void setupImeiWatcher() {
        imei_deviceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = imei_deviceEt.getText().toString();
                String regEx = "[^Z0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(str);
                // Example: "8612 34a5" becomes "8612345".
                String s1 = m.replaceAll("").trim();
                // Calling setText triggers onTextChanged again, but the text is then already
                // clean, so this inequality ends the recursion. The cursor is moved to the end
                // because setText resets it.
                if (!str.equals(s1)) {
                    imei_deviceEt.setText(s1);
                    imei_deviceEt.setSelection(s1.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * An intent without a "targetUserId" extra leaves the id from initViews in place and sets no
     * hasTargetUser flag. A device extra takes priority over "imeis", and when neither is present
     * the box is cleared.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if ((intent.getStringExtra("targetUserId") != null)) {
            targetUserId = intent.getStringExtra("targetUserId");
            if (intent.getStringExtra("targetUserName") != null) {
                target_customerTv.setText(intent.getStringExtra("targetUserName"));
            }
            hasTargetUser = true;
        }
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

    @OnClick({R.id.choose_customerIv, R.id.target_customer_ly, R.id.ok_btn, R.id.add_device_iv})
    public void onViewClicked(View view) {
        // When ClickGuard reports true, the click is dropped before any branch runs.
        if (ClickGuard.isEnabled()) {
            return;
        }
        switch (view.getId()) {
            case R.id.choose_customerIv:
                // Hands the current input, target id and target label to ContactDeviceActivity so
                // that screen starts from the same state.
                ClickTracker.resetStatisticsFlags();
                Intent intent = new Intent(BatchSalesActivity.this, ContactDeviceActivity.class);
                intent.putExtra("ActivityName", getString(R.string.batch_sales_device));
                intent.putExtra("dealer", "123");
                intent.putExtra("userId", userId);
                intent.putExtra("imeis", imei_deviceEt.getText().toString());
                intent.putExtra("targetUserId", targetUserId);
                intent.putExtra("targetName", target_customerTv.getText().toString());
                intent.putExtra("name", AddressResolver.getUser().currentName);
                startActivity(intent);
                break;
            case R.id.target_customer_ly:
                // Passes the tag that dealWithUserSelectEvent filters on, along with the current
                // targetUserId.
                UserSelectListActivity.Starter.start(BatchSalesActivity.this, childStructs, targetUserId, "device_batch_sales");
                break;
            case R.id.add_device_iv:
                startScan();
                break;
            case R.id.ok_btn:
                // There are three checks that stop the sale with a toast: an empty target label,
                // fewer than 15 non-space characters, and a target equal to the user's own id. The
                // last one is the default case, because initViews sets targetUserId to userId.
                if (target_customerTv.getText().toString().length() == 0) {
                    Toast.makeText(this, getString(R.string.choose_customer), Toast.LENGTH_LONG).show();
                    return;
                }
                if (imei_deviceEt.getText().toString().trim().length() < 15) {
                    Toast.makeText(this, getString(R.string.incomplete_imei), Toast.LENGTH_LONG).show();
                    return;
                }
                //选择的目标用户id等于终端用户id
                if (String.valueOf(userId).equals(targetUserId)) {
                    Toast.makeText(this, getString(R.string.can_not_choose_yourself), Toast.LENGTH_LONG).show();
                    return;
                }
                // batchImeis collects failures for this attempt only. It is cleared here and again
                // after the result dialog.
                batchImeis.clear();
                List<String> imei_list = CommonUtils.splitByLength(imei_deviceEt.getText().toString(), 15);
                // Any characters beyond size*15 cannot form a full IMEI and are recorded as
                // failed. Example: with 35 characters and two pieces, the 5-character tail is
                // added.
                if (imei_deviceEt.getText().toString().length() > imei_list.size() * 15) {
                    batchImeis.add(imei_deviceEt.getText().toString().substring(imei_list.size() * 15));
                }
                uniqueImeis.clear();
                // The list contains check keeps the first occurrence and input order. Example:
                // A,B,A gives A,B.
                for (int i = 0; i < imei_list.size(); i++) {
                    if (!uniqueImeis.contains(imei_list.get(i))) {
                        uniqueImeis.add(imei_list.get(i));
                    }
                }
                // Builds a comma-joined query with a trailing comma. Example: A,B gives "A,B,".
                String str1 = "";
                for (int i = 0; i < uniqueImeis.size(); i++) {
                    str1 += uniqueImeis.get(i) + ",";
                }
                queryCarIdsByImeis(str1);
                break;
            default:
        }
    }

    /**
     * Request code 1 marks the scanner result read in onActivityResult. When permissions are
     * missing, they are requested with code 100 and no scan starts.
     */
    private void startScan() {
        String[] lackPermission = PermissionUtils.getPermissions(this);
        if (lackPermission.length == 0) {
            startActivityForResult(new Intent(this, CaptureActivity.class), 1);
        } else {
            ActivityCompat.requestPermissions(this, lackPermission, 100);
        }
    }

    private void initViews() {
        titleTv.setText(R.string.batch_sale);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this::onBackClick);
        // targetUserId starts as the user's own id in string form. This is what the self-sale
        // check in the ok branch compares against.
        userId = UserCache.getInstance().getExtraId();
        targetUserId = userId + "";
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 找出系统中不存在的imei，加入失败列表
     */
    private void removeDuplicateImeis() {
        // Maps each IMEI to its index so that each queried IMEI is found in constant time instead
        // of by scanning the list.
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (int i = 0; i < uniqueImeis.size(); i++) {
            map.put(uniqueImeis.get(i), i);
        }
        for (int i = 0; i < queriedImeis.size(); i++) {
            Integer pos = map.get(queriedImeis.get(i));
            if (pos != null) {
                // The entry is marked null rather than removed, so the indices stored in the map
                // stay valid during this loop.
                uniqueImeis.set(pos, null);
            }
        }
        // Removes entries from the back so that earlier indices do not shift. Example: unique
        // [A,B,C] with queried [A,C] leaves [B], and B becomes a failure.
        for (int i = uniqueImeis.size() - 1; i >= 0; i--) {
            if (uniqueImeis.get(i) == null) {
                uniqueImeis.remove(i);
            }
        }
        for (int i = 0; i < uniqueImeis.size(); i++) {
            batchImeis.add(uniqueImeis.get(i));
        }
    }

    /**
     * Sells the looked-up car ids to targetUserId. An empty body gives only a toast, and in that
     * case batchImeis is not cleared here.
     */
    private void showBatchResult(String carids) {
        AddressResolver.getApiService().saleCars(targetUserId, carids, AddressResolver.getToken())
                .enqueue(new Callback<DealerBatch>() {

                    @Override
                    public void onResponse(Call<DealerBatch> call, Response<DealerBatch> response) {
                        if (response.body() == null) {
                            Toast.makeText(BatchSalesActivity.this, getString(R.string.failed_sales), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Starts from the number of IMEIs the lookup found and subtracts one for
                        // each IMEI the sale reports back, also listing it as failed. Example: 5
                        // found and 2 returned gives 3 sold. Math.max keeps the count at zero or
                        // above.
                        int soldCount = queriedImeis.size();
                        if (response.body() != null && response.body().data != null) {
                            for (int i = 0; i < response.body().data.length; i++) {
                                batchImeis.add(response.body().data[i]);
                                soldCount--;
                            }
                        }
                        ErrorDialogTip errorDialogTip = new ErrorDialogTip(BatchSalesActivity.this, Math.max(soldCount, 0), batchImeis, 5);
                        errorDialogTip.showAtLocation(BatchSalesActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        // Cleared after the dialog is built, so the next confirm starts with an
                        // empty failure list.
                        batchImeis.clear();
                    }

                    @Override
                    public void onFailure(Call<DealerBatch> call, Throwable t) {
                        Toast.makeText(BatchSalesActivity.this,
                                BatchSalesActivity.this.getString(R.string.net_fewPoor), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * A full 15-character scan is placed in front of the existing text, for example scan S with
     * existing "X" gives "SX". An empty box takes the scan whatever its length. A shorter scan
     * into a non-empty box is rejected with a toast.
     */
    private void appendImei(String imei) {
        //输入框已经有内容，imei长度为15，拼接imei
        if (imei_deviceEt.getText().toString().length() > 0 && imei.length() == 15) {
            String afterContent = imei + imei_deviceEt.getText().toString();
            imei_deviceEt.setText(afterContent);
            imei_deviceEt.setSelection(afterContent.length());
        } else if (imei_deviceEt.getText().toString().length() == 0) {
            imei_deviceEt.setText(imei);
            imei_deviceEt.setSelection(imei.length());
        } else {
            Toast.makeText(this, getString(R.string.wrong_imei), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 此接口需要用户先登录，然后返回系统已存在的设备车辆ID和设备imei。
     */
    private void queryCarIdsByImeis(String str) {
        // The loading dialog is dismissed on both the success and failure paths.
        showLoadingDialog();
        AddressResolver
                .getApiService()
                .queryCarIdsByImeis(AddressResolver.getToken(), str)
                .enqueue(new Callback<UResponse<List<DealerImeiQueryCarids>>>() {

                    @Override
                    public void onResponse(Call<UResponse<List<DealerImeiQueryCarids>>> call, Response<UResponse<List<DealerImeiQueryCarids>>> response) {
                        dismissLoadingDialog();
                        // A missing or empty reply means none of the IMEIs exist, so no sale call
                        // is made.
                        if (response.body() == null || response.body().getData() == null || response.body().getData().size() <= 0) {
                            Toast.makeText(BatchSalesActivity.this,
                                    getString(R.string.device_does_not_exit), Toast.LENGTH_LONG).show();
                        } else {
                            String str = "";
                            // Refills queriedImeis and builds the comma-joined car ids with a
                            // trailing comma. Both must be done before removeDuplicateImeis and
                            // showBatchResult, which read them.
                            queriedImeis.clear();
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                str += response.body().getData().get(i).carId + ",";
                                queriedImeis.add(response.body().getData().get(i).imei);
                            }
                            removeDuplicateImeis();
                            showBatchResult(str);
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<DealerImeiQueryCarids>>> call, Throwable t) {
                        dismissLoadingDialog();
                        Toast.makeText(BatchSalesActivity.this,
                                BatchSalesActivity.this.getString(R.string.net_fewPoor), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any result carrying extras is read the same way. A
        // result_type of 1 supplies the scanned string, and 2 shows a scan error.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.getInt("result_type") == 1) {
            String extraResult = bundle.getString("result_string");
            appendImei(extraResult);
        } else if (bundle.getInt("result_type") == 2) {
            Toast.makeText(BatchSalesActivity.this,
                    getString(R.string.scan_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate, so events stop reaching this screen after it is
        // destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
