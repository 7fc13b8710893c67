package com.free.vpn.proxy.shortcut.ui;

/**
 * Told by WindowView that its close button or the back key was pressed.
 */
public interface CloseListener {
    void onClose();
}
