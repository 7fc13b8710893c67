/*
 * Shared string constants; two are computed at class load by CompressedStringDecoder.
 */
package com.valdetor.lib.utils;

public class AppConstants {
    public static final String plainEmpty = "";

    public static final String firstDecodedValue = CompressedStringDecoder.decodeString("");
    public static final String secondDecodedValue = CompressedStringDecoder.decodeString("");

}
