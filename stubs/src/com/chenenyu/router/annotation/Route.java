/*
 * Stand-in for the chenenyu Router's annotation.Route (com.chenenyu.router), which no registry serves. It names
 * the routes of an Activity; it only documents them here: the routes Router uses come from AppRouteTable.
 */
package com.chenenyu.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Route {

    String[] value();
}
