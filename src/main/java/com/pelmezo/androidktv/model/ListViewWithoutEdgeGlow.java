package com.pelmezo.androidktv.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that shows no glow when scrolled past its edges.
 */
public class ListViewWithoutEdgeGlow extends ListView
{
	public ListViewWithoutEdgeGlow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// OVER_SCROLL_NEVER stops both overscroll and the edge glow from the moment the list is
		// built.
		setOverScrollMode(OVER_SCROLL_NEVER);
	}
}
