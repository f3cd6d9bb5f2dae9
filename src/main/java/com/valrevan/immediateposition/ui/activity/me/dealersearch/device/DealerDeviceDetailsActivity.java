/*
 * Shows one device's details to a dealer and, when the user holds the "device:update" permission,
 * saves edits back through the API. onCreate reads the intent, binds the views, checks the
 * permission and locks fields to match. The intent carries either a parcelled DealerSearchDevice
 * or a bare carId string with an optional userId. onResume then reloads the car data and the owner
 * name every time the page comes back to the foreground. showCarInfo fills the form and builds the
 * service-time picker, so the picker exists only after the first successful car-info response. In
 * the carId-only path a successful save returns a day difference to the caller instead of showing
 * a toast.
 */
package com.valrevan.immediateposition.ui.activity.me.dealersearch.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chenenyu.router.annotation.Route;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.command.codec.CommonUtils;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.core.device.DeviceModelNames;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Car;
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice;
import com.valrevan.immediateposition.data.entity.me.ParentUser;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.activity.monitor.info.CarLogoActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Date;

/**
 * 经销商搜索入口打开的设备详情 / 编辑页。
 */
@Route("DealerDeviceDetailsActivity")
public class DealerDeviceDetailsActivity extends MySwipBaseBackActivity {

    // 是否有修改权限（device:update）
    private boolean hasUpdatePermission = false;
    // 当前设备 CarId
    private String carId = "";
    // carType（type 标识）
    private int carType;
    // 是否是从 CarId（而非 Device 对象）直接传入
    private boolean fromCarIdOnly = false;
    // 原 serviceTime（保存后用于计算返回的天数差）
    private String serviceTime = "";
    // 绑定用户 id
    private long userId = -1L;

    /**
     * Set only when the intent carries "dealer_device"; otherwise it stays null and the page runs
     * in fromCarIdOnly mode.
     */
    private DealerSearchDevice dealerDevice;
    /**
     * Null until showCarInfo runs, and rebuilt on every car-info response, so each onResume
     * replaces it with one capped by the latest platformTime.
     */
    private TimePickerDialog timePicker;

