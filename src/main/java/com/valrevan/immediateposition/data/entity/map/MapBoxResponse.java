/*
 * Top of a Mapbox reply: feature array, type and attribution.
 */
package com.valrevan.immediateposition.data.entity.map;

public class MapBoxResponse {
    public MapBox[] features;
    public String type;
    public String attribution;
}
