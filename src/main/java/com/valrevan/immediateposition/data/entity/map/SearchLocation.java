package com.valrevan.immediateposition.data.entity.map;

/**
 * One row of the place search: the place's name, its address line, whether it is the checked
 * row, and where it lies.
 */
public class SearchLocation {
    public String title;
    public String detail;
    public boolean check;
    public double lat;
    public double lng;
}
