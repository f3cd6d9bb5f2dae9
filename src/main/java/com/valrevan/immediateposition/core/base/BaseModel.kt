/*
 * BaseModel is the request model the presenters name; the tree holds it as core/base/BasePresenter.kt.
 */
package com.valrevan.immediateposition.core.base

typealias BaseModel = BasePresenter
