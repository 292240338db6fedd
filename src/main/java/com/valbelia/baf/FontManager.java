/*
 * Keeps one shared list of four font families, each paired by index with a system typeface, and
 * turns a family plus a style into a Typeface. Lookups by family name fall back to the first
 * entry.
 */
package com.valbelia.baf;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * The fonts the app offers: the machine's own families, no font files.
 */
public class FontManager
{
	private static FontManager instancePtr = null;

	/**
	 * mFonts and mTypefaces are parallel: add appends to both, so one index finds a family and its
	 * typeface.
	 */
	private List<Font> mFonts;
	private List<Typeface> mTypefaces;

	private FontManager()
	{
		mFonts = new ArrayList<Font>();
		mTypefaces = new ArrayList<Typeface>();
		add("Default", Typeface.DEFAULT);
		add("Sans Serif", Typeface.SANS_SERIF);
		add("Serif", Typeface.SERIF);
		add("Monospace", Typeface.MONOSPACE);
	}

	public static FontManager getInstance()
	{
		if (instancePtr == null)
			instancePtr = new FontManager();
		return instancePtr;
	}

	private void add(String family, Typeface typeface)
	{
		mFonts.add(new Font(family));
		mTypefaces.add(typeface);
	}

	public List<Font> getFonts()
	{
		return mFonts;
	}

	/**
	 * An unknown family gives the default font.
	 */
	public Font getFont(String family)
	{
		return mFonts.get(indexOf(family));
	}

	public Typeface getTypeface(Font font, FontStyle style)
	{
		Typeface base = mTypefaces.get(indexOf(font.family));
		return Typeface.create(base, style.intValue());
	}

	private int indexOf(String family)
	{
		for (int i = 0; i < mFonts.size(); i++)
		{
			if (mFonts.get(i).family.equals(family))
				return i;
		}
		// Index 0 is "Default", so an unknown family maps to it.
		return 0;
	}
}
