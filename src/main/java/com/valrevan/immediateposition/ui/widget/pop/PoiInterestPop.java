/*
 * A popup form for saving a point of interest: a name, a remark, one of four icons and a group
 * from the shared PointInterestGroup list. The constructor looks up the views, wires them to
 * onClick and calls initView, which preselects the first icon and the first group. onClick keeps
 * iconType and placeGroupId in step with what the user taps, and on confirm it hands the four
 * values to the PoiInterestPopListener and closes. setHistoryData refills the form from an
 * existing place. The listener must be set with setPoiClickListener before confirm is pressed.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup;
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces;
import com.valrevan.immediateposition.ui.adapter.me.pointinterest.PointInterestGroupChooseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣点弹窗
 */
public class PoiInterestPop extends BaseWindow implements View.OnClickListener {

    // 已建分组列表
    private List<PointInterestGroup> groupList = new ArrayList<>();

    //分组id
    private String placeGroupId = "0";

    /**
     * The name must be non-empty for confirm to succeed; the remark may be empty.
     */
    private EditText nameEt,
            markEt;
    /**
     * Exactly one icon is selected at a time. The first maps to iconType 2, the second to 3, the
     * third to 1 and the fourth to 4.
     */
    private ImageView point_interest1Iv,
            point_interest2Iv,
            point_interest3Iv,
            point_interest4Iv;
    private TextView cancelTv,
            determineTv,
            group_chooseTv;
    /**
     * Hidden at start and shown or hidden by tapping group_chooseTv.
     */
    private RecyclerView group_choose_recycle;


    /**
     * Called without a null check on confirm, so it must be set before the user can press confirm.
     */
    private PoiInterestPopListener listener;

    /**
     * Icon code sent to the listener; set to 2 in initView to match the preselected first icon.
     */
    private int iconType;
    /**
     * Label of the first shared group as initView found it, shown again when the form is reset to
     * its defaults.
     */
    private String defalutGroupName;  // 默认分组名称
    /**
     * Picking a row updates both the shown group name and placeGroupId, which confirm then sends.
     */
    private PointInterestGroupChooseAdapter pointInterestGroupChooseAdapter;

    public PoiInterestPop(FragmentActivity context) {
        super(context);

        // initView and onClick read context for strings, drawables and the adapter, so it is set
        // before initView runs.
        this.context = context;
        setLayout(R.layout.pop_poi_interest);
        nameEt = mainView.findViewById(R.id.name_et);
        markEt = mainView.findViewById(R.id.remark_et);
        cancelTv = mainView.findViewById(R.id.pop_cancel_tv);
        determineTv = mainView.findViewById(R.id.pop_determine_tv);
        point_interest1Iv = mainView.findViewById(R.id.point_interest1_iv);
        point_interest2Iv = mainView.findViewById(R.id.point_interest2_iv);
        point_interest3Iv = mainView.findViewById(R.id.point_interest3_iv);
        point_interest4Iv = mainView.findViewById(R.id.point_interest4_iv);
        group_chooseTv = mainView.findViewById(R.id.group_choose_tv);
        group_choose_recycle = mainView.findViewById(R.id.group_choose_recycle);

        nameEt.setOnClickListener(this);
        markEt.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        determineTv.setOnClickListener(this);
        point_interest1Iv.setOnClickListener(this);
        point_interest2Iv.setOnClickListener(this);
        point_interest3Iv.setOnClickListener(this);
        point_interest4Iv.setOnClickListener(this);
        group_chooseTv.setOnClickListener(this);

        // initView uses the views found above, so it runs last.
        initView();
    }

