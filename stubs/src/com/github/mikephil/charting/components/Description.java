/*
 * Stand-in for MPAndroidChart 3.1.0's com.github.mikephil.charting.components.Description, which the registry
 * does not serve. The app only switches it off (isEnabled = false); it carries no text here, so the stand-in
 * charts draw nothing for it.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