    // ---- views ----
    private TextView titleTv;
    private TextView saveTv;
    private ImageView backIv;
    private TextView machineTypeTv;
    private TextView serviceTimeTv;
    private LinearLayout imeiRow;
    private EditText remarkEt;
    private TextView ownerNameTv;
    private TextView imeiTv;
    private LinearLayout carLogoRow;
    private TextView platformTimeTv;
    private EditText machineNameEt;
    private EditText carNoEt;
    private TextView activeTimeTv;
    private EditText simNoEt;
    private ImageView carTypeIv;
    private LinearLayout carLogoLv;
    private LinearLayout ownerRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_monitor_info);
        // Must run before updateEditState, which reads the fromCarIdOnly flag set here.
        readIntentExtras();
        initView();
        initTopBar();
        // The permission is read once at creation and is not checked again on resume.
        hasUpdatePermission = PermissionUtils.hasPermission("device:update");
        updateEditState();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests fire on every resume, for example after returning from CarLogoActivity.
        // The car response rewrites every text field, so unsaved edits are replaced by server
        // values.
        loadCarInfo();
        loadOwner();
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.tv_title);
        backIv = (ImageView) findViewById(R.id.iv_back);
        saveTv = (TextView) findViewById(R.id.tv_save);
        machineTypeTv = (TextView) findViewById(R.id.tv_machine_type);
        remarkEt = (EditText) findViewById(R.id.et_remark);
        imeiTv = (TextView) findViewById(R.id.tv_imei);
        carTypeIv = (ImageView) findViewById(R.id.iv_moving_car);
        carNoEt = (EditText) findViewById(R.id.et_car_number);
        activeTimeTv = (TextView) findViewById(R.id.tv_active_time);
        serviceTimeTv = (TextView) findViewById(R.id.tv_service_time);
        platformTimeTv = (TextView) findViewById(R.id.tv_platform_time);
        machineNameEt = (EditText) findViewById(R.id.et_machine_name);
        imeiRow = (LinearLayout) findViewById(R.id.lv_imei);
        carLogoLv = (LinearLayout) findViewById(R.id.lv_car_logo);
        ownerNameTv = (TextView) findViewById(R.id.tv_owner_name);
        simNoEt = (EditText) findViewById(R.id.et_sim_number);
        carLogoRow = (LinearLayout) findViewById(R.id.lv_car_logo_edit);
        ownerRow = (LinearLayout) findViewById(R.id.lv_owner_name);
    }

    private void initTopBar() {
        saveTv.setVisibility(View.VISIBLE);
        saveTv.setText(R.string.save);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(v -> goBack());
    }

    /**
     * Has three outcomes. Without permission, save is hidden and the four text fields are
     * disabled. With permission in carId-only mode, only the remark stays editable and the logo
     * row is disabled. With permission and a full device, the layout defaults are left as they
     * are.
     */
    private void updateEditState() {
        if (!hasUpdatePermission) {
            saveTv.setVisibility(View.GONE);
            machineNameEt.setEnabled(false);
            simNoEt.setEnabled(false);
            carNoEt.setEnabled(false);
            remarkEt.setEnabled(false);
        } else if (fromCarIdOnly) {
            saveTv.setVisibility(View.VISIBLE);
            machineNameEt.setEnabled(false);
            simNoEt.setEnabled(false);
            carNoEt.setEnabled(false);
            carLogoLv.setEnabled(false);
            remarkEt.setEnabled(true);
        }
    }

    private void bindListeners() {
        carLogoLv.setOnClickListener(v -> openCarLogo(v));
        // The lv_car_logo_edit row opens the service-time picker, not the logo screen; the logo
        // screen hangs off carLogoLv.
        carLogoRow.setOnClickListener(v -> showExpireDialog(v));
        saveTv.setOnClickListener(v -> onSaveClick(v));
        imeiRow.setOnClickListener(v -> copyImei(v));
        ownerRow.setOnClickListener(v -> copyOwnerName(v));
    }

    /**
     * A parcelled device takes precedence over a carId string. If neither is present, carId stays
     * "" and userId stays -1, so loadOwner skips its request. A non-numeric "userId" string makes
     * Long.parseLong throw NumberFormatException.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getParcelableExtra("dealer_device") != null) {
                dealerDevice = (DealerSearchDevice) intent.getParcelableExtra("dealer_device");
                // String concatenation turns the carId value into the string form the API calls
                // expect.
                carId = dealerDevice.carId + "";
                userId = dealerDevice.userId;
            } else if (!TextUtils.isEmpty(intent.getStringExtra("carId"))) {
                carId = intent.getStringExtra("carId");
                fromCarIdOnly = true;
                if (!TextUtils.isEmpty(intent.getStringExtra("userId"))) {
                    userId = Long.parseLong(intent.getStringExtra("userId"));
                }
            }
        }
    }

    /**
     * A failed request is ignored silently and the form keeps whatever it showed before.
     */
    private void loadCarInfo() {
        AddressResolver.getApiService().getCarById(carId, AddressResolver.getToken())
                .enqueue(new Callback<UResponse<Car>>() {
                    @Override
                    public void onFailure(Call<UResponse<Car>> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<UResponse<Car>> call, Response<UResponse<Car>> resp) {
                        // Retrofit gives a null body for non-2xx responses, so those are skipped
                        // along with an empty payload.
                        if (resp != null && resp.body() != null) {
                            UResponse<Car> body = resp.body();
                            Car data = body.getData();
                            if (data != null) {
                                showCarInfo(data);
                            }
                        }
                    }
                });
    }

    private void showCarInfo(Car car) {
        titleTv.setText(car.machineName);
        imeiTv.setText(car.imei);
        machineNameEt.setText(car.machineName);
        // Places the cursor after the last character of the name so typing appends to it.
        machineNameEt.setSelection(car.machineName.length());
        setCarTypeIcon(car.carType);
        simNoEt.setText(car.simNO);
        carNoEt.setText(car.carNO);
        machineTypeTv.setText(DeviceModelNames.getModelName(this, car.machineType));
        // Only activeTime is checked for emptiness and cleared when missing; platformTime and
        // serviceTime are passed to toUtcDate unchecked.
        if (!TextUtils.isEmpty(car.activeTime)) {
            activeTimeTv.setText(DateTimeUtils.toUtcDate(car.activeTime));
        } else {
            activeTimeTv.setText("");
        }
        platformTimeTv.setText(DateTimeUtils.toUtcDate(car.platformTime));
        serviceTimeTv.setText(DateTimeUtils.toUtcDate(car.serviceTime));
        remarkEt.setText(car.remark);
        // Keeps the raw server value, not the formatted display text, as the baseline that
        // saveChanges compares against when it computes result_time.
        serviceTime = car.serviceTime;
        // The picker shows only year, month and day, starts at the current time, and cannot go
        // past platformTime converted to millis. The service time can therefore never be set later
        // than the platform expiry.
        timePicker = new TimePickerDialog.Builder()
                .setCallBack((picker, time) -> onDateSet(picker, time))
                .setCancelStringId(getString(R.string.cancel))
                .setSureStringId(getString(R.string.time_picker_complete))
                .setYearText(getString(R.string.time_year))
                .setMonthText(getString(R.string.time_month))
                .setDayText(getString(R.string.time_day))
                .setTitleStringId(getString(R.string.select_time))
                .setCyclic(false)
                .setMaxMillseconds(DateTimeUtils.parseMinuteToMillis(car.platformTime))
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(androidx.core.content.ContextCompat.getColor(this, R.color.main_theme))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(androidx.core.content.ContextCompat.getColor(this,
                        com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(androidx.core.content.ContextCompat.getColor(this,
                        R.color.main_text_selected))
                .setWheelItemTextSize(12)
                .build();
    }

    /**
     * Maps a server type code to its icon and records the code in this.carType, which saveChanges
     * sends and openCarLogo passes on. An unrecognised code such as 99 shows the type-3 icon and
     * is still recorded in this.carType, so a save sends the same code back.
     */
    private void setCarTypeIcon(int carType) {
        if (carType == (int) 1L) {
            carTypeIv.setImageResource(R.drawable.ic_moving_car_1);
            this.carType = 1;
        } else if (carType == (int) 3L) {
            carTypeIv.setImageResource(R.drawable.ic_moving_car_3);
            this.carType = 3;
        } else if (carType == (int) 9L) {
            carTypeIv.setImageResource(R.drawable.ic_moving_car_9);
            this.carType = 9;
        } else if (carType == (int) 4L) {
            carTypeIv.setImageResource(R.drawable.ic_moving_car_4);
            this.carType = 4;
        } else if (carType == (int) 6L) {
            carTypeIv.setImageResource(R.drawable.ic_moving_car_6);
            this.carType = 6;
        } else if (carType == (int) 5L) {
            carTypeIv.setImageResource(R.drawable.ic_moving_car_5);
            this.carType = 5;
        } else if (carType == (int) 7L) {
            carTypeIv.setImageResource(R.drawable.ic_moving_car_7);
            this.carType = 7;
        } else if (carType == (int) 12L) {
            carTypeIv.setImageResource(R.drawable.ic_moving_car_12);
            this.carType = 12;
        } else if (carType == (int) 8L) {
            carTypeIv.setImageResource(R.drawable.ic_moving_car_8);
            this.carType = 8;
        } else if (carType == (int) 11L) {
            carTypeIv.setImageResource(R.drawable.ic_moving_car_11);
            this.carType = 11;
        } else if (carType == (int) 13L) {
            carTypeIv.setImageResource(R.drawable.ic_moving_car_13);
            this.carType = 13;
        } else if (carType == (int) 2L) {
            // Type 2 is the only icon taken from mipmap resources rather than drawables.
            carTypeIv.setImageResource(R.mipmap.ic_moving_car_2);
            this.carType = 2;
        } else if (carType == (int) 10L) {
            carTypeIv.setImageResource(R.drawable.ic_moving_car_10);
            this.carType = 10;
        } else if (carType == (int) 14L) {
            carTypeIv.setImageResource(R.drawable.ic_moving_car_14);
            this.carType = 14;
        } else if (carType == (int) 15L) {
            carTypeIv.setImageResource(R.drawable.ic_moving_car_15);
            this.carType = 15;
        } else {
            carTypeIv.setImageResource(R.drawable.ic_moving_car_3);
            this.carType = carType;
        }
    }

    private void loadOwner() {
        // -1 means no owner is known, so no request is made and the owner row keeps its layout
        // text.
        if (userId != -1L) {
            AddressResolver.getApiService().getUserInfo(AddressResolver.getToken(), userId + "", false)
                    .enqueue(new Callback<UResponse<ParentUser>>() {
                        @Override
                        public void onFailure(Call<UResponse<ParentUser>> call, Throwable t) {
                        }

                        @Override
                        public void onResponse(Call<UResponse<ParentUser>> call,
                                Response<UResponse<ParentUser>> resp) {
                            if (resp != null && resp.body() != null) {
                                UResponse<ParentUser> body = resp.body();
                                ParentUser data = body.getData();
                                // A null name leaves the previously shown owner text in place.
                                if (data != null && data.name != null) {
                                    ownerNameTv.setText(data.name);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Ignored without update permission. The logo screen receives the current carId and carType,
     * and onResume reloads the data when the user comes back from it.
     */
    private void openCarLogo(View view) {
        if (!hasUpdatePermission) {
            return;
        }
        Intent intent = new Intent(this, CarLogoActivity.class);
        intent.putExtra("carId", carId);
        intent.putExtra("carType", carType);
        startActivity(intent);
    }

    private void showExpireDialog(View view) {
        // Changing the service time needs its own, narrower permission, separate from
        // device:update.
        if (!PermissionUtils.hasPermission("device:update:user:expire")) {
            return;
        }
        // 设备信息加载完成前选择器尚未创建
        if (timePicker != null && !timePicker.isAdded()) {
            // The isAdded check stops the same dialog fragment being added twice when the row is
            // tapped again while the picker is already showing.
            timePicker.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * showLoading is matched by hideLoading in both callbacks. The service time is sent exactly as
     * displayed, either the toUtcDate text from the server or the formatDateOnly text from the
     * picker.
     */
    private void saveChanges() {
        showLoadingDialog();
        AddressResolver.getApiService()
                .updateCar(carId,
                        machineNameEt.getText().toString(),
                        carNoEt.getText().toString(),
                        this.carType + "",
                        serviceTimeTv.getText().toString(),
                        simNoEt.getText().toString(),
                        remarkEt.getText().toString(),
                        AddressResolver.getToken())
                .enqueue(new Callback<UResponse>() {
                    @Override
                    public void onFailure(Call<UResponse> call, Throwable t) {
                        dismissLoadingDialog();
                        Toast.makeText(DealerDeviceDetailsActivity.this, getString(R.string.request_error), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<UResponse> call, Response<UResponse> resp) {
                        dismissLoadingDialog();
                        // Success requires a body whose resultCode is 1; anything else takes the
                        // error branch.
                        if (resp.body() != null && resp.body().getResultCode() == 1) {
                            if (fromCarIdOnly) {
                                Intent data = new Intent();
                                // The day difference between the stored raw serviceTime and the
                                // newly displayed date is computed with the "yyyy-MM-dd" pattern
                                // and narrowed to int.
                                data.putExtra("result_time",
                                        (int) DateTimeUtils.daysBetween(serviceTime,
                                                serviceTimeTv.getText().toString(), "yyyy-MM-dd"));
                                // Uses result code 1, not Activity.RESULT_OK (which is -1), so the
                                // caller must check for 1.
                                setResult(1, data);
                                finish();
                                return;
                            }
                            Toast.makeText(DealerDeviceDetailsActivity.this, getString(R.string.save_success), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(DealerDeviceDetailsActivity.this, getString(R.string.toast_error_info), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Reached only after the success toast in full-device mode.
                        onBackPressed();
                    }
                });
    }

    private void setServiceTime(Date date) {
        // The formatted text becomes both the displayed value and the value saveChanges later
        // sends.
        serviceTimeTv.setText(DateTimeUtils.formatDateOnly(date));
    }

    private void onSaveClick(View view) {
        // Only an empty name is blocked; a name made only of spaces still goes to saveChanges.
        if (machineNameEt.getText().toString().length() <= 0) {
            Toast.makeText(this, getString(R.string.please_edit_machine_name), Toast.LENGTH_LONG).show();
        } else {
            saveChanges();
        }
    }

    private void copyImei(View view) {
        // Copies whatever is shown, which is an empty or layout string before the car info has
        // loaded.
        CommonUtils.copyToClipboard(this, imeiTv.getText().toString());
    }

    private void copyOwnerName(View view) {
        CommonUtils.copyToClipboard(this, ownerNameTv.getText().toString());
    }

    private void goBack() {
        onBackPressed();
    }

    private void onDateSet(TimePickerDialog dialog, long millis) {
        // The picker's millisecond value is wrapped in a Date so it can be formatted date-only.
        setServiceTime(new Date(millis));
    }
}
