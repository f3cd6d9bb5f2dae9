/*
 * Screen for importing devices by IMEI into a chosen customer account. The user picks a target
 * customer, a device model, and either a card type or an expiry date, then types or scans IMEIs.
 * submitImport validates these inputs, normalises the IMEI text into a comma list of 15-digit
 * entries, and sends it through importUsers or batchImport depending on an admin permission. Both
 * calls report results in an ErrorDialogTip. The target customer can be replaced by intent extras,
 * the server's child list, or an EventBus selection event, and import point balances are reloaded
 * on every resume.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.jzxiang.pickerview.R;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.core.device.DeviceModelNames;
import com.valrevan.immediateposition.event.SelectedUserEvent;
import com.valrevan.immediateposition.storage.cache.UserCache;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.dealer.DealerImport;
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance;
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.pop.ErrorDialogTip;
import com.valrevan.immediateposition.ui.widget.pop.ImportPointTypeChosePop;
import com.valrevan.immediateposition.ui.widget.view.GradientTextView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route({"importuserActivity"})
public class ImportUserActivity extends MySwipBaseBackActivity {

    // The @BindView fields below are filled by ButterKnife.bind in onCreate, so they are null
    // before that call.
    @BindView(R.id.backIv)
    ImageView backIv;

    @BindView(R.id.card_typeLy)
    LinearLayout card_typeLy;

    @BindView(R.id.card_typeTv)
    TextView card_typeTv;

    @BindView(R.id.deviceTypeTv)
    TextView deviceTypeTv;

    @BindView(R.id.equipment_modelLy)
    LinearLayout equipment_modelLy;

    @BindView(R.id.imeiEt)
    EditText imeiEt;

    @BindView(R.id.lifelongNumberTv)
    GradientTextView lifelongNumberTv;

    @BindView(R.id.okBtn)
    Button okBtn;

    @BindView(R.id.ordinary_import_pointTv)
    GradientTextView ordinary_import_pointTv;

    @BindView(R.id.superior_customerLy)
    LinearLayout superior_customerLy;

    @BindView(R.id.superior_customerTv)
    TextView superior_customerTv;

    @BindView(R.id.timeLy)
    LinearLayout timeLy;

    @BindView(R.id.timeTv)
    TextView timeTv;

    @BindView(R.id.titleTv)
    TextView titleTv;

    @BindView(R.id.topbar)
    RelativeLayout topbar;
    // Deduplicated IMEIs from the last submit; the callbacks use its size to compute the count
    // shown in the result dialog.
    private List importedImeis = new ArrayList();
    // Comma-joined IMEI string that is sent to the server; unlike importedImeis it may still
    // contain duplicates.
    private String imeiList;
    // Customer that receives the devices. It is set in initViews, may be replaced by intent
    // extras, and is changed by user-selection events.
    private long targetUserId;
    private String targetUserName;
    // Model code from DeviceModelNames.getModelCode; a code of 0 blocks the import.
    private int deviceTypeCode = 0;
    private String deviceType;
    // Sent with importUsers; nothing in this class changes it from empty.
    private String remark = "";
    // Scratch buffer for the accepted 15-digit entries; submitImport empties it on both the
    // success and the rejection path.
    private StringBuffer imeiBuffer = new StringBuffer();
    // successCount and errorMessages are filled by a response callback, handed to the dialog, and
    // reset straight after, so each submit starts clean.
    private int successCount = 0;
    private List<String> errorMessages = new ArrayList();
    // Positions of the first and last digit in imeiList, used to cut off leading and trailing
    // separators before splitting.
    private int firstDigitIndex = 0;
    private int lastDigitIndex = 0;
    private String[] imeiArray = null;
    // Set from the "admin:batch:import" permission; true routes submits to batchImport with an
    // expiry date instead of importUsers with a card type.
    private boolean batchImportEnabled = false;
    private String[] cardTypeNames = null;
    // cardTypeIndex and importType move together: index 0 gives importType 1, and index 1 gives
    // importType 2.
    private int cardTypeIndex = 0;
    private int importType = 1;
    private TimePickerDialog timePicker = null;
    private long currentUserId = 0;
    // True once intent extras supplied a target user; it stops loadChildStructs from overwriting
    // the displayed customer name.
    private boolean hasTargetUser = false;
    // Child accounts from the server; they are passed to the user picker as its list.
    private ArrayList<ChildStruc> childStructs = new ArrayList<>();

    // Sends the single-import request with the card-type importType and shows a loading state. The
    // loading state is hidden on every outcome, and a failure only shows a toast.
    private void importUsers() {
        showLoadingDialog();
        AddressResolver.getApiService().importDevicesWithPoints(AddressResolver.getToken(), this.targetUserId, this.deviceTypeCode, this.imeiList, this.importType, this.remark).enqueue(new Callback<DealerImport>() {
            @Override
            public void onFailure(Call<DealerImport> call, Throwable throwable) {
                ImportUserActivity.this.dismissLoadingDialog();
                Toast.makeText(ImportUserActivity.this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<DealerImport> call, Response<DealerImport> response) {
                ImportUserActivity.this.dismissLoadingDialog();
                // Nothing is shown when body() yields null. When data is null, only ret other than 1
                // together with code -10027 gets a toast.
                if (response.body() != null) {
                    if (response.body().data != null) {
                        // An empty data array with ret 1 sets successCount to the full number of
                        // unique IMEIs. The codes -10013 and -10018 show their own toast and
                        // return before the dialog.
                        if (response.body().data.length == 0 && response.body().ret == 1) {
                            ImportUserActivity.this.successCount = ImportUserActivity.this.importedImeis.size();
                        } else if (response.body().code == -10013) {
                            Toast.makeText(ImportUserActivity.this, getString(R.string.insufficient_card), Toast.LENGTH_LONG).show();
                            return;
                        } else if (response.body().code == -10018) {
                            Toast.makeText(ImportUserActivity.this, getString(R.string.insufficient_number_import_points), Toast.LENGTH_LONG).show();
                            return;
                        } else if (response.body().data.length == 0) {
                            return;
                        } else {
                            // Every entry of data[0].data becomes one line in the dialog. For
                            // example, 5 unique IMEIs with 2 entries returned gives successCount 5 -
                            // 2 = 3.
                            for (int i = 0; i < response.body().data[0].data.length; i++) {
                                ImportUserActivity.this.errorMessages.add(response.body().data[0].data[i] + "\n");
                            }
                            ImportUserActivity.this.successCount = ImportUserActivity.this.importedImeis.size() - response.body().data[0].data.length;
                        }
                        // Shown centred over the whole window; the shared counters are cleared
                        // afterwards so the next submit does not add to them.
                        ErrorDialogTip errorDialogTip = new ErrorDialogTip(ImportUserActivity.this, ImportUserActivity.this.successCount, ImportUserActivity.this.errorMessages, 7);
                        errorDialogTip.showAtLocation(ImportUserActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        ImportUserActivity.this.errorMessages.clear();
                        ImportUserActivity.this.successCount = 0;
                    } else if (response.body().ret != 1 && response.body().code == -10027) {
                        Toast.makeText(ImportUserActivity.this, getString(R.string.imei_number_already_exists), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    // Runs after initViews, so extras override its default target. Nothing happens without
    // "targetUserName". The id arrives as a string and goes through Long.parseLong; if the name is
    // present but the id is missing, the activity closes.
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null || intent.getStringExtra("targetUserName") == null) {
            return;
        }
        this.targetUserName = intent.getStringExtra("targetUserName");
        this.superior_customerTv.setText(this.targetUserName);
        String stringExtra = intent.getStringExtra("targetUserId");
        if (stringExtra != null) {
            this.targetUserId = Long.parseLong(stringExtra);
            this.hasTargetUser = true;
        } else {
            finish();
        }
    }

    // Fetched once from onCreate. An empty or null result leaves the list untouched.
    private void loadChildStructs() {
        AddressResolver.getApiService().getChildStructures(AddressResolver.getToken()).enqueue(new Callback<UResponse<List<ChildStruc>>>() {
            @Override
            public void onResponse(Call<UResponse<List<ChildStruc>>> call, Response<UResponse<List<ChildStruc>>> response) {
                if (response.body() == null || response.body().getData() == null || response.body().getData().size() <= 0) {
                    return;
                }
                if (!ImportUserActivity.this.hasTargetUser) {
                    ChildStruc childStruc = response.body().getData().get(0);
                    // Uses the first child only when no target came from the intent. The text
                    // reads name[totalNum/underNum], for example "Shop[12/3]".
                    String text = childStruc.name + "[" + childStruc.totalNum + "/" + childStruc.underNum + "]";
                    ImportUserActivity.this.superior_customerTv.setText(text);
                }
                ImportUserActivity.this.childStructs.addAll(response.body().getData());
            }

            @Override
            public void onFailure(Call<UResponse<List<ChildStruc>>> call, Throwable throwable) {
                Toast.makeText(ImportUserActivity.this, ImportUserActivity.this.getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    // Called from onResume, so the two import point counts refresh whenever the screen comes back,
    // for example after returning from another activity. Failures are ignored and the old counts
    // stay.
    private void loadCustomerBalance() {
        AddressResolver.getApiService().getCustomerBalance(this.currentUserId + "", AddressResolver.getToken()).enqueue(new Callback<UResponse<DealerCustomerBalance>>() {
            @Override
            public void onResponse(Call<UResponse<DealerCustomerBalance>> call, Response<UResponse<DealerCustomerBalance>> response) {
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                ImportUserActivity.this.lifelongNumberTv.setText(response.body().getData().lifeImportCount);
                ImportUserActivity.this.ordinary_import_pointTv.setText(response.body().getData().commonImportCount);
            }

            @Override
            public void onFailure(Call<UResponse<DealerCustomerBalance>> call, Throwable throwable) {
            }
        });
    }

    // Target of the date picker callback; the picked millis are shown as a date only.
    private void showTime(Date date) {
        this.timeTv.setText(DateTimeUtils.formatDateOnly(date));
    }

    private void onTimeSelected(TimePickerDialog timePickerDialog, long millis) {
        showTime(new Date(millis));
    }

    // Delivered on the main thread while the activity is registered between onCreate and
    // onDestroy. Only the "device_import" type is handled, which matches the tag passed to
    // UserSelectListActivity, and it replaces both the target id and the displayed name.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectEvent(SelectedUserEvent selectedUserEvent) {
        if (selectedUserEvent.getType().equals("device_import")) {
            ChildStruc selectedUser = selectedUserEvent.getSelectedUser();
            this.targetUserId = Long.parseLong(selectedUser.userId);
            this.targetUserName = selectedUser.name + "[" + selectedUser.totalNum + "/" + selectedUser.underNum + "]";
            this.superior_customerTv.setText(this.targetUserName);
        }
    }

    // Request 1 comes from scanQrCode and request 2 from the device type chooser. A chosen model
    // whose code is 0 is rejected with the same rule submitImport applies, and the label is reset.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 1) {
            if (requestCode == 2 && intent != null && intent.getStringExtra("chose_device_type") != null) {
                this.deviceType = intent.getStringExtra("chose_device_type");
                if (DeviceModelNames.getModelCode(this.deviceType) == 0) {
                    this.deviceTypeTv.setText(getString(R.string.please_select_device_model));
                    Toast.makeText(getApplicationContext(), getString(R.string.cannot_import_this_machine_type), Toast.LENGTH_SHORT).show();
                    return;
                }
                this.deviceTypeTv.setText(this.deviceType);
                return;
            }
            return;
        }
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            // result_type 1 carries the scanned text, which is appended to the IMEI field;
            // result_type 2 only shows a toast.
            if (extras.getInt("result_type") == 1) {
                appendImei(extras.getString("result_string"));
            } else if (extras.getInt("result_type") == 2) {
                Toast.makeText(this, getString(R.string.parsing_barcode_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    // Order matters: bind before any view is touched, and register before the picker can send
    // events. initViews sets defaults that readIntentExtras may then override.
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_import_user);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        readIntentExtras();
        initTimePicker();
        loadChildStructs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCustomerBalance();
    }

    // A single handler for every clickable row, told apart by view id; DeviceTypeChoseActivity and
    // the scanner report back through onActivityResult.
    @OnClick({R.id.superior_customerLy, R.id.equipment_modelLy, R.id.card_typeLy, R.id.okBtn, R.id.timeLy, R.id.scanIv})
    public void onViewClicked(View view) {
        // Clicks are ignored whenever ClickGuard.isEnabled() returns true.
        if (ClickGuard.isEnabled()) {
            return;
        }
        switch (view.getId()) {
            case R.id.card_typeLy:
                // The pop opens with the current cardTypeIndex as its selection; a choice updates
                // the index, the importType sent to the server, and the label.
                ImportPointTypeChosePop importPointTypeChosePop = new ImportPointTypeChosePop(this, getString(R.string.card_type), this.cardTypeIndex);
                importPointTypeChosePop.setChoseListener(new ImportPointTypeChosePop.OnChoseListener() {
                    @Override
                    public void onClick(int i) {
                        if (i == 0) {
                            ImportUserActivity.this.cardTypeIndex = 0;
                            ImportUserActivity.this.importType = 1;
                            if (ImportUserActivity.this.cardTypeNames != null) {
                                ImportUserActivity.this.card_typeTv.setText(ImportUserActivity.this.cardTypeNames[0]);
                            }
                        } else if (i == 1) {
                            ImportUserActivity.this.cardTypeIndex = 1;
                            ImportUserActivity.this.importType = 2;
                            if (ImportUserActivity.this.cardTypeNames != null) {
                                ImportUserActivity.this.card_typeTv.setText(ImportUserActivity.this.cardTypeNames[1]);
                            }
                        }
                    }
                });
                View decorView = getWindow().getDecorView();
                // The drop-down anchors to the window's decor view.
                importPointTypeChosePop.showAsDropDown(decorView, 80, 0, 0);
                return;
            case R.id.equipment_modelLy:
                startActivityForResult(new Intent(this, DeviceTypeChoseActivity.class), 2);
                return;
            case R.id.okBtn:
                submitImport();
                return;
            case R.id.scanIv:
                scanQrCode();
                return;
            case R.id.superior_customerLy:
                // The target id is passed as a string together with the "device_import" tag that
                // dealWithUserSelectEvent filters on.
                UserSelectListActivity.Starter.start(this, this.childStructs, "" + this.targetUserId, "device_import");
                return;
            case R.id.timeLy:
                // Showing a dialog fragment that is already added would throw, so a second tap
                // while it is open does nothing.
                if (this.timePicker.isAdded()) {
                    return;
                }
                this.timePicker.show(getSupportFragmentManager(), "");
                return;
            default:
                return;
        }
    }

    // Batch variant: it sends the timeTv text as the expiry instead of importType and remark.
    // Response handling mirrors importUsers, with two differences listed below.
    private void batchImport() {
        showLoadingDialog();
        AddressResolver.getApiService().addDevicesBatch(AddressResolver.getToken(), this.targetUserId, this.deviceTypeCode, this.imeiList, this.timeTv.getText().toString()).enqueue(new Callback<DealerImport>() {
            @Override
            public void onFailure(Call<DealerImport> call, Throwable throwable) {
                ImportUserActivity.this.dismissLoadingDialog();
                Toast.makeText(ImportUserActivity.this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<DealerImport> call, Response<DealerImport> response) {
                ImportUserActivity.this.dismissLoadingDialog();
                if (response.body() != null) {
                    if (response.body().data != null) {
                        // Here an empty data array counts as full success whatever ret is, and the
                        // -10013 and -10018 toasts also require ret other than 1.
                        if (response.body().data.length == 0) {
                            ImportUserActivity.this.successCount = ImportUserActivity.this.importedImeis.size();
                        } else if (response.body().ret != 1 && response.body().code == -10013) {
                            Toast.makeText(ImportUserActivity.this, getString(R.string.insufficient_card), Toast.LENGTH_LONG).show();
                            return;
                        } else if (response.body().ret != 1 && response.body().code == -10018) {
                            Toast.makeText(ImportUserActivity.this, getString(R.string.insufficient_number_import_points), Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            for (int i = 0; i < response.body().data[0].data.length; i++) {
                                ImportUserActivity.this.errorMessages.add(response.body().data[0].data[i] + "\n");
                            }
                            ImportUserActivity.this.successCount = ImportUserActivity.this.importedImeis.size() - response.body().data[0].data.length;
                        }
                        ErrorDialogTip errorDialogTip = new ErrorDialogTip(ImportUserActivity.this, ImportUserActivity.this.successCount, ImportUserActivity.this.errorMessages, 7);
                        errorDialogTip.showAtLocation(ImportUserActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        ImportUserActivity.this.errorMessages.clear();
                        ImportUserActivity.this.successCount = 0;
                    } else if (response.body().ret != 1 && response.body().code == -10027) {
                        Toast.makeText(ImportUserActivity.this, getString(R.string.imei_number_already_exists), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    // Opens the scanner with request code 1 only when PermissionUtils reports no denied
    // permissions; otherwise it only requests them, with request code 100.
    private void scanQrCode() {
        String[] permissions = PermissionUtils.getPermissions(this);
        if (permissions.length == 0) {
            startActivityForResult(new Intent(this, CaptureActivity.class), 1);
        } else {
            ActivityCompat.requestPermissions(this, permissions, 100);
        }
    }

    // Builds the date-only picker once; its callback goes through onTimeSelected to showTime. It
    // starts at the current time, and its wheels do not wrap around.
    private void initTimePicker() {
        this.timePicker = new TimePickerDialog.Builder().setCallBack((timePickerDialog, millis) -> onTimeSelected(timePickerDialog, millis)).setCancelStringId(getString(R.string.cancel)).setSureStringId(getString(R.string.confirm)).setTitleStringId(getString(R.string.platform_expiration_time)).setYearText(getString(R.string.year)).setMonthText(getString(R.string.month)).setDayText(getString(R.string.day)).setCyclic(false).setCurrentMillseconds(System.currentTimeMillis()).setThemeColor(ContextCompat.getColor(this, R.color.timepicker_dialog_bg)).setType(Type.YEAR_MONTH_DAY).setWheelItemTextNormalColor(ContextCompat.getColor(this, R.color.timetimepicker_default_text_color)).setWheelItemTextSelectorColor(ContextCompat.getColor(this, R.color.timepicker_selected_text_color)).setWheelItemTextSize(12).build();
    }

    // Sets the defaults for a fresh screen. The one-year expiry, the model name for code 1 in the
    // device label, and the first card type name are shown before any choice is made.
    private void initViews() {
        this.titleTv.setText(R.string.import_device);
        // default expiry: one year (365 days) from now
        this.timeTv.setText(DateTimeUtils.formatDate(System.currentTimeMillis() + 31536000000L));
        this.deviceTypeTv.setText(DeviceModelNames.getModelNameOrEmpty(1));
        this.backIv.setVisibility(View.VISIBLE);
        this.backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ImportUserActivity.this.onBackClicked(view);
            }
        });
        // The target id taken from the logged-in user is overwritten at the end of this method by
        // UserCache's extra id; only the displayed name from getUser remains.
        if (AddressResolver.getUser() != null) {
            this.superior_customerTv.setText(AddressResolver.getUser().name);
            this.targetUserId = AddressResolver.getUser().userId;
        }
        // Batch importers see the expiry row but not the card type row, and ordinary users the
        // reverse; submitImport checks the card type only for the latter.
        if (PermissionUtils.hasPermission("admin:batch:import")) {
            this.timeLy.setVisibility(View.VISIBLE);
            this.card_typeLy.setVisibility(View.GONE);
            this.batchImportEnabled = true;
        } else {
            this.timeLy.setVisibility(View.GONE);
            this.card_typeLy.setVisibility(View.VISIBLE);
            this.batchImportEnabled = false;
        }
        this.cardTypeNames = getResources().getStringArray(R.array.import_card_type_names);
        this.card_typeTv.setText(this.cardTypeNames[0]);
        this.currentUserId = UserCache.getInstance().getExtraId();
        this.targetUserId = this.currentUserId;
    }

    // Scanned codes pile up in the text field: a non-empty field gets ",code" appended, and the
    // cursor moves to the end in both cases.
    private void appendImei(String imei) {
        if (this.imeiEt.getText().toString().length() > 0) {
            String text = this.imeiEt.getText().toString() + "," + imei;
            this.imeiEt.setText(text);
            this.imeiEt.setSelection(text.length());
            return;
        }
        this.imeiEt.setText(imei);
        this.imeiEt.setSelection(imei.length());
    }

    // Accepts only strings made entirely of ASCII digits; callers strip line breaks and commas
    // first.
    private boolean isNumeric(String text) {
        if (Pattern.compile("[0-9]*").matcher(text).matches()) {
            return true;
        }
        return false;
    }

    // Checks are ordered with one toast each: customer, device label, card type (non-batch only),
    // non-blank IMEIs, at least 15 characters without line breaks, digits and commas only, expiry
    // when the target id is 1, then a known model code.
    private void submitImport() {
        if (this.superior_customerTv.getText().toString().length() == 0) {
            Toast.makeText(this, getString(R.string.select_superior_customer), Toast.LENGTH_LONG).show();
        } else if (this.deviceTypeTv.getText().toString().length() != 0 && !this.deviceTypeTv.getText().toString().equals(getString(R.string.please_select_device_model))) {
            if (this.card_typeTv.getText().toString().length() == 0 && !this.batchImportEnabled) {
                Toast.makeText(this, getString(R.string.please_choose_card), Toast.LENGTH_LONG).show();
            } else {
                if (this.imeiEt.getText().toString().trim().length() == 0) {
                    Toast.makeText(this, getString(R.string.enter_15_imei_number), Toast.LENGTH_LONG).show();
                    return;
                }
                if (this.imeiEt.getText().toString().trim().replaceAll("\r|\n", "").length() < 15) {
                    Toast.makeText(this, getString(R.string.enter_15_imei_number), Toast.LENGTH_LONG).show();
                    return;
                }
                if (!isNumeric(this.imeiEt.getText().toString().trim().replaceAll("\r|\n|", "").replaceAll(",", ""))) {
                    Toast.makeText(this, getString(R.string.fill_true_imei), Toast.LENGTH_LONG).show();
                    return;
                }
                if (this.targetUserId == 1 && this.timeTv.getText().toString().length() == 0) {
                    Toast.makeText(this, getString(R.string.select_expiration_time), Toast.LENGTH_LONG).show();
                    return;
                }
                int i = 0;
                // deviceType is the name chosen in DeviceTypeChoseActivity, and a code of 0 stops
                // the submit.
                this.deviceTypeCode = DeviceModelNames.getModelCode(this.deviceType);
                if (this.deviceTypeCode == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.cannot_import_this_machine_type), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Worked example: "123456789012345\n1234\n123456789012345" becomes
                // "123456789012345,1234,123456789012345". The first digit is at index 0 and the
                // last at 35, so the cut keeps all 36 characters.
                this.imeiList = this.imeiEt.getText().toString().replaceAll("\n", ",");
                // trim everything before the first and after the last digit
                int index = 0;
                while (true) {
                    if (index >= this.imeiList.length()) {
                        break;
                    } else if (Character.isDigit(this.imeiList.charAt(index))) {
                        this.firstDigitIndex = index;
                        break;
                    } else {
                        index++;
                    }
                }
                // Scans the whole string, so lastDigitIndex ends on the final digit.
                for (int j = 0; j < this.imeiList.length(); j++) {
                    if (Character.isDigit(this.imeiList.charAt(j))) {
                        this.lastDigitIndex = j;
                    }
                }
                // Splitting that example gives three entries; "1234" is dropped by the 15-digit
                // filter, leaving two entries in the buffer with a trailing comma.
                this.imeiList = this.imeiList.substring(this.firstDigitIndex, this.lastDigitIndex + 1);
                String[] split = this.imeiList.split(",");
                // keep only 15-digit entries
                for (int k = 0; k < split.length; k++) {
                    if (split[k].length() == 15) {
                        this.imeiBuffer.append(split[k] + ",");
                    }
                }
                // A non-empty buffer always ends with a comma. It is cut off to form the final
                // imeiList, and the buffer is emptied for the next submit.
                if (this.imeiBuffer.toString().length() > 0 && this.imeiBuffer.toString().substring(this.imeiBuffer.toString().length() - 1).equals(",")) {
                    this.imeiList = this.imeiBuffer.toString().substring(0, this.imeiBuffer.toString().length() - 1);
                    this.imeiBuffer.setLength(0);
                    this.imeiArray = this.imeiList.split(",");
                    // The contains check keeps the first copy of each IMEI, so the example's two
                    // identical entries count as one for the result dialog, while imeiList still
                    // sends both.
                    this.importedImeis.clear();
                    // collect the entries without duplicates
                    while (true) {
                        if (i >= this.imeiArray.length) {
                            break;
                        }
                        if (!this.importedImeis.contains(this.imeiArray[i])) {
                            this.importedImeis.add(this.imeiArray[i]);
                        }
                        i++;
                    }
                    if (this.batchImportEnabled) {
                        batchImport();
                        return;
                    } else {
                        importUsers();
                        return;
                    }
                }
                // Reached when no entry had exactly 15 digits; the buffer is emptied and the same
                // invalid-IMEI toast as the length check is shown.
                this.imeiBuffer.setLength(0);
                Toast.makeText(this, getString(R.string.enter_15_imei_number), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.please_select_device_model), Toast.LENGTH_LONG).show();
        }
    }
}
