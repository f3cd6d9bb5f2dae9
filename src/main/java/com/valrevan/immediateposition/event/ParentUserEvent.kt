/*
 * Constructor takes two strings but stores neither as a property.
 */
package com.valrevan.immediateposition.event

class ParentUserEvent(parentName: String, parentId: String)
