/*
 * Shows a list of data objects taken from a configured DKDataArray and lets the user search,
 * filter, sort and switch between models from the action bar. A retained AsyncTaskLoader
 * (DataLoader) fetches the array off the main thread. When the config lists several row
 * prototypes, the loader also picks the first enabled prototype for each object and drops objects
 * that have none. onLoadFinished then builds the header, footer, floating and pop-up views and
 * chooses one of three adapters. Search text and menu selections act directly on config.dataArray,
 * and the loader registers as that array's content observer so reported changes trigger a reload.
 * Menu item ids are handed out in sequence from ID_BASE in onPrepareOptionsMenu and decoded by
 * offsets in onOptionsItemSelected, so the two methods must count items the same way.
 */
package com.talmevo.app.fragments.base;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;

import com.talmevo.app.App;
import com.talmevo.app.actions.AddToFavorites;
import com.talmevo.app.activities.AppDelegate;
import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.FilterPredicate;
import com.talmevo.app.interfaceKit.IKListTableViewConfig;
import com.talmevo.app.interfaceKit.IKRowConfig;
import com.talmevo.app.interfaceKit.IKSearchConfig;
import com.talmevo.app.interfaceKit.SearchScope;
import com.talmevo.app.interfaceKit.SortOption;
import com.talmevo.app.interfaceKit.ViewController;
import com.talmevo.app.listadapters.CellPrototypesAdapter;
import com.talmevo.app.listadapters.IGBaseAdapter;
import com.talmevo.app.listadapters.IGListAdapter;
import com.talmevo.app.listadapters.IGSectionedListAdapter;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.TypefaceSpan;

