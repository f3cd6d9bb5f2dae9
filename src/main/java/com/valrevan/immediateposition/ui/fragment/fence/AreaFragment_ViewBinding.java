/*
 * Connects an AreaFragment to its inflated layout. The constructor finds sixteen views by resource
 * id inside the given root and stores each in a field of the fragment, and unbind later sets those
 * same fields back to null. The calls must come in order: construction once per view, then unbind
 * at most once, because a second unbind throws. No click listeners are attached, so unbinding only
 * has to drop references.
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
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

public class AreaFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind treats null here as the sign that the bindings are already cleared.
   */
  private AreaFragment target;

  /**
   * Must run on the main thread. Each findRequiredViewAsType call throws IllegalStateException,
   * naming the field from its quoted text, when source lacks the id or the view is of another
   * class. A layout missing any of these ids therefore fails here rather than later with a
   * NullPointerException.
   */
  @UiThread
  public AreaFragment_ViewBinding(AreaFragment target, View source) {
    this.target = target;

    target.personal_car_fenceLv = Utils.findRequiredViewAsType(source, R.id.personal_car_fenceLv, "field 'personal_car_fenceLv'", LinearLayout.class);
    target.poly_panel_layout = Utils.findRequiredViewAsType(source, R.id.poly_panel_layout, "field 'poly_panel_layout'", LinearLayout.class);
    target.person_nameEt = Utils.findRequiredViewAsType(source, R.id.person_nameEt, "field 'person_nameEt'", EditText.class);
    target.person_inCB = Utils.findRequiredViewAsType(source, R.id.person_inCB, "field 'person_inCB'", CheckBox.class);
    target.person_outCB = Utils.findRequiredViewAsType(source, R.id.person_outCB, "field 'person_outCB'", CheckBox.class);
    target.person_submitTv = Utils.findRequiredViewAsType(source, R.id.person_submitTv, "field 'person_submitTv'", TextView.class);
    target.positionCarView = Utils.findRequiredViewAsType(source, R.id.positioncarview, "field 'positionCarView'", PositionCarView.class);
    target.positionItselfView = Utils.findRequiredViewAsType(source, R.id.positionItselfView, "field 'positionItselfView'", PositionItselfView.class);
    target.zoomView = Utils.findRequiredViewAsType(source, R.id.zoomView, "field 'zoomView'", ZoomView.class);
    // Only the reference to the map view is stored; the binding makes no lifecycle calls on it.
    target.mv_bmapView = Utils.findRequiredViewAsType(source, R.id.mv_bmapView, "field 'mv_bmapView'", TextureMapView.class);
    target.cl_area = Utils.findRequiredViewAsType(source, R.id.cl_area, "field 'cl_area'", LinearLayout.class);
    target.tv_current_area_content = Utils.findRequiredViewAsType(source, R.id.tv_current_area_content, "field 'tv_current_area_content'", TextView.class);
    target.cl_person_area = Utils.findRequiredViewAsType(source, R.id.cl_person_area, "field 'cl_person_area'", LinearLayout.class);
    target.tv_person_current_area_content = Utils.findRequiredViewAsType(source, R.id.tv_person_current_area_content, "field 'tv_person_current_area_content'", TextView.class);
    target.llPersonalAssociation = Utils.findRequiredViewAsType(source, R.id.ll_personal_association, "field 'llPersonalAssociation'", LinearLayout.class);
    target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tv_contact_number, "field 'tvContactNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the fragment's hold on the old view tree, so a fragment that
    // outlives its view does not keep those views in memory; the fields must not be used after
    // this.
    target.personal_car_fenceLv = null;
    target.poly_panel_layout = null;
    target.person_nameEt = null;
    target.person_inCB = null;
    target.person_outCB = null;
    target.person_submitTv = null;
    target.positionCarView = null;
    target.positionItselfView = null;
    target.zoomView = null;
    target.mv_bmapView = null;
    target.cl_area = null;
    target.tv_current_area_content = null;
    target.cl_person_area = null;
    target.tv_person_current_area_content = null;
    target.llPersonalAssociation = null;
    target.tvContactNumber = null;
  }
}
