package com.valrevan.immediateposition.data.entity.map;

/**
 * Whole response of gpsapi/cache/gps/getAddress: the cached address for a point, or an empty
 * address when none is cached. AddressResolver.resolveAddress reads getAddress().
 */
public class CacheAddressData {

    private String address;

    public String getAddress() {
        return address;
    }
}
