/*
 * Lets the user pick one of fifteen vehicle icons for a device and sends the choice to the server.
 * onCreate binds the views, sets up the title bar, reads the device id and current type code from
 * the launching intent, and highlights the matching icon. Tapping an icon stores its code in
 * carType and moves the highlight to it. Tapping confirm posts carType and carId through the API
 * service; on a result code of 1 it copies both into the shared InfoPopData instance, then closes
 * the screen. carType is the one piece of state shared by the highlight, click and submit paths,
 * and 0 means nothing is chosen yet.
 */
package com.valrevan.immediateposition.ui.activity.monitor.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.monitor.InfoPopData;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车标
 */

public class CarLogoActivity extends MySwipBaseBackActivity {
    /**
     * Confirm button in the title bar. initTitleBar makes it visible and sets its label, and a tap
     * on it submits carType through onViewClicked.
     */
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    /**
     * Back arrow. initTitleBar makes it visible, and a tap calls onBackPressed without sending
     * anything, so any icon picked on this screen is discarded.
     */
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.logo_car)
    ImageView logo_car;
    @BindView(R.id.logo_bus)
    ImageView logo_bus;
    @BindView(R.id.logo_taxi)
    ImageView logo_taxi;
    @BindView(R.id.logo_motor)
    ImageView logo_motor;
    @BindView(R.id.logo_mixer)
    ImageView logo_mixer;
    @BindView(R.id.logo_tractor)
    ImageView logo_tractor;
    @BindView(R.id.logo_train)
    ImageView logo_train;
    @BindView(R.id.logo_ship)
    ImageView logo_ship;
    @BindView(R.id.logo_excavator)
    ImageView logo_excavator;
    @BindView(R.id.logo_loader)
    ImageView logo_loader;
    @BindView(R.id.logo_person)
    ImageView logo_person;
    @BindView(R.id.logo_myself)
    ImageView logo_myself;
    @BindView(R.id.logo_wagon)
    ImageView logo_wagon;
    @BindView(R.id.logo_van)
    ImageView logo_van;
    @BindView(R.id.logo_police)
    ImageView logo_police;

    /**
     * Device id from the "carId" intent extra; getStringExtra yields null when the extra is
     * absent. It is sent unchanged with the update request and written to InfoPopData after a
     * successful save.
     */
    private String carId;
    /**
     * Selected type code: 0 means none, and 1 to 15 each map to one icon as listed in
     * highlightLogo. The confirm branch refuses to submit while it is 0, and its value is what
     * gets saved.
     */
    private int carType = 0;

    /**
     * Reads the bound views, so it only works after ButterKnife.bind in onCreate; called earlier,
     * these fields would still be null.
     */
    private void initTitleBar() {
        tv_confirm.setVisibility(View.VISIBLE);
        tv_confirm.setText(getResources().getString(R.string.save_permission_confirm));
        backIv.setVisibility(View.VISIBLE);
        titleTv.setText(getResources().getString(R.string.info_logo));
    }

    /**
     * Maps a type code to one icon: 1 myself, 2 person, 3 car, 4 motor, 5 van, 6 wagon, 7 bus, 8
     * mixer, 9 taxi, 10 police, 11 tractor, 12 ship, 13 train, 14 loader, 15 excavator. Each case
     * darkens its icon and resets the other fourteen, so at most one icon is highlighted after any
     * call, whatever was highlighted before. Adding an icon means a new case here plus a reset
     * line in every existing case and in default.
     */
    private void highlightLogo(int vehicle) {
        switch (vehicle){
            // Code 4, set by tapping logo_motor, darkens logo_motor; every other icon is reset to
            // transparent.
            case 4:
                logo_motor.setBackgroundColor(getResources().getColor(R.color.black_7f000000));
                logo_myself.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_car.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_train.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_van.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_person.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_police.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            // Code 5, from logo_van, darkens logo_van and resets the rest, including the
            // previously selected icon.
            case 5:
                logo_van.setBackgroundColor(getResources().getColor(R.color.black_7f000000));
                logo_myself.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_car.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_train.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_person.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_police.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            // Code 13, from logo_train, darkens logo_train and resets the other fourteen icons.
            case 13:
                logo_train.setBackgroundColor(getResources().getColor(R.color.black_7f000000));
                logo_myself.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_car.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_van.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_person.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_police.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            // Code 2, from logo_person, darkens logo_person and resets the other fourteen icons.
            case 2:
                logo_person.setBackgroundColor(getResources().getColor(R.color.black_7f000000));
                logo_myself.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_car.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_train.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_van.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_police.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            // Code 10, from logo_police, darkens logo_police and resets the other fourteen icons.
            case 10:
                logo_police.setBackgroundColor(getResources().getColor(R.color.black_7f000000));
                logo_myself.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_car.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_train.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_van.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_person.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            // Code 14, from logo_loader, darkens logo_loader and resets the other fourteen icons.
            case 14:
                logo_loader.setBackgroundColor(getResources().getColor(R.color.black_7f000000));
                logo_myself.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_car.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_train.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_van.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_person.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_police.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            // Code 15, from logo_excavator, darkens logo_excavator and resets the other fourteen
            // icons.
            case 15:
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.black_7f000000));
                logo_myself.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_car.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_train.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_van.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_person.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_police.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            // Code 6, from logo_wagon, darkens logo_wagon and resets the other fourteen icons.
            case 6:
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.black_7f000000));
                logo_myself.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_car.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_train.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_van.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_person.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_police.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            // Code 7, from logo_bus, darkens logo_bus and resets the other fourteen icons.
            case 7:
                logo_bus.setBackgroundColor(getResources().getColor(R.color.black_7f000000));
                logo_myself.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_car.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_train.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_van.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_person.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_police.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            // Code 12, from logo_ship, darkens logo_ship and resets the other fourteen icons.
            case 12:
                logo_ship.setBackgroundColor(getResources().getColor(R.color.black_7f000000));
                logo_myself.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_car.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_train.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_van.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_person.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_police.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            // Code 11, from logo_tractor, darkens logo_tractor and resets the other fourteen
            // icons.
            case 11:
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.black_7f000000));
                logo_myself.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_car.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_train.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_van.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_person.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_police.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            // Code 9, from logo_taxi, darkens logo_taxi and resets the other fourteen icons. For
            // example, an intent carrying carType 9 opens the screen with only the taxi darkened.
            case 9:
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.black_7f000000));
                logo_myself.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_car.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_train.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_van.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_person.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_police.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            // Code 8, from logo_mixer, darkens logo_mixer and resets the other fourteen icons.
            case 8:
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.black_7f000000));
                logo_myself.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_car.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_train.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_van.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_person.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_police.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            // Code 3, from logo_car, darkens logo_car and resets the other fourteen icons.
            case 3:
                logo_car.setBackgroundColor(getResources().getColor(R.color.black_7f000000));
                logo_myself.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_train.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_van.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_person.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_police.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            // Code 1, from logo_myself, darkens logo_myself and resets the other fourteen icons.
            case 1:
                logo_myself.setBackgroundColor(getResources().getColor(R.color.black_7f000000));
                logo_car.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_train.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_van.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_person.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_police.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            // Any other code, including the 0 that means no selection and any value above 15 or
            // below 1 from the intent, clears all fifteen icons so nothing appears chosen.
            default:
                logo_car.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_myself.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_taxi.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_motor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_mixer.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_tractor.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_bus.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_ship.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_train.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_van.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_wagon.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_person.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_police.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_loader.setBackgroundColor(getResources().getColor(R.color.transparent));
                logo_excavator.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
        }
    }

    /**
     * Copies the launch parameters into the fields. A missing "carType" extra falls back to 0,
     * which leaves every icon clear and makes confirm show the hint until the user taps an icon.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        carId = intent.getStringExtra("carId");
        carType = intent.getIntExtra("carType", 0);

    }

    /**
     * The order matters: views must be bound before initTitleBar and highlightLogo touch them, and
     * readIntentExtras must run before highlightLogo so that the icon for the incoming type is the
     * one shown as selected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_logo);
        ButterKnife.bind(CarLogoActivity.this);
        initTitleBar();
        readIntentExtras();
        highlightLogo(carType);
    }


    /**
     * One handler serves the fifteen icons, the back arrow and the confirm button. Each icon case
     * writes carType and passes the same literal to highlightLogo, so the saved code always
     * matches the highlighted icon. Changing one number without the other would save a type
     * different from the one on screen.
     */
    @OnClick({R.id.logo_van, R.id.logo_train, R.id.logo_ship, R.id.logo_bus, R.id.logo_tractor, R.id.logo_mixer, R.id.logo_motor, R.id.logo_taxi, R.id.logo_car, R.id.logo_myself, R.id.logo_wagon, R.id.logo_person, R.id.logo_police, R.id.logo_loader, R.id.logo_excavator, R.id.back_iv, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // When ClickGuard.isFastClick returns true the tap is dropped before the switch, so it
        // neither changes the selection nor sends a request.
        if (ClickGuard.isFastClick()) return;
        switch (view.getId()) {
            // Leaves without saving; the InfoPopData instance keeps whatever it held before.
            case R.id.back_iv:
                onBackPressed();
                break;
            // Code 1 here must match case 1 in highlightLogo. The same pairing rule holds for
            // every icon case below.
            case R.id.logo_myself:
                carType = 1;
                highlightLogo(1);
                break;
            case R.id.logo_person://人
                carType = 2;
                highlightLogo(2);
                break;
            case R.id.logo_police:
                carType = 10;
                highlightLogo(10);
                break;
            case R.id.logo_train://火车
                carType = 13;
                highlightLogo(13);
                break;
            case R.id.logo_bus://公共汽车
                carType = 7;
                highlightLogo(7);
                break;
            case R.id.logo_wagon://马车
                carType = 6;
                highlightLogo(6);
                break;
            case R.id.logo_van://面包车
                carType = 5;
                highlightLogo(5);
                break;
            case R.id.logo_car://轿车
                carType = 3;
                highlightLogo(3);
                break;
            case R.id.logo_tractor://拖拉机
                carType = 11;
                highlightLogo(11);
                break;
            case R.id.logo_mixer://混凝土搅拌车
                carType = 8;
                highlightLogo(8);
                break;
            case R.id.logo_motor://摩托车
                carType = 4;
                highlightLogo(4);
                break;
            case R.id.logo_taxi://出租车
                carType = 9;
                highlightLogo(9);
                break;
            case R.id.logo_excavator://挖掘机
                carType = 15;
                highlightLogo(15);
                break;
            // Code 14 pairs with case 14 in highlightLogo, which darkens logo_loader.
            case R.id.logo_loader:
                carType = 14;
                highlightLogo(14);
                break;
            case R.id.logo_ship://船
                carType = 12;
                highlightLogo(12);
                break;
            // Submits the current carType. That value is either the code from the intent or the
            // code of the last icon tapped.
            case R.id.tv_confirm://提交
                // 0 means neither the intent nor a tap supplied a type, so only the hint toast is
                // shown and no request is sent.
                if (carType == 0) {
                    Toast.makeText(this, getResources().getString(R.string.car_logo_hint), Toast.LENGTH_LONG).show();
                } else {
                    // The loading dialog shown here is dismissed first thing in both callbacks, so
                    // it closes whether the call succeeds, is rejected or fails.
                    showLoadingDialog();
                    // The request is enqueued asynchronously and this method returns at once. The
                    // outcome arrives in one of the two callbacks below, which report on the same
                    // carType and carId sent here.
                    AddressResolver.getApiService().updateCarType(carType, carId, AddressResolver.getToken()).enqueue(new Callback<UResponse<String>>() {
                        @Override
                        public void onFailure(Call<UResponse<String>> call, Throwable t) {
                            dismissLoadingDialog();
                            Toast.makeText(CarLogoActivity.this, getString(R.string.network_problem), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                            dismissLoadingDialog();
                            // Only a non-null body with result code 1 counts as saved. Any other
                            // code or a missing body shows the same toast as a network failure.
                            if (response.body() != null && response.body().getResultCode() == 1) {
                                // Writes the saved id and type into the shared InfoPopData
                                // instance and sets isShowDevice to true. This runs only after the
                                // server accepts the change, so those fields never receive an
                                // unsaved type.
                                InfoPopData.instance().deviceCarId = carId;
                                InfoPopData.instance().deviceType = carType;
                                InfoPopData.instance().isShowDevice = true;
                            } else {
                                Toast.makeText(CarLogoActivity.this, getString(R.string.network_problem), Toast.LENGTH_LONG).show();
                            }
                            // Runs after both the success and the rejection paths, so the screen
                            // closes even when the server refuses the change. Only onFailure keeps
                            // the user on this screen.
                            onBackPressed();
                        }
                    });
                }
                break;
        }
    }
}
