/*
 * Marker annotation with no members. SOURCE retention keeps it out of compiled classes.
 */
package com.valrevan.immediateposition.ui.widget.dialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ZQMUITipDialog$Builder$IconType {
}
