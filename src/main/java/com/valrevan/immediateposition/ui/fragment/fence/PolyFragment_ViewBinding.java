/*
 * Binds twelve views of the layout into PolyFragment's fields, including a Baidu TextureMapView
 * map, and installs no click listeners. The constructor fetches each view by id and casts it to
 * the field's type. unbind later nulls the same fields and may be called only once.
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

public class PolyFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null here marks the binding as already cleared.
   */
  private PolyFragment target;

  /**
   * Every id must exist under source, or the ButterKnife lookup fails with an error that names the
   * field from the description string. Here person_submitTv and llPersonalAssociation are bound as
   * fields only, so clicking them reaches no handler through this class.
   */
  @UiThread
  public PolyFragment_ViewBinding(PolyFragment target, View source) {
    this.target = target;

    target.personal_car_fenceLv = Utils.findRequiredViewAsType(source, R.id.personal_car_fenceLv, "field 'personal_car_fenceLv'", LinearLayout.class);
    target.poly_panel_layout = Utils.findRequiredViewAsType(source, R.id.poly_panel_layout, "field 'poly_panel_layout'", LinearLayout.class);
    target.person_nameEt = Utils.findRequiredViewAsType(source, R.id.person_nameEt, "field 'person_nameEt'", EditText.class);
    target.person_inCB = Utils.findRequiredViewAsType(source, R.id.person_inCB, "field 'person_inCB'", CheckBox.class);
    target.person_outCB = Utils.findRequiredViewAsType(source, R.id.person_outCB, "field 'person_outCB'", CheckBox.class);
    target.person_submitTv = Utils.findRequiredViewAsType(source, R.id.person_submitTv, "field 'person_submitTv'", TextView.class);
    target.positionCarView = Utils.findRequiredViewAsType(source, R.id.positionCarView, "field 'positionCarView'", PositionCarView.class);
    target.positionItselfView = Utils.findRequiredViewAsType(source, R.id.positionItselfView, "field 'positionItselfView'", PositionItselfView.class);
    target.zoomView = Utils.findRequiredViewAsType(source, R.id.zoomView, "field 'zoomView'", ZoomView.class);
    // The map view is fetched as the Baidu TextureMapView type, so the layout's view with this id
    // must be that class or a subclass, or the cast fails.
    target.mv_bmapView = Utils.findRequiredViewAsType(source, R.id.mv_bmapView, "field 'mv_bmapView'", TextureMapView.class);
    target.llPersonalAssociation = Utils.findRequiredViewAsType(source, R.id.llPersonalAssociation, "field 'llPersonalAssociation'", LinearLayout.class);
    target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tvContactNumber, "field 'tvContactNumber'", TextView.class);
  }

  /**
   * Only nulls fields, because the constructor attached nothing to the views that would need
   * detaching.
   */
  @Override
  @CallSuper
  public void unbind() {
    PolyFragment target = this.target;
    // A second call throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.llPersonalAssociation = null;
    target.tvContactNumber = null;
  }
}
