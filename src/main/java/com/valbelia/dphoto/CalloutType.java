package com.valbelia.dphoto;

/**
 * The ints are what fromInt matches against, so each must stay distinct.
 */
public enum CalloutType {
    SOLID(0), 
    BUBBLE(1);

    private int value;


    /**
     * Constructor
     * 
     * @param value the value to assign to this enum
     */
    CalloutType(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    /**
     * Looks up the enumerated value for an integer value
     * 
     * @param intValue the value to look up
     * @return the enumerated value, SOLID if none matches
     */
    public static CalloutType fromInt(int intValue) {
        // This is a linear search, and any unmatched value falls back to SOLID rather than
        // failing.
        CalloutType values[] = CalloutType.values();
        for (int i=0; i<values.length; i++) {
            if (values[i].intValue() == intValue) {
                return values[i];
            }
        }

        return SOLID;
    }
}
