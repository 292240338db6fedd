package com.valbelia.baf;

/**
 * A font family, as FontManager offers it.
 */
public class Font
{
	public String family;

	public Font(String family)
	{
		this.family = family;
	}
}
