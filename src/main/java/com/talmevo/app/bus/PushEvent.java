/*
 * Bundles a Fragment with a tab index; the one-argument constructor uses -1 as the index.
 */
package com.talmevo.app.bus;

import android.app.Fragment;

public class PushEvent {
	public Fragment	fragment;
	public int		tabIndex;

	public PushEvent(Fragment fragment) {
		this(fragment, -1);
	}

	public PushEvent(Fragment fragment, int tabIndex) {
		this.fragment = fragment;
		this.tabIndex = tabIndex;
	}
}
