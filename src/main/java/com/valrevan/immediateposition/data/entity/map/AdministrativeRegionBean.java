/*
 * Holds one administrative region as a code, an initial letter, a numeric level and a display
 * name, plus two boolean flags, isFirst and isChecked, for list state. The constructor fills the
 * four data fields. Both flags start false and change only through setFirst and setChecked.
 * toString prints all six fields.
 */
package com.valrevan.immediateposition.data.entity.map;

public class AdministrativeRegionBean {

    /**
     * adcode : 650000
     * initial : X
     * level : 1
     * name : 新疆维吾尔自治区
     * isFirst : false
     * isChecked : false
     */

    private String adcode;
    private String initial;
    private int level;
    private String name;
    /**
     * These flags are not taken by the constructor, so every new instance starts with both false
     * until a setter changes them.
     */
    private boolean isFirst = false;
    private boolean isChecked = false;

    public AdministrativeRegionBean(String adcode,
                                    String initial,
                                    int level,
                                    String name) {
        // The code stays a String here, unlike the int adcode in AreaLatLngBean's properties, so
        // matching the two needs a conversion.
        this.adcode = adcode;
        this.initial = initial;
        this.level = level;
        this.name = name;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getInitial() {
        return initial;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "AdministrativeRegionBean{" +
                "adcode='" + adcode + '\'' +
                ", initial='" + initial + '\'' +
                ", level=" + level +
                ", name='" + name + '\'' +
                ", isFirst=" + isFirst +
                ", isChecked=" + isChecked +
                '}';
    }
}
