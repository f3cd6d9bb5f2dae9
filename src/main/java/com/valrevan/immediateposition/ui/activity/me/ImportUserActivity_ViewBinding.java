/*
 * Connects the views of an import screen to the fields and click handler of an ImportUserActivity.
 * The constructor looks up each view by id inside source, stores it in a field of target, and
 * routes clicks on six of those views to the single target.onViewClicked method. Those six
 * clickable views are also kept in view1 to view6, so that unbind can later detach their
 * listeners. unbind may run only once per binding: it clears every assigned field and listener,
 * and a second call throws.
 */
package com.valrevan.immediateposition.ui.activity.me;

import com.valrevan.immediateposition.R;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.ui.widget.view.GradientTextView;

public class ImportUserActivity_ViewBinding implements Unbinder {
    /**
     * Must run on the UI thread. Every lookup here is required, so a missing id or a view of
     * another type throws during construction. The exception message carries the quoted field or
     * method description.
     */
    @UiThread
    public ImportUserActivity_ViewBinding(ImportUserActivity target, View source) {
        this.target = target;

        View view;
        // Fields that are only read, and not clicked, are fetched and type-checked in one step.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv, "field 'backIv'", ImageView.class);
        // Clickable views are found and cast in two steps because the same untyped View is needed
        // both for the field and for the listener. The description string names the field and the
        // method, so an error message shows both uses.
        view =
                Utils.findRequiredView(source, R.id.superior_customerLy, "field 'superior_customerLy' and method 'onViewClicked'");
        target.superior_customerLy =
                Utils.castView(view, R.id.superior_customerLy, "field 'superior_customerLy'", LinearLayout.class);
        // This reference is kept only so that unbind can remove the listener. Without it the
        // listener, which captures target, would stay attached to the view.
        view1 = view;
        // Butter Knife's debouncing listener ignores rapid repeat clicks, so a quick double tap
        // does not call onViewClicked twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // All six listeners call the same method, so onViewClicked must tell its
                        // sources apart by the id of the view it receives.
                        target.onViewClicked(p0);
                    }
                });
        view =
                Utils.findRequiredView(source, R.id.equipment_modelLy, "field 'equipment_modelLy' and method 'onViewClicked'");
        target.equipment_modelLy =
                Utils.castView(view, R.id.equipment_modelLy, "field 'equipment_modelLy'", LinearLayout.class);
        view2 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.superior_customerTv =
                Utils.findRequiredViewAsType(source, R.id.superior_customerTv, "field 'superior_customerTv'", TextView.class);
        target.deviceTypeTv =
                Utils.findRequiredViewAsType(source, R.id.deviceTypeTv, "field 'deviceTypeTv'", TextView.class);
        view =
                Utils.findRequiredView(source, R.id.card_typeLy, "field 'card_typeLy' and method 'onViewClicked'");
        target.card_typeLy = Utils.castView(view, R.id.card_typeLy, "field 'card_typeLy'", LinearLayout.class);
        view3 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.card_typeTv =
                Utils.findRequiredViewAsType(source, R.id.card_typeTv, "field 'card_typeTv'", TextView.class);
        target.imeiEt = Utils.findRequiredViewAsType(source, R.id.imeiEt, "field 'imeiEt'", EditText.class);
        target.ordinary_import_pointTv =
                Utils.findRequiredViewAsType(source, R.id.ordinary_import_pointTv, "field 'ordinary_import_pointTv'", GradientTextView.class);
        target.lifelongNumberTv =
                Utils.findRequiredViewAsType(source, R.id.lifelongNumberTv, "field 'lifelongNumberTv'", GradientTextView.class);
        view =
                Utils.findRequiredView(source, R.id.timeLy, "field 'timeLy' and method 'onViewClicked'");
        target.timeLy = Utils.castView(view, R.id.timeLy, "field 'timeLy'", LinearLayout.class);
        view4 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", RelativeLayout.class);
        view =
                Utils.findRequiredView(source, R.id.okBtn, "field 'okBtn' and method 'onViewClicked'");
        target.okBtn = Utils.castView(view, R.id.okBtn, "field 'okBtn'", Button.class);
        view5 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // scanIv is bound only for its click and has no field on target, so view6 is the only
        // reference this binding keeps to it.
        view =
                Utils.findRequiredView(source, R.id.scanIv, "method 'onViewClicked'");
        view6 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
    }

    /**
     * Reads target into a local first, because the field is cleared before the views are released.
     * A null target means unbind has already run, and that case throws instead of being ignored.
     */
    @Override
    @CallSuper
    public void unbind() {
        ImportUserActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling this.target first marks the binding as cleared, so any later call fails at
            // the check above.
            this.target = null;
            target.titleTv = null;
            target.backIv = null;
            target.superior_customerLy = null;
            target.equipment_modelLy = null;
            target.superior_customerTv = null;
            target.deviceTypeTv = null;
            target.card_typeLy = null;
            target.card_typeTv = null;
            target.imeiEt = null;
            target.ordinary_import_pointTv = null;
            target.lifelongNumberTv = null;
            target.timeLy = null;
            target.timeTv = null;
            target.topbar = null;
            target.okBtn = null;
            // Listeners are removed in the same order the views were registered in the
            // constructor. Each reference is then dropped so that neither the views nor the
            // activity stay reachable from this object.
            view1.setOnClickListener(null);
            view1 = null;
            view2.setOnClickListener(null);
            view2 = null;
            view3.setOnClickListener(null);
            view3 = null;
            view4.setOnClickListener(null);
            view4 = null;
            view5.setOnClickListener(null);
            view5 = null;
            view6.setOnClickListener(null);
            view6 = null;
        }
    }

    /**
     * Non-null from construction until unbind, and this is the only state that unbind checks.
     */
    private ImportUserActivity target;

    /**
     * view1 to view6 hold, in order, superior_customerLy, equipment_modelLy, card_typeLy, timeLy,
     * okBtn and scanIv.
     */
    private View view1;

    private View view2;

    private View view3;

    private View view4;

    private View view5;

    private View view6;
}
