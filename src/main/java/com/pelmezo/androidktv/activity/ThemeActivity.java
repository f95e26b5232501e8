package com.pelmezo.androidktv.activity;

/**
 * The song themes (view mode 7) on the view the language screen shares; a tile opens its
 * theme's songs.
 */
public class ThemeActivity extends LanguageActivity
{
	public ThemeActivity()
	{
		screenId = 17;
		screenViewMode = 7;
		// The request ends with an empty line, two CRLFs.
		listCommand = "Lookup_MediaTypeID TypeID:0\r\n\r\n";
	}
}
