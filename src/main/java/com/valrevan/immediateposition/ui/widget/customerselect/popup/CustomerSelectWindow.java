/*
 * Shows a dropdown popup holding a tree of customer accounts and turns a tap on a node into a
 * chosen customer. showPop or showFencePop builds a CustomPop under an anchor view, then setupList
 * marks the last chosen customer, attaches a TreeAdapter with the parent and leaf binders, and
 * installs a click listener. A click stores the node's ChildStruc in selectedCustomer and writes
 * its userId into DealerUser and CarListManager fields chosen by activityName. It may also fetch
 * that node's children from the API. handleAction then writes a display label into shared
 * singletons, calls the listeners and posts EventBus events, while the popup's own item click
 * opens ListSearchActivity with the same activityName.
 */
package com.valrevan.immediateposition.ui.widget.customerselect.popup;

import com.valrevan.immediateposition.R;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.event.OverviewType;
import com.valrevan.immediateposition.event.UserInfoEvent;
import com.valrevan.immediateposition.event.VoltageStatisticsUserEvent;
import com.valrevan.immediateposition.tracking.CarListManager;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.professionalostattistics.ProfessionalAllStatics;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.ui.activity.list.ListSearchActivity;
import com.valrevan.immediateposition.ui.widget.customerselect.item.ChildStrucItem;
import com.valrevan.immediateposition.ui.widget.customerselect.model.EndNode;
import com.valrevan.immediateposition.ui.widget.tree.ListItem;
import com.valrevan.immediateposition.ui.widget.tree.TreeAdapter;
import com.valrevan.immediateposition.ui.widget.tree.TreeNode;
import com.valrevan.immediateposition.ui.widget.customerselect.adapter.LeafCustomerAdapter;
import com.valrevan.immediateposition.ui.widget.customerselect.adapter.ParentCustomerAdapter;
import com.valrevan.immediateposition.ui.widget.pop.BaseWindow;
import com.valrevan.immediateposition.ui.widget.pop.CustomPop;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户选择窗口（弹出树形用户列表）
 */
public class CustomerSelectWindow extends BaseWindow {
    /**
     * Reassigned on each showPop or showFencePop call; its own item-click callback reads this
     * field to dismiss itself.
     */
    private CustomPop popup;
    /**
     * Rebuilt by every setupList call; loadChildren uses it to refresh a node once its children
     * arrive.
     */
    private TreeAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Optional; handleAction calls it only when non-null.
     */
    private OnCustomerChosenListener selectedListener;
    /**
     * Set by the constructor and called by handleAction on every branch without an early return,
     * so it must not be null.
     */
    private OnActionSelectedListener actionListener;
    /**
     * Last customer chosen by a click. It stays on this window across popups, so setSelectedItem
     * can highlight it when a tree is shown again; before any click it is null.
     */
    private ChildStruc selectedCustomer;

    /**
     * 操作选择监听器
     */
    public interface OnActionSelectedListener {
        /**
         * Receives the chosen customer's label in the form name[totalNum/underNum].
         */
        void onAction(String activityName);
    }

    /**
     * 用户选中回调接口
     */
    public interface OnCustomerChosenListener {
        /**
         * Called after the label callback, with the full ChildStruc of the chosen customer.
         */
        void onSelected(ChildStruc customer);
    }

    public CustomerSelectWindow(FragmentActivity activity, OnActionSelectedListener actionSelectedListener) {
        super(activity);
        this.actionListener = actionSelectedListener;
    }

    /**
     * Adds one child node per entry, in list order. Entries with hasChild become ChildStrucItem
     * nodes and the rest become EndNode nodes, the two item types that the parent and leaf binders
     * cast to. An empty list adds nothing.
     */
    private void appendChildren(TreeNode<ChildStrucItem> root, List<ChildStruc> data) {
        for (ChildStruc child : data) {
            TreeNode node = child.hasChild ? new TreeNode<>(new ChildStrucItem(child)) : new TreeNode<>(new EndNode(child));
            root.addChild(node);
        }
    }

