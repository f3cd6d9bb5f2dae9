/*
 * Empty marker event; only its class tells it apart from others.
 */
package com.valrevan.immediateposition.event;

public class MessageTypeChangeEvent {
}
