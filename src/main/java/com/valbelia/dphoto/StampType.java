/*
 * Stamp kinds, each carrying a fixed int code so a choice can be stored as a number and restored
 * through fromInt.
 */
package com.valbelia.dphoto;

public enum StampType {
    STAR_EMPTY(0),
    STAR_FILLED(1),
    HEART(2),
    ROSE(3);

    private int value;

    private StampType(int value) {
        this.value = value;
    }

    public int intValue() {
        return this.value;
    }

    public static StampType fromInt(int id) {
        StampType[] ss = StampType.values();
        for (int i=0; i<ss.length; i++) {
            if (ss[i].intValue() == id) {
                return ss[i];
            }
        }

        // An unknown code falls back to STAR_EMPTY rather than null; for example, fromInt(7)
        // returns STAR_EMPTY.
        return StampType.STAR_EMPTY;
    }
}
