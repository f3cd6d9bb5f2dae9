/*
 * Gives an activity built on BaseMapActivity the swipe-back gesture by delegating to a
 * SwipeBackActivityHelper. The helper is attached after the map base class finishes onCreate and
 * completed in onPostCreate; the layout getter, the gesture toggle and swipe-to-finish all go
 * through it, so none of them may run before onCreate.
 */
package com.valrevan.immediateposition.ui.activity.monitor;

import android.os.Bundle;
import android.view.View;

import com.valrevan.immediateposition.core.base.BaseMapActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public class MySwipeBaseMapBackBaiDuActivity extends BaseMapActivity implements
        SwipeBackActivityBase {
    private SwipeBackActivityHelper swipeBackHelper;


    @Override
    protected int getLayoutId() {
        // Supplies 0 instead of a layout resource id to the map base class.
        return 0;
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // The helper lookup is only a fallback for ids the activity itself does not find, and is
        // skipped while the helper is still null.
        if (v == null && swipeBackHelper != null)
            return swipeBackHelper.findViewById(id);
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // Translucency comes first so the activity below is visible while the layout slides off.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }
}
