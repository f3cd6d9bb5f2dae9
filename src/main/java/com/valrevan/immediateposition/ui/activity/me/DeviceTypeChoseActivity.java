/*
 * Lets the user pick a device model from a server-loaded list and returns the picked name to the
 * calling screen. onCreate builds the views first. initDevicesData then wires the full list and
 * the letter index and starts the asynchronous load, which fills allDeviceModels, sorts it and
 * refreshes the adapter. Focusing the search box swaps the full list for a second list, backed by
 * filteredDeviceModels, which is rebuilt from allDeviceModels on every text change. Both lists
 * finish the screen the same way: result code 2 with the model name under "chose_device_type".
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.DeviceModel;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.rank.DeviceTypeAdapter;
import com.valrevan.immediateposition.ui.adapter.rank.FilteredDeviceTypeAdapter;
import com.valrevan.immediateposition.ui.widget.view.NavView;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceTypeChoseActivity extends MySwipBaseBackActivity {
    /**
     * 列表全部设备
     */
    private List<DeviceModel> allDeviceModels = new ArrayList<>();
    /**
     * 过滤后的设备名
     */
    private List<DeviceModel> filteredDeviceModels = new ArrayList<>();

    /**
     * Only one of these two containers is visible at a time: normalLayout holds the full list and
     * the letter index, and searchLayout holds the search results. onFocusChanged switches between
     * them.
     */
    private RelativeLayout searchLayout;
    private RelativeLayout normalLayout;

    private EditText searchEditText;
    private TextView clearSearchTv;
    private DeviceTypeAdapter adapter;
    private FilteredDeviceTypeAdapter searchAdapter;
    private ListView allDevicesListView;
    private ListView searchResultListView;
    private NavView letterIndexView;
    private ImageView backIv;
    private TextView titleTv;
    private TextView letterHintTv;


    /**
     * The adapter is built over allDeviceModels itself, so the later addAll in loadDeviceTypes
     * needs only notifyDataSetChanged to show the data. The click handler and the letter listener
     * read from that same list.
     */
    private void initDevicesData() {
        adapter = new DeviceTypeAdapter(this, allDeviceModels);
        allDevicesListView.setAdapter(adapter);
        allDevicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes allDeviceModels directly because the adapter shows that same
                // list in the same order.
                String model = allDeviceModels.get(position).machineTypeName;
                Intent data = new Intent();
                data.putExtra("chose_device_type", model);
                // The caller reads result code 2 and the "chose_device_type" extra; the search
                // list's click handler returns the same pair.
                setResult(2, data);
                finish();
            }
        });
        loadDeviceTypes();
        letterIndexView.setListener(new NavView.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The -1 check covers a letter with no matching section; in that case the list
                // stays where it is.
                int position = adapter.getPositionForSection(letter);
                if (position != -1) {
                    allDevicesListView.setSelection(position);
                }
            }
        });
    }

    private void loadDeviceTypes() {
        AddressResolver.getApiService().getDeviceModels(AddressResolver.getToken()).enqueue(new Callback<UResponse<List<DeviceModel>>>() {
            @Override
            public void onResponse(Call<UResponse<List<DeviceModel>>> call, Response<UResponse<List<DeviceModel>>> response) {
                // A missing or empty payload leaves the list as it is with no message; only
                // onFailure shows a toast.
                if (response == null || response.body() == null || response.body().getData() == null || response.body().getData().size() == 0) {
                    return;
                }
                allDeviceModels.addAll(response.body().getData());
                // Sorting happens before the refresh, so the rows appear in DeviceModel's natural
                // order.
                Collections.sort(allDeviceModels);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<UResponse<List<DeviceModel>>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Sets up the search side: the results list shows filteredDeviceModels, the clear button
     * resets the search, focus on the search box swaps layouts, and each text change refilters.
     */
    private void initListener() {
        searchAdapter = new FilteredDeviceTypeAdapter(this, filteredDeviceModels);
        searchResultListView.setAdapter(searchAdapter);
        clearSearchTv.setOnClickListener(this::onViewClicked);
        searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String model = filteredDeviceModels.get(position).machineTypeName;
                Intent data = new Intent();
                data.putExtra("chose_device_type", model);
                setResult(2, data);
                finish();
            }
        });
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            onFocusChanged(v, hasFocus);
        });

        //设置文本变化监听
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The results are cleared first, so an empty query shows no rows rather than every
                // model.
                filteredDeviceModels.clear();
                if (!searchEditText.getText().toString().isEmpty()) {
                    String key = searchEditText.getText().toString();
                    for (DeviceModel model : allDeviceModels) {
                        // A model matches if its name contains the typed text as typed or in upper
                        // case. For example, "ab" matches names containing "ab" or "AB", but not
                        // "Ab".
                        if (model.machineTypeName.contains(key) ||
                                model.machineTypeName.contains(key.toUpperCase())) {
                            filteredDeviceModels.add(model);
                        }
                    }
                }
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Clearing the text triggers onTextChanged, which empties the results. Dropping focus then
     * runs onFocusChanged, which shows the full list again and hides the keyboard.
     */
    private void onViewClicked(View view) {
        searchEditText.setText("");
        searchEditText.clearFocus();
        clearSearchTv.setVisibility(View.GONE);
    }

    private void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            normalLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            clearSearchTv.setVisibility(View.VISIBLE);
        } else {
            if (searchLayout != null) {
                searchLayout.setVisibility(View.GONE);
            }
            if (normalLayout != null) {
                normalLayout.setVisibility(View.VISIBLE);
            }
            clearSearchTv.setVisibility(View.GONE);
            // Once the activity is finishing, the keyboard is left alone; the layout switch above
            // still runs.
            if (isFinishing()) {
                return;
            }
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void onAction(View view) {
        onBackPressed();
    }

    private void initData() {
        initDevicesData();
    }

    /**
     * Binds the views, sets the title and back button, and starts in the full-list state before
     * initListener attaches the search handlers.
     */
    private void initView() {
        searchResultListView = (ListView) findViewById(R.id.search_result_listview);
        normalLayout = (RelativeLayout) findViewById(R.id.brandLayout);
        searchLayout = (RelativeLayout) findViewById(R.id.search_result);
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        clearSearchTv = (TextView) findViewById(R.id.clear_search_tv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        backIv = (ImageView) findViewById(R.id.backView);
        letterHintTv = (TextView) findViewById(R.id.letter_hint_tv);
        allDevicesListView = (ListView) findViewById(R.id.allBrandsListView);
        letterIndexView = (NavView) findViewById(R.id.navListView);
        letterIndexView.setTextView(letterHintTv);
        titleTv.setText(getString(R.string.c_select_device_type));
        backIv.setOnClickListener(this::onAction);
        backIv.setVisibility(View.VISIBLE);

        normalLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        clearSearchTv.setVisibility(View.GONE);
        initListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_chose);

        // initView must run first because initData uses allDevicesListView and letterIndexView,
        // which are bound there.
        initView();
        initData();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the screen's pause to the analytics agent; onResume reports its return.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
