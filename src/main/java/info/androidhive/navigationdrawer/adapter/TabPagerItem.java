/*
 * Immutable pairing of a tab title with the fragment shown under it, read back through its two
 * getters.
 */
package info.androidhive.navigationdrawer.adapter;

import android.support.v4.app.Fragment;

public class TabPagerItem {

	private final CharSequence mTitle;
	private final Fragment mFragment;

	public TabPagerItem(CharSequence title, Fragment fragment) {
		mTitle = title;
		mFragment = fragment;
	}

	public Fragment getFragment() {
		return mFragment;
	}

	public CharSequence getTitle() {
		return mTitle;
	}
}
