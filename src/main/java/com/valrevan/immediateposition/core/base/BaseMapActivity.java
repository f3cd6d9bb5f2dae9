/*
 * Activity base that builds a MapController after the subclass's setupViews has run, using the
 * layout id from getLayoutId. It forwards the controller's map-ready signal to onMapReady. The
 * controller follows the activity lifecycle: initialize on every resume, pause on pause and
 * destroy on destroy.
 */
package com.valrevan.immediateposition.core.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.valrevan.immediateposition.map3.HolderFactory;
import com.valrevan.immediateposition.map3.MapController;

public abstract class BaseMapActivity extends BaseActivity {

    protected MapController mapController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // setupViews runs before mapController is assigned, so code in it must not use the
            // controller.
            setupViews(savedInstanceState);
            mapController = HolderFactory.Companion.createMapController(getSupportFragmentManager(), getWindow().getDecorView(), getLayoutId());
            // Subclasses get the controller in onMapReady once the map reports that it is ready;
            // by default nothing happens.
            mapController.getMapConfig().setLoadedListener(() -> notifyMapReady());
        }

    private void notifyMapReady() {
        onMapReady(mapController);
    }

    protected void setupViews(@Nullable Bundle savedInstanceState) {
    }

    protected abstract int getLayoutId();

    @Override
    public void onDestroy() {
            super.onDestroy();
            // onCreate always assigns mapController, so it is not null-checked here.
            mapController.destroy();
        }

    @Override
    public void onPause() {
            super.onPause();
            mapController.pause();
        }

    @Override
    public void onResume() {
            super.onResume();
            mapController.initialize();
        }


    public  void onMapReady(MapController controller) {

    }
}
