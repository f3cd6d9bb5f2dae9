/*
 * Wires a FenceAreaFragment to its layout. The constructor finds each required view by id, stores
 * most of them in the fragment's fields, and routes clicks on nine views to the fragment's single
 * onViewClicked method through debouncing listeners. Because all nine share that handler, it must
 * tell them apart from the view argument it receives. The private View fields keep each clickable
 * view so that unbind can detach its listener after clearing the fragment's fields. Construct once
 * per inflated view; unbind may run only once.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class FenceAreaFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor; unbind treats null as already unbound and throws.
   */
  private FenceAreaFragment target;

  /**
   * Each of these keeps one view that got a click listener, so unbind can detach it. Four of them
   * (reset, submit, associationLy and person_submitTv) have no fragment field, so these are the
   * binding's only references to them.
   */
  private View fleetFenceView;
  private View tvDeleteView;
  private View currentAreaContentView;
  private View personCurrentAreaContentView;
  private View llPersonalAssociationView;
  private View tvResetView;
  private View submitView;
  private View associationLyView;
  private View personSubmitView;

  /**
   * Must be called on the main thread. A missing id or a view of the wrong class throws
   * IllegalStateException naming the field, so the layout and the fragment must match before the
   * fragment can use any of these views.
   */
  @UiThread
  public FenceAreaFragment_ViewBinding(final FenceAreaFragment target, View source) {
    this.target = target;

    // The map is osmdroid's MapView; only the reference is stored.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mMapView, "field 'mMapView'", MapView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.nameEt, "field 'nameEt'", EditText.class);
    target.inCB = Utils.findRequiredViewAsType(source, R.id.inCB, "field 'inCB'", CheckBox.class);
    target.outCB = Utils.findRequiredViewAsType(source, R.id.outCB, "field 'outCB'", CheckBox.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
    target.supplierLv = Utils.findRequiredViewAsType(source, R.id.supplier_fenceLv, "field 'supplierLv'", LinearLayout.class);
    // view is reused for every view that needs both a field and a listener. An untyped lookup
    // comes first, castView then checks the class for the field, and the same object is kept for
    // unbind and receives the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.fleet_fenceCB, "field 'fleet_fenceCB' and method 'onViewClicked'");
    target.fleet_fenceCB = Utils.castView(view, R.id.fleet_fenceCB, "field 'fleet_fenceCB'", CheckBox.class);
    fleetFenceView = view;
    // DebouncingOnClickListener blocks any click that arrives before its reset, posted on the main
    // thread after the previous click, has run. The block is shared by all such listeners, so a
    // double tap, or near-simultaneous taps on two of these views, reaches onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter, not this.target, so the listener keeps
        // calling the fragment even after unbind nulls the field; that is why unbind also removes
        // every listener.
        target.onViewClicked(p0);
      }
    });
    target.alarm_notificationCB = Utils.findRequiredViewAsType(source, R.id.alarm_notificationCB, "field 'alarm_notificationCB'", CheckBox.class);
    target.poly_panel_layout = Utils.findRequiredViewAsType(source, R.id.poly_panel_layout, "field 'poly_panel_layout'", LinearLayout.class);
    target.alarm_notificationLv = Utils.findRequiredViewAsType(source, R.id.alarm_notificationLv, "field 'alarm_notificationLv'", LinearLayout.class);
    target.personal_car_fenceLv = Utils.findRequiredViewAsType(source, R.id.personal_car_fenceLv, "field 'personal_car_fenceLv'", LinearLayout.class);
    target.person_nameEt = Utils.findRequiredViewAsType(source, R.id.person_nameEt, "field 'person_nameEt'", EditText.class);
    target.person_inCB = Utils.findRequiredViewAsType(source, R.id.person_inCB, "field 'person_inCB'", CheckBox.class);
    target.person_outCB = Utils.findRequiredViewAsType(source, R.id.person_outCB, "field 'person_outCB'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cl_area = Utils.findRequiredViewAsType(source, R.id.cl_area, "field 'cl_area'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_current_area_content, "field 'tv_current_area_content' and method 'onViewClicked'");
    target.tv_current_area_content = Utils.castView(view, R.id.tv_current_area_content, "field 'tv_current_area_content'", TextView.class);
    currentAreaContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cl_person_area = Utils.findRequiredViewAsType(source, R.id.cl_person_area, "field 'cl_person_area'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_person_current_area_content, "field 'tv_person_current_area_content' and method 'onViewClicked'");
    target.tv_person_current_area_content = Utils.castView(view, R.id.tv_person_current_area_content, "field 'tv_person_current_area_content'", TextView.class);
    personCurrentAreaContentView = view;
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
    target.tvOperatorTip = Utils.findRequiredViewAsType(source, R.id.tv_operator_tip, "field 'tvOperatorTip'", TextView.class);
    target.positionCarView = Utils.findRequiredViewAsType(source, R.id.positioncarview, "field 'positionCarView'", PositionCarView.class);
    target.positionItselfView = Utils.findRequiredViewAsType(source, R.id.positionItselfView, "field 'positionItselfView'", PositionItselfView.class);
    target.zoomView = Utils.findRequiredViewAsType(source, R.id.zoomView, "field 'zoomView'", ZoomView.class);
    // tv_reset is looked up only for its listener, with error text naming just the method, because
    // the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onViewClicked'");
    tvResetView = view;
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
    view = Utils.findRequiredView(source, R.id.associationLy, "method 'onViewClicked'");
    associationLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // person_submitTv only gets a listener here; no fragment field is bound to it.
    view = Utils.findRequiredView(source, R.id.person_submitTv, "method 'onViewClicked'");
    personSubmitView = view;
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
    FenceAreaFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first so the fragment loses its references to the old views; it must not
    // touch them after unbind.
    target.mMapView = null;
    target.nameEt = null;
    target.inCB = null;
    target.outCB = null;
    target.tvContact = null;
    target.supplierLv = null;
    target.fleet_fenceCB = null;
    target.alarm_notificationCB = null;
    target.poly_panel_layout = null;
    target.alarm_notificationLv = null;
    target.personal_car_fenceLv = null;
    target.person_nameEt = null;
    target.person_inCB = null;
    target.person_outCB = null;
    target.tvDelete = null;
    target.cl_area = null;
    target.tv_current_area_content = null;
    target.cl_person_area = null;
    target.tv_person_current_area_content = null;
    target.llPersonalAssociation = null;
    target.tvContactNumber = null;
    target.tvOperatorTip = null;
    target.positionCarView = null;
    target.positionItselfView = null;
    target.zoomView = null;

    // Each listener holds the fragment through its captured target. Passing null here stops a view
    // that is still attached from calling onViewClicked on an unbound fragment and keeping it
    // reachable. Nulling the private field then frees the view from this binding as well.
    fleetFenceView.setOnClickListener(null);
    fleetFenceView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    currentAreaContentView.setOnClickListener(null);
    currentAreaContentView = null;
    personCurrentAreaContentView.setOnClickListener(null);
    personCurrentAreaContentView = null;
    llPersonalAssociationView.setOnClickListener(null);
    llPersonalAssociationView = null;
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    associationLyView.setOnClickListener(null);
    associationLyView = null;
    personSubmitView.setOnClickListener(null);
    personSubmitView = null;
  }
}
