/*
 * Reuses one short and one long Toast per helper, creating each on first use. Later calls change
 * the text of that same Toast and show it again, instead of making a new one.
 */
package com.valrevan.immediateposition.util.permission;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

	private Context context;
    private Toast shortToast;
    private Toast longToast;

    public ToastHelper(Context context) {
    	this.context = context;
    }

    public void showLong(String text) {
    	if (longToast == null) {
    		// Created with empty text; setText below supplies the real message on every call,
    		// including the first.
    		longToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
    	}

    	longToast.setText(text);
    	longToast.show();
    }

    public void showShort(String text) {
    	if (shortToast == null) {
    		shortToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    	}

    	shortToast.setText(text);
    	shortToast.show();
    }
}
