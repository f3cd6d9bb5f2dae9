/*
 * Constructor accepts two strings without storing either as a property.
 */
package com.valrevan.immediateposition.event

class TargetUserDialogEvent(targetUserName: String, targetUserId: String)
