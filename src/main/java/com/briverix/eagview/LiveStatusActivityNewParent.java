package com.briverix.eagview;

import android.database.DataSetObserver;
import android.os.Bundle;

import com.briverix.eagview.Adapter.LiveStatusParentAdapter;

/**
 * The sub-user's live status: the same screen, listing through LiveStatusParentAdapter (speed and
 * distance hidden, route icon to RoutePlayBackActivityNewParent).
 */
public class LiveStatusActivityNewParent extends LiveStatusActivityNew {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final LiveStatusParentAdapter parentAdapter = new LiveStatusParentAdapter(this, list);
		mListView.setAdapter(parentAdapter);
		// The screen keeps telling its own adapter; each change is passed on to the parent rows.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				parentAdapter.isCompactView = adapter.isCompactView;
				parentAdapter.notifyDataSetChanged();
			}
		});
	}
}
