package com.valrevan.immediateposition.map;

import com.valrevan.immediateposition.data.entity.map.AdministrativeRegionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the administrative regions of one answer of the area list. getList hands out a copy,
 * so a list kept for one level stays as it is when the holder is filled again for the next.
 */
public class AreaDataHolder {

    private final List<AdministrativeRegionBean> items = new ArrayList<>();

    public void clear() {
        items.clear();
    }

    public void reset() {
        items.clear();
    }

    public void add(AdministrativeRegionBean bean) {
        items.add(bean);
    }

    public List<AdministrativeRegionBean> getList() {
        return new ArrayList<>(items);
    }
}
