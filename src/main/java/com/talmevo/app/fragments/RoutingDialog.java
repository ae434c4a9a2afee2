/*
 * Lets the user pick a start and a destination location from one shared, searchable list, then
 * hands the pair to a RoutingListener. All locations are loaded in onCreate. onCreateView builds
 * and themes the form, and both text fields drive the same RoutingAdapter filter, which searches
 * the database on each change and restores the full list when the text is empty. A list tap fills
 * whichever field has focus, and onRoute reports the pair only once both are set. setListener and
 * setPositions belong before the view is created, since preset positions are written into the
 * fields there.
 */
package com.talmevo.app.fragments;

import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmevo.app.actions.AddToFavorites;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.showguide.R;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.FormBuilder;
import com.talmevo.models.TdomLoc;
import com.talmevo.models.TdomLocDao;

import java.util.ArrayList;
import java.util.List;

public class RoutingDialog extends DialogFragment {

	/**
	 * Callbacks to the host: onRouteSelected fires from the Route button once both positions are
	 * set, and onRouteCancelled fires after the Cancel button has closed the dialog.
	 */
	public interface RoutingListener {
        void onRouteSelected(TdomLoc startPos, TdomLoc endPos);
        void onRouteCancelled();
    }

	private RoutingListener listener;

    private List<TdomLoc> tdomLocList;
    private EditText editTextStartPosition;
    private EditText editTextEndPosition;
    private RoutingAdapter routingAdapter;
    private ListView listView;
    /**
     * The current selection, preset by setPositions or replaced by list taps. Typing in a field
     * only filters the list and never clears these, so a field can show typed text while the held
     * position is still the last one picked.
     */
    private TdomLoc startPos;
    private TdomLoc endPos;
    private Button cancelButton;
    private Button routeButton;
    private LinearLayout searchFieldsWrapper;

