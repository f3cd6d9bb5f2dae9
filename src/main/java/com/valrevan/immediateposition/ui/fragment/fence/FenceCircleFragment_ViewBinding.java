/*
 * Wires a FenceCircleFragment to its layout. The constructor finds each required view by id and
 * stores most of them in the fragment's fields, including seek_bar and raduisTv. It also sends
 * clicks on nine views to the fragment's one onViewClicked method through debouncing listeners, so
 * that handler must tell them apart by the view it is given. The private View fields keep each
 * clickable view so unbind can remove its listener after clearing the fragment's fields. Construct
 * once per inflated view; unbind may run only once.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

import org.osmdroid.views.MapView;

public class FenceCircleFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which throws if it is already null.
   */
  private FenceCircleFragment target;

  /**
   * Views that got a click listener, kept so unbind can detach them. edit_fence,
   * alarm_notificationLy and tv_submit have no fragment field, so these are the binding's only
   * references to them.
   */
  private View tvResetView;
  private View fleetFenceView;
  private View personSubmitView;
  private View associationLyView;
  private View tvDeleteView;
  private View llPersonalAssociationView;
  private View editFenceView;
  private View alarmNotificationLyView;
  private View submitView;

  /**
   * Must run on the main thread. A missing id or a view of the wrong class throws
   * IllegalStateException with the quoted field name, so every id below has to exist in the
   * inflated layout.
   */
  @UiThread
  public FenceCircleFragment_ViewBinding(final FenceCircleFragment target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mMapView, "field 'mMapView'", MapView.class);
    // The id comes from com.google.android.gms.R, not the app's own R; the lookup succeeds only if
    // the layout's seek bar carries that id value.
    target.seek_bar = Utils.findRequiredViewAsType(source, com.google.android.gms.R.id.seek_bar, "field 'seek_bar'", SeekBar.class);
    target.raduisTv = Utils.findRequiredViewAsType(source, R.id.raduisTv, "field 'raduisTv'", TextView.class);
    // view is reused for each view that needs both a field and a listener. The untyped lookup
    // comes first so the same object can be cast into the field, kept for unbind and given the
    // listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onViewClicked'");
    target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
    tvResetView = view;
    // DebouncingOnClickListener shares one block across all such listeners, lifted by a reset
    // posted to the main thread. A double tap, or taps on two of these views in quick succession,
    // therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This calls the final constructor parameter, not this.target, so it would still reach the
        // fragment after unbind; unbind removes the listeners for that reason.
        target.onViewClicked(p0);
      }
    });
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.nameEt, "field 'nameEt'", EditText.class);
    target.inCB = Utils.findRequiredViewAsType(source, R.id.inCB, "field 'inCB'", CheckBox.class);
    target.outCB = Utils.findRequiredViewAsType(source, R.id.outCB, "field 'outCB'", CheckBox.class);
    target.supplierLv = Utils.findRequiredViewAsType(source, R.id.supplier_fenceLv, "field 'supplierLv'", LinearLayout.class);
    target.alarm_notificationCB = Utils.findRequiredViewAsType(source, R.id.alarm_notificationCB, "field 'alarm_notificationCB'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.fleet_fenceCB, "field 'fleet_fenceCB' and method 'onViewClicked'");
    target.fleet_fenceCB = Utils.castView(view, R.id.fleet_fenceCB, "field 'fleet_fenceCB'", CheckBox.class);
    fleetFenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
    target.alarm_notificationLv = Utils.findRequiredViewAsType(source, R.id.alarm_notificationLv, "field 'alarm_notificationLv'", LinearLayout.class);
    target.personal_car_fenceLv = Utils.findRequiredViewAsType(source, R.id.personal_car_fenceLv, "field 'personal_car_fenceLv'", LinearLayout.class);
    target.poly_panel_layout = Utils.findRequiredViewAsType(source, R.id.poly_panel_layout, "field 'poly_panel_layout'", LinearLayout.class);
    target.person_nameEt = Utils.findRequiredViewAsType(source, R.id.person_nameEt, "field 'person_nameEt'", EditText.class);
    target.person_inCB = Utils.findRequiredViewAsType(source, R.id.person_inCB, "field 'person_inCB'", CheckBox.class);
    target.person_outCB = Utils.findRequiredViewAsType(source, R.id.person_outCB, "field 'person_outCB'", CheckBox.class);
    // Here person_submitTv gets both a fragment field and a listener, so the field and
    // personSubmitView refer to the same view.
    view = Utils.findRequiredView(source, R.id.person_submitTv, "field 'person_submitTv' and method 'onViewClicked'");
    target.person_submitTv = Utils.castView(view, R.id.person_submitTv, "field 'person_submitTv'", TextView.class);
    personSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.positionCarView = Utils.findRequiredViewAsType(source, R.id.positioncarview, "field 'positionCarView'", PositionCarView.class);
    target.positionItselfView = Utils.findRequiredViewAsType(source, R.id.positionItselfView, "field 'positionItselfView'", PositionItselfView.class);
    target.zoomView = Utils.findRequiredViewAsType(source, R.id.zoomView, "field 'zoomView'", ZoomView.class);
    view = Utils.findRequiredView(source, R.id.associationLy, "field 'associationLy' and method 'onViewClicked'");
    target.associationLy = Utils.castView(view, R.id.associationLy, "field 'associationLy'", LinearLayout.class);
    associationLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_association, "field 'llPersonalAssociation' and method 'onViewClicked'");
    target.llPersonalAssociation = Utils.castView(view, R.id.ll_personal_association, "field 'llPersonalAssociation'", LinearLayout.class);
    llPersonalAssociationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tv_contact_number, "field 'tvContactNumber'", TextView.class);
    // edit_fence needs only a listener; its error text names just the method because the fragment
    // has no field for it.
    view = Utils.findRequiredView(source, R.id.edit_fence, "method 'onViewClicked'");
    editFenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_notificationLy, "method 'onViewClicked'");
    alarmNotificationLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FenceCircleFragment target = this.target;
    // Reading target into a local lets the null check reject a repeated unbind while the clearing
    // below still reaches the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every field releases the fragment's hold on the old views; the fragment must not
    // use these fields after unbind.
    target.mMapView = null;
    target.seek_bar = null;
    target.raduisTv = null;
    target.tvReset = null;
    target.nameEt = null;
    target.inCB = null;
    target.outCB = null;
    target.supplierLv = null;
    target.alarm_notificationCB = null;
    target.fleet_fenceCB = null;
    target.tvContact = null;
    target.alarm_notificationLv = null;
    target.personal_car_fenceLv = null;
    target.poly_panel_layout = null;
    target.person_nameEt = null;
    target.person_inCB = null;
    target.person_outCB = null;
    target.person_submitTv = null;
    target.positionCarView = null;
    target.positionItselfView = null;
    target.zoomView = null;
    target.associationLy = null;
    target.tvDelete = null;
    target.llPersonalAssociation = null;
    target.tvContactNumber = null;

    // Each listener captured the fragment. Setting it to null stops a still-attached view from
    // calling onViewClicked on an unbound fragment and keeping it reachable, and nulling the
    // private field then releases the view from this binding.
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    fleetFenceView.setOnClickListener(null);
    fleetFenceView = null;
    personSubmitView.setOnClickListener(null);
    personSubmitView = null;
    associationLyView.setOnClickListener(null);
    associationLyView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    llPersonalAssociationView.setOnClickListener(null);
    llPersonalAssociationView = null;
    editFenceView.setOnClickListener(null);
    editFenceView = null;
    alarmNotificationLyView.setOnClickListener(null);
    alarmNotificationLyView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
