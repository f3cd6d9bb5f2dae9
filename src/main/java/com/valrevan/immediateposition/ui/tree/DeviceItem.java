/*
 * Wraps a possibly null Device as tree node content. DeviceAdapter casts node content to this type
 * and reports the same layout_device id.
 */
package com.valrevan.immediateposition.ui.tree;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.ui.widget.tree.ListItem;

public class DeviceItem implements ListItem {
    public Device device;

    public DeviceItem(Device device) {
        this.device = device;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_device;
    }
}
