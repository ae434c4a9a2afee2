/*
 * Shows a data array as a grid of image cells whose column count the user halves or doubles from
 * the options menu. onCreate reads the config and an optional data object from the fragment
 * arguments. onActivityCreated shows the progress bar and waits for the first global layout,
 * because cell size needs the measured grid width. Once that width is known, the loader starts;
 * DataLoader fetches the array off the main thread and returns a CellDTO. onLoadFinished wraps the
 * CellDTO in a GridViewAdapter and reveals the grid. Zoom actions recompute cell size on the
 * existing adapter, and item clicks run the cell prototype's action.
 */
package com.talmevo.app.fragments.base;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.interfaceKit.IKCollectionViewConfig;
import com.talmevo.app.interfaceKit.IKRowConfig;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.bellavo.android.util.Log;

import java.util.ArrayList;

/**
 * Fragment that represents a CollectionView, Gridview for images.
 */
public class IKCollectionViewController extends IKBaseFragment implements LoaderManager.LoaderCallbacks<CellDTO>,
    ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener  {

    /**
     * Taken from a resource id so it is unique in this fragment's LoaderManager; initLoader reuses
     * a loader already registered under this id instead of creating another.
     */
    private static final int LOADER_ID = R.id.grid_view_loader_id;
    private GridView mGridView;
    private GridViewAdapter mAdapter;
    private ProgressBar mProgressBar;
    /**
     * Cell width and height in pixels; 150 holds only until onGlobalLayout divides the measured
     * grid width by the column count.
     */
    private int mItemSize = 150;
    /**
     * Starting at 8, the zoom handlers keep this at 8, 4, 2 or 1, since they only halve or double
     * it.
     */
    private int mNumOfColumns = 8;
    /**
     * Created in onCreate on the main thread and used to defer work until after the current layout
     * pass.
     */
    private Handler mHandler;
    // Upper limit for the number of columns when zooming out
    private final static int MAX_ZOOM_LEVEL = 8;

    private IKCollectionViewConfig config;

    private DKDataObject dataObject;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        Bundle arguments = this.getArguments();
        config = arguments.getParcelable("config");
        long dataObjectId = arguments.getLong("dataObjectId");
        // getLong returns 0 when the key is absent, so 0 is treated as no data object and
        // dataObject stays null.
        if (dataObjectId != 0)
            dataObject = DKDataObject.getDataObject(dataObjectId, arguments.getString("dataObjectEntity"));

        setHasOptionsMenu(true);
        mHandler = new Handler();

        // Both onItemClick and GridViewAdapter.getView read cellPrototype without a null check.
        // Because this check requires it, DataLoader's cellPrototypes-only branch is never reached
        // from this fragment.
        if (config.cellPrototype == null) {
            throw new IllegalStateException("IKCollectionViewConfig: cellPrototype must not be null.");
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only on a fresh start is the grid hidden behind the progress bar; onLoadFinished reveals
        // it.
        if (savedInstanceState == null)
            setGridShown(false);
        
        // Cell size is the grid width divided by the column count, and the width is 0 before
        // layout. Loading therefore waits for this callback.
        mGridView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        mGridView = view.findViewById(R.id.gridView);
        mProgressBar = view.findViewById(R.id.progressBar);
        // Sets the initial column count so the first layout pass measures the grid with 8 columns.
        mGridView.setNumColumns(mNumOfColumns);
        mGridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_collection, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int itemId = item.getItemId();
        // Before the first load finishes there is no adapter to resize, so the zoom items report
        // the menu item as not handled.
        if (mAdapter == null) {
            return false;
        }
        if (itemId == R.id.action_zoom_out) {
        	// Doubles the column count up to MAX_ZOOM_LEVEL: 1 becomes 2, then 4, then 8, and 8
        	// stays 8. On a 1080 px wide grid going from 4 to 8 columns, cells shrink from 270 to
        	// 135 px.
        	mNumOfColumns = mNumOfColumns >= MAX_ZOOM_LEVEL ? mNumOfColumns : 2*mNumOfColumns;

            // Integer division, so leftover pixels are dropped, e.g. 1000 / 8 gives 125 with
            // nothing lost, but 1001 / 8 also gives 125.
            mItemSize = mGridView.getWidth() / mNumOfColumns; 
            mAdapter.setItemSize(mItemSize, mNumOfColumns);
            // The first visible position is read before the column change, because reflowing into
            // new rows moves what is on screen.
            final int lastFirst = mGridView.getFirstVisiblePosition();
            mGridView.setNumColumns(mNumOfColumns);
            // Posted so the scroll position is restored after the grid has handled the new column
            // count, not before.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mGridView.setSelection(lastFirst);
                }
            });
            handled = true;
        } else if (itemId == R.id.action_zoom_in) {
            // Halves the column count down to 1: 8 becomes 4, then 2, then 1, and 1 stays because
            // 1 < 2. At one column on a 1080 px grid the cell width becomes 1080, and the adapter
            // switches to its row layout.
            mNumOfColumns = mNumOfColumns < 2 ? mNumOfColumns : mNumOfColumns / 2;
            mItemSize = mGridView.getWidth() / mNumOfColumns;
            mAdapter.setItemSize(mItemSize, mNumOfColumns);
            final int lastFirst = mGridView.getFirstVisiblePosition();
            mGridView.setNumColumns(mNumOfColumns);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mGridView.setSelection(lastFirst);
                }
            });
            handled = true;
        }
        return handled;
    }

    @Override
    public void onGlobalLayout() {
        // Deferred so the listener is not removed from the tree observer while it is dispatching
        // this very callback.
        mHandler.post(new Runnable() {
        	
            @Override
            public void run() {
                // removeOnGlobalLayoutListener exists from Jelly Bean on, and older versions need
                // the older method name. Removing the listener makes the sizing and initLoader
                // below run once per created view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mGridView.getViewTreeObserver().removeOnGlobalLayoutListener(IKCollectionViewController.this);
                } else {
                    mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(IKCollectionViewController.this);
                }

                // E.g. a 1080 px wide grid with 8 columns gives 135 px cells; the column count is
                // also synced from the grid.
                mItemSize = mGridView.getWidth() / mGridView.getNumColumns();
                mNumOfColumns = mGridView.getNumColumns();
                // If a loader with this id already holds data, such as after a configuration
                // change, initLoader reuses it and hands that data to onLoadFinished without
                // refetching.
                getLoaderManager().initLoader(LOADER_ID, null, IKCollectionViewController.this);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Clicks do nothing when the prototype has no action; the clicked object comes from the
        // adapter's getItem.
        if (config.cellPrototype.action != null) {
            DKDataObject object = (DKDataObject) parent.getItemAtPosition(position);

            config.cellPrototype.action.process(v, object);
        }
    }

    @Override
    public Loader<CellDTO> onCreateLoader(int loaderId, Bundle bundle) {
        // Called by initLoader only when no loader with LOADER_ID exists yet, and passes along the
        // config and the possibly null data object.
        return new DataLoader(getActivity(), dataObject, config);
    }

    @Override
    public void onLoaderReset(Loader<CellDTO> loader) {
        // nop
    }

    @Override
    public void onLoadFinished(Loader<CellDTO> loader, CellDTO data) {
        // A new adapter is built for each result. The row height from config is converted to
        // pixels and must come out positive or the constructor throws.
        mAdapter = new GridViewAdapter(data, Helper.dipToPx(config.rowHeight));
        // The adapter starts with default sizes, so the current zoom state is copied into it
        // before it is attached.
        mAdapter.setItemSize(mItemSize, mNumOfColumns);
        mGridView.setAdapter(mAdapter);
        setGridShown(true);
    }
    
    /**
     * Exactly one of grid and progress bar is visible; the views are the ones found in
     * onCreateView.
     */
    private void setGridShown(boolean isShown) {
        if (isShown) {
            mGridView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        } else {
            mGridView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(ProgressBar.VISIBLE);
        }
    }

    /**
     * Renders each DKDataObject as a square image tile, or, at one column, as a row with image,
     * title, subtitle and divider. Layout params are rebuilt only in setItemSize and shared by
     * every cell bound afterwards.
     */
    private static class GridViewAdapter extends BaseAdapter {
        LayoutInflater inflater;
        int mItemSize = 0;
        int mNumOfColumns = 8;
        /**
         * Pixel row height for the one-column layout; it is also used as the image's width and
         * height in that mode.
         */
        int mRowHeightForSingleColumn = 150;

        final CellDTO mData;
        AbsListView.LayoutParams mItemParams = new AbsListView.LayoutParams(150, 150);
        /**
         * Keeps its 150 x 150 default until setItemSize is called with exactly one column.
         */
        AbsListView.LayoutParams mItemParamsOneColumn = new AbsListView.LayoutParams(150, 150);

        private GridViewAdapter(CellDTO data, int rowHeightForSingleColumn) {
            mData = data;
            mRowHeightForSingleColumn = rowHeightForSingleColumn;
            if (mRowHeightForSingleColumn <= 0)
                throw new IllegalArgumentException("The row height for single column GridView must be greater than 0");
        }

        /**
         * Must run before getView binds cells, as onLoadFinished and both zoom handlers do. E.g.
         * setItemSize(1080, 1) with a 150 px row height yields 1080 x 1080 tile params and 1080 x
         * 150 row params.
         */
        public void setItemSize(int width, int numOfColumn) {
            mItemSize = width;
            mNumOfColumns = numOfColumn;
            mItemParams = new AbsListView.LayoutParams(mItemSize, mItemSize);
            if (numOfColumn == 1)
                mItemParamsOneColumn = new AbsListView.LayoutParams(mItemSize, mRowHeightForSingleColumn);
        }

        @Override
        public int getCount() {
            // The count and items come from the full data array, not from CellDTO's filtered list.
            return mData.dataArray.size();
        }

        @Override
        public DKDataObject getItem(int position) {
            return mData.dataArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The adapter position doubles as the id, so ids are not stable when the array
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            // Created lazily from the parent's context, since the adapter is constructed without
            // one.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }

            DKDataObject object = getItem(position);
            ViewHolder holder;

            // Lookups, scale type, disclosure image and theming happen only for newly inflated
            // views; recycled views reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_collection, parent, false);

                holder = new ViewHolder();
                holder.title = convertView.findViewById(android.R.id.text1);
                holder.subtitle = convertView.findViewById(android.R.id.text2);
                holder.imageView = convertView.findViewById(R.id.image);
                holder.textContainer = convertView.findViewById(R.id.textContainer);
                holder.disclosureIndicator = convertView.findViewById(R.id.navigationCellDisclosureIndicator);
                holder.divider = convertView.findViewById(R.id.divider);
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.disclosureIndicator.setImageBitmap(AssetHolder.getDisclosureIndicator());
                TKThemeManager.applyThemeToTextView(holder.title);
                TKThemeManager.applyThemeToTextView(holder.subtitle);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Params are set on every bind because a recycled view may have been laid out at a
            // different zoom level.
            if (mNumOfColumns == 1) {
                convertView.setLayoutParams(mItemParamsOneColumn);
                RelativeLayout.LayoutParams imageLayoutParams =
                        (RelativeLayout.LayoutParams)holder.imageView.getLayoutParams();
                imageLayoutParams.width = mRowHeightForSingleColumn;
                imageLayoutParams.height = mRowHeightForSingleColumn;
                holder.imageView.setLayoutParams(imageLayoutParams);
                holder.textContainer.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                convertView.setLayoutParams(mItemParams);
                RelativeLayout.LayoutParams imageLayoutParams =
                    (RelativeLayout.LayoutParams)holder.imageView.getLayoutParams();
                imageLayoutParams.width = mItemSize;
                imageLayoutParams.height = mItemSize;
                holder.imageView.setLayoutParams(imageLayoutParams);
                holder.textContainer.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }

            // Reset to the default bitmap first so a recycled cell never shows the previous item's
            // image while loading, or when the new item has no attachment.
            holder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());
            IGAttachment attachment = object.firstImageAttachment(mData.cellPrototype.imageAttachmentsGroup);
            if (attachment != null) {
                ImageLoader.getInstance().displayImage(
                        attachment.urlForSize(Helper.dipToPx(mItemSize)),
                        holder.imageView);
            }
            // Text is bound even when the text container is hidden, so it is already current when
            // zooming in to one column.
            holder.title.setText(object.getValueForMethod(mData.cellPrototype.title));
            holder.subtitle.setText(object.getValueForMethod(mData.cellPrototype.subtitle));
            return convertView;
        }
        
        public static class ViewHolder {
            public TextView title; 
            public TextView subtitle; 
            public ImageView imageView; 
            public LinearLayout textContainer;
            public ImageView disclosureIndicator;
            public View divider;
        }
    }
    
    /**
     * Loads the CellDTO on a background thread and caches the last result in mData. As a content
     * observer of the config's data array, it reloads when that array reports a change.
     */
    public static class DataLoader extends AsyncTaskLoader<CellDTO> implements DKDataArray.ContentObserver {
        private final DKDataObject dataObject;
        private final IKCollectionViewConfig config;
        private CellDTO mData;

        public DataLoader(Context context, DKDataObject dataObject, IKCollectionViewConfig config) {
            super(context);
            this.dataObject = dataObject;
            this.config = config;

            // Registration happens only when a data array exists; the observer stays registered
            // for the loader's lifetime.
            if (config.dataArray != null)
                this.config.dataArray.registerContentObserver(this);
        }

        @Override
        public CellDTO loadInBackground() {

            CellDTO dto = new CellDTO();
            dto.dataArray = config.dataArray;

            // The two ways of binding the data object are exclusive. With a predicate argument,
            // its value read from the data object replaces every "%@" in predicateFormat;
            // otherwise the data object is attached to the array directly.
            if (config.dataArray.predicateArgument != null && !config.dataArray.predicateArgument.isEmpty()) {
                String predicateArg = this.dataObject.getValueForMethod(config.dataArray.predicateArgument);
                if (predicateArg != null && !predicateArg.isEmpty()) {
                    // The shared config's predicateFormat is overwritten. E.g. "parent = %@" with
                    // value "42" becomes "parent = 42", and later loads find no "%@" left to
                    // replace.
                    config.dataArray.predicateFormat = config.dataArray.predicateFormat.replaceAll("%@", predicateArg);

                    Log.d("The predicate argument is ", config.dataArray.predicateFormat);
                }
            } else if (this.dataObject != null) {
                config.dataArray.setDataObject(this.dataObject);
            }

            config.dataArray.fetch();

            // check cellPrototype or cellPrototypes
            if (config.cellPrototype != null) {
                // A single prototype takes precedence, and the array is used unfiltered.
                dto.cellPrototype = config.cellPrototype;
            } else if(config.cellPrototypes == null) {
                // Loading fails outright when neither a single prototype nor a list of prototypes
                // is configured.
                throw new IllegalStateException("CellPrototype or CellPrototypes has to be set!");
            } else {
                dto.cellPrototypes = config.cellPrototypes;

                evaluateCellPrototypes(dto);
            }

            return dto;
        }

        /**
         * Each item is tried against the prototypes in order, binding and fetching each one; the
         * index of the first enabled prototype becomes its view type. E.g. with prototypes [A, B],
         * an item where only B is enabled gets type 1, and an item enabling neither is dropped.
         */
        private void evaluateCellPrototypes(CellDTO dto) {
            // 0: PrototypeFirst, 1: PrototypeSecond where dataArray (Query) can be applied and isEnabled
            SparseIntArray itemToViewType = new SparseIntArray();
            ArrayList<DKDataObject> filteredData = new ArrayList<DKDataObject>();
            for(DKDataObject item : dto.dataArray) {
                boolean enabled = false;
                int currentItemViewType = 0;

                for(IKRowConfig rowProto : dto.cellPrototypes) {
                    rowProto.dataArray.setDataObject(item);
                    rowProto.dataArray.fetch();

                    if (rowProto.isEnabled()) {
                        enabled = true;
                        break;
                    }

                    currentItemViewType++;
                }

                if (enabled) {
                    // The key is the item's position in filteredData, not in the source array, so
                    // view types line up with the filtered list.
                    itemToViewType.put(filteredData.size(), currentItemViewType);

                    filteredData.add(item);
                }
            }

            dto.filteredData = filteredData;
            dto.itemToViewType = itemToViewType;
        }

        @Override
        public void deliverResult(CellDTO data) {

            if (isReset()) {
                // An asynchronous query came in while the loader is stopped.  We
                // don't need the result.
                releaseResources(data);
            } else {
                // The previous result is kept in oldData so it can be released after the new one
                // is delivered.
                CellDTO oldData = mData;
                mData = data;

                if (isStarted()) {
                    // If the Loader is currently started, we can immediately
                    // deliver its results.
                    super.deliverResult(data);
                }

                // At this point we can release the resources associated with
                // 'oldData' if needed; now that the new result is delivered we
                // know that it is no longer in use.
                if (oldData != null && oldData != data) {
                    releaseResources(oldData);
                }
            }
        }

        @Override
        protected void onStartLoading() {
            if (mData != null) {
                // A cached result is redelivered at once on restart, for example after the
                // fragment is recreated, without fetching again.
                deliverResult(mData);
            }
            if (takeContentChanged() || mData == null) {
                // If the data has changed since the last time it was loaded
                // or is not currently available, start a load.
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
            // Runs for a result whose load was cancelled, which is then released instead of
            // delivered.
            super.onCanceled(data);

            releaseResources(data);
        }

        private void releaseResources(CellDTO data) {
            // nop
        }

        @Override
        public void onDataArrayContentChanged() {
            // While the loader is started, this forces a new load; otherwise it only flags the
            // change, which takeContentChanged picks up in the next onStartLoading.
            onContentChanged();
        }
    }
}
