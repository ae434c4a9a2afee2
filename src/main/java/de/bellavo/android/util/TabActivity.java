/*
 * Base activity for ActionBar tab navigation in which each tab keeps its own stack of fragments.
 * Subclasses fill tabListeners, keyed by tab tag, with one TabListener per tab; selecting a tab
 * sets currentTabTag, and the push, pop and refresh methods act on that tab's stack. Each stack
 * holds fragment tags formed from the tab tag plus the depth, and only the top fragment is
 * attached. Switching tabs detaches and reattaches the tops instead of destroying them.
 * onSaveInstanceState writes every stack and the selected index so a subclass can rebuild its
 * listeners with the restoring constructor.
 */
package de.bellavo.android.util;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.talmevo.app.appkit.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

public abstract class TabActivity extends Activity {
	// fragment stack of each tab
	protected HashMap<String, TabListener> tabListeners;
	/**
	 * Set in onTabSelected; the push, pop and refresh methods use it to find the active tab's
	 * listener.
	 */
	protected String currentTabTag;
	protected int menuTabIndex = 0; // index of tab showing the menu by default
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   
	   Log.d("TabActivity entered");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Skipped when no tabs were set up; each stack is stored under its tab tag, so a tab tag
		// must differ from the key selectedNavigationIndex or one entry overwrites the other.
		if(null != tabListeners) {
			Iterator<String> iter = tabListeners.keySet().iterator();
			while(iter.hasNext()) {
				String key = iter.next();
				TabListener tabListener = tabListeners.get(key);
				ArrayList<String> backStackArray = tabListener.getBackStackArray();
			    outState.putStringArrayList(key, backStackArray);
			}
			// store selected tab
		    outState.putInt("selectedNavigationIndex", getActionBar().getSelectedNavigationIndex());
		}
	    super.onSaveInstanceState(outState);
	}

	public void refreshFragment(Fragment fragment) {
		tabListeners.get(currentTabTag).refreshFragment(fragment);
	}

	public void popFragment() {
		tabListeners.get(currentTabTag).pop();
	}
	
	public void pushFragment(Class clazz) {
		tabListeners.get(currentTabTag).push(clazz);
	}

	public void pushFragment(Class clazz, Bundle arguments) {
		TabListener t = tabListeners.get(currentTabTag);
		t.push(clazz, arguments);
	}
	
	public void pushFragment(Fragment fragment) {
		TabListener t = tabListeners.get(currentTabTag);
		t.push(fragment);
	}

	@Override
	public void onBackPressed() {
		// Back first pops within the current tab; the activity's default back handling runs only
		// when that tab is at its root fragment.
		if (null != tabListeners && currentTabTag != null && !tabListeners.get(currentTabTag).pop()) {
			// last entry in fragment stack
			super.onBackPressed();
		}
	}

	/**
	 * Keeps one tab's fragment stack, with backStack holding tags from bottom to top; the root
	 * fragment passed in is added only on the first selection.
	 */
	protected class TabListener implements ActionBar.TabListener {
		String tag;
		Fragment fragment;
		Activity activity;
		Stack<String> backStack;
		boolean isConfigurationChange = false;

		public TabListener(Activity activity, String tag, Fragment fragment) {
			this.activity = activity;
			this.tag = tag;
			this.fragment = fragment;
			this.backStack   = new Stack<String>(); // stores fragment tags
		}

		/**
		 * On restore fragment state
		 */
		public TabListener(Activity activity, String tag, Fragment fragment, ArrayList<String> backStackArray) {
			// Used when restoring: the stack names fragments the FragmentManager recreated, and
			// isConfigurationChange makes the next reselect skip its unwinding.
			this.activity = activity;
			this.tag = tag;
			this.fragment = fragment; 
			this.backStack = new Stack<String>(); 
			backStack.addAll(backStackArray);
			isConfigurationChange = true;
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			// An empty stack means the root was never added; it gets the tab tag plus "0", e.g.
			// tag "news" gives "news0".
			if (backStack.empty()) {
				// First time initialization
				String fragmentTag = tag + String.valueOf(backStack.size());
				backStack.add(fragmentTag);
				ft.add(R.id.content_view_container, fragment, fragmentTag);
			} else {
			    // Later selections reattach the existing top fragment, keeping its state and the
			    // stack depth.
			    ft.attach(getFragmentManager().findFragmentByTag(backStack.lastElement()));
			}
			currentTabTag = tag;
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			if (!backStack.empty()) {
				// Remove tab contents from view but do not destroy them
				ft.detach(getFragmentManager().findFragmentByTag(backStack.lastElement()));
			}
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			// The first reselect after a restore only clears the flag and leaves the restored
			// stack untouched.
			if(isConfigurationChange) {
				isConfigurationChange = false;
			} else {
				// pop to top of back stack
				while(pop()); // go to top of back stack

				// call the fragment's "tapped" method if it wants to handle the event itself
				Fragment currentFragment = getFragmentManager().findFragmentByTag(backStack.lastElement());
				// After popping down to the root, the root fragment is searched reflectively for a
				// public no-argument tabBarItemDoubleTapped method and called; a missing method or
				// any exception it throws is ignored.
				try {
					Method method = currentFragment.getClass().getMethod("tabBarItemDoubleTapped");
					method.invoke(currentFragment);
				} catch(Exception e) {} // ignore
			}
		}
		
		public void push(Class clz) {
			push(clz, null);
		}
		
		public void push(Fragment fragment) {
			// Does nothing when the fragment is null.
			if(getFragmentManager() != null && fragment != null) {
				// Runs queued transactions first so the lookup of the current top fragment below
				// finds fragments added by earlier commits that have not been executed yet.
				getFragmentManager().executePendingTransactions();
	
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				
				ft.detach(getFragmentManager().findFragmentByTag(backStack.lastElement()));
				
				// The new tag uses the depth before pushing, e.g. a stack of ["news0"] gives
				// "news1"; the old top is detached, not removed, so a later pop brings it back
				// with its state.
				String fragmentTag = tag + String.valueOf(backStack.size());
				backStack.add(fragmentTag);
				ft.add(R.id.content_view_container, fragment, fragmentTag);
				ft.commit();
			}
		}
		
		public void push(Class clz, Bundle arguments) {
			// Creates the fragment from its class name through its public no-argument constructor;
			// the arguments are set before the fragment is added.
			Fragment fragment = Fragment.instantiate(activity, clz.getName());
			if(arguments != null) {
				fragment.setArguments(arguments);
			}
			push(fragment);
		}

		public boolean pop() {
			boolean popped = false;

			// The root is never popped: with one entry this returns false, which onBackPressed and
			// the reselect loop use as their stop signal.
			if (backStack.size() > 1) {
				Fragment oldFragment = getFragmentManager().findFragmentByTag(backStack.pop());
				popped = true;

				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

				// The popped fragment is removed and destroyed, while the one beneath it is
				// reattached in the same transaction.
				ft.remove(oldFragment);
				ft.attach(getFragmentManager().findFragmentByTag(backStack.lastElement()));
				ft.commit();
			}

			return popped;
		}

		/**
		 * A copy in bottom-to-top order, which the restoring constructor pushes back in the same
		 * order with addAll.
		 */
		public ArrayList<String> getBackStackArray() {
			ArrayList<String> backStackList = new ArrayList<String>();
			backStackList.addAll(backStack);
			return backStackList;
		}
		
		/**
		 * Detaching and reattaching in one transaction recreates the fragment's view without
		 * replacing the fragment or changing the stack.
		 */
		public void refreshFragment(Fragment f) {
			FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
			fragTransaction.detach(f);
			fragTransaction.attach(f);
			fragTransaction.commit();
		}
	}

	public int getMenuTabIndex() {
		return menuTabIndex;
	}
}
