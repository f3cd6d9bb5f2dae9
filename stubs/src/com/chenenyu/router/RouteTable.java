/*
 * Stand-in for the chenenyu Router's RouteTable (com.chenenyu.router), which no registry serves; only the member
 * this app uses. The in-tree com.chenenyu.router.AppRouteTable implements it and fills the map route -> Activity.
 */
package com.chenenyu.router;

import java.util.Map;

public interface RouteTable {

    void handle(Map<String, Class<?>> map);
}
