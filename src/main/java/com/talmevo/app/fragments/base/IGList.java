package com.talmevo.app.fragments.base;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * ListFragment that also reports long presses on its rows through onListItemLongClick.
 */
public class IGList extends ListFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set after super.onViewCreated, once getListView has a list to return.
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				onListItemLongClick((ListView) parent, v, position, id);
				// Returning true consumes the long press, so no regular click follows on release.
				return true;
			}
		});
	}

	/**
	 * Empty hook, the long-press twin of onListItemClick; subclasses override it.
	 */
	public void onListItemLongClick(ListView l, View v, int position, long id) {
	}
}
