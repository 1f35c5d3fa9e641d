/*
 * Holds network-generation label strings and a set of integer constants, and offers two static
 * helpers: one hands back the result of b.cV(), the other turns a network type number into a label
 * after first checking l.a().da().
 */
package com.baidu.location.h;

public final class c {
    public static final int else_ = 7;
    public static final int int_ = 4;
    public static final int goto_ = 2;
    public static final int long_ = 14;
    public static final int b_3 = 5;
    public static final int new_ = 6;
    public static final int for_ = 12;
    public static final int e = 1;
    public static final int char_ = 8;
    public static final int byte_ = 10;
    public static final int void_ = 15;
    public static final int d = 9;
    public static final int a = 11;
    public static final int try_ = 13;
    public static final int case_ = 0;
    public static final int f = 3;
    public static final String if_ = "4G";
    public static final String c = "3G";
    public static final String h = "2G";
    public static final String g = "unknown";
    public static final String do__2 = "WIFI";

    /**
     * Passes straight through to b.cV(); this class keeps no state of its own.
     */
    public static j a() {
        return b.cV();
    }

    // Maps a telephony network type to its generation label; "WIFI" when on Wi-Fi.
    public static String a(int networkType) {
        // This check comes before the switch, so when it is true even 13 yields "WIFI" rather than
        // "4G".
        if (l.a().da()) {
            return do__2;
        }
        switch (networkType) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return h;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return c;
            case 13:
                return if_;
            // Any number outside the listed cases, such as 0 or a negative value, falls here.
            default:
                return g;
        }
    }
}
