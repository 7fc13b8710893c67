/*
 * Message the content provider posts on the default EventBus whenever the lock table gains or
 * loses a package.
 */
package com.zalvilor.vpn.protector.function;

public class AppLockEvent {

	/**
	 * 1 表示插入锁定应用 2 表示删除锁定应用
	 */
	public int type;
	public String pkgName;

	public AppLockEvent(int type, String pkgName) {
		super();
		this.type = type;
		this.pkgName = pkgName;
	}

}
