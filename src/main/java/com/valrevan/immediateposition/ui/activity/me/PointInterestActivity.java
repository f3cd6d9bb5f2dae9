/*
 * Shows the user's points of interest as an expandable list of groups, with search, delete by long
 * press, and links to create, edit and group-management screens. onCreate binds views, sets up the
 * title bar and creates the adapter and its callbacks. onResume then fetches the full group list
 * every time the screen comes to the front. A search from the keyboard either queries the matching
 * groups or, on empty text, reloads all of them. A long press records selectedPlaceId and opens a
 * confirm popup, and deletePlace removes the place on the server and then from the adapter's local
 * array. Map type 1 picks one pair of create/edit routes; any other value picks the other pair.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup;
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.me.pointinterest.PointInterestAdapter;
import com.valrevan.immediateposition.ui.widget.pop.DeletePoiPop;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

/**
 * Route name the Router uses to open this screen.
 */
@Route("PointInterestActivity")
public class PointInterestActivity extends MySwipBaseBackActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.point_expandable)
    ExpandableListView point_expandable;
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.setting_iv)
    ImageView settingIv;

    /**
     * Created in initData during onCreate; every network callback and listener later reads groups
     * from it.
     */
    private PointInterestAdapter adapter;
    /**
     * Written by the long-press handler and read by deletePlace as the id sent to the server.
     */
    private String selectedPlaceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_interest);
        ButterKnife.bind(this);

        initTitleBar();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up places added, edited or regrouped on the screens this
        // one opens.
        loadGroups();
    }

    /**
     * Requests all groups for the current map type and token, marks the first one expanded and
     * publishes the list both to the adapter and to the shared PointInterestGroup instance.
     */
    private void loadGroups() {
        Call<UResponse<List<PointInterestGroup>>> call = AddressResolver.getApiService().getPlaceGroupsByUser(MapTypeResolver.getMapType(), AddressResolver.getToken());
        call.enqueue(new Callback<UResponse<List<PointInterestGroup>>>() {
            @Override
            public void onResponse(Call<UResponse<List<PointInterestGroup>>> call, Response<UResponse<List<PointInterestGroup>>> response) {
                // A null body or null data leaves the current list as it is, with no message
                // shown.
                if (response.body() != null) {
                    if (response.body().getData() != null) {
                        // The flag is set before setGroups so the adapter draws the first group's
                        // arrow in the same state that expandGroup(0) gives it.
                        if (response.body().getData().size() > 0) response.body().getData().get(0).isArrow = true;
                        // Kept on the shared instance so other code can read the latest full list;
                        // searchGroups does not touch it.
                        PointInterestGroup.instance().groupList = response.body().getData();
                        adapter.setGroups(response.body().getData());
                        // With an empty list nothing is expanded.
                        if (response.body().getData().size() > 0) point_expandable.expandGroup(0);
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<PointInterestGroup>>> call, Throwable t) {
                Toast.makeText(PointInterestActivity.this,
                        getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Searches groups by text and expands each result group that holds places; for example, groups
     * with 0, 3 and 2 places end with groups 1 and 2 expanded and group 0 collapsed.
     */
    private void searchGroups(String content) {
        Call<UResponse<List<PointInterestGroup>>> call = AddressResolver.getApiService().queryPlaceGroups(content, MapTypeResolver.getMapType(), AddressResolver.getToken());
        call.enqueue(new Callback<UResponse<List<PointInterestGroup>>>() {
            @Override
            public void onResponse(Call<UResponse<List<PointInterestGroup>>> call, Response<UResponse<List<PointInterestGroup>>> response) {
                if (response.body() != null) {
                    if (response.body().getData() != null) {
                        adapter.setGroups(response.body().getData());
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            if (response.body().getData().get(i).places.length > 0) {
                                response.body().getData().get(i).isArrow = true;
                                point_expandable.expandGroup(i);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<PointInterestGroup>>> call, Throwable t) {
                Toast.makeText(PointInterestActivity.this,
                        getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sets the title and back arrow, and shows the add button only to users holding
     * place:group:add.
     */
    private void initTitleBar() {
        titleTv.setText(R.string.point_interest);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this::onBackClicked);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.drawable.selector_add_point);
        if (!PermissionUtils.hasPermission("place:group:add")) {
            // INVISIBLE rather than GONE keeps the button's slot, so the title layout does not
            // shift.
            rightIv.setVisibility(View.INVISIBLE);
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void initData() {
        adapter = new PointInterestAdapter(this);
        // Passing null removes the list's built-in indicator; the adapter draws arrows from
        // isArrow instead.
        point_expandable.setGroupIndicator(null);
        point_expandable.setAdapter(adapter);
        point_expandable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Only groups with places toggle the arrow, so an empty group keeps its arrow
                // state when tapped.
                if (adapter.getGroups().get(groupPosition).places.length > 0) {
                    adapter.getGroups().get(groupPosition).isArrow = !adapter.getGroups().get(groupPosition).isArrow;
                    // The same list is set again so the adapter redraws the changed arrow.
                    adapter.setGroups(adapter.getGroups());
                }
                // Returning false leaves expand and collapse to the list itself.
                return false;
            }
        });
        adapter.setChildListener(new PointInterestAdapter.OnPoiDeleteListener() {
            @Override
            public void onPlaceLongClicked(int groupIndex, int placeIndex, String placeId) {
                // Without place:group:delete, a long press does nothing.
                if (!PermissionUtils.hasPermission("place:group:delete")) {
                    return;
                }
                // The id sent to the server comes from the adapter at these indexes, while placeId
                // is passed on for the local removal.
                selectedPlaceId = adapter.getGroups().get(groupIndex).places[placeIndex].placeId;
                DeletePoiPop pop = new DeletePoiPop(PointInterestActivity.this);
                // Shown anchored to the bottom of the whole window.
                pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                pop.onDeletePoi(new DeletePoiPop.DeletePoiListener() {
                    @Override
                    public void onClick() {
                        // Deletion runs only after the user confirms in the popup.
                        deletePlace(groupIndex, placeIndex, placeId);
                    }
                });
            }
        });

        // Tapping a place opens the create screen in edit mode with the place and its group;
        // openDetailPlace is 2 here and 1 from the add button.
        adapter.setGroupListener(new PointInterestAdapter.OnPoiEditListener() {
            @Override
            public void onPlaceClicked(String placeGroupId, PointPlaces pointPlaces) {
                if (MapTypeResolver.getMapType() == 1) {
                    Router.build("CreatePointInterestBaiDuActivity")
                            .with("placeGroupId", placeGroupId)
                            .with("pointPlace", pointPlaces)
                            .with("edit_poi", true)
                            .with("openDetailPlace", 2)
                            .go(PointInterestActivity.this);
                } else {
                    Router.build("CreatePointInterestGoogleActivity")
                            .with("placeGroupId", placeGroupId)
                            .with("pointPlace", pointPlaces)
                            .with("edit_poi", true)
                            .with("openDetailPlace", 2)
                            .go(PointInterestActivity.this);
                }
            }
        });
    }

    /**
     * Asks the server to delete selectedPlaceId and, on success, rebuilds the group's places array
     * without placeId.
     */
    private void deletePlace(int groupIndex, int placeIndex, String placeId) {
        Call<UResponse> resultCall = AddressResolver.getApiService().deletePlace(selectedPlaceId, AddressResolver.getToken());
        resultCall.enqueue(new Callback<UResponse>() {
            @Override
            public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                // Only resultCode 1 counts as success; a null body or any other code shows
                // delete_failed and leaves the list unchanged.
                if ((response.body() != null) && (response.body().getResultCode() == 1)) {
                    // Copies every place whose id differs into an array one shorter, which
                    // requires placeId to appear exactly once; for example, ids [a,b,c] minus b
                    // give [a,c] with m ending at 2.
                    PointPlaces[] placesNew = new PointPlaces[adapter.getGroups().get(groupIndex).places.length - 1];
                    for (int k = 0, m = 0; k < adapter.getGroups().get(groupIndex).places.length; k++) {
                        if (!placeId.equals(adapter.getGroups().get(groupIndex).places[k].placeId)) {
                            placesNew[m] = adapter.getGroups().get(groupIndex).places[k];
                            m++;
                        }
                    }
                    adapter.getGroups().get(groupIndex).places = placesNew;
                    // Setting the same list again makes the adapter redraw the shortened group.
                    adapter.setGroups(adapter.getGroups());
                } else {
                    Toast.makeText(PointInterestActivity.this,
                            getString(R.string.delete_failed), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UResponse> call, Throwable t) {
                Toast.makeText(PointInterestActivity.this,
                        getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs for editor actions on the search field and returns true to consume a send action or an
     * Enter key-down.
     */
    @OnEditorAction(R.id.search_edit)
    public boolean onSearch(TextView v, int actionId, KeyEvent event) {
        // Enter is matched on ACTION_DOWN only, so one key press does not run the search twice.
        if ((actionId == EditorInfo.IME_ACTION_SEND)
                || ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (KeyEvent.ACTION_DOWN == event.getAction()))) {
            String content = v.getText().toString();
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The keyboard is hidden before the request starts.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Empty text reloads the full list instead of searching.
            if (TextUtils.isEmpty(content)) {
                loadGroups();
            } else {
                searchGroups(content);
            }
            return true;
        }
        // Any other action is left to the field's default handling.
        return false;
    }

    @OnClick({R.id.right_iv, R.id.setting_iv})
    public void onViewClicked(View view) {
        // Returns early whenever ClickGuard.isEnabled() reports true.
        if (ClickGuard.isEnabled()) {
            return;
        }
        switch (view.getId()) {
            case R.id.right_iv:
                // Opens the create screen for a new place, using the same map-type choice as
                // editing.
                if (MapTypeResolver.getMapType() == 1) {
                    Router.build("CreatePointInterestBaiDuActivity")
                            .with("openDetailPlace", 1)
                            .go(PointInterestActivity.this);
                } else {
                    Router.build("CreatePointInterestGoogleActivity")
                            .with("openDetailPlace", 1)
                            .go(PointInterestActivity.this);
                }
                break;
            case R.id.setting_iv:
                // The settings icon opens the group management screen.
                Router.build("PoiInterestGroupManagementActivity")
                        .go(PointInterestActivity.this);
                break;
        }
    }
}
