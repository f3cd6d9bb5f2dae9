/*
 * Takes a target user name and id, but keeps neither.
 */
package com.valrevan.immediateposition.event

class TargetUserConfirmEvent(targetUserName: String, targetUserId: String)
