/*
 * Single-method contract for objects that write their state into a Bundle.
 */
package com.valrevan.immediateposition.lifecycle;

import android.os.Bundle;

public interface BundleSaver {
    void saveState(Bundle outState);
}
