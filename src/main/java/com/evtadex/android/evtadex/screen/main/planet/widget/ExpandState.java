/*
 * Three expansion states for a view, with INTERMEDIATE between EXPANDED and COLLAPSED.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

public enum ExpandState {
	EXPANDED,
	COLLAPSED,
	INTERMEDIATE
}
