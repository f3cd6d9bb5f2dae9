/*
 * Wraps a single integer, carFenceId, so two instances are equal exactly when their ids match.
 */
package com.valrevan.immediateposition.data.entity.fence

data class CreateFence(val carFenceId: Int)
