/*
 * Single-method contract whose only operation is a no-argument initialize() call.
 */
package com.valrevan.immediateposition.lifecycle;

public interface LifecycleResumable {
    void initialize();
}
