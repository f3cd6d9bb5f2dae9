/*
 * Holds flags, names, count strings, a RecyclerView holder with its position, a tree node and two
 * lists in one object. instance() returns the same object every time, built when the class loads,
 * and callers read and write its fields directly.
 */
package com.valrevan.immediateposition.data.entity.monitor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.ui.widget.tree.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class SwitchCar {
    /**
     * Only the two lists are created here, so item and cardIds start as empty lists; every other
     * field starts as null, false or 0.
     */
    public SwitchCar() {
        item = new ArrayList<>();
        cardIds = new ArrayList<>();
    }

    private static final SwitchCar mInstance = new SwitchCar();

    public static final SwitchCar instance() {
        return mInstance;
    }

    public boolean isTrack;
    public boolean isPlayback;
    public String currentName;
    public String userId;
    public RecyclerView.ViewHolder holder;
    public int position;
    public List<View> item;
    public TreeNode treeNode;  // 树结构
    public int currentAccountId;  // 当前用户的账号ID
    public String underCount; // 下线个数
    public String allCount; // 全部个数
    public boolean isContactDevice;  //设备页面可点击联系车辆
    public boolean isUpdateCurrentName;  //主界面是否更新currentName
    public ArrayList<String> cardIds; // 查询车辆包含的车牌号
}
