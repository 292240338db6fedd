/*
 * Four emoticon kinds, each with a fixed int code used to convert to and from ints.
 */
package com.valbelia.dphoto;

public enum EmoticonsType {
    SMILE(0),
    HAPPY(1),
    SAD(2),
    ANGRY(3);

	private int value;

	private EmoticonsType(int value) {
		this.value = value;
	}

	public int intValue() {
		return this.value;
	}

	/**
	 * Scans every value for a matching code; an unknown id falls back to SMILE.
	 */
	public static EmoticonsType fromInt(int id) {
        EmoticonsType[] es = EmoticonsType.values();
        for(int i = 0;i < es.length;i ++){ 
            if(es[i].intValue() == id){ 
                return es[i]; 
            }     
        } 
		return EmoticonsType.SMILE;
	}
};