import de.bellavo.android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IKListTableViewController extends IGList implements Filter.FilterListener, LoaderManager.LoaderCallbacks<CellDTO>, SearchView.OnQueryTextListener, SearchView.OnCloseListener {

	/**
	 * First options-menu item id; ids run on from here through the model, search-scope, filter and
	 * sort entries in that order.
	 */
	public static final int ID_BASE = 1000;
	/**
	 * Last result delivered by the loader; onListItemClick reads it to map rows to prototypes, so
	 * it is null until the first delivery.
	 */
	CellDTO data;

	/**
	 * Submenu groups, removed and rebuilt on every onPrepareOptionsMenu call.
	 */
	private static final int GROUP_MODEL = 1;
	private static final int GROUP_FILTER = 2;
	private static final int GROUP_SEARCH_BY = 3;
	private static final int GROUP_SORT = 4;

	private static final int LOADER_ID = 1;
	private IKListTableViewConfig config;
	private MenuItem menuItemSearch;
	private SearchView searchView;
	/**
	 * Kept so that setConfig can re-run the current query against a newly selected model.
	 */
	private String currentSearchText = "";
	/**
	 * Index into config.searchScopes; out-of-range values fall back to an unscoped search, and a
	 * model switch resets it to 0.
	 */
	private int currentSearchScopePosition = 0;
	/**
	 * Ensures the floating and pop-up views are created only on the first delivery, not again on
	 * each reload.
	 */
	private boolean alreadyDisplayed = false;

	private DKDataArray dataArray;
	private IKSearchConfig searchConfig;
	private DKDataObject dataObject;
	private View headerView;
	private View footerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps config, the search state and alreadyDisplayed across
		// activity recreation.
		setRetainInstance(true);

		Bundle bundle = getArguments();

		config = bundle.getParcelable("config");

		// A search config is read a second time as IKSearchConfig to reach its list of switchable
		// view controllers.
		if (config.clazz.equals("IKSearchConfig")) {
			searchConfig = bundle.getParcelable("config");
		}

		long dataObjectId = bundle.getLong("dataObjectId");
		// An id of 0 means the list is not bound to a parent data object.
		if (dataObjectId != 0) {
			dataObject = DKDataObject.getDataObject(dataObjectId, bundle.getString("dataObjectEntity"));
		}

		// A config without its own data array is replaced by the first enabled controller's
		// config, or by index 0 if none is enabled; for enabled flags false, true, true this picks
		// 1. This branch reads searchConfig, so it relies on such a config having been read as a
		// search config above.
		if (config.dataArray == null) {
			int firstEnabled = 0;
			while (firstEnabled < searchConfig.viewControllers.size() && !searchConfig.viewControllers.get(firstEnabled).enabled) {
				firstEnabled++;
			}
			// No reload here, because onActivityCreated starts the loader afterwards with whatever
			// config is current.
			setConfig(firstEnabled < searchConfig.viewControllers.size() ? firstEnabled : 0, false);

		} else {
			setFirstSortOption();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// remove current floating view and pop-up
		if (config.floatingView != null) {
			((AppDelegate) getActivity()).displayFloatingView(null);
		}
		if (config.popUpView != null) {
			((AppDelegate) getActivity()).displayPopUpView(null);
		}

	}

	/**
	 * Applies only the first enabled sort option; nothing changes when the list is null or every
	 * option is disabled.
	 */
	private void setFirstSortOption() {
		if (config.sortOptions != null) {
			for (SortOption sortOption : config.sortOptions) {
				if (sortOption.isEnabled()) {
					config.dataArray.setSortOption(sortOption);
					break;
				}
			}
		}
	}

	/**
	 * Position indexes searchConfig.viewControllers. The new config comes from the App, the scope
	 * resets to 0, and the current search text is re-applied to the new array. With reloadTable,
	 * restartLoader discards the old loader and onCreateLoader builds a new one from the new
	 * config, so config must be assigned first.
	 */
	private void setConfig(int position, boolean reloadTable) {
		config = (IKListTableViewConfig) ((App) getActivity().getApplication()).getViewConfig(searchConfig.viewControllers.get(position).viewControllerId);
		setFirstSortOption();
		currentSearchScopePosition = 0;
		setSearchHint();
		search(currentSearchText);

		if(reloadTable){
			setListAdapter(null);
			setListShown(false);
			getLoaderManager().restartLoader(LOADER_ID, null, this);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		setListAdapter(null);
		TKThemeManager.applyThemeToList(getListView());
		// On recreation the list is not hidden; initLoader reconnects to the retained loader,
		// whose cached result is delivered again.
		if (savedInstanceState == null) {
			setListShown(false);
		}
		getLoaderManager().initLoader(LOADER_ID, null, this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Collapsing the search view on pause stops it from staying expanded when the fragment
		// returns.
		if (menuItemSearch != null) {
			menuItemSearch.collapseActionView();
		}
	}

	public void onFilterComplete(int count) {
	}

	/**
	 * Submitting and typing run the same search; only typing records the text for later model
	 * switches.
	 */
	public boolean onQueryTextSubmit(String query) {
		search(query);
		return true;
	}

	public boolean onQueryTextChange(String query) {
		currentSearchText = query;
		search(query);
		return true;
	}

	/**
	 * Uses the current scope's key path when the position is valid, otherwise a search over the
	 * array's default fields.
	 */
	private void search(String searchText) {
		if (config.searchScopes != null && config.searchScopes.size() > currentSearchScopePosition) {
			config.dataArray.fullTextSearch(config.searchScopes.get(currentSearchScopePosition).keyPath, searchText);
		} else {
			config.dataArray.fullTextSearch(searchText);
		}
	}

	/**
	 * Returning false lets SearchView carry out its default close behaviour after the array's
	 * search has been cleared.
	 */
	public boolean onClose() {
		currentSearchText = "";
		config.dataArray.clearFullTextSearch();
		return false;
	}

	/**
	 * Builds a hint such as "Products: Name" from the translated model title and scope title. With
	 * a data object, the title is first resolved through getValueForMethod. When no valid scope
	 * exists, the hint is left unchanged.
	 */
	private void setSearchHint() {
		if (searchView != null) {
			if (config.searchScopes != null && config.searchScopes.size() > currentSearchScopePosition) {

				String title = dataObject != null ? dataObject.getValueForMethod(config.title) : config.title;

				String modelHint = LanguageManager.getInstance().getString(title);
				String attributeHint = LanguageManager.getInstance().getString(config.searchScopes.get(currentSearchScopePosition).title);

				searchView.setQueryHint(modelHint + ": " + attributeHint);
			}
		}
	}

	/**
	 * Reads the fragment's current config and dataObject, so these must be set before initLoader
	 * or restartLoader.
	 */
	public Loader<CellDTO> onCreateLoader(int id, Bundle bundle) {
		return new DataLoader(getActivity(), dataObject, config);
	}

	public void onLoadFinished(Loader<CellDTO> loader, CellDTO data) {
		// Fast scroll is turned off first and only turned back on below when the new adapter is
		// large enough.
		getListView().setFastScrollEnabled(false);

		this.data = data;

		if (!alreadyDisplayed && config.floatingView != null) {
			// Created once; it receives the freshly loaded array, and it is shown only if it
			// reports itself enabled.
			View floatingView = config.floatingView.createView(LayoutInflater.from(getActivity()), config.internDataObject);
			config.floatingView.setDataArray(data.dataArray);
			if (config.floatingView.isEnabled()) {
				((AppDelegate) getActivity()).displayFloatingView(floatingView);
			}
		}

		if (config.popUpView != null) {
			if (!alreadyDisplayed) {
				View popUpView = config.popUpView.createView(LayoutInflater.from(getActivity()), config.internDataObject);

				if (popUpView != null) {
					((AppDelegate) getActivity()).displayPopUpView(popUpView, config.popUpView.hidesAfter);
				}
			}
		} else {
			((AppDelegate) getActivity()).displayPopUpView(null);
		}

		alreadyDisplayed = true;

		// The header and footer of the previous delivery are removed, so a reload replaces them.
		getListView().removeHeaderView(headerView);
		getListView().removeFooterView(footerView);

		// The header gets the array before its view is created, so the view can read the loaded
		// data.
		if (config.headerView != null) {
			config.headerView.setDataArray(data.dataArray);
			headerView = config.headerView.createView(LayoutInflater.from(getListView().getContext()), config.internDataObject);
			getListView().addHeaderView(headerView);
		}

		if (config.footerView != null) {
			footerView = config.footerView.createViewForList(LayoutInflater.from(getListView().getContext()), config.internDataObject);
			getListView().addFooterView(footerView);
		}
		
		// Prototypes inherit settings from the list config before any adapter uses them.
		if (data.cellPrototypes != null) {
			for (IKRowConfig cellPrototype : data.cellPrototypes) {
				cellPrototype.inheritFromListTableViewConfig(config);
			}
		} else if (data.cellPrototype != null) {
			data.cellPrototype.inheritFromListTableViewConfig(config);
		}

		// Several prototypes use filteredData and itemToViewType from the loader; a single
		// prototype uses a sectioned or flat adapter, depending on the array.
		if (data.cellPrototypes != null) {
			setListAdapter(setCellPrototypesAdapter(data));
		} else {
			if (data.dataArray.isSectioned()) {
				setListAdapter(setSectionedAdapter(data));
			} else {
				setListAdapter(setSingleCellAdapter(data));
			}
		}

		((BaseAdapter) getListAdapter()).notifyDataSetChanged();

		// Lists of 20 or more items get an always-visible fast-scroll thumb.
		if (getListAdapter().getCount() >= 20) {
			getListView().setFastScrollEnabled(true);
			getListView().setFastScrollAlwaysVisible(true);
		}
		setListShown(true);
	}

	private CellPrototypesAdapter setCellPrototypesAdapter(CellDTO data) {
		return new CellPrototypesAdapter(getActivity(), data.cellPrototypes, data.filteredData, data.itemToViewType);
	}

	private IGBaseAdapter setSingleCellAdapter(CellDTO data) {

		return new IGListAdapter(getActivity(), data.cellPrototype, data.dataArray.getResults());
	}

	private IGBaseAdapter setSectionedAdapter(CellDTO data) {
		return new IGSectionedListAdapter(getActivity(), data.cellPrototype, data.dataArray.getSectionMap(), data.dataArray.getScrollIndexes());
	}

	public void onLoaderReset(Loader<CellDTO> loader) {
	}

	/**
	 * ListView specific methods
	 */

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// A single prototype handles every row. Otherwise the list position counts the header row
		// while itemToViewType is keyed by filteredData index. With a header, tapping position 3
		// looks up key 2. The item itself is still fetched by raw position, since ListView
		// accounts for headers.
		if (data.cellPrototype != null) {
			data.cellPrototype.processAction(v, (DKDataObject) getListView().getItemAtPosition(position));
		} else {
			int originalPosition = position;
			
			//Cell prototypes are not aware of the header view, so skip it
			if(config.headerView != null){
				originalPosition = originalPosition-1;
			}

			int index = data.itemToViewType.get(originalPosition);
			IKRowConfig cellPrototype = data.cellPrototypes.get(index);
			cellPrototype.processAction(v, (DKDataObject) getListView().getItemAtPosition(position));
		}
	}

	@Override
	public void onListItemLongClick(ListView l, View v, int position, long id) {
		// Long press adds the object to favorites only if it supports favorites.
		DKDataObject dataObject = (DKDataObject) getListView().getItemAtPosition(position);
		if (dataObject.supportsFavorite())
			new AddToFavorites().process(null, v, dataObject);
	}

	/**
	 * Loads and caches a CellDTO. As a content observer of the array, it calls onContentChanged,
	 * which reloads at once while started or flags the change for the next start.
	 */
	public static class DataLoader extends AsyncTaskLoader<CellDTO> implements DKDataArray.ContentObserver {

		private CellDTO mData;

		private DKDataObject dataObject;
		private IKListTableViewConfig config;

		public DataLoader(Context context, DKDataObject dataObject, IKListTableViewConfig config) {
			super(context);
			this.dataObject = dataObject;
			this.config = config;
			// Without a data array there is nothing to observe; loadInBackground reads
			// config.dataArray unconditionally.
			if (config.dataArray != null) {
				this.config.dataArray.registerContentObserver(this);
			}
		}

		@Override
		public CellDTO loadInBackground() {
			CellDTO data = new CellDTO();
			data.dataArray = config.dataArray;
			// The parent object's value for predicateArgument replaces every "%@" in
			// predicateFormat, so "42" turns "parent == %@" into "parent == 42". The result is
			// written back into the shared config, so later loads see the substituted format. If
			// the value is empty, the format stays unchanged.
			if (config.dataArray.predicateArgument != null && !config.dataArray.predicateArgument.isEmpty()) {
				String objId = dataObject.getValueForMethod(config.dataArray.predicateArgument);
				if (objId != null && !objId.isEmpty()) {
					config.dataArray.predicateFormat = config.dataArray.predicateFormat.replaceAll("%@", objId);
					Log.d("The predicate argument is ", config.dataArray.predicateFormat);
				}
			} else {
				if (dataObject != null) {
					config.dataArray.setDataObject(dataObject);
				}
			}

			// Runs on the loader's worker thread, so the fetch never blocks the UI.
			config.dataArray.fetch();

			// A single prototype takes precedence; a config with neither kind fails the load with
			// IllegalStateException.
			if (config.cellPrototype != null) {
				data.cellPrototype = config.cellPrototype;
			} else if (config.cellPrototypes != null) {
				data.cellPrototypes = config.cellPrototypes;
				evaluateCellPrototypes(data);
			} else {
				throw new IllegalStateException("CellPrototype or CellPrototypes has to be set!");
			}

			return data;
		}

		/**
		 * sets cell prototype for each row and filters all elements that should not be displayed
		 */
		private void evaluateCellPrototypes(CellDTO dto) {

			// For each object, each prototype's own array is pointed at the object and fetched,
			// and the first enabled prototype wins. If prototype A is disabled and B is enabled,
			// index 1 is stored. Objects with no enabled prototype are dropped.
			SparseIntArray itemToViewType = new SparseIntArray();
			ArrayList<DKDataObject> filteredData = new ArrayList<DKDataObject>();

			// filter out elements for which no cellPrototype exists
			for (DKDataObject dataObj : dto.dataArray) {
				int index = 0;
				boolean enabled = false;
				for (IKRowConfig row : dto.cellPrototypes) {
					row.dataArray.setDataObject(dataObj);
					row.dataArray.fetch();
					row.parentConfig = config;
					if (row.isEnabled()) {
						enabled = true;
						break;
					}
					index++;
				}
				if (enabled) {
					// The key is taken before the add, so it equals the new item's index in
					// filteredData.
					itemToViewType.put(filteredData.size(), index);
					filteredData.add(dataObj);
				}
			}

			dto.filteredData = filteredData;
			dto.itemToViewType = itemToViewType;
		}

		@Override
		public void deliverResult(CellDTO data) {
			// A result arriving after a reset is discarded. Otherwise it is cached and passed on
			// only while started, and the replaced result is released afterwards.
			if (isReset()) {
				releaseResources(data);
				return;
			}
			CellDTO oldData = mData;
			mData = data;

			if (isStarted()) {
				super.deliverResult(data);
			}

			if (oldData != null && oldData != data) {
				releaseResources(oldData);
			}
		}

		@Override
		protected void onStartLoading() {
			// A cached result is delivered at once; a new load runs only if content changed while
			// stopped or nothing is cached yet.
			if (mData != null) {
				deliverResult(mData);
			}

			if (takeContentChanged() || mData == null) {
				forceLoad();
			}
		}

		@Override
		protected void onStopLoading() {
			// Attempt to cancel the current load task if possible.
			cancelLoad();
		}

		@Override
		protected void onReset() {
			// Ensure the loader is stopped
			onStopLoading();

			// At this point we can release the resources associated with 'mData'
			// if needed.
			if (mData != null) {
				releaseResources(mData);
				mData = null;
			}
		}

		@Override
		public void onCanceled(CellDTO data) {
			super.onCanceled(data);

			// At this point we can release the resources associated with 'data'
			// if needed.
			releaseResources(data);
		}

		/**
		 * CellDTO holds nothing that needs closing.
		 */
		private void releaseResources(CellDTO data) {
			// For a simple List, there is nothing to do. For something
			// like a Cursor, we would close it here.
		}

		@Override
		public void onDataArrayContentChanged() {
			onContentChanged();
		}
	}

	/**
	 * part for menu handling
	 */

	@Override
	public void onResume() {
		super.onResume();

		if (dataObject != null) {
			// The title comes from the data object via getValueForMethod, or else from
			// config.title, where null or empty gives "". The theme's bar_font_family plus ".otf"
			// is spanned over the whole title when set.
			Spannable spannableTitle = new SpannableString(LanguageManager.getInstance().getString(dataObject.getValueForMethod(config.title)));
			String fontName = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
			if (fontName != null) {
				spannableTitle.setSpan(new TypefaceSpan(getActivity().getApplicationContext(), fontName + ".otf"), 0, spannableTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			getActivity().getActionBar().setTitle(spannableTitle);
		} else {

			String title = "";
			if (config.title != null && config.title.length() > 0) {
				title = config.title;
			}

			Spannable spannableTitle = new SpannableString(LanguageManager.getInstance().getString(title));
			String fontName = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
			if (fontName != null) {
				spannableTitle.setSpan(new TypefaceSpan(getActivity().getApplicationContext(), fontName + ".otf"), 0, spannableTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			getActivity().getActionBar().setTitle(spannableTitle);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// The menu is rebuilt on every prepare, so old groups are removed first to avoid
		// duplicates.
		menu.removeGroup(GROUP_MODEL);
		menu.removeGroup(GROUP_SEARCH_BY);
		menu.removeGroup(GROUP_FILTER);
		menu.removeGroup(GROUP_SORT);

		int id = ID_BASE;

		if (searchConfig != null) {
			// create menu for switching between different models
			SubMenu subMenu = menu.addSubMenu(GROUP_MODEL, 0, 0, LanguageManager.getInstance().getString("Search on"));
			List<ViewController> enabledModels = new ArrayList<ViewController>();
			for (ViewController vc : searchConfig.viewControllers) {
				if (vc.enabled) {
					enabledModels.add(vc);
				}
			}
			// Disabled controllers are removed from searchConfig itself, so from here on setConfig
			// indexes count only enabled controllers.
			searchConfig.viewControllers = enabledModels;

			for (ViewController vc : searchConfig.viewControllers) {
				String title = LanguageManager.getInstance().getString(((App) getActivity().getApplication()).getViewConfig(vc.viewControllerId).title);
				subMenu.add(Menu.NONE, id++, 0, title);
			}
		}

		if (config.searchScopes != null && config.searchScopes.size() > 0) {
			// create menu for searchscope way
			SubMenu subMenu = menu.addSubMenu(GROUP_SEARCH_BY, 0, 0, LanguageManager.getInstance().getString("Search by"));
			for (SearchScope searchScope : config.searchScopes) {
				// Scopes whose key path contains a dot are hidden but still use up an id, keeping
				// ids aligned with searchScopes indices.
				if (!searchScope.keyPath.contains(".")) {
					subMenu.add(Menu.NONE, id++, 0, LanguageManager.getInstance().getString(searchScope.title));
				} else {
					id++;
				}
			}
		}

		// filterPredicates is read without a null check, so configs must supply at least an empty
		// list.
		if (config.filterPredicates.size() > 0) {
			// create menu for filterpredicates
			SubMenu subMenu = menu.addSubMenu(GROUP_FILTER, 0, 0, LanguageManager.getInstance().getString("Filter"));
			for (FilterPredicate predicate : config.filterPredicates) {
				subMenu.add(Menu.NONE, id++, 0, LanguageManager.getInstance().getString(predicate.title));
			}
		}

		if (config.sortOptions != null && config.sortOptions.size() > 0) {
			// create menu for sort options
			SubMenu subMenu = menu.addSubMenu(GROUP_SORT, 0, 0, LanguageManager.getInstance().getString("Sort"));
			for (SortOption sortOption : config.sortOptions) {
				// Disabled sort options also use up an id, so ids stay aligned with sortOptions
				// indices.
				if (sortOption.isEnabled()) {
					subMenu.add(Menu.NONE, id++, 0, LanguageManager.getInstance().getString(sortOption.title));
				} else {
					id++;
				}
			}
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// The search field appears only when there are scopes to search or models to switch
		// between.
		if ((config.searchScopes != null && config.searchScopes.size() > 0) || (searchConfig != null)) {
			inflater.inflate(R.menu.menu_search, menu);

			menuItemSearch = menu.findItem(R.id.grid_default_search);
			searchView = (SearchView) menuItemSearch.getActionView();
			searchView.setOnQueryTextListener(this);
			searchView.setOnCloseListener(this);

			TKThemeManager.applyThemeToSearchView(searchView);

			setSearchHint();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		int searchScopeOffset;
		if (searchConfig != null) {
			searchScopeOffset = searchConfig.viewControllers.size();
		} else {
			searchScopeOffset = 0;
		}

		// With 2 controllers, 3 scopes and 2 filters, ids 1000–1001 switch the model, 1002–1004
		// select a scope, 1005–1006 apply a filter, and 1007 onward sort; 1005 maps to filter 0.
		int filterOffset = searchScopeOffset + (config.searchScopes != null ? config.searchScopes.size() : 0);
		int sortOffset = filterOffset + config.filterPredicates.size();

		if (id >= ID_BASE) {
			if (id < searchScopeOffset + ID_BASE) {
				//switch to different controller
				setConfig(id - ID_BASE, true);
				return true;

			} else if (id < filterOffset + ID_BASE) {

				currentSearchScopePosition = id - (searchScopeOffset + ID_BASE);
				setSearchHint();
				return true;

			} else if (id < sortOffset + ID_BASE) {

				int currentFilterPosition = id - (filterOffset + ID_BASE);
				FilterPredicate filterPredicate = config.filterPredicates.get(currentFilterPosition);
				config.dataArray.setFilterPredicate(filterPredicate);
				return true;

			} else if (config.sortOptions != null && id < sortOffset + config.sortOptions.size() + ID_BASE) {
				int currentSortIndex = id - (sortOffset + ID_BASE);
				SortOption sortOption = config.sortOptions.get(currentSortIndex);
				config.dataArray.setSortOption(sortOption);

				return true;
			}
		}
		// Ids below ID_BASE or past the sort range are left for other handlers.
		return false;
	}

}
