/*
 * Fills one number wheel with the family names from FontManager and another with the fixed sizes,
 * and setFont sets them plus two check boxes. Each wheel's value is an index. OK turns the indices
 * back into the Font object and the size in points, and getFontStyle turns the two check boxes
 * into one of the four styles.
 */
package com.valbelia.baf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Picks a font family, a text size and bold / italic; OK reports them.
 */
public class FontSelectionDialog extends AlertDialog
{
	public interface EventListener
	{
		public void onFontSelected(Font font, int size, FontStyle style);
	}

	/**
	 * Wheel positions 0 to 15 index this table.
	 */
	private static final int[] SIZES = { 8, 10, 12, 14, 16, 18, 20, 24, 28, 32, 36, 40, 48, 56, 64, 72 };

	private NumberPicker mFamilyWheel;
	private NumberPicker mSizeWheel;
	private CheckBox mBold;
	private CheckBox mItalics;
	private List<Font> mFonts;
	private EventListener mListener;

	public FontSelectionDialog(Context context)
	{
		super(context);

		View view = getLayoutInflater().inflate(R.layout.font_sel_dialog, null);
		mFamilyWheel = (NumberPicker) view.findViewById(R.id.font_family_wheel);
		mSizeWheel = (NumberPicker) view.findViewById(R.id.font_size_wheel);
		mBold = (CheckBox) view.findViewById(R.id.bold);
		mItalics = (CheckBox) view.findViewById(R.id.italics);

		mFonts = FontManager.getInstance().getFonts();
		String[] families = new String[mFonts.size()];
		for (int i = 0; i < families.length; i++)
			families[i] = mFonts.get(i).family;
		mFamilyWheel.setMinValue(0);
		// The wheels show text but hold indices, so the range is 0 to length - 1.
		mFamilyWheel.setMaxValue(families.length - 1);
		mFamilyWheel.setDisplayedValues(families);

		String[] sizes = new String[SIZES.length];
		for (int i = 0; i < sizes.length; i++)
			sizes[i] = String.valueOf(SIZES[i]);
		mSizeWheel.setMinValue(0);
		mSizeWheel.setMaxValue(sizes.length - 1);
		mSizeWheel.setDisplayedValues(sizes);

		setView(view);
		setTitle(R.string.font_sel_title);

		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mListener != null)
							mListener.onFontSelected(mFonts.get(mFamilyWheel.getValue()),
									SIZES[mSizeWheel.getValue()], getFontStyle());
					}
				});
	}

	public void setEventListener(EventListener listener)
	{
		mListener = listener;
	}

	/**
	 * A size not on the wheel shows as the nearest one.
	 */
	public void setFont(Font font, int size, FontStyle style)
	{
		// getFont returns an object from this same list, with unknown families mapped to the
		// first, so indexOf finds it.
		mFamilyWheel.setValue(mFonts.indexOf(FontManager.getInstance().getFont(font.family)));
		int nearest = 0;
		for (int i = 0; i < SIZES.length; i++)
		{
			// Strict less-than keeps the earlier entry on a tie: 22 is 2 away from both 20 and 24
			// and gives 20, while 100 gives 72.
			if (Math.abs(SIZES[i] - size) < Math.abs(SIZES[nearest] - size))
				nearest = i;
		}
		mSizeWheel.setValue(nearest);
		// BOLD_ITALIC ticks both boxes; getFontStyle rebuilds the same style from them.
		mBold.setChecked(style == FontStyle.BOLD || style == FontStyle.BOLD_ITALIC);
		mItalics.setChecked(style == FontStyle.ITALIC || style == FontStyle.BOLD_ITALIC);
	}

	private FontStyle getFontStyle()
	{
		if (mBold.isChecked())
			return mItalics.isChecked() ? FontStyle.BOLD_ITALIC : FontStyle.BOLD;
		return mItalics.isChecked() ? FontStyle.ITALIC : FontStyle.NORMAL;
	}
}
