package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.SearchLocation;
import com.valrevan.immediateposition.data.entity.map.gsearch.GSearchResults;
import com.valrevan.immediateposition.ui.adapter.SearchLocationAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches places by name (Google Places nearby search around the phone's last position) and
 * lists them; tapping one hands its coordinates to the fence map and closes the list. The
 * listener hears when the search starts and when its answer (or failure) is in.
 */
public class SearchLocationPop extends PopupWindow {

    private final Activity activity;
    private final OnMoveListener listener;
    private final SearchLocationAdapter adapter;

    public SearchLocationPop(Activity activity, String keyword, OnMoveListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        adapter = new SearchLocationAdapter(activity);
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            SearchLocation location = adapter.getItem(position);
            listener.onMove(location.lat, location.lng);
            dismiss();
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(activity.getResources().getDisplayMetrics().heightPixels / 2);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        search(keyword);
    }

    private void search(String keyword) {
        listener.onStart();
        String location = "0,0";
        String json = SharedPrefs.getString("SP_MY_LAST_POSITION");
        if (!TextUtils.isEmpty(json)) {
            try {
                LatLng last = AddressResolver.getGson().fromJson(json, LatLng.class);
                location = last.latitude + "," + last.longitude;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AddressResolver.getApiService()
                .searchNearbyPlaces(keyword, location, "50000", activity.getString(R.string.google_maps_key))
                .enqueue(new Callback<GSearchResults>() {
                    @Override
                    public void onResponse(Call<GSearchResults> call, Response<GSearchResults> response) {
                        listener.onResult();
                        List<SearchLocation> locations = new ArrayList<>();
                        if (response.body() != null && response.body().getResults() != null) {
                            for (GSearchResults.Result result : response.body().getResults()) {
                                SearchLocation location = new SearchLocation();
                                location.title = result.getName();
                                location.detail = result.getVicinity();
                                if (result.getGeometry() != null && result.getGeometry().getLocation() != null) {
                                    location.lat = result.getGeometry().getLocation().getLat();
                                    location.lng = result.getGeometry().getLocation().getLng();
                                }
                                locations.add(location);
                            }
                        }
                        if (locations.isEmpty()) {
                            Toast.makeText(activity, activity.getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            dismiss();
                        } else {
                            adapter.setLocations(locations);
                        }
                    }

                    @Override
                    public void onFailure(Call<GSearchResults> call, Throwable t) {
                        listener.onResult();
                        Toast.makeText(activity, activity.getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                });
    }

    public interface OnMoveListener {
        void onStart();

        void onMove(double lat, double lng);

        void onResult();
    }
}
