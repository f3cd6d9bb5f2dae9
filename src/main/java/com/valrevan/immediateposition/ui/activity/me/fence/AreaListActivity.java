/*
 * Lets the user pick a first administrative level, then optionally a second and third, and posts
 * the choice as a FenceSelectEvent before closing. loadAreas fetches each level from the region
 * API, fills the shared RecyclerView adapter and reveals the next header row. Tapping a list item
 * goes through onAreaClick, which records the pick, resets the deeper levels and requests the
 * child list. The three header rows also act as tabs: onViewClicked shows a cached level list
 * again or fetches it anew. Each header TextView's tag is 1 once that level has a confirmed pick
 * and 0 otherwise, and the confirm button reads only those tags.
 */
package com.valrevan.immediateposition.ui.activity.me.fence;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.map.AdministrativeRegionBean;
import com.valrevan.immediateposition.event.FenceSelectEvent;
import com.valrevan.immediateposition.map.AreaDataHolder;
import com.valrevan.immediateposition.ui.adapter.me.fence.AreaListAdapter;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

public class AreaListActivity extends BaseActivity implements AreaListAdapter.OnAreaClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_first_area)
    TextView tvFirstArea;
    @BindView(R.id.ll_first_area)
    LinearLayout llFirstArea;
    @BindView(R.id.tv_second_area)
    TextView tvSecondArea;
    @BindView(R.id.ll_second_area)
    LinearLayout llSecondArea;
    @BindView(R.id.tv_thirdly_area)
    TextView tvThirdlyArea;
    @BindView(R.id.ll_thirdly_area)
    LinearLayout llThirdlyArea;
    @BindView(R.id.rv_area)
    RecyclerView rvArea;
    @BindView(R.id.tv_choose_tip)
    TextView tvChooseTip;

    /**
     * Cached lists for each level. Each is replaced whole by the latest successful response for
     * that level, and onViewClicked reuses it while it still contains the selected item.
     */
    private List<AdministrativeRegionBean> firstAreaList;
    private List<AdministrativeRegionBean> secondAreaList;
    private List<AdministrativeRegionBean> thirdAreaList;
    /**
     * Current pick per level, compared by reference in refreshIfSelected and onAreaClick; it stays
     * null until the user taps an item at that level.
     */
    private AdministrativeRegionBean selectedFirstArea = null;
    private AdministrativeRegionBean selectedSecondArea = null;
    private AdministrativeRegionBean selectedThirdArea = null;
    /**
     * Adcodes of the chosen first and second levels, used as the parent when a header tap fetches
     * the second or third list again.
     */
    private String firstAdcode = "";
    private String secondAdcode = "";
    /**
     * Read from the launching intent's "type" extra, defaulting to 1, and passed unchanged into
     * the FenceSelectEvent.
     */
    private int areaType = 1;
    private AreaListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private AreaDataHolder areaHolder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_list);
        ButterKnife.bind(this);
        firstAreaList = new ArrayList<>();
        secondAreaList = new ArrayList<>();
        thirdAreaList = new ArrayList<>();
        areaHolder = new AreaDataHolder();

        adapter = new AreaListAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        rvArea.setLayoutManager(layoutManager);
        rvArea.setAdapter(adapter);
        // Tags start at 0 so the Integer casts in the confirm handler succeed before any pick is
        // made.
        tvFirstArea.setTag(0);
        tvSecondArea.setTag(0);
        tvThirdlyArea.setTag(0);
        // The first header starts highlighted because the first list is the one loaded at start.
        tvFirstArea.setTextColor(getResources().getColor(R.color.cf23807));
        loadAreas(1, null);
        areaType = getIntent().getIntExtra("type", 1);
    }

    /**
     * Takes color resource ids; callers pass cf23807 for the active level and c4d4d4d for the
     * other two.
     */
    private void setAreaTextColors(int firstColor, int secondColor, int thirdColor) {
        tvFirstArea.setTextColor(getResources().getColor(firstColor));
        tvSecondArea.setTextColor(getResources().getColor(secondColor));
        tvThirdlyArea.setTextColor(getResources().getColor(thirdColor));
    }

    /**
     * Fetches the children of adcode, or the top level when level is 1. Only level 1 is sent to
     * the API; for 2 and 3 the level argument is null and the parent adcode alone selects the
     * list, so level here only decides which cache and header the result updates.
     */
    private void loadAreas(Integer level, String adcode) {
        Integer tempLevel = level == 1 ? level : null;
        AddressResolver.getApiService().getAdministrativeRegions(AddressResolver.getToken(), tempLevel, adcode).enqueue(new Callback<UResponse<List<AdministrativeRegionBean>>>() {
            @Override
            public void onResponse(Call<UResponse<List<AdministrativeRegionBean>>> call, Response<UResponse<List<AdministrativeRegionBean>>> response) {
                // Only a non-null body with result code 1 is used; any other response, like a
                // failure, leaves the lists and headers as they were.
                if (response != null && response.body() != null && response.body().getResultCode() == 1) {
                    List<AdministrativeRegionBean> list = response.body().getData();
                    if (list.size() > 0) {
                        // The holder is emptied first so no items from an earlier response remain
                        // in the new list.
                        areaHolder.clear();
                        areaHolder.reset();
                        for (AdministrativeRegionBean localArea : list) {
                            areaHolder.add(localArea);
                        }
                        List<AdministrativeRegionBean> newList = areaHolder.getList();
                        if (level == 1) {
                            firstAreaList = newList;
                        } else if (level == 2) {
                            secondAreaList = newList;
                            // A second-level request can return items whose level is not 2; then
                            // the third header is revealed and highlighted instead, while the list
                            // is still cached as secondAreaList.
                            if (secondAreaList.get(0).getLevel() == 2) {
                                showAreaLevel(llSecondArea, tvSecondArea, R.string.select_area_hint, R.string.second_area_tip);
                                setAreaTextColors(R.color.c4d4d4d, R.color.cf23807, R.color.c4d4d4d);
                            } else {
                                showAreaLevel(llThirdlyArea, tvThirdlyArea, R.string.select_city_hint, R.string.third_area_tip);
                                setAreaTextColors(R.color.c4d4d4d, R.color.c4d4d4d, R.color.cf23807);
                            }
                        } else if (level == 3) {
                            showAreaLevel(llThirdlyArea, tvThirdlyArea, R.string.select_city_hint, R.string.third_area_tip);
                            setAreaTextColors(R.color.c4d4d4d, R.color.c4d4d4d, R.color.cf23807);
                            // Appends an extra entry with adcode "000000" and the all_area label;
                            // onAreaClick treats that adcode as clearing the third-level pick
                            // rather than choosing it.
                            newList.add(new AdministrativeRegionBean("000000", "", 3, getString(R.string.all_area)));
                            thirdAreaList = newList;
                        }
                        adapter.setData(newList);
                        smoothScrollTo(0);
                    } else {
                        // An empty child list hides that level's header and resets its text and
                        // tag to 0, so confirming stops at the parent level.
                        List<AdministrativeRegionBean> tempList = new ArrayList<>();
                        if (level == 2) {
                            secondAreaList = tempList;
                            llSecondArea.setVisibility(View.GONE);
                            tvSecondArea.setText(getString(R.string.select_area_hint));
                            tvSecondArea.setTag(0);
                        } else if (level == 3) {
                            thirdAreaList = tempList;
                            llThirdlyArea.setVisibility(View.GONE);
                            tvThirdlyArea.setText(getString(R.string.select_city_hint));
                            tvThirdlyArea.setTag(0);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<AdministrativeRegionBean>>> call, Throwable t) {
            }
        });
    }

    /**
     * Scrolls the list to pos with a TopSmoothScroller; pos 0 is used after each fresh load.
     */
    private void smoothScrollTo(int pos) {
        TopSmoothScroller scroller = new TopSmoothScroller(this);
        scroller.setTargetPosition(pos);
        layoutManager.startSmoothScroll(scroller);
    }



    /**
     * When the tapped item is the one already selected and its child list is cached, shows that
     * child list again instead of fetching it and returns true so onAreaClick stops. Comparison is
     * by reference, so an equal item from a newer response counts as different.
     */
    private boolean refreshIfSelected(AdministrativeRegionBean current, AdministrativeRegionBean selected, List<AdministrativeRegionBean> list) {
        boolean isSelected = false;
        if (list.size() > 0 && current == selected) {
            adapter.setData(list);
            isSelected = true;
        }
        return isSelected;
    }

    /**
     * Reveals a hidden header row with its hint text; a row that is already visible keeps its
     * current text, such as a picked name. The tip line is updated either way.
     */
    private void showAreaLevel(LinearLayout view, TextView tvAreaLevel, int tvAreaHint, int tipHint) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            tvAreaLevel.setText(getString(tvAreaHint));
        }
        tvChooseTip.setText(getString(tipHint));
    }

    @OnClick({R.id.iv_back, R.id.ll_first_area, R.id.ll_second_area, R.id.ll_thirdly_area, R.id.tv_confirm_batch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_first_area:
                setAreaTextColors(R.color.cf23807, R.color.c4d4d4d, R.color.c4d4d4d);
                tvChooseTip.setText(getString(R.string.select_province_hint));
                // pos is declared in this case and reused by the later cases, since all cases of a
                // switch share one scope.
                int pos = 0;
                // If nothing was picked, selectedFirstArea is null and the list does not contain
                // it, so the list is fetched again; otherwise the cache is shown and scrolled to
                // the pick.
                if (!firstAreaList.contains(selectedFirstArea)) {
                    loadAreas(1, null);
                } else {
                    adapter.setData(firstAreaList);
                    pos = firstAreaList.indexOf(selectedFirstArea);
                    smoothScrollTo(pos);
                }
                break;
            case R.id.ll_second_area:
                setAreaTextColors(R.color.c4d4d4d, R.color.cf23807, R.color.c4d4d4d);
                tvChooseTip.setText(getString(R.string.second_area_tip));
                pos = 0;
                if (!secondAreaList.contains(selectedSecondArea)) {
                    loadAreas(2, firstAdcode);
                } else {
                    adapter.setData(secondAreaList);
                    pos = secondAreaList.indexOf(selectedSecondArea);
                    smoothScrollTo(pos);
                }
                break;
            case R.id.ll_thirdly_area:
                setAreaTextColors(R.color.c4d4d4d, R.color.c4d4d4d, R.color.cf23807);
                tvChooseTip.setText(getString(R.string.third_area_tip));
                pos = 0;
                if (!thirdAreaList.contains(selectedThirdArea)) {
                    loadAreas(3, secondAdcode);
                } else {
                    adapter.setData(thirdAreaList);
                    pos = thirdAreaList.indexOf(selectedThirdArea);
                    smoothScrollTo(pos);
                }
                break;
            case R.id.tv_confirm_batch:
                // Builds a dash-joined name from each level whose tag is 1 and takes the adcode of
                // the deepest such level. Example: first and second picked as P and C gives "P-C",
                // C's adcode and a count of 2.
                String area = tvFirstArea.getText().toString().trim();
                String adcode;
                int count = 0;
                if ((Integer) tvFirstArea.getTag() == 1) {
                    adcode = selectedFirstArea.getAdcode();
                    count++;
                } else {
                    Toast.makeText(this, getResources().getString(R.string.select_province_hint), Toast.LENGTH_LONG).show();
                    return;
                }
                if ((Integer) tvSecondArea.getTag() == 1) {
                    area += "-" + tvSecondArea.getText().toString().trim();
                    adcode = selectedSecondArea.getAdcode();
                    count++;
                }
                if ((Integer) tvThirdlyArea.getTag() == 1) {
                    area += "-" + tvThirdlyArea.getText().toString().trim();
                    adcode = selectedThirdArea.getAdcode();
                    count++;
                }
                // A pick at the first level alone is not accepted; the hint names whichever lower
                // row is visible, and if neither is visible it returns without a message.
                if (count < 2) {
                    if (llSecondArea.getVisibility() == View.VISIBLE) {
                        Toast.makeText(this, getResources().getString(R.string.select_area_hint), Toast.LENGTH_LONG).show();
                    } else if (llThirdlyArea.getVisibility() == View.VISIBLE) {
                        Toast.makeText(this, getResources().getString(R.string.select_city_hint), Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                //回调区域名
                EventBus.getDefault().post(new FenceSelectEvent(areaType, area, adcode));
                finish();
                break;
        }
    }

    @Override
    public void onAreaClick(AdministrativeRegionBean admin) {
        // The tapped item's own level, not the highlighted header, decides which branch runs.
        int level = admin.getLevel();
        String name = admin.getName();
        if (level == 1) {
            if (refreshIfSelected(admin, selectedFirstArea, secondAreaList)) return;
            tvFirstArea.setText(name);
            selectedFirstArea = admin;
            firstAdcode = admin.getAdcode();
            // A new first-level pick hides both lower rows and sets their tags to 0 before the
            // second-level request, so older lower picks cannot be confirmed.
            llSecondArea.setVisibility(View.GONE);
            tvThirdlyArea.setText(getString(R.string.select_area_hint));
            llThirdlyArea.setVisibility(View.GONE);
            tvThirdlyArea.setText(getString(R.string.select_city_hint));
            tvFirstArea.setTag(1);
            tvSecondArea.setTag(0);
            tvThirdlyArea.setTag(0);
            loadAreas(2, firstAdcode);
        } else if (level == 2) {
            // The "000000" adcode clears the second-level pick and hides the third row without
            // making a request.
            if (admin.getAdcode().equals("000000")) {
                tvSecondArea.setText(getString(R.string.select_area_hint));
                llThirdlyArea.setVisibility(View.GONE);
                tvThirdlyArea.setText(getString(R.string.select_city_hint));
                tvSecondArea.setTag(0);
                tvThirdlyArea.setTag(0);
                return;
            }
            // The header and tip switch before the same-item check, so tapping the current pick
            // again still highlights this level.
            setAreaTextColors(R.color.c4d4d4d, R.color.cf23807, R.color.c4d4d4d);
            tvChooseTip.setText(getString(R.string.second_area_tip));
            if (refreshIfSelected(admin, selectedSecondArea, thirdAreaList)) return;
            tvSecondArea.setText(name);
            selectedSecondArea = admin;
            secondAdcode = admin.getAdcode();
            tvSecondArea.setTag(1);
            loadAreas(3, secondAdcode);
            tvThirdlyArea.setText(getString(R.string.select_city_hint));
            tvThirdlyArea.setTag(0);
        } else if (level == 3) {
            if (admin.getAdcode().equals("000000")) {
                tvThirdlyArea.setText(getString(R.string.select_city_hint));
                tvThirdlyArea.setTag(0);
                return;
            }
            setAreaTextColors(R.color.c4d4d4d, R.color.c4d4d4d, R.color.cf23807);
            tvChooseTip.setText(getString(R.string.third_area_tip));
            // Tapping the current third-level pick again changes nothing more, since there is no
            // deeper list to show.
            if (selectedThirdArea == admin) return;
            tvThirdlyArea.setText(name);
            selectedThirdArea = admin;
            tvThirdlyArea.setTag(1);
        }
    }

    /**
     * Scroller handed to startSmoothScroll by smoothScrollTo; both overridden methods return -1.
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return -1;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return -1;
        }
    }
}
