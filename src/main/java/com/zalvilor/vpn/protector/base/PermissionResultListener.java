/*
 * Receives permission results from BaseActivity, with grantResults never empty.
 */
package com.zalvilor.vpn.protector.base;

/**
 * 添加权限接口
 */
public interface PermissionResultListener {
    public void dispatchPermissionResult(int requestCode, String[] permissions,
            int[] grantResults);
}
