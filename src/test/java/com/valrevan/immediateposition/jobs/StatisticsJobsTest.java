package com.valrevan.immediateposition.jobs;

import static com.valrevan.immediateposition.support.AppTestSupport.await;
import static com.valrevan.immediateposition.support.AppTestSupport.click;
import static com.valrevan.immediateposition.support.AppTestSupport.getEnvelope;
import static com.valrevan.immediateposition.support.AppTestSupport.login;
import static com.valrevan.immediateposition.support.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jzxiang.pickerview.TimePickerDialog;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.common.util.date.DateUtils;
import com.valrevan.immediateposition.core.device.TypeResources;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationAccStatics;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStay;
import com.valrevan.immediateposition.data.entity.statistics.RefuelData;
import com.valrevan.immediateposition.data.entity.statistics.RunOverviewDetailBean;
import com.valrevan.immediateposition.data.entity.statistics.SpeedingDetial;
import com.valrevan.immediateposition.support.AppTestSupport;
import com.valrevan.immediateposition.support.JobTest;
import com.valrevan.immediateposition.ui.activity.me.statistics.AccStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmFrequencyRankActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmOverviewActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.BarCodeStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.MileageStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.OilStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.RunOverviewActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.SpeedingStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.StayingStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.TemperatureStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.VoltageStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.monitor.more.SingleDeviceStatisticsActivity;
import com.valrevan.immediateposition.ui.adapter.statistics.AccStatsAdapter;
import com.valrevan.immediateposition.ui.adapter.statistics.BarCodeAdapter;
import com.valrevan.immediateposition.ui.adapter.statistics.RefuelAdapter;
import com.valrevan.immediateposition.ui.adapter.statistics.RunOverviewAdapter;
import com.valrevan.immediateposition.ui.adapter.statistics.SpeedingAdapter;
import com.valrevan.immediateposition.ui.adapter.statistics.StayingAdapter;
import com.valrevan.immediateposition.ui.adapter.statistics.VoltageOverviewAdapter;
import com.valrevan.immediateposition.ui.widget.me.StatisticsNormalCustomer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import platform.PlatformServer;

