/*
 * Two profile kinds carry codes 0 and 1; toString maps each code to a lowercase label, else the
 * constant name.
 */
package com.valdetor.lib.server;

public enum ProfileType {
    PROFILE_NORMAL(0),
    PROFILE_VIP(1);

    int code;

    ProfileType(int code) {
        this.code = code;

    }

    @Override
    public String toString() {
        switch (code) {
            case 0:
                return "normal";
            case 1:
                return "vip";
            default:
                return super.toString();
        }
    }


}