    /**
     * Resets selection on the given top-level nodes and then selects only those whose userId
     * matches selectedCustomer. With no prior choice, every node ends up unselected. A null or
     * empty list returns at once.
     */
    private void setSelectedItem(List<TreeNode> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            ChildStrucItem item = (ChildStrucItem) data.get(i).getItem();
            data.get(i).setSelected(false);
            if (item != null && item.struc != null && selectedCustomer != null) {
                // TextUtils.equals tolerates null ids, treating two nulls as a match.
                if (TextUtils.equals(item.struc.userId, selectedCustomer.userId)) {
                    data.get(i).setSelected(true);
                }
            }
        }
    }

    /**
     * Fetches the node's children asynchronously with the session token and the node's userId.
     * Nothing changes until the response arrives; Retrofit on Android delivers the callback on the
     * main thread, where the adapter may be touched.
     */
    private void loadChildren(TreeNode<ChildStrucItem> currentNode) {
        Call<UResponse<List<ChildStruc>>> call = AddressResolver.getApiService().getChildStructuresByUser(AddressResolver.getToken(), String.valueOf(currentNode.getItem().struc.userId));
        call.enqueue(new Callback<UResponse<List<ChildStruc>>>() {
            @Override
            public void onFailure(Call<UResponse<List<ChildStruc>>> call, Throwable t) {
                // A failed request is only logged; the node keeps its current children.
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<UResponse<List<ChildStruc>>> call, Response<UResponse<List<ChildStruc>>> response) {
                // Retrofit gives a null body for non-success HTTP codes, so both error responses
                // and responses without data leave the tree unchanged.
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                List<ChildStruc> data = response.body().getData();
                appendChildren(currentNode, data);
                // Must follow appendChildren so the adapter redraws the node with its new child
                // rows.
                adapter.notifyNodeChanged(currentNode);
            }
        });
    }

    /**
     * Wires the tree into the given RecyclerView. The click listener captures activityName, so
     * each popup routes its clicks by the name it was opened with.
     */
    public void setupList(RecyclerView recyclerView, List<TreeNode> data, String activityName) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Runs before the adapter is built so the first bind already shows the remembered
        // selection.
        setSelectedItem(data);
        adapter = new TreeAdapter(data, Arrays.asList(
                new ParentCustomerAdapter(),
                new LeafCustomerAdapter()
        ));
        adapter.setOnNodeClickListener(new TreeAdapter.OnNodeClickListener() {
            @Override
            public boolean onNodeClick(TreeNode node, RecyclerView.ViewHolder holder) {
                ListItem item = node.getItem();
                if (item instanceof ChildStrucItem) {
                    // Passes the inverse of the node's current expanded flag, so the icon shows
                    // the state the click is moving toward.
                    if (!node.isLoaded()) {
                        updateIcon((!node.isExpanded()), holder);
                    }
                    // A child request is sent only when the customer has children and isLoaded()
                    // reports true; each such click sends a new request.
                    if (((ChildStrucItem) item).struc.hasChild) {
                        if (node.isLoaded()) {
                            loadChildren(node);
                        }
                    }

                    selectedCustomer = ((ChildStrucItem) item).struc;
                } else {
                    selectedCustomer = ((EndNode) item).struc;
                }

                // Localised string resources and fixed tags are both matched. "BatchTransfer" and
                // "Superior_customer" both write targetUserId, and the two AddCustomer tags both
                // write selectSuperiorLeadersId; an unmatched name writes none of these fields.
                if (activityName.equals(context.getString(R.string.batch_transfer))) {
                    // Integer.parseInt and Long.parseLong throw NumberFormatException for a userId
                    // that is not a number in range.
                    DealerUser.instance().batchTransferUserId = Integer.parseInt(selectedCustomer.userId);
                } else if (activityName.equals("BatchTransfer")) {
                    DealerUser.instance().targetUserId = Long.parseLong(selectedCustomer.userId);
                } else if (activityName.equals("import_Superior_customerLy")) {
                    DealerUser.instance().importUserId = Long.parseLong(selectedCustomer.userId);
                } else if (activityName.equals(context.getString(R.string.batch_renewal))) {
                    DealerUser.instance().batchRenewalUserId = Integer.parseInt(selectedCustomer.userId);
                } else if (activityName.equals(context.getString(R.string.mass_sales))) {
                    DealerUser.instance().batchSalesUserId = Integer.parseInt(selectedCustomer.userId);
                } else if (activityName.equals("Superior_customer")) {
                    DealerUser.instance().targetUserId = Long.parseLong(selectedCustomer.userId);
                } else if (activityName.equals("AddCustomer")) {
                    DealerUser.instance().selectSuperiorLeadersId = selectedCustomer.userId;
                } else if (activityName.equals("AddCustomerAndBatch")) {
                    DealerUser.instance().selectSuperiorLeadersId = selectedCustomer.userId;
                }

                // Set on every click, whatever activityName is.
                CarListManager.getInstance().queryId = Integer.parseInt(selectedCustomer.userId);

                handleAction(activityName);
                return false;
            }

            // The cast to ParentViewHolder holds because this method is only reached for
            // ChildStrucItem nodes.
            public void updateIcon(boolean isExpand, RecyclerView.ViewHolder holder) {
                ImageView imageView = ((ParentCustomerAdapter.ParentViewHolder) holder).getIconImage();
                if (isExpand) {
                    imageView.setImageResource(R.drawable.ic_customer_tree_expanded);
                } else {
                    imageView.setImageResource(R.drawable.ic_customer_tree_collapsed);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the label name[totalNum/underNum] (e.g. "A[12/3]") and stores it in the singleton
     * field chosen by activityName. Unmatched names skip this step but still reach the common tail
     * below.
     */
    private void handleAction(String activityName) {
        if (activityName.equals(context.getString(R.string.batch_renewal))) {
            DealerUser.instance().userNameRenewal = selectedCustomer.name + "[" + selectedCustomer.totalNum + "/" + selectedCustomer.underNum + "]";
            // Renaming activityName only affects the DealerUser event posted at the end of this
            // method.
            activityName = "batchRenewal";
        } else if (activityName.equals(context.getString(R.string.mass_sales))) {
            DealerUser.instance().userNameSales = selectedCustomer.name + "[" + selectedCustomer.totalNum + "/" + selectedCustomer.underNum + "]";
        } else if (activityName.equals(context.getString(R.string.batch_transfer))) {
            DealerUser.instance().batchTransferCurrentName = selectedCustomer.name + "[" + selectedCustomer.totalNum + "/" + selectedCustomer.underNum + "]";
        } else if (activityName.equals("track")) {
            DealerUser.instance().trackSwitch = selectedCustomer.name + "[" + selectedCustomer.totalNum + "/" + selectedCustomer.underNum + "]";
        } else if (activityName.equals("playback")) {
            DealerUser.instance().playSwitch = selectedCustomer.name + "[" + selectedCustomer.totalNum + "/" + selectedCustomer.underNum + "]";
        } else if (activityName.equals("OperationAccStatics")) {
            OperationStatics.instance().currentName = selectedCustomer.name + "[" + selectedCustomer.totalNum + "/" + selectedCustomer.underNum + "]";
        } else if (activityName.equals("OperationMileage")) {
            OperationStatics.instance().currentName = selectedCustomer.name + "[" + selectedCustomer.totalNum + "/" + selectedCustomer.underNum + "]";
        } else if (activityName.equals("OperationSpeedingStatics")) {
            OperationStatics.instance().currentName = selectedCustomer.name + "[" + selectedCustomer.totalNum + "/" + selectedCustomer.underNum + "]";
        } else if (activityName.equals("OperationStayingStatics")) {
            OperationStatics.instance().currentName = selectedCustomer.name + "[" + selectedCustomer.totalNum + "/" + selectedCustomer.underNum + "]";
        } else if (activityName.equals("ProfessionalOilStatistics")) {
            ProfessionalAllStatics.instance().currentName = selectedCustomer.name + "[" + selectedCustomer.totalNum + "/" + selectedCustomer.underNum + "]";
        } else if (activityName.equals("ProfessionalTemperStatistics")) {
            ProfessionalAllStatics.instance().currentName = selectedCustomer.name + "[" + selectedCustomer.totalNum + "/" + selectedCustomer.underNum + "]";
        } else if (activityName.equals("MineFragment")) {
            OperationStatics.instance().currentName = selectedCustomer.name + "[" + selectedCustomer.totalNum + "/" + selectedCustomer.underNum + "]";
        } else if (activityName.equals("run_overview")) {
            // The three overview and voltage branches post their own event and return. This skips
            // superiorCustomer, both listeners and the DealerUser event.
            UserInfoEvent event = new UserInfoEvent(selectedCustomer.userId, selectedCustomer.name, selectedCustomer.totalNum, selectedCustomer.underNum, OverviewType.TYPE_RUN_OVERVIEW);
            EventBus.getDefault().post(event);
            return;
        } else if (activityName.equals("alarm_overview")) {
            UserInfoEvent event = new UserInfoEvent(selectedCustomer.userId, selectedCustomer.name, selectedCustomer.totalNum, selectedCustomer.underNum, OverviewType.TYPE_ALARM_OVERVIEW);
            EventBus.getDefault().post(event);
            return;
        } else if (activityName.equals("voltage_statistics")) {
            VoltageStatisticsUserEvent event = new VoltageStatisticsUserEvent(selectedCustomer.userId, selectedCustomer.name, selectedCustomer.totalNum, selectedCustomer.underNum);
            EventBus.getDefault().post(event);
            return;
        } else if (activityName.equals("alarm_overview_detail")) {
            OperationStatics.instance().currentName = selectedCustomer.name + "[" + selectedCustomer.totalNum + "/" + selectedCustomer.underNum + "]";
        } else if (activityName.equals("tag_oil_statistics")) {
            OperationStatics.instance().currentName = selectedCustomer.name + "[" + selectedCustomer.totalNum + "/" + selectedCustomer.underNum + "]";
        } else if (activityName.equals("tag_tile_track_google") || activityName.equals("tag_tile_track") || activityName.equals("tag_baidu_replay")) {
            OperationStatics.instance().currentName = selectedCustomer.name + "[" + selectedCustomer.totalNum + "/" + selectedCustomer.underNum + "]";
        } else if (activityName.equals("tag_baidu_track")) {
            OperationStatics.instance().currentName = selectedCustomer.name + "[" + selectedCustomer.totalNum + "/" + selectedCustomer.underNum + "]";
        }

        // Common tail: sets superiorCustomer, calls actionListener and then selectedListener, and
        // finally posts a DealerUser event carrying the possibly renamed activityName.
        DealerUser.instance().superiorCustomer = selectedCustomer.name + "[" + selectedCustomer.totalNum + "/" + selectedCustomer.underNum + "]";
        actionListener.onAction(selectedCustomer.name + "[" + selectedCustomer.totalNum + "/" + selectedCustomer.underNum + "]");
        if (selectedListener != null) {
            selectedListener.onSelected(selectedCustomer);
        }
        EventBus.getDefault().post(new DealerUser(activityName));
    }

    /**
     * Creates a new popup each call, shows it under anchor, then fills its RecyclerView. The tree
     * click flow uses the window's own context, while the search shortcut uses the passed context.
     */
    public void showPop(Context context, List<TreeNode> data, String activityName, View anchor) {
        popup = new CustomPop(context, new CustomPop.onItemClicked() {
            @Override
            public void onClick() {
                // The popup field is assigned before this callback can run, so it dismisses the
                // popup that owns it.
                popup.dismiss();
                Intent intent = new Intent(context, ListSearchActivity.class);
                intent.putExtra("Activity", activityName);
                context.startActivity(intent);
            }
        });
        recyclerView = popup.getRecyclerView();
        popup.showAsDropDown(anchor);
        // Runs after showAsDropDown; the popup is already visible when the adapter is attached.
        setupList(recyclerView, data, activityName);
    }

    /**
     * Same as showPop, except the search shortcut also passes the fence under "geo_id" and its
     * type under "fenceType".
     */
    public void showFencePop(Context context, List<TreeNode> data, String activityName, View anchor, FenceManager fence, String fenceType) {
        popup = new CustomPop(context, new CustomPop.onItemClicked() {
            @Override
            public void onClick() {
                popup.dismiss();
                Intent intent = new Intent(context, ListSearchActivity.class);
                intent.putExtra("Activity", activityName);
                intent.putExtra("geo_id", fence);
                intent.putExtra("fenceType", fenceType);
                context.startActivity(intent);
            }
        });
        recyclerView = popup.getRecyclerView();
        popup.showAsDropDown(anchor);
        setupList(recyclerView, data, activityName);
    }
}