    /**
     * Package-private factory with no arguments. The listener and positions go through setters and
     * live only in fields, not in the arguments bundle.
     */
    static RoutingDialog newInstance() {
        return new RoutingDialog();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light);
		// Every location, ordered by map and then booth. This is the adapter's first content, and
		// the filter snapshots it as the list that an empty search restores.
		tdomLocList = (List<TdomLoc>) DKDataSource.getInstance().daoSession.getDao(TdomLoc.class).queryBuilder().orderAsc(TdomLocDao.Properties.Map).orderAsc(TdomLocDao.Properties.Booth).list();
        // With cancelling off, back presses and outside touches don't close the dialog, so only
        // its own buttons can close it.
        setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_routing_dialog, container, false);
        FormBuilder form = new FormBuilder(v);
        cancelButton = form.button(R.id.cancelButton, "Cancel");
        routeButton = form.button(R.id.routeButton, "Route");
        searchFieldsWrapper = form.linearLayout(R.id.searchFieldsWrapper);
        editTextStartPosition = form.editText(R.id.startPosition, "start booth or exhibitor name");
        editTextEndPosition = form.editText(R.id.endPosition, "destination booth or exhibitor name");
        listView = form.listView(R.id.listView);
        // Color.parseColor throws for a string it cannot parse, so both theme keys must hold valid
        // color values.
        String colorString = Configurator.getInstance().getThemeColorValueForKey("bar_color_for_background");
        int color = Color.parseColor(colorString);
        RelativeLayout topBar = v.findViewById(R.id.topBar);
        topBar.setBackgroundColor(color);
        searchFieldsWrapper.setBackgroundColor(color);

        cancelButton.setBackgroundColor(Color.TRANSPARENT);
        routeButton.setBackgroundColor(Color.TRANSPARENT);
        colorString = Configurator.getInstance().getThemeColorValueForKey("bar_button_color_for_text");
        color = Color.parseColor(colorString);
        cancelButton.setTextColor(color);
        routeButton.setTextColor(color);
        editTextEndPosition.setTextColor(Color.BLACK);
        editTextStartPosition.setTextColor(Color.BLACK);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even with no listener; the listener is optional and is told
                // after the dismiss.
                dismiss();
                if(listener != null) {
                    listener.onRouteCancelled();
                }
            }
        });
        routeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRoute();
            }
        });

        editTextStartPosition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields share one adapter and one filter, so the list always reflects the
                // field most recently typed into.
                routingAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editTextEndPosition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                routingAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editTextStartPosition.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Moving into a field re-runs the filter with that field's text, since the list
                // may still show matches for the other field.
                if(hasFocus) {
                    routingAdapter.getFilter().filter(editTextStartPosition.getText());
                }
            }
        });
        editTextEndPosition.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    routingAdapter.getFilter().filter(editTextEndPosition.getText());
                }
            }
        });
        // The adapter must exist before the focus request and preset selections below, because
        // both trigger listeners that call routingAdapter.getFilter().
        routingAdapter = new RoutingAdapter(tdomLocList);
        listView.setAdapter(routingAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the adapter's current, possibly filtered, list, not the full
                // tdomLocList.
                selectTdomLoc(routingAdapter.getItem(position));
            }
        });
        TKThemeManager.applyThemeToListView(listView);
        // Start gets focus first so that the first tap fills the start; picking a start then moves
        // focus to the destination field.
        editTextStartPosition.requestFocus();
        // Positions chosen before the dialog opened are shown as if picked from the list.
        if(startPos != null) {
            onStartPositionSelected(startPos);
        }
        if(endPos != null) {
            onEndPositionSelected(endPos);
        }
        return v;
	}
	
	public void setListener(RoutingListener listener) {
		this.listener = listener;
	}

	/**
	 * Applied to the fields only in onCreateView. If called after that, the text boxes don't
	 * change, but onRoute still uses the new values.
	 */
	public void setPositions(TdomLoc startPos, TdomLoc endPos) {
		this.startPos = startPos;
		this.endPos = endPos;
	}
	
	private void onRoute() {
		// If either position or the listener is missing, nothing happens and the dialog stays open
		// without any message.
		if(startPos != null && endPos != null) {
            if(listener != null) {
                listener.onRouteSelected(startPos, endPos);
                dismiss();
            }
		}
		
	}

    /**
     * Focus picks the target: with the start field focused, the tap replaces the start even if one
     * is already set. With neither focused, a null start is filled first, so two taps from empty
     * give the start and then the destination.
     */
    private void selectTdomLoc(TdomLoc item) {
        if(editTextStartPosition.isFocused() || editTextEndPosition.isFocused()) {
            if(editTextStartPosition.isFocused()) {
                onStartPositionSelected(item);
            } else {
                onEndPositionSelected(item);
            }
        } else {
            if(startPos == null) {
                onStartPositionSelected(item);
            } else {
                onEndPositionSelected(item);
            }
        }
    }
    /**
     * Focus stays on the destination field, so a further tap replaces the destination.
     */
    private void onEndPositionSelected(TdomLoc item) {
        endPos = item;
        editTextEndPosition.setText(item.getFullLocation());

    }
    private void onStartPositionSelected(TdomLoc item) {
        startPos = item;
        // setText fires the start field's text watcher, which filters by the full location string.
        // The focus move then requests a filter on the destination field's text, so the list turns
        // toward the destination search.
        editTextStartPosition.setText(item.getFullLocation());
        editTextEndPosition.requestFocus();
    }

    /**
     * mObjects is the visible list and is swapped out by each filter result. mOriginalValues holds
     * the unfiltered list, captured on the first filtering.
     */
    private static class RoutingAdapter extends BaseAdapter implements Filterable {
        private ArrayFilter mFilter;
        private final Object mLock = new Object();
        private List<TdomLoc> mObjects;
        private ArrayList<TdomLoc> mOriginalValues;
        private static SharedPreferences prefs = null;

        private RoutingAdapter(List<TdomLoc> tdomLocs) {
            mObjects = tdomLocs;
        }
        @Override
        public int getCount() {
            return mObjects.size();
        }

        @Override
        public TdomLoc getItem(int position) {
            return mObjects.get(position);
        }

        /**
         * The id is just the row position, so ids change whenever the filtered list changes.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Theming and hiding the indicator happen only for a freshly inflated row; recycled
            // rows keep those settings and only get their texts rebound. INVISIBLE keeps the
            // indicator's space in the layout.
            if(convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_detail_label_subtitle_cell, parent, false);
                TextView title = convertView.findViewById(R.id.text1);
                TextView subtitle = convertView.findViewById(R.id.text2);
                TKThemeManager.applyThemeToTextView(title);
                TKThemeManager.applyThemeToImageDetailsText(subtitle);
                convertView.findViewById(R.id.disclosure_indicator).setVisibility(View.INVISIBLE);
            }
            final TdomLoc tdomLoc = getItem(position);
            TextView title = convertView.findViewById(R.id.text1);
            TextView subtitle = convertView.findViewById(R.id.text2);
            title.setText(tdomLoc.fullLocation());
            subtitle.setText(tdomLoc.relatedExhibitorNames());
            return convertView;
        }
        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        private class ArrayFilter extends Filter {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence prefix) {
                Filter.FilterResults results = new Filter.FilterResults();

                // The snapshot is taken before any publish replaces mObjects, so it holds the full
                // list from onCreate, and later calls reuse it.
                if (mOriginalValues == null) {
                    synchronized (mLock) {
                        mOriginalValues = new ArrayList<TdomLoc>(mObjects);
                    }
                }

                if (prefix == null || prefix.length() == 0) {
                    synchronized (mLock) {
                        // Empty or null text yields a fresh copy, so the adapter never holds the
                        // snapshot list itself.
                        ArrayList<TdomLoc> list = new ArrayList<TdomLoc>(mOriginalValues);
                        results.values = list;
                        results.count = list.size();
                    }
                } else {
                    final String prefixString = prefix.toString();
                    // Search text is bound as a query argument, matched against exhibitor and location titles;
                    // a location with several exhibitors is listed once
                    List<TdomLoc> newValues = (List<TdomLoc>) DKDataSource.getInstance().daoSession.getDao(TdomLoc.class).queryRaw(" LEFT JOIN EXHIBITOR_TDOM_LOC AS ET ON T" + "." + "_id" + " = " + "ET"  + "." + "TDOM_LOC_ID" + " LEFT JOIN EXHIBITOR AS E ON ET"  + "." + "EXHIBITOR_ID" + " = " + "E" + "." + "_id" + " WHERE E" + "." + "title" + " LIKE " + "?"  + " OR T" + "." + "TITLE" + " LIKE "  + "?" + " GROUP BY T" + "." + "_id", "%" + prefixString + "%", "%" + prefixString + "%");
                    results.values = newValues;
                    results.count = newValues.size();
                }

                return results;
            }


            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A search with no matches leaves an empty list and invalidates the view. Clearing
                // the field then restores the full snapshot, and a later change is reported
                // through notifyDataSetChanged.
                mObjects = (List<TdomLoc>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
        private void processFavoritesStar(ImageView favoriteStar, final DKDataObject dataObject) {
            if(favoriteStar != null) {
                favoriteStar.setAnimation(null);

                if(dataObject.isFavorite()) {
                    favoriteStar.setImageBitmap(AssetHolder.getFavoriteButtonSelected());
                    favoriteStar.setScaleX(1.0f);
                    favoriteStar.setScaleY(1.0f);
                } else {
                    favoriteStar.setImageBitmap(AssetHolder.getFavoriteButton());
                    favoriteStar.setScaleX(0.8f);
                    favoriteStar.setScaleY(0.8f);

                }
                favoriteStar.setVisibility(View.VISIBLE);

                favoriteStar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        new AddToFavorites().process(null, v, dataObject);

                    }
                });
            }


        }
    }

}
