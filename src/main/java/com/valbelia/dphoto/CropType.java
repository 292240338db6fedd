/*
 * Enumerates crop shapes, none, rectangle or oval, each holding an integer code.
 */
package com.valbelia.dphoto;

enum CropType {
    NONE(0), 
    RECT(1), 
    OVAL(2);
    
    private int value;
    
    CropType(int v) {
    	value = v;
    }
}
