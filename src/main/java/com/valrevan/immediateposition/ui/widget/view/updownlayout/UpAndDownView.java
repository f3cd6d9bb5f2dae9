/*
 * Builds a vehicle info panel on top of CustomUpAndDownLayout, showing name, status, time, address
 * and a two-column grid of device parameters. initView inflates the layout, binds the grid adapter
 * and passes this view to the inner scroll view as its eventDispatcher. It also registers a
 * listener that swaps the toggle icon, posts a ScrollEvent2 and saves the state under
 * "show_device_all_message". setDeviceParameter restores that saved state, loads the list and then
 * resizes the panel once layout has measured the header.
 */
package com.valrevan.immediateposition.ui.widget.view.updownlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.model.event.ScrollEvent2;
import com.valrevan.immediateposition.data.entity.monitor.MonitorCarInfoStatus;
import com.valrevan.immediateposition.ui.adapter.monitor.StatusInfoAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UpAndDownView extends CustomUpAndDownLayout {
    // 声明UI组件
    private TextView carNameText;
    private TextView statusText;
    public ImageView arrowImage;
    private TextView timeText;
    private TextView addressText;
    private RecyclerView recyclerView;
    private ImageView toggleIcon;
    private StatusInfoAdapter adapter;
    private InnerScrollView scrollView;
    private FrameLayout headerLayout;
    private Context context;
    private LinearLayout container;
    /**
     * Compared with the computed target height in updateHeight to choose between setting the
     * height at once and animating it; it starts at 0.
     */
    private int currentHeight = 0;

    public UpAndDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void adjustMaxHeight() {
        // Posting runs the resize after the current message, so the listener is attached after
        // setData has asked for a new layout.
        container.post(() -> {
            adjustRecyclerViewHeight();
        });
    }

    private void adjustRecyclerViewHeight() {
        // 监听RecyclerView布局完成
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback so each adjustMaxHeight call resizes once; leaving
                // it would rerun the resize on every later layout pass and pile up listeners.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 获取headerLayout的高度（切换头部）
                int headerLayoutHeight = headerLayout.getMeasuredHeight();
                // 调整ScrollView的高度
                recyclerView.post(() -> updateHeight(headerLayoutHeight));
            }

            private void updateHeight(int headerLayoutHeight) {
                float itemHeight = getResources().getDimension(R.dimen.up_down_item_height);
                int itemCount = adapter.getItemCount();
                // 每行显示两个项目，所以需要计算行数
                int rows = (itemCount / 2 + itemCount % 2);
                // getDimension returns pixels, so with a 120 px header, 48 px items and 3 rows the
                // target height is 120 + 144 = 264 px.
                int height = (int) (headerLayoutHeight + rows * itemHeight);
                // 设置默认展开后展示的高度
                setDefaultShowHeight(pxToDp(context, headerLayoutHeight));
                // 调整 ScrollView 的最大高度和当前高度
                LinearLayout.LayoutParams scrollViewParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                // A target at or above currentHeight is applied directly, to both the scroll view
                // params and the layout's max height.
                if (currentHeight <= height) {
                    scrollViewParams.height = height; // 直接设置高度
                    scrollView.setLayoutParams(scrollViewParams);
                    setMaxHeight(height);
                } else {
                    // Otherwise the height runs from currentHeight down to the target over 500 ms.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(currentHeight, height);
                    valueAnimator.setDuration(500);// 设置动画时长
                    // 监听数值变化
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int animatedValue = (int) animation.getAnimatedValue();
                            setMaxHeight(animatedValue);

                            // 更新 ScrollView 的高度
                            scrollViewParams.height = animatedValue - pxToDp(context, headerLayoutHeight);
                            scrollView.setLayoutParams(scrollViewParams);
                        }
                    });
                    valueAnimator.start();// 开始动画
                }
            }
        });
    }

    /**
     * 隐藏展示更多信息提示
     */
    public void hideArrow() {
        arrowImage.setVisibility(GONE);
    }

    public void initView(Context context) {
        this.context = context;
        // 使用LayoutInflater加载布局文件，布局文件包含一个RecyclerView
        LayoutInflater.from(context).inflate(R.layout.up_and_down_layout, this);

        container = findViewById(R.id.container);
        // 初始化各个TextView和RecyclerView
        headerLayout = findViewById(R.id.headerLayout);
        carNameText = findViewById(R.id.car_name);
        statusText = findViewById(R.id.status);
        arrowImage = findViewById(R.id.arrow);
        timeText = findViewById(R.id.time);
        addressText = findViewById(R.id.address);
        recyclerView = findViewById(R.id.expand_recyclerView);
        toggleIcon = findViewById(R.id.toggle_icon);
        // 设置RecyclerView的属性
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new StatusInfoAdapter(context);
        // 将adapter与RecyclerView绑定
        recyclerView.setAdapter(adapter);

        scrollView = findViewById(R.id.scrollview);
        // 设置事件分发器
        if (scrollView != null) {
            // Gives the scroll view a reference to this layout; this is skipped when the inflated
            // layout has no scrollview id.
            scrollView.eventDispatcher = this;
        }
        // 点击切换展开/收起
        findViewById(R.id.fl_arrow_status).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
        // 设置UpAndDownLayout的上下滑动监听
        setUpDownListener(new UpDownListener() {
            @Override
            public void onExpand() {
                // 在展开时改变切换图标
                toggleIcon.setImageResource(R.drawable.ic_up_down_expanded);
                // 发送展开事件
                EventBus.getDefault().post(new ScrollEvent2());
                // 保存展开状态到本地，默认为展开所有
                SPUtils.getInstance().put("show_device_all_message", true);
            }

            @Override
            public void onCollapse() {
                // 在收起时改变切换图标
                toggleIcon.setImageResource(R.drawable.ic_up_down_collapsed);
                // 发送收起事件
                EventBus.getDefault().post(new ScrollEvent2());
                // 保存收起状态到本地
                SPUtils.getInstance().put("show_device_all_message", false);
            }
        });
        // 设置headerLayout的默认高度
        setDefaultShowHeight(pxToDp(context, (int) context.getResources().getDimension(R.dimen.up_down_default_show_height)));
    }

    /**
     * Divides by screen density and adds 0.5 before truncating, which rounds to the nearest value:
     * 300 px at density 3.0 gives 100.
     */
    public int pxToDp(Context context, int px) {
        // 将像素值转换为dp值
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * 设置定位状态
     *
     * @param text            状态文本
     * @param positionTextRes 定位状态文本颜色id
     * @param positionBgRes   定位状态文本背景id
     */
    public void setStatus(String text, int positionTextRes, int positionBgRes) {
        statusText.setText(text);
        // Both arguments are resource ids, resolved through the context stored in initView.
        statusText.setTextColor(context.getResources().getColor(positionTextRes));
        statusText.setBackground(context.getDrawable(positionBgRes));
    }

    /**
     * 设置车辆地址
     *
     * @param text 新的地址文本
     */
    public void setAddress(String text) {
        addressText.setText(text);
    }

    /**
     * 设置车辆名称
     *
     * @param text 车辆名称文本
     */
    public void setCarName(String text) {
        carNameText.setText(text);
    }

    /**
     * 设置设备参数列表
     *
     * @param list 参数列表
     */
    public void setDeviceParameter(List<MonitorCarInfoStatus> list) {
        // 根据保存的状态设置UpAndDownLayout的展开或收起状态
        if (SPUtils.getInstance().getBoolean("show_device_all_message", true)) {
            // The expanded or collapsed state is restored before the new data is bound.
            expand();
        } else {
            collapse();
        }
        // 设置RecyclerView的数据
        adapter.setData(list);
        // Heights are recalculated for each new list, because the row count decides the panel
        // height.
        adjustMaxHeight();
    }

    /**
     * 设置是否允许滑动
     *
     * @param isSlide 是否允许滑动
     */
    public void setIsSlide(boolean isSlide) {
        // Passes the flag to the base layout's setSlideEnabled.
        setSlideEnabled(isSlide);
    }

    /**
     * 设置时间文本
     *
     * @param text 时间文本
     */
    public void setTime(String text) {
        timeText.setText(text);
    }

    public void setUpDownListener(UpDownListener listener) {
        // initView registers its expand/collapse handler through this method, which forwards to
        // the base layout's setListener.
        setListener(listener);
    }
}
