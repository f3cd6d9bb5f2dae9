/*
 * Binds the views of a map screen's layout into FencePolyFragment's fields and sends the clicks of
 * seven of them to its single onViewClicked(View) handler. The constructor looks each view up by
 * id under the given root, casts it to the field's type and, for clickable views, installs a
 * debouncing listener. The clickable views are also kept here, because unbind needs them to detach
 * those listeners. unbind must run at most once, after the constructor, and undoes both steps, so
 * the fragment holds no view references once its view is gone.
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

public class FencePolyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private FencePolyFragment target;

  /**
   * Each of the seven View fields holds a view that was given a click listener. It is kept only so
   * unbind can clear that listener and drop the reference.
   */
  private View fleetFenceView;

  private View personSubmitView;

  private View associationView;

  private View deleteView;

  private View personalAssociationView;

  private View enterView;

  private View exitView;

  /**
   * Must run on the UI thread, with source being the inflated root. If any id below is not found
   * under source, the ButterKnife lookup fails with an error that names the field from the
   * description string, so the layout must contain every one of these ids.
   */
  @UiThread
  public FencePolyFragment_ViewBinding(final FencePolyFragment target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mMapView, "field 'mMapView'", MapView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.nameEt, "field 'nameEt'", EditText.class);
    target.inCB = Utils.findRequiredViewAsType(source, R.id.inCB, "field 'inCB'", CheckBox.class);
    target.outCB = Utils.findRequiredViewAsType(source, R.id.outCB, "field 'outCB'", CheckBox.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tvContact, "field 'tvContact'", TextView.class);
    target.supplierLv = Utils.findRequiredViewAsType(source, R.id.supplierLv, "field 'supplierLv'", LinearLayout.class);
    // The view is looked up as a plain View first so the same object can be cast into the field,
    // kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.fleet_fenceCB, "field 'fleet_fenceCB' and method 'onViewClicked'");
    target.fleet_fenceCB = Utils.castView(view, R.id.fleet_fenceCB, "field 'fleet_fenceCB'", CheckBox.class);
    fleetFenceView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, then forwards the click to the fragment's shared handler. That handler must
    // tell the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.alarm_notificationCB = Utils.findRequiredViewAsType(source, R.id.alarm_notificationCB, "field 'alarm_notificationCB'", CheckBox.class);
    target.poly_panel_layout = Utils.findRequiredViewAsType(source, R.id.poly_panel_layout, "field 'poly_panel_layout'", LinearLayout.class);
    target.alarm_notificationLv = Utils.findRequiredViewAsType(source, R.id.alarm_notificationLv, "field 'alarm_notificationLv'", LinearLayout.class);
    target.personal_car_fenceLv = Utils.findRequiredViewAsType(source, R.id.personal_car_fenceLv, "field 'personal_car_fenceLv'", LinearLayout.class);
    target.person_nameEt = Utils.findRequiredViewAsType(source, R.id.person_nameEt, "field 'person_nameEt'", EditText.class);
    target.person_inCB = Utils.findRequiredViewAsType(source, R.id.person_inCB, "field 'person_inCB'", CheckBox.class);
    target.person_outCB = Utils.findRequiredViewAsType(source, R.id.person_outCB, "field 'person_outCB'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.person_submitTv, "field 'person_submitTv' and method 'onViewClicked'");
    target.person_submitTv = Utils.castView(view, R.id.person_submitTv, "field 'person_submitTv'", TextView.class);
    personSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.positionCarView = Utils.findRequiredViewAsType(source, R.id.positionCarView, "field 'positionCarView'", PositionCarView.class);
    target.positionItselfView = Utils.findRequiredViewAsType(source, R.id.positionItselfView, "field 'positionItselfView'", PositionItselfView.class);
    target.zoomView = Utils.findRequiredViewAsType(source, R.id.zoomView, "field 'zoomView'", ZoomView.class);
    view = Utils.findRequiredView(source, R.id.associationLy, "field 'associationLy' and method 'onViewClicked'");
    target.associationLy = Utils.castView(view, R.id.associationLy, "field 'associationLy'", LinearLayout.class);
    associationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like the other clickable views, tvDelete is stored twice: once cast into the fragment's
    // field and once as a plain View in deleteView for unbind.
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPersonalAssociation, "field 'llPersonalAssociation' and method 'onViewClicked'");
    target.llPersonalAssociation = Utils.castView(view, R.id.llPersonalAssociation, "field 'llPersonalAssociation'", LinearLayout.class);
    personalAssociationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tvContactNumber, "field 'tvContactNumber'", TextView.class);
    // tvEnter and tvExit only get click listeners. The fragment has no field for them, so they are
    // referenced here only through enterView and exitView.
    view = Utils.findRequiredView(source, R.id.tvEnter, "method 'onViewClicked'");
    enterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvExit, "method 'onViewClicked'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls every fragment field that the constructor set and detaches the seven listeners, so
   * neither the fragment nor the listeners keep the old view tree alive.
   */
  @Override
  @CallSuper
  public void unbind() {
    FencePolyFragment target = this.target;
    // A second call finds target already null and throws here, instead of failing later on the
    // listener fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so the binder counts as unbound even if a later step throws.
    this.target = null;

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
    target.person_submitTv = null;
    target.positionCarView = null;
    target.positionItselfView = null;
    target.zoomView = null;
    target.associationLy = null;
    target.tvDelete = null;
    target.llPersonalAssociation = null;
    target.tvContactNumber = null;

    // Removing each listener also releases the reference to target that the anonymous listener
    // captured, not only the view itself.
    fleetFenceView.setOnClickListener(null);
    fleetFenceView = null;
    personSubmitView.setOnClickListener(null);
    personSubmitView = null;
    associationView.setOnClickListener(null);
    associationView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    personalAssociationView.setOnClickListener(null);
    personalAssociationView = null;
    enterView.setOnClickListener(null);
    enterView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
