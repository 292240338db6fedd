package com.valbelia.dphoto;

/**
 * The ints are what fromInt matches against, so each must stay distinct.
 */
public enum CalloutDir {
    BOTTOM_LEFT(0), 
    BOTTOM_RIGHT(1), 
    BOTTOM(2);
    
    private int value;


    /**
     * Constructor
     * 
     * @param value the value to assign to this enum
     */
    CalloutDir(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    /**
     * Looks up the enumerated value for an integer value
     * 
     * @param intValue the value to look up
     * @return the enumerated value, BOTTOM_LEFT if none matches
     */
    public static CalloutDir fromInt(int intValue) {
        // This is a linear search, and any unmatched value falls back to BOTTOM_LEFT rather than
        // failing.
        CalloutDir values[] = CalloutDir.values();
        for (int i=0; i<values.length; i++) {
            if (values[i].intValue() == intValue) {
                return values[i];
            }
        }

        return BOTTOM_LEFT;
    }
}