    private void initView() {
        pointInterestGroupChooseAdapter = new PointInterestGroupChooseAdapter(context);
        // With an empty shared group list, the label keeps its layout text, placeGroupId stays "0"
        // and the adapter gets no groups.
        if (PointInterestGroup.instance().groupList.size() > 0) {
            // groupList now refers to the same list object as the shared instance, not a copy.
            groupList = PointInterestGroup.instance().groupList;
            // A group with id "0" is shown with the R.string.insidion_group label instead of its
            // stored name; that label is also kept in defalutGroupName.
            if (groupList.get(0).placeGroupId.equals("0")) {
                group_chooseTv.setText(context.getResources().getString(R.string.insidion_group));
                defalutGroupName = context.getResources().getString(R.string.insidion_group);
            } else {
                group_chooseTv.setText(groupList.get(0).name);
                defalutGroupName = groupList.get(0).name;
            }

            placeGroupId = groupList.get(0).placeGroupId;
            pointInterestGroupChooseAdapter.setGroups(PointInterestGroup.instance().groupList);
        }
        point_interest1Iv.setSelected(true);
        iconType = 2;
        group_choose_recycle.setVisibility(View.GONE);

        // Tapping a row changes only the label and placeGroupId; the list stays open until
        // group_chooseTv is tapped again.
        group_choose_recycle.setLayoutManager(new LinearLayoutManager(context));
        group_choose_recycle.setAdapter(pointInterestGroupChooseAdapter);
        pointInterestGroupChooseAdapter.setListener(new PointInterestGroupChooseAdapter.OnGroupChooseListener() {
            @Override
            public void onClickItem(String groupName, String groupId) {
                group_chooseTv.setText(groupName);
                placeGroupId = groupId;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_cancel_tv://放弃
                dismiss();
                break;
            case R.id.pop_determine_tv://确定
                // An empty name calls onFail and leaves the pop open. A name of only spaces
                // passes, because the text is not trimmed.
                if (nameEt.getText().toString().length() <= 0) {
                    listener.onFail();
                    return;
                }
                listener.onClick(nameEt.getText().toString()
                        , markEt.getText().toString()
                        , placeGroupId
                        , iconType
                );
                // The pop closes only after the listener has received the values.
                dismiss();
                break;
            // Taps on the text fields reach this method but need no action.
            case R.id.name_et:
                break;
            case R.id.remark_et:
                break;
            case R.id.point_interest1_iv:
                point_interest1Iv.setSelected(true);
                point_interest2Iv.setSelected(false);
                point_interest3Iv.setSelected(false);
                point_interest4Iv.setSelected(false);
                iconType = 2;
                break;
            case R.id.point_interest2_iv:
                point_interest1Iv.setSelected(false);
                point_interest2Iv.setSelected(true);
                point_interest3Iv.setSelected(false);
                point_interest4Iv.setSelected(false);
                iconType = 3;
                break;
            case R.id.point_interest3_iv:
                point_interest1Iv.setSelected(false);
                point_interest2Iv.setSelected(false);
                point_interest3Iv.setSelected(true);
                point_interest4Iv.setSelected(false);
                iconType = 1;
                break;
            case R.id.point_interest4_iv:
                point_interest1Iv.setSelected(false);
                point_interest2Iv.setSelected(false);
                point_interest3Iv.setSelected(false);
                point_interest4Iv.setSelected(true);
                iconType = 4;
                break;
            case R.id.group_choose_tv:
                // Shows or hides the group list and swaps the arrow drawable: blue while the list
                // is open, black while it is closed.
                if (group_choose_recycle.getVisibility() == View.VISIBLE) {
                    group_choose_recycle.setVisibility(View.GONE);
                    group_chooseTv.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_pop_room_arrow_down_black), null);
                } else {
                    group_choose_recycle.setVisibility(View.VISIBLE);
                    group_chooseTv.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_pop_room_arrow_down_blue), null);
                }
                break;
            // Clears both fields, shows the default group label and reselects the first icon with
            // iconType 2; placeGroupId is set to "" here.
            case R.id.default_btn:
                nameEt.setText("");
                markEt.setText("");
                group_chooseTv.setText(defalutGroupName);
                this.placeGroupId = "";
                point_interest1Iv.setSelected(true);
                point_interest2Iv.setSelected(false);
                point_interest3Iv.setSelected(false);
                point_interest4Iv.setSelected(false);
                iconType = 2;
                break;
        }
    }

    //设置历史数据
    public void setHistoryData(String placeGroupId, PointPlaces pointPlaces) {

        // Fills the form from an existing place for editing: name first, then the icon, the group
        // and finally the remark.
        nameEt.setText(pointPlaces.name);
        // An iconType outside 1 to 4 matches no case, so the previous icon selection and iconType
        // stay as they were.
        switch (pointPlaces.iconType) {
            case 2:
                point_interest1Iv.setSelected(true);
                point_interest2Iv.setSelected(false);
                point_interest3Iv.setSelected(false);
                point_interest4Iv.setSelected(false);
                iconType = 2;
                break;
            case 3:
                point_interest1Iv.setSelected(false);
                point_interest2Iv.setSelected(true);
                point_interest3Iv.setSelected(false);
                point_interest4Iv.setSelected(false);
                iconType = 3;
                break;
            case 1:
                point_interest1Iv.setSelected(false);
                point_interest2Iv.setSelected(false);
                point_interest3Iv.setSelected(true);
                point_interest4Iv.setSelected(false);
                iconType = 1;
                break;
            case 4:
                point_interest1Iv.setSelected(false);
                point_interest2Iv.setSelected(false);
                point_interest3Iv.setSelected(false);
                point_interest4Iv.setSelected(true);
                iconType = 4;
                break;
        }

        // The group first falls back to the first shared group, then the loop below overrides it
        // with the group whose id equals the argument; if none matches, the first group stays.
        // Example: ids "0" and "7" with argument "7" end with placeGroupId "7" and that group's
        // name shown. With an empty shared list, the label and placeGroupId keep their earlier
        // values.
        if (PointInterestGroup.instance().groupList.size() > 0) {
            groupList = PointInterestGroup.instance().groupList;
            if (groupList.get(0).placeGroupId.equals("0")) {
                group_chooseTv.setText(context.getResources().getString(R.string.insidion_group));
            } else {
                group_chooseTv.setText(groupList.get(0).name);
            }
            this.placeGroupId = groupList.get(0).placeGroupId;

            for (PointInterestGroup pointInterestGroup : groupList) {
                // This compares with the parameter, which hides the field of the same name; the
                // field is written only through this.placeGroupId.
                if (pointInterestGroup.placeGroupId.equals(placeGroupId)) {
                    this.placeGroupId = pointInterestGroup.placeGroupId;
                    if (this.placeGroupId.equals("0")) {
                        group_chooseTv.setText(context.getResources().getString(R.string.insidion_group));
                    } else {
                        group_chooseTv.setText(pointInterestGroup.name);
                    }
                }
            }
        }

        markEt.setText(pointPlaces.remark);
    }

    /**
     * onClick receives the untrimmed name and remark, the chosen group id and the icon code;
     * onFail is called when confirm is pressed with an empty name.
     */
    public interface PoiInterestPopListener {
        void onClick(String name, String remark, String placeGroupId, int iconType);

        void onFail();
    }

    public void setPoiClickListener(PoiInterestPopListener listener) {
        this.listener = listener;
    }

}
