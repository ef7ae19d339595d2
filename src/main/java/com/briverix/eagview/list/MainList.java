package com.briverix.eagview.list;

/**
 * A dashboard tile that is switched on; the tag is the tile's position in the "icon_visible" flags.
 */
public class MainList {
	private String tag;

	/**
	 * The flag itself ("1" for a shown tile) is taken but not kept: nothing reads it.
	 */
	public MainList(String visible, String tag) {
		this.tag = tag;
	}
	public String getTag() {
		return tag;
	}
}
