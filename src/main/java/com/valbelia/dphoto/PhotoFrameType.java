/*
 * Lists the photo frame shapes, each tagged with a distinct integer.
 */
package com.valbelia.dphoto;

enum PhotoFrameType
{
	NONE(0),
	RECT(1),
	OVAL(2),
	STAR(3),
	HEART(4),
	CUT_RECT(5);
	
	private int value;
	
	PhotoFrameType(int value)
	{
		this.value = value;
	}
};
