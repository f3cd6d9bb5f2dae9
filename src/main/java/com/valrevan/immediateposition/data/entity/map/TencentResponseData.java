/*
 * Holds the address string nested under result in TencentResponse.
 */
package com.valrevan.immediateposition.data.entity.map;

public class TencentResponseData {
    public String address;
}
