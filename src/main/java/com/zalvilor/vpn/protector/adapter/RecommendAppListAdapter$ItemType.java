/*
 * Row kinds whose ordinals the list adapter uses as view types.
 */
package com.zalvilor.vpn.protector.adapter;

enum ItemType {
    TITLE,
    ITEM,
}
