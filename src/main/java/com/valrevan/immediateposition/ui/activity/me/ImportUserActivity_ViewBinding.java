package com.valrevan.immediateposition.ui.activity.me;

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
    @UiThread
    public ImportUserActivity_ViewBinding(ImportUserActivity target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, 2131363395, "field 'titleTv'", TextView.class);
        target.backIv = Utils.findRequiredViewAsType(source, 2131361925, "field 'backIv'", ImageView.class);
        view =
                Utils.findRequiredView(source, 2131363293, "field 'superior_customerLy' and method 'onViewClicked'");
        target.superior_customerLy =
                Utils.castView(view, 2131363293, "field 'superior_customerLy'", LinearLayout.class);
        view1 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view =
                Utils.findRequiredView(source, 2131362186, "field 'equipment_modelLy' and method 'onViewClicked'");
        target.equipment_modelLy =
                Utils.castView(view, 2131362186, "field 'equipment_modelLy'", LinearLayout.class);
        view2 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.superior_customerTv =
                Utils.findRequiredViewAsType(source, 2131363294, "field 'superior_customerTv'", TextView.class);
        target.deviceTypeTv =
                Utils.findRequiredViewAsType(source, 2131362144, "field 'deviceTypeTv'", TextView.class);
        view =
                Utils.findRequiredView(source, 2131361985, "field 'card_typeLy' and method 'onViewClicked'");
        target.card_typeLy = Utils.castView(view, 2131361985, "field 'card_typeLy'", LinearLayout.class);
        view3 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.card_typeTv =
                Utils.findRequiredViewAsType(source, 2131361987, "field 'card_typeTv'", TextView.class);
        target.imeiEt = Utils.findRequiredViewAsType(source, 2131362435, "field 'imeiEt'", EditText.class);
        target.ordinary_import_pointTv =
                Utils.findRequiredViewAsType(source, 2131362939, "field 'ordinary_import_pointTv'", GradientTextView.class);
        target.lifelongNumberTv =
                Utils.findRequiredViewAsType(source, 2131362652, "field 'lifelongNumberTv'", GradientTextView.class);
        view =
                Utils.findRequiredView(source, 2131363374, "field 'timeLy' and method 'onViewClicked'");
        target.timeLy = Utils.castView(view, 2131363374, "field 'timeLy'", LinearLayout.class);
        view4 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.timeTv = Utils.findRequiredViewAsType(source, 2131363375, "field 'timeTv'", TextView.class);
        target.topbar = Utils.findRequiredViewAsType(source, 2131363406, "field 'topbar'", RelativeLayout.class);
        view =
                Utils.findRequiredView(source, 2131362917, "field 'okBtn' and method 'onViewClicked'");
        target.okBtn = Utils.castView(view, 2131362917, "field 'okBtn'", Button.class);
        view5 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view =
                Utils.findRequiredView(source, 2131363189, "method 'onViewClicked'");
        view6 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImportUserActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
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

    private ImportUserActivity target;

    private View view1;

    private View view2;

    private View view3;

    private View view4;

    private View view5;

    private View view6;
}
