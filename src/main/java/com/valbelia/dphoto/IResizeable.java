/*
 * Integer size that can be set, read, or changed by a delta.
 */
package com.valbelia.dphoto;

interface IResizeable {
	void resize(int ds);
	int getSize();
	void setSize(int size);
}
