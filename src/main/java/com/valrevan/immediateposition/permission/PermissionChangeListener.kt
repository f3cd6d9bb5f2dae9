package com.valrevan.immediateposition.permission

/**
 * 权限变更监听接口
 */
interface PermissionChangeListener {
    /**
     * 收到权限变更广播时回调
     */
    fun onPermissionChanged()
}
