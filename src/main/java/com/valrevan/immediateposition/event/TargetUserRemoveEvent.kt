/*
 * Both constructor strings are plain parameters, not stored as properties.
 */
package com.valrevan.immediateposition.event

class TargetUserRemoveEvent(targetUserName: String, targetUserId: String)
