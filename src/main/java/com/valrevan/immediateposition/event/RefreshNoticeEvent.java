/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.valrevan.immediateposition.event;

public class RefreshNoticeEvent {
}
