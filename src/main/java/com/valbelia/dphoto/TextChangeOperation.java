/*
 * One undoable edit on a TextOperation, either a change of text content or a change of font. The
 * constructor used sets mType and decides which group of fields is filled. undo reapplies the old
 * values and redo the new ones. A font change always restores font, style and size together in one
 * setFont call.
 */
package com.valbelia.dphoto;

import com.valbelia.baf.Font;
import com.valbelia.baf.FontStyle;

class TextChangeOperation extends EditOperation {

    /**
     * These codes select the branch in undo and redo. The fields for the other kind keep their
     * defaults of null or 0.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_FONT = 2;

    private TextOperation mParent;
    private int mType;

    /* attributes used by TYPE_TEXT */
    private TextData mOldTextData;
    private TextData mNewTextData;

    /* attributes used by TYPE_FONT */
    private Font mOldFont;
    private Font mNewFont;
    private FontStyle mOldStyle;
    private FontStyle mNewStyle;
    private int mOldSize;
    private int mNewSize;

    public TextChangeOperation(TextOperation p, TextData oldTextData, TextData newTextData) {
        mType = TYPE_TEXT;
        mParent = p;
        mOldTextData = oldTextData;
        mNewTextData = newTextData;
    }

    public TextChangeOperation(TextOperation p,
                               Font oldFont, Font newFont,
                               FontStyle oldStyle, FontStyle newStyle,
                               int oldSize, int newSize) {
        mType = TYPE_FONT;
        mParent = p;
        mOldFont= oldFont;
        mNewFont = newFont;
        mOldStyle = oldStyle;
        mNewStyle = newStyle;
        mOldSize = oldSize;
        mNewSize = newSize;
    }

    /**
     * A type matching neither constant does nothing, but both constructors set one of the two.
     */
    public void undo() {
        if (mType == TYPE_TEXT) {
            mParent.setTextData(mOldTextData);
        } else if (mType == TYPE_FONT) {
            mParent.setFont(mOldFont, mOldStyle, mOldSize);
        }
    }

    public void redo() {
        if (mType == TYPE_TEXT) {
            mParent.setTextData(mNewTextData);
        } else if (mType == TYPE_FONT) {
            mParent.setFont(mNewFont, mNewStyle, mNewSize);
        }
    }
}
