/*
 * Single-method contract for objects that expose a no-argument pause() call.
 */
package com.valrevan.immediateposition.lifecycle;

public interface LifecyclePausable {
    void pause();
}
