/*
 * Single-method contract for objects with a no-argument destroy() teardown step.
 */
package com.valrevan.immediateposition.lifecycle;

public interface LifecycleDestroyable {
    void destroy();
}
