/*
 * Connects the activity's annotated fields to the views of its layout and sends clicks to its
 * onViewClicked. The constructor finds each required view by id, assigns it to the activity, and
 * for the seven clickable ones keeps the raw View and sets a debouncing listener. unbind nulls the
 * activity's fields, detaches those listeners and marks the binding as cleared.
 */
package com.valrevan.immediateposition.ui.activity.me.pointinterest;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

import org.osmdroid.views.MapView;

public class CreatePointInterestGoogleActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here means the bindings have already been cleared.
     */
    private CreatePointInterestGoogleActivity target;

    /**
     * Raw references to the clickable views, kept so unbind can remove their listeners after the
     * activity's fields are nulled.
     */
    private View viewCenterMe;
    private View viewMinus;
    private View viewResetTv;
    private View viewSaveTv;
    private View viewPlus;
    private View viewRoadState;
    private View viewMapType;

    @UiThread
    public CreatePointInterestGoogleActivity_ViewBinding(final CreatePointInterestGoogleActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout or the view has the wrong type, with a
        // message naming the field.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv, "field 'backIv'", ImageView.class);
        // Fetched as a plain View first, so the same object can be cast for the field and kept for
        // the listener.
        view = Utils.findRequiredView(source, R.id.resetTv, "field 'resetTv' and method 'onViewClicked'");
        target.resetTv = Utils.castView(view, R.id.resetTv, "field 'resetTv'", TextView.class);
        viewResetTv = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks before calling
        // onViewClicked, which then applies its own ClickGuard check.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.saveTv, "field 'saveTv' and method 'onViewClicked'");
        target.saveTv = Utils.castView(view, R.id.saveTv, "field 'saveTv'", TextView.class);
        viewSaveTv = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The map gets no click listener; its gestures are set up by the activity.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mMapView, "field 'mMapView'", MapView.class);
        view = Utils.findRequiredView(source, R.id.iv_mapType, "field 'iv_mapType' and method 'onViewClicked'");
        target.iv_mapType = Utils.castView(view, R.id.iv_mapType, "field 'iv_mapType'", ImageView.class);
        viewMapType = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_roadState, "field 'iv_roadState' and method 'onViewClicked'");
        target.iv_roadState = Utils.castView(view, R.id.iv_roadState, "field 'iv_roadState'", ImageView.class);
        viewRoadState = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_plus, "field 'image_plus' and method 'onViewClicked'");
        target.image_plus = Utils.castView(view, R.id.image_plus, "field 'image_plus'", ImageView.class);
        viewPlus = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_minus, "field 'image_minus' and method 'onViewClicked'");
        target.image_minus = Utils.castView(view, R.id.image_minus, "field 'image_minus'", ImageView.class);
        viewMinus = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_centerMe, "field 'iv_centerMe' and method 'onViewClicked'");
        target.iv_centerMe = Utils.castView(view, R.id.iv_centerMe, "field 'iv_centerMe'", ImageView.class);
        viewCenterMe = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ll_bottom is only bound, without a listener; onCreate hides it when the permission check
        // fails.
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreatePointInterestGoogleActivity target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the activity from holding views after unbinding.
        target.titleTv = null;
        target.backIv = null;
        target.resetTv = null;
        target.saveTv = null;
        target.mMapView = null;
        target.iv_mapType = null;
        target.iv_roadState = null;
        target.image_plus = null;
        target.image_minus = null;
        target.iv_centerMe = null;
        target.ll_bottom = null;

        // Each listener is removed before the reference is dropped, so those views no longer call
        // into the activity.
        viewResetTv.setOnClickListener(null);
        viewResetTv = null;
        viewSaveTv.setOnClickListener(null);
        viewSaveTv = null;
        viewMapType.setOnClickListener(null);
        viewMapType = null;
        viewRoadState.setOnClickListener(null);
        viewRoadState = null;
        viewPlus.setOnClickListener(null);
        viewPlus = null;
        viewMinus.setOnClickListener(null);
        viewMinus = null;
        viewCenterMe.setOnClickListener(null);
        viewCenterMe = null;
    }
}
