package com.valrevan.immediateposition.jobs;

import static com.valrevan.immediateposition.support.AppTestSupport.await;
import static com.valrevan.immediateposition.support.AppTestSupport.click;
import static com.valrevan.immediateposition.support.AppTestSupport.login;
import static com.valrevan.immediateposition.support.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jzxiang.pickerview.TimePickerDialog;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.common.util.date.DateUtils;
import com.valrevan.immediateposition.core.device.TypeResources;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStay;
import com.valrevan.immediateposition.data.entity.statistics.SpeedingDetial;
import com.valrevan.immediateposition.support.AppTestSupport;
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmFrequencyRankActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.AlarmOverviewActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.MileageStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.SpeedingStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.StayingStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.monitor.more.SingleDeviceStatisticsActivity;
import com.valrevan.immediateposition.ui.adapter.statistics.SpeedingAdapter;
import com.valrevan.immediateposition.ui.adapter.statistics.StayingAdapter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import platform.PlatformServer;

/**
 * The statistics report jobs of the demo account's Van 01 (carId 50101) and its tree, against the platform
 * stand-in: the figures each screen shows are the ones the server computes from the trips and alarms for the
 * range the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {

    private static final String VAN = "50101";
    private static PlatformServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
        // alarms of the last hours, so that the alarm reports have the same leaders whatever the date:
        // Van 01 three (SOS twice, one type 3), Van 02 one
        addAlarm(50101, 1, 1);
        addAlarm(50101, 1, 2);
        addAlarm(50101, 3, 3);
        addAlarm(50102, 4, 4);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void demoSession() throws Exception {
        login("test01", "<demo-password>");
    }

    @Test
    public void mileageShowsTheServersTotalsAndOneBarADay() throws Exception {
        Activity a = Robolectric.buildActivity(MileageStatisticsActivity.class, van(MileageStatisticsActivity.class)).setup().get();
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
        Activity a = Robolectric.buildActivity(SpeedingStatisticsActivity.class, van(SpeedingStatisticsActivity.class)).setup().get();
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
        Activity a = Robolectric.buildActivity(StayingStatisticsActivity.class, van(StayingStatisticsActivity.class)).setup().get();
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
        Activity a = Robolectric.buildActivity(SingleDeviceStatisticsActivity.class, intent).setup().get();
        TextView alarms = a.findViewById(R.id.tv_exception_alarm_count);
        await(() -> alarms.length() > 0);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date());
        int todays = 0;
        for (JsonElement day : get("statistics/alarmGroupByDay.do", "carId", VAN, "startTime", today, "endTime", today).getAsJsonArray()) {
            for (JsonElement c : day.getAsJsonObject().getAsJsonArray("alarmCounts")) todays += c.getAsJsonObject().get("alarmCount").getAsInt();
        }
        assertEquals(todays + a.getString(R.string.str_times), alarms.getText().toString());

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
        FragmentActivity a = Robolectric.buildActivity(AlarmOverviewActivity.class).setup().get();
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
        FragmentActivity a = Robolectric.buildActivity(MileageStatisticsActivity.class, van(MileageStatisticsActivity.class)).setup().get();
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

    // ------------------------------------------------------------------ helpers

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

    /** The server's answer (its envelope) to the same question, asked with the app's session. */
    private static JsonObject getEnvelope(String path, String... params) throws Exception {
        StringBuilder url = new StringBuilder("http://127.0.0.1:18080/" + path + "?token=" + AddressResolver.getToken());
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url.toString()).build()).execute()) {
            JsonObject o = JsonParser.parseString(r.body().string()).getAsJsonObject();
            assertEquals(o.toString(), 1, o.get("ret").getAsInt());
            return o;
        }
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
