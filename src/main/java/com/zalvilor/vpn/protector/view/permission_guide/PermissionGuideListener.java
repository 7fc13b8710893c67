package com.zalvilor.vpn.protector.view.permission_guide;

/**
 * The guide shown over the system usage-access settings.
 */
public interface PermissionGuideListener {

    void playShowAnimation();

    void onGuideDismissed();
}
