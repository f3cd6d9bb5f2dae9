/*
 * Connects CarLogoActivity's annotated fields to the views under a layout root; every logo, the back
 * icon and the confirm text send their taps to onViewClicked through debouncing click listeners,
 * which unbind removes again after nulling the fields.
 */
package com.valrevan.immediateposition.ui.activity.monitor.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class CarLogoActivity_ViewBinding implements Unbinder {
  private CarLogoActivity target;

  private View tv_confirmView;

  private View backIvView;

  private View logo_carView;

  private View logo_busView;

  private View logo_taxiView;

  private View logo_motorView;

  private View logo_mixerView;

  private View logo_tractorView;

  private View logo_trainView;

  private View logo_shipView;

  private View logo_excavatorView;

  private View logo_loaderView;

  private View logo_personView;

  private View logo_myselfView;

  private View logo_wagonView;

  private View logo_vanView;

  private View logo_policeView;


  @UiThread
  public CarLogoActivity_ViewBinding(CarLogoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarLogoActivity_ViewBinding(final CarLogoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onViewClicked'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    tv_confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logo_car, "field 'logo_car' and method 'onViewClicked'");
    target.logo_car = Utils.castView(view, R.id.logo_car, "field 'logo_car'", ImageView.class);
    logo_carView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_bus, "field 'logo_bus' and method 'onViewClicked'");
    target.logo_bus = Utils.castView(view, R.id.logo_bus, "field 'logo_bus'", ImageView.class);
    logo_busView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_taxi, "field 'logo_taxi' and method 'onViewClicked'");
    target.logo_taxi = Utils.castView(view, R.id.logo_taxi, "field 'logo_taxi'", ImageView.class);
    logo_taxiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_motor, "field 'logo_motor' and method 'onViewClicked'");
    target.logo_motor = Utils.castView(view, R.id.logo_motor, "field 'logo_motor'", ImageView.class);
    logo_motorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_mixer, "field 'logo_mixer' and method 'onViewClicked'");
    target.logo_mixer = Utils.castView(view, R.id.logo_mixer, "field 'logo_mixer'", ImageView.class);
    logo_mixerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_tractor, "field 'logo_tractor' and method 'onViewClicked'");
    target.logo_tractor = Utils.castView(view, R.id.logo_tractor, "field 'logo_tractor'", ImageView.class);
    logo_tractorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_train, "field 'logo_train' and method 'onViewClicked'");
    target.logo_train = Utils.castView(view, R.id.logo_train, "field 'logo_train'", ImageView.class);
    logo_trainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_ship, "field 'logo_ship' and method 'onViewClicked'");
    target.logo_ship = Utils.castView(view, R.id.logo_ship, "field 'logo_ship'", ImageView.class);
    logo_shipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_excavator, "field 'logo_excavator' and method 'onViewClicked'");
    target.logo_excavator = Utils.castView(view, R.id.logo_excavator, "field 'logo_excavator'", ImageView.class);
    logo_excavatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_loader, "field 'logo_loader' and method 'onViewClicked'");
    target.logo_loader = Utils.castView(view, R.id.logo_loader, "field 'logo_loader'", ImageView.class);
    logo_loaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_person, "field 'logo_person' and method 'onViewClicked'");
    target.logo_person = Utils.castView(view, R.id.logo_person, "field 'logo_person'", ImageView.class);
    logo_personView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_myself, "field 'logo_myself' and method 'onViewClicked'");
    target.logo_myself = Utils.castView(view, R.id.logo_myself, "field 'logo_myself'", ImageView.class);
    logo_myselfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_wagon, "field 'logo_wagon' and method 'onViewClicked'");
    target.logo_wagon = Utils.castView(view, R.id.logo_wagon, "field 'logo_wagon'", ImageView.class);
    logo_wagonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_van, "field 'logo_van' and method 'onViewClicked'");
    target.logo_van = Utils.castView(view, R.id.logo_van, "field 'logo_van'", ImageView.class);
    logo_vanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo_police, "field 'logo_police' and method 'onViewClicked'");
    target.logo_police = Utils.castView(view, R.id.logo_police, "field 'logo_police'", ImageView.class);
    logo_policeView = view;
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
    CarLogoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_confirm = null;
    target.backIv = null;
    target.titleTv = null;
    target.logo_car = null;
    target.logo_bus = null;
    target.logo_taxi = null;
    target.logo_motor = null;
    target.logo_mixer = null;
    target.logo_tractor = null;
    target.logo_train = null;
    target.logo_ship = null;
    target.logo_excavator = null;
    target.logo_loader = null;
    target.logo_person = null;
    target.logo_myself = null;
    target.logo_wagon = null;
    target.logo_van = null;
    target.logo_police = null;

    tv_confirmView.setOnClickListener(null);
    tv_confirmView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    logo_carView.setOnClickListener(null);
    logo_carView = null;
    logo_busView.setOnClickListener(null);
    logo_busView = null;
    logo_taxiView.setOnClickListener(null);
    logo_taxiView = null;
    logo_motorView.setOnClickListener(null);
    logo_motorView = null;
    logo_mixerView.setOnClickListener(null);
    logo_mixerView = null;
    logo_tractorView.setOnClickListener(null);
    logo_tractorView = null;
    logo_trainView.setOnClickListener(null);
    logo_trainView = null;
    logo_shipView.setOnClickListener(null);
    logo_shipView = null;
    logo_excavatorView.setOnClickListener(null);
    logo_excavatorView = null;
    logo_loaderView.setOnClickListener(null);
    logo_loaderView = null;
    logo_personView.setOnClickListener(null);
    logo_personView = null;
    logo_myselfView.setOnClickListener(null);
    logo_myselfView = null;
    logo_wagonView.setOnClickListener(null);
    logo_wagonView = null;
    logo_vanView.setOnClickListener(null);
    logo_vanView = null;
    logo_policeView.setOnClickListener(null);
    logo_policeView = null;
  }
}
