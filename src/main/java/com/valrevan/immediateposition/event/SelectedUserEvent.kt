/*
 * Immutable holder pairing a ChildStruc instance with a type string.
 */
package com.valrevan.immediateposition.event

import com.valrevan.immediateposition.data.entity.custom.ChildStruc

class SelectedUserEvent(val selectedUser: ChildStruc, val type: String)
