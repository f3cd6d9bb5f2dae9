/*
 * Keeps two strings from an OpenStreetMap address reply, licence and display_name. Each field name
 * matches its JSON key.
 */
package com.valrevan.immediateposition.data.entity.map;

/**
 * OpenStreetMap地址返回实体类
 */
public class OpenStreetMapResponse {
    private String licence;
    private String display_name;

    public String getLicence() {
        return licence;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }
}
