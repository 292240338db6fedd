/*
 * Flag that switches smoothing on or off and reports its state.
 */
package com.valbelia.dphoto;

interface ISmoothen {
	public boolean isSmoothingEnabled();
	public void enableSmoothing(boolean enable);
	
}