/**
 * The statistics report jobs of the demo account's Van 01 (carId 50101) and its tree, against the platform
 * stand-in: each report opened the way the app opens it (the device statistics page's tiles, the Me tab's tiles,
 * or the device the picker hands over), and the figures each screen shows are the ones the server computes from
 * the trips, alarms, refuels and scans for the range the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest extends JobTest {

    private static final String VAN = "50101";

    @BeforeClass
    public static void addRecentAlarms() throws Exception {
        // alarms of the last hours, so that the alarm reports have the same leaders whatever the date:
        // Van 01 three (SOS twice, one type 3), Van 02 one
        addAlarm(50101, 1, 1);
        addAlarm(50101, 1, 2);
        addAlarm(50101, 3, 3);
        addAlarm(50102, 4, 4);
    }

    /** The screens a test started, destroyed after it (they unregister from the event bus and cancel their requests). */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void demoSession() throws Exception {
        login("test01", "<demo-password>");
    }

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : started) screen.pause().stop().destroy();
    }

    @Test
    public void mileageShowsTheServersTotalsAndOneBarADay() throws Exception {
        Activity a = start(MileageStatisticsActivity.class, van(MileageStatisticsActivity.class));
        TextView total = a.findViewById(R.id.tv_total_mileage);
        BarChart chart = a.findViewById(R.id.bc);
        await(() -> total.length() > 0 && chart.getData() != null);

        Map<String, String> range = range(a, R.id.tv_start_time, R.id.tv_end_time);
        JsonObject sums = get("statistics/mileage.do", "carId", VAN, "startTime", range.get("start"), "endTime", range.get("end"))
                .getAsJsonObject();
        assertEquals(sums.get("totalMileage").getAsString(), total.getText().toString());
        assertTrue(Double.parseDouble(sums.get("totalMileage").getAsString()) > 0);
        assertEquals(sums.get("stops").getAsString() + a.getString(R.string.stopping), text(a, R.id.tv_total_staying));
        assertEquals(sums.get("fuelConsumptionSum").getAsString() + "L", text(a, R.id.tv_total_oil_volume));
        assertTrue(text(a, R.id.tv_total_speeding).startsWith(sums.get("overSpeeds").getAsString()));

        JsonArray days = get("statistics/mileageByDay.do", "carId", VAN, "startTime", range.get("start"), "endTime", range.get("end"))
                .getAsJsonArray();
        com.github.mikephil.charting.interfaces.datasets.IBarDataSet bars = chart.getData().getDataSetByIndex(0);
        assertEquals(days.size(), bars.getEntryCount());
        assertTrue(bars.getColor() != Color.WHITE);
        int driven = 0;
        for (int i = 0; i < days.size(); i++) {
            double meters = days.get(i).getAsJsonObject().get("mileage").getAsDouble();
            assertEquals(meters / 1000, bars.getEntryForIndex(i).getY(), 0.001);
            if (meters != 0) driven++;
        }
        assertEquals(driven + a.getString(R.string.preparative), text(a, R.id.tv_travel_days));
    }

    @Test
    public void speedingListsThePositionsAboveTheLimitAndARowOpensTheMap() throws Exception {
        Activity a = start(SpeedingStatisticsActivity.class, van(SpeedingStatisticsActivity.class));
        RecyclerView list = a.findViewById(R.id.rv_speeding_list);
        await(() -> list.getAdapter().getItemCount() > 0);

        Map<String, String> range = range(a, R.id.tv_start_time, R.id.tv_end_time);
        int total = getEnvelope("statistics/overSpeedPosition.do", "carId", VAN, "startTime", range.get("start"),
                "endTime", range.get("end"), "pageNO", "1").get("total").getAsInt();
        assertEquals(String.valueOf(total), text(a, R.id.tv_total_speeding));
        List<SpeedingDetial> rows = ((SpeedingAdapter) list.getAdapter()).getItems();
        assertEquals(Math.min(total, 20), rows.size());
        for (SpeedingDetial row : rows) assertTrue(row.getSpeed() > 100);

        layout(list);
        click(list.getChildAt(0).findViewById(2131362106));
        Intent map = nextStarted();
        assertTrue(map.getComponent().getClassName().contains("AlarmMap"));
        assertEquals(VAN, map.getStringExtra("carId"));
        assertEquals(rows.get(0).getSpeed() + "", map.getStringExtra("speed"));
    }

    @Test
    public void stopsFilterByAccStateAndShortestStop() throws Exception {
        Activity a = start(StayingStatisticsActivity.class, van(StayingStatisticsActivity.class));
        RecyclerView list = a.findViewById(R.id.staying_list);
        StayingAdapter adapter = (StayingAdapter) list.getAdapter();
        await(() -> adapter.getItemCount() > 0);
        int all = adapter.getItemCount();
        assertEquals(String.valueOf(all), text(a, R.id.total_staying_tv));

        // ACC off, at least 10 hours: only the long stops, each at least 10 hours long
        // the filter icon slides the drawer open, which the host can't animate: open it at once
        ((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(Gravity.END, false);
        click(a, R.id.acc_off_tv);
        ((EditText) a.findViewById(R.id.stop_duration_filter_et)).setText("600");
        click(a, R.id.sure_btn);
        Map<String, String> range = range(a, R.id.start_time_tv, R.id.end_time_tv);
        int longOnes = getEnvelope("statistics/stopDetail.do", "carId", VAN, "startTime", range.get("start"),
                "endTime", range.get("end"), "acc", "false", "stopInterval", "36000").get("total").getAsInt();
        assertTrue(longOnes > 0 && longOnes < all);
        await(() -> adapter.getItemCount() == longOnes);
        settle();
        assertEquals(longOnes, adapter.getItemCount());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        for (OperationStay stay : adapter.getItems()) {
            assertEquals("0", stay.status);
            assertTrue(f.parse(stay.endTime).getTime() - f.parse(stay.startTime).getTime() >= 36_000_000L);
        }

        // ACC on: every stop of the van is longer than 15 minutes, so none, and the screen says so
        click(a, R.id.acc_on_tv);
        ((EditText) a.findViewById(R.id.stop_duration_filter_et)).setText("");
        click(a, R.id.sure_btn);
        await(() -> a.findViewById(R.id.data_none_rl).getVisibility() == View.VISIBLE);
        settle();
        assertEquals("-", text(a, R.id.total_staying_tv));
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void deviceSummaryAddsTheDaysOfTheWeekAndTodaysAlarms() throws Exception {
        Device van = new Device();
        van.carId = VAN;
        van.machineName = "Van 01";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleDeviceStatisticsActivity.class).putExtra("device", van);
        Activity a = start(SingleDeviceStatisticsActivity.class, intent);
        TextView alarms = a.findViewById(R.id.tv_exception_alarm_count);
        await(() -> alarms.length() > 0);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date());
        int todays = 0;
        for (JsonElement day : get("statistics/alarmGroupByDay.do", "carId", VAN, "startTime", today, "endTime", today).getAsJsonArray()) {
            for (JsonElement c : day.getAsJsonObject().getAsJsonArray("alarmCounts")) todays += c.getAsJsonObject().get("alarmCount").getAsInt();
        }
        assertEquals(todays + a.getString(R.string.str_times), alarms.getText().toString());

        com.valrevan.immediateposition.support.AppTestSupport.settled(); // today's figures are in before the week is asked
        TextView mileage = a.findViewById(R.id.tv_mileage);
        mileage.setText("");
        click(a, R.id.tv_week);
        await(() -> mileage.length() > 0);
        String start = DateUtils.localToUTC(DateUtils.daysAgoStartOfDay(6) + ":00");
        String end = DateUtils.localToUTC(today + " 23:59:59");
        double km = Double.parseDouble(get("statistics/mileage.do", "carId", VAN, "startTime", start, "endTime", end)
                .getAsJsonObject().get("totalMileage").getAsString());
        String shown = mileage.getText().toString();
        assertTrue(shown, shown.endsWith("km") && km > 0);
        assertEquals(km, Double.parseDouble(shown.substring(0, shown.length() - 2)), 0.006);
    }

    @Test
    public void alarmOverviewRanksTheTypesAndDevicesAndOpensTheFrequencyRank() throws Exception {
        FragmentActivity a = start(AlarmOverviewActivity.class, null);
        RecyclerView rank = a.findViewById(R.id.rv_alarm_frequency_ranking);
        TextView topType = a.findViewById(R.id.tv_type_one);
        await(() -> rank.getAdapter().getItemCount() > 0 && topType.length() > 0);

        Map<String, String> range = range(a, R.id.tv_start_time, R.id.tv_end_time);
        JsonArray ranked = get("statistics/alarmCountRank.do", "targetUserId", "1001", "startTime", range.get("start"),
                "endTime", range.get("end"), "rank", "5").getAsJsonArray();
        assertEquals(ranked.size(), rank.getAdapter().getItemCount());
        layout(rank);
        assertEquals("Van 01", ((TextView) rank.getChildAt(0).findViewById(R.id.tv_car_name)).getText().toString());
        assertEquals(ranked.get(0).getAsJsonObject().get("alarmCount").getAsInt() + a.getString(R.string.times),
                ((TextView) rank.getChildAt(0).findViewById(R.id.tv_alarm_time)).getText().toString());
        assertEquals(TypeResources.getTypeName(a, 1), topType.getText().toString());

        click(a, R.id.tv_look_frequency);
        Intent next = nextStarted();
        assertEquals(AlarmFrequencyRankActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, next.getIntExtra("userId", 0));
        assertEquals(text(a, R.id.tv_start_time), next.getStringExtra("startTime"));
        assertEquals(text(a, R.id.tv_end_time), next.getStringExtra("endTime"));
    }

    @Test
    public void rangePickerRefusesAnEndBeforeTheStartAndCapsALongRangeAt30Days() throws Exception {
        FragmentActivity a = start(MileageStatisticsActivity.class, van(MileageStatisticsActivity.class));
        TextView total = a.findViewById(R.id.tv_total_mileage);
        await(() -> total.length() > 0);
        String start = text(a, R.id.tv_start_time);
        String end = text(a, R.id.tv_end_time);

        // an end 8 days back, before the start: refused, nothing changes
        pick(a, R.id.tv_end_time, -8);
        assertEquals(a.getString(R.string.time_error), ShadowToast.getTextOfLatestToast());
        assertEquals(start, text(a, R.id.tv_start_time));
        assertEquals(end, text(a, R.id.tv_end_time));

        // a start 40 days back: kept, the end follows to 29 days later at 23:59, and the report is asked again
        total.setText("");
        long picked = pick(a, R.id.tv_start_time, -40);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(picked), text(a, R.id.tv_start_time));
        assertEquals(day.format(picked + 29 * 86_400_000L) + " 23:59", text(a, R.id.tv_end_time));
        await(() -> total.length() > 0);
        Map<String, String> range = range(a, R.id.tv_start_time, R.id.tv_end_time);
        assertEquals(get("statistics/mileage.do", "carId", VAN, "startTime", range.get("start"), "endTime", range.get("end"))
                .getAsJsonObject().get("totalMileage").getAsString(), total.getText().toString());
    }

    @Test
    public void alarmListTileOfTheDevicePageListsTheDevicesAlarmsAndARowOpensTheMap() throws Exception {
        FragmentActivity a = fromDevicePage(R.string.notice_list, AlarmOverviewActivity.class);
        RecyclerView list = a.findViewById(R.id.rv_alarm_detail);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // the list's range as it sends it: whole minutes, the end minute included
        String start = DateUtils.localToUTC(text(a, R.id.tv_time_chose_start) + ":00");
        String end = DateUtils.localToUTC(text(a, R.id.tv_time_chose_end) + ":59");
        JsonObject alarms = getEnvelope("statistics/alarmDetail.do", "carId", VAN, "startTime", start, "endTime", end, "pageNO", "1");
        int total = alarms.get("total").getAsInt();
        assertTrue(total > 1);
        assertEquals(String.format(a.getString(R.string.alarm_number_content), total), text(a, R.id.tv_alarm_number));
        assertEquals(String.format(a.getString(R.string.current_vehicle_title), "Van 01"), text(a, R.id.tv_car_name));
        assertEquals(Math.min(total, 20), list.getAdapter().getItemCount());

        layout(list);
        click(list.getChildAt(0));
        Intent map = nextStarted();
        assertTrue(map.getComponent().getClassName().contains("AlarmMap"));
        assertEquals(VAN, map.getStringExtra("carId"));
        assertEquals(alarms.getAsJsonArray("data").get(0).getAsJsonObject().get("alarmTime").getAsString(),
                map.getStringExtra("locationTime"));
    }

    @Test
    public void alarmListCountsAnAlarmOfItsEndMinute() throws Exception {
        addAlarm(50101, 1, 0);
        FragmentActivity a = fromDevicePage(R.string.notice_list, AlarmOverviewActivity.class);
        RecyclerView list = a.findViewById(R.id.rv_alarm_detail);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        Map<String, String> range = range(a, R.id.tv_time_chose_start, R.id.tv_time_chose_end);
        int total = getEnvelope("statistics/alarmDetail.do", "carId", VAN, "startTime", range.get("start"), "endTime", range.get("end"),
                "pageNO", "1").get("total").getAsInt();
        assertEquals(String.format(a.getString(R.string.alarm_number_content), total), text(a, R.id.tv_alarm_number));
    }

    @Test
    public void accReportFromTheDevicePageCountsTheChangesAndFiltersOneState() throws Exception {
        Activity a = fromDevicePage(R.string.acc_statistics_new, AccStatisticsActivity.class);
        AccStatsAdapter adapter = (AccStatsAdapter) ((RecyclerView) a.findViewById(R.id.rv_operation_list)).getAdapter();
        TextView on = a.findViewById(R.id.tv_on);
        await(() -> adapter.getItems().size() > 0 && on.length() > 0);

        Map<String, String> range = range(a, R.id.tv_start_time, R.id.tv_end_time);
        JsonObject all = getEnvelope("statistics/accDetail.do", "carId", VAN, "startTime", range.get("start"),
                "endTime", range.get("end"), "pageNO", "1");
        int total = all.get("total").getAsInt();
        int ons = all.get("accOnCount").getAsInt();
        assertTrue(total > 20);
        assertEquals(String.valueOf(ons), on.getText().toString());
        assertEquals(String.valueOf(total - ons), text(a, R.id.tv_off));
        assertEquals(20, adapter.getItems().size());

        // the drawer's ACC-on tab, confirmed: only the switch-ons, counted once, and none off
        ((DrawerLayout) a.findViewById(R.id.draw_layout)).openDrawer(Gravity.END, false);
        click(a, R.id.report_setting_on);
        click(a, R.id.query);
        await(() -> on.getText().toString().equals(String.valueOf(ons)) && "0".equals(text(a, R.id.tv_off)));
        settle();
        assertEquals(ons, adapter.getItems().size());
        for (OperationAccStatics row : adapter.getItems()) assertEquals(1, row.state);
    }

    @Test
    public void fuelReportOverTheWeekListsTheRefuelsAndRefusesAMinimumRateAboveTheMaximum() throws Exception {
        FragmentActivity a = fromDevicePage(R.string.title_fuel_consumption, OilStatisticsActivity.class);
        TextView used = a.findViewById(R.id.tv_0_);
        await(() -> used.length() > 0);

        // the drawer's last quick range (the last 7 days), confirmed
        ((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(Gravity.END, false);
        click(((ViewGroup) a.findViewById(R.id.lb_time)).getChildAt(2));
        click(a, R.id.btn_confirm);
        await(() -> !"0".equals(text(a, R.id.tv_2_)) && text(a, R.id.tv_2_).length() > 0);
        Map<String, String> range = range(a, R.id.tv_start_time, R.id.tv_end_time);
        JsonObject oil = get("statistics/oil.do", "carId", VAN, "startTime", range.get("start"), "endTime", range.get("end"))
                .getAsJsonObject();
        JsonArray refuels = oil.getAsJsonArray("refuelIntervals");
        assertTrue(refuels.size() > 1);
        assertEquals(String.valueOf((int) oil.get("oilConsumption").getAsDouble()), used.getText().toString());
        assertEquals(String.valueOf((int) oil.get("totalRefuel").getAsDouble()), text(a, R.id.tv_1_));
        assertEquals(String.valueOf(refuels.size()), text(a, R.id.tv_2_));
        List<RefuelData> rows = ((RefuelAdapter) ((RecyclerView) a.findViewById(R.id.oil_statistics_list)).getAdapter()).getList();
        assertEquals(refuels.size(), rows.size());
        assertTrue(rows.get(0).getStartTime().compareTo(rows.get(1).getStartTime()) < 0);
        LineChart chart = a.findViewById(R.id.line_chart);
        assertEquals(oil.getAsJsonArray("oilStas").size(), chart.getData().getDataSetByIndex(0).getEntryCount());

        // a lowest rate above the highest: refused, the drawer stays open and the range is kept
        String start = text(a, R.id.tv_start_time);
        ((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(Gravity.END, false);
        ((EditText) a.findViewById(R.id.et_min_filter)).setText("70");
        ((EditText) a.findViewById(R.id.et_max_filter)).setText("60");
        click(((ViewGroup) a.findViewById(R.id.lb_time)).getChildAt(0));
        click(a, R.id.btn_confirm);
        assertEquals(a.getString(R.string.gas_rate_compare_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.END));
        assertEquals(start, text(a, R.id.tv_start_time));
    }

    @Test
    public void temperatureReportDrawsOneLinePerProbeWithItsExtremesAndRefusesAZeroInterval() throws Exception {
        FragmentActivity a = fromDevicePage(R.string.temperature_statistics, TemperatureStatisticsActivity.class);
        // the drawer: the last 7 days at the default interval (5 minutes)
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.END, false);
        click(((ViewGroup) a.findViewById(R.id.alarm_time_labels)).getChildAt(2));
        click(a, R.id.sure_btn);
        LineChart chart = a.findViewById(R.id.temperatureChart);
        Map<String, String> range = range(a, R.id.startTimeTv, R.id.endTimeTv);
        JsonArray samples = get("statistics/temperature.do", "carId", VAN, "startTime", range.get("start"),
                "endTime", range.get("end"), "interval", "300").getAsJsonArray();
        await(() -> chart.getData() != null && chart.getData().getDataSetByIndex(0).getEntryCount() == samples.size());

        int probes = samples.get(0).getAsJsonObject().get("tempCount").getAsInt();
        double max = -1000, min = 1000;
        for (JsonElement e : samples) {
            for (int p = 0; p < probes; p++) {
                double t = e.getAsJsonObject().get("temperature" + p).getAsDouble();
                max = Math.max(max, t);
                min = Math.min(min, t);
            }
        }
        assertTrue(samples.size() > 1 && probes == 2);
        assertEquals(probes, chart.getData().getDataSetCount());
        assertEquals(String.format(Locale.US, "%.1f", max), text(a, R.id.highest_temperature_unit_tv));
        assertEquals(String.format(Locale.US, "%.1f", min), text(a, R.id.lowest_temperature_unit_tv));

        // an interval of 0 minutes: refused with a hint, the drawer stays open
        drawer.openDrawer(Gravity.END, false);
        ((EditText) a.findViewById(R.id.stop_duration_filter_et)).setText("0");
        click(a, R.id.sure_btn);
        assertEquals(a.getString(R.string.input_interval_time), ShadowToast.getTextOfLatestToast());
        assertTrue(drawer.isDrawerOpen(Gravity.END));
    }

    @Test
    public void barcodeReportListsTheScansAndSearchesAPartOfACode() throws Exception {
        Activity a = fromDevicePage(R.string.bar_code, BarCodeStatisticsActivity.class);
        BarCodeAdapter adapter = (BarCodeAdapter) ((RecyclerView) a.findViewById(R.id.mScanList)).getAdapter();
        await(() -> adapter.getList().size() > 0);
        Map<String, String> range = range(a, R.id.mStartTimeTv, R.id.mEndTimeTv);
        String imei = "868120245310071";
        int total = getEnvelope("statistics/barCodeDetail.do", "imei", imei, "startTime", range.get("start"),
                "endTime", range.get("end"), "page", "1").get("total").getAsInt();
        assertTrue(total > 1);
        assertEquals(String.valueOf(total), text(a, R.id.mTotalScanTv));
        assertEquals(total, adapter.getList().size());

        // the search box: a part of one code gives that scan alone
        click(a, R.id.mSearchIv);
        EditText search = a.findViewById(R.id.mSearchEt);
        search.setText("PKG1");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        JsonArray found = get("statistics/barCodeDetail.do", "imei", imei, "startTime", range.get("start"),
                "endTime", range.get("end"), "barCode", "PKG1", "page", "1").getAsJsonArray();
        await(() -> text(a, R.id.mTotalScanTv).equals(String.valueOf(found.size())));
        settle();
        assertEquals(1, found.size());
        assertEquals(1, adapter.getList().size());
        assertEquals(found.get(0).getAsJsonObject().get("barCode").getAsString(), adapter.getList().get(0).getBarCode());

        // a code no scan has: nothing, and the screen says so
        search.setText("NOPE");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> a.findViewById(R.id.mNoDataRL).getVisibility() == View.VISIBLE);
        assertEquals("-", text(a, R.id.mTotalScanTv));
    }

    @Test
    public void meTabMenuFoldsTheLastTilesAndItsVoltageTileChartsTheFirstDeviceOfTheAccount() throws Exception {
        View menu = meMenu();
        RecyclerView tiles = menu.findViewById(R.id.rv_statistics);
        assertEquals(8, tiles.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.fl_unfold_container).getVisibility());
        click(menu.findViewById(R.id.fl_unfold_container));
        assertEquals(10, tiles.getAdapter().getItemCount());

        Intent intent = openTile(tiles, R.string.voltage_statics, R.id.cl_container);
        assertEquals(VoltageStatisticsActivity.class.getName(), intent.getComponent().getClassName());
        Activity a = start(VoltageStatisticsActivity.class, intent);
        VoltageOverviewAdapter rows = (VoltageOverviewAdapter) ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter();
        LineChart chart = a.findViewById(R.id.chart);
        await(() -> rows.getItems().size() > 0 && chart.getData() != null);

        JsonArray overview = get("statistics/voltageOverview.do", "targetUserId", "1001", "pageNO", "1", "rowCount", "20").getAsJsonArray();
        assertTrue(overview.size() > 1);
        assertEquals(overview.size(), rows.getItems().size());
        JsonObject first = overview.get(0).getAsJsonObject();
        assertEquals(first.get("machineName").getAsString(), text(a, R.id.tv_current_device_name));
        assertEquals(String.format(Locale.US, "%.2f", first.get("vol").getAsDouble()), rows.getItems().get(0).getVol());
        Map<String, String> range = range(a, R.id.tv_start_time, R.id.tv_end_time);
        JsonArray history = get("statistics/voltageHistory.do", "carId", first.get("carId").getAsString(),
                "startTime", range.get("start"), "endTime", range.get("end")).getAsJsonArray();
        assertEquals(history.size(), chart.getData().getDataSetByIndex(0).getEntryCount());
    }

    @Test
    public void runOverviewFromTheMeTabSumsTheAccountsDevicesAndListsEach() throws Exception {
        Intent intent = openTile(meMenu().findViewById(R.id.rv_statistics), R.string.overview_static, R.id.cl_container);
        FragmentActivity a = start(RunOverviewActivity.class, intent);
        TextView km = a.findViewById(R.id.tv_mileage);
        await(() -> km.length() > 0);
        Map<String, String> range = range(a, R.id.tv_start_time, R.id.tv_end_time);
        JsonObject sums = get("statistics/overviewData.do", "userId", "1001", "startTime", range.get("start"), "endTime", range.get("end"))
                .getAsJsonObject();
        assertEquals(String.format(Locale.US, "%.2f", sums.get("totalMileage").getAsDouble()), km.getText().toString());
        assertEquals(sums.get("speeds").getAsString(), text(a, R.id.tv_total_speeding_number));
        assertEquals(sums.get("stops").getAsString(), text(a, R.id.tv_always_stay_number));

        click(a, R.id.ll_detailed_list);
        RecyclerView list = a.findViewById(R.id.dorm_record_view);
        await(() -> list.getAdapter().getItemCount() > 0);
        JsonArray devices = get("statistics/overview.do", "userId", "1001", "startTime", range.get("start"), "endTime", range.get("end"),
                "pageNO", "1").getAsJsonArray();
        assertTrue(devices.size() > 1);
        assertEquals(devices.size(), list.getAdapter().getItemCount());
        RunOverviewDetailBean top = (RunOverviewDetailBean) ((RunOverviewAdapter) list.getAdapter()).getItems().get(0);
        assertEquals(devices.get(0).getAsJsonObject().get("machineName").getAsString(), top.getMachineName());
        assertEquals(devices.get(0).getAsJsonObject().get("mileage").getAsString(), top.getMileage());
    }

    @Test
    public void aDatePickInSpeedingAndStopsLoadsTheNewRangeOnce() throws Exception {
        FragmentActivity s = start(SpeedingStatisticsActivity.class, van(SpeedingStatisticsActivity.class));
        SpeedingAdapter speedings = (SpeedingAdapter) ((RecyclerView) s.findViewById(R.id.rv_speeding_list)).getAdapter();
        await(() -> speedings.getItemCount() > 0);
        String end = text(s, R.id.tv_end_time);
        long picked = pick(s, R.id.tv_start_time, -2);
        // both fields keep their minute form, so the end's whole minute is still asked
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(picked), text(s, R.id.tv_start_time));
        assertEquals(end, text(s, R.id.tv_end_time));
        Map<String, String> range = range(s, R.id.tv_start_time, R.id.tv_end_time);
        int fast = getEnvelope("statistics/overSpeedPosition.do", "carId", VAN, "startTime", range.get("start"),
                "endTime", range.get("end"), "pageNO", "1").get("total").getAsInt();
        await(() -> text(s, R.id.tv_total_speeding).equals(String.valueOf(fast)) && speedings.getItemCount() > 0);
        settle();
        assertEquals(fast, speedings.getItemCount());

        FragmentActivity p = start(StayingStatisticsActivity.class, van(StayingStatisticsActivity.class));
        StayingAdapter stops = (StayingAdapter) ((RecyclerView) p.findViewById(R.id.staying_list)).getAdapter();
        await(() -> stops.getItemCount() > 0);
        int week = stops.getItemCount();
        pick(p, R.id.start_time_tv, -2);
        Map<String, String> shorter = range(p, R.id.start_time_tv, R.id.end_time_tv);
        int parked = getEnvelope("statistics/stopDetail.do", "carId", VAN, "startTime", shorter.get("start"),
                "endTime", shorter.get("end")).get("total").getAsInt();
        assertTrue(parked > 0 && parked < week);
        await(() -> text(p, R.id.total_staying_tv).equals(String.valueOf(parked)) && stops.getItemCount() > 0);
        settle();
        assertEquals(parked, stops.getItemCount());
    }

    @Test
    public void fuelReportTakesALowestRateOfADecimalPointAloneAsTheDefault() throws Exception {
        FragmentActivity a = fromDevicePage(R.string.title_fuel_consumption, OilStatisticsActivity.class);
        await(() -> ((TextView) a.findViewById(R.id.tv_0_)).length() > 0);

        // the last 7 days with a lowest rate of "." alone: taken as the default, the range is applied
        String start = text(a, R.id.tv_start_time);
        ((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(Gravity.END, false);
        click(((ViewGroup) a.findViewById(R.id.lb_time)).getChildAt(2));
        ((EditText) a.findViewById(R.id.et_min_filter)).setText(".");
        click(a, R.id.btn_confirm);
        assertTrue(!start.equals(text(a, R.id.tv_start_time)));
    }

    @Test
    public void fuelReportAppliesAStartPickedInTheDrawer() throws Exception {
        FragmentActivity a = fromDevicePage(R.string.title_fuel_consumption, OilStatisticsActivity.class);
        await(() -> ((TextView) a.findViewById(R.id.tv_0_)).length() > 0);

        // the drawer's start time set two days back, confirmed: the report's range starts there
        ((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(Gravity.END, false);
        long picked = pick(a, R.id.tv_start_chose_time, -2);
        click(a, R.id.btn_confirm);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(picked), text(a, R.id.tv_start_time));
    }

    @Test
    public void temperatureIntervalTooLongForAnIntIsRefusedWithTheIntervalHint() throws Exception {
        FragmentActivity a = fromDevicePage(R.string.temperature_statistics, TemperatureStatisticsActivity.class);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.END, false);
        ((EditText) a.findViewById(R.id.stop_duration_filter_et)).setText("30000000000");
        click(a, R.id.sure_btn);
        assertEquals(a.getString(R.string.input_interval_time), ShadowToast.getTextOfLatestToast());
        assertTrue(drawer.isDrawerOpen(Gravity.END));
    }

    // ------------------------------------------------------------------ helpers

    /** The device's statistics page (the more page's entry) for Van 01, its tile of that name pressed: the report it opens. */
    private <T extends Activity> T fromDevicePage(int tile, Class<T> report) throws Exception {
        Device van = new Device();
        van.carId = VAN;
        van.machineName = "Van 01";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleDeviceStatisticsActivity.class).putExtra("device", van);
        Activity page = start(SingleDeviceStatisticsActivity.class, intent);
        Intent next = openTile(page.findViewById(R.id.rv_listView), tile, R.id.ll_container);
        assertEquals(report.getName(), next.getComponent().getClassName());
        return start(report, next);
    }

    /** The Me tab's report tiles of an ordinary account, in a plain host screen. */
    private View meMenu() {
        Activity host = start(Activity.class, null);
        StatisticsNormalCustomer menu = new StatisticsNormalCustomer(host, Robolectric.buildAttributeSet().build());
        host.setContentView(menu);
        return menu;
    }

    /** Presses the tile with that name (each bound by the screen's own adapter) and returns the screen it starts. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Intent openTile(RecyclerView tiles, int name, int clickable) throws Exception {
        RecyclerView.Adapter adapter = tiles.getAdapter();
        String wanted = tiles.getContext().getString(name);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder tile = adapter.createViewHolder(tiles, adapter.getItemViewType(i));
            adapter.bindViewHolder(tile, i);
            if (wanted.contentEquals(((TextView) tile.itemView.findViewById(R.id.tv_name)).getText())) {
                click(tile.itemView.findViewById(clickable));
                return nextStarted();
            }
        }
        throw new AssertionError("no tile " + wanted);
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The intent the report tiles of the Me tab use: the device id and name. */
    private static Intent van(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("card_ids", VAN).putExtra("name", "Van 01");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen's minute range as the app sends it: local to UTC, the whole end minute included. */
    private static Map<String, String> range(Activity a, int startId, int endId) {
        return Map.of("start", DateUtils.localToUTC(text(a, startId) + ":00"), "end", DateUtils.localToUTC(text(a, endId) + ":59"));
    }

    /** Lets any further answer of the server arrive (a second load of the same page would add its rows again). */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
    }

    /** Opens the picker behind the field, turns its date wheels days from today and presses the sure text. */
    private static long pick(FragmentActivity a, int field, int days) throws Exception {
        click(a, field);
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog dialog = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof TimePickerDialog && f.isAdded()) dialog = (TimePickerDialog) f;
        View root = dialog.getView();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        ((NumberPicker) root.findViewWithTag("year")).setValue(c.get(Calendar.YEAR));
        ((NumberPicker) root.findViewWithTag("month")).setValue(c.get(Calendar.MONTH) + 1);
        ((NumberPicker) root.findViewWithTag("day")).setValue(c.get(Calendar.DAY_OF_MONTH));
        c.set(Calendar.HOUR_OF_DAY, ((NumberPicker) root.findViewWithTag("hour")).getValue());
        c.set(Calendar.MINUTE, ((NumberPicker) root.findViewWithTag("minute")).getValue());
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        root.findViewWithTag("sure").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return c.getTimeInMillis();
    }

    private static JsonElement get(String path, String... params) throws Exception {
        return getEnvelope(path, params).get("data");
    }

    /** Puts an alarm of the given type hours ago into the stand-in's state (it has no path that makes alarms). */
    @SuppressWarnings("unchecked")
    private static void addAlarm(long carId, int type, int hoursAgo) throws Exception {
        Field stateField = PlatformServer.class.getDeclaredField("state");
        stateField.setAccessible(true);
        Object state = stateField.get(server);
        Field alarmsField = state.getClass().getDeclaredField("alarms");
        alarmsField.setAccessible(true);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject alarm = new JsonObject();
        alarm.addProperty("alarmId", 990000 + carId % 1000 * 10 + hoursAgo);
        alarm.addProperty("carId", carId);
        alarm.addProperty("alarmType", type);
        alarm.addProperty("alarmTime", utc.format(System.currentTimeMillis() - hoursAgo * 3_600_000L));
        alarm.addProperty("lat", 22.54);
        alarm.addProperty("lng", 114.05);
        alarm.addProperty("remark", "");
        ((List<Object>) alarmsField.get(state)).add(new Gson().fromJson(alarm, Class.forName("platform.PlatformServer$Alarm")));
    }
}
