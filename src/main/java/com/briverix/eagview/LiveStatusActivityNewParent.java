package com.briverix.eagview;

import com.briverix.eagview.Adapter.LiveStatusAdapter;
import com.briverix.eagview.Adapter.LiveStatusParentAdapter;

/**
 * The sub-user's live status: the same screen, listing through LiveStatusParentAdapter (speed and
 * distance hidden, route icon to RoutePlayBackActivityNewParent).
 */
public class LiveStatusActivityNewParent extends LiveStatusActivityNew {

	@Override
	protected LiveStatusAdapter newAdapter() {
		return new LiveStatusParentAdapter(this, list);
	}
}
