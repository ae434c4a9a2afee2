/*
 * Builds a thumbnail grid for a DKDataArray. createView returns a platform GridView that starts a
 * LoaderTask each time its window becomes visible. The task fetches a deep copy of the data array
 * off the UI thread, then installs a GridViewAdapter on the grid if the grid still exists. The
 * adapter shows at most rows × columns items and splits the grid height evenly between its rows.
 * Each cell shows an image or a video attachment, and clicks or touches go to Action.process with
 * the cell's data object.
 */
package com.talmevo.app.interfaceKit;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Not really a grid view, more like a thumbnail view
 */
public class GridView implements DeepCopyable<GridView> {
    /**
     * Supplies the spacing (margin), cell padding and attachment group; createView and the adapter
     * read it directly, so it must be set before a view is created.
     */
    public ItemPrototype itemPrototype = null;

    /**
     * Rows times columns caps how many items the adapter exposes; for example, 2 rows and 3
     * columns show at most 6 items.
     */
    public int numberOfRows = 1;
    public int numberOfColumns = 1;

    public Action action = null;

    public DKDataArray dataArray = null;

    /**
     * Non-null members are deep copied, null members stay null, and the row and column counts are
     * copied as plain values.
     */
    public GridView(final GridView other) {
        if (other.itemPrototype != null) {
            this.itemPrototype = other.itemPrototype.deepCopy();
        }

        this.numberOfRows = other.numberOfRows;
        this.numberOfColumns = other.numberOfColumns;

        if (other.action != null) {
            this.action = other.action.deepCopy();
        }

        if (other.dataArray != null) {
            this.dataArray = other.dataArray.deepCopy();
        }
    }

    public GridView() {
        numberOfRows = 1;
        numberOfColumns = 1;
    }

    @Override
    public GridView deepCopy() {
        return new GridView(this);
    }

    public View createView(final LayoutInflater inflater) {
        return createView(inflater, null);
    }

    /**
     * The returned grid has no adapter until the first LoaderTask finishes, so it starts out
     * empty.
     */
    public View createView(final LayoutInflater inflater,
                           final DKDataObject item) {
        android.widget.GridView gridView = new android.widget.GridView(
                inflater.getContext()) {
            @Override
            protected void onWindowVisibilityChanged(int visibility) {
                super.onWindowVisibilityChanged(visibility);

                // load the data in the background each time the grid becomes visible
                if (visibility == View.VISIBLE) {
                    // The inner class reads the outer fields at this moment, so the task uses the
                    // values current when the grid becomes visible. Each new VISIBLE state starts
                    // a fresh fetch that replaces the adapter.
                    new LoaderTask(this, itemPrototype, numberOfColumns,
                            numberOfRows, action).execute(dataArray);
                }
            }
        };

        gridView.setFocusable(false);
        gridView.setFocusableInTouchMode(false);
        gridView.setNumColumns(numberOfColumns);
        // The margin is given in dip and converted to pixels, and the same value serves as both
        // horizontal and vertical spacing.
        gridView.setHorizontalSpacing(Helper.dipToPx(itemPrototype.margin));
        gridView.setVerticalSpacing(Helper.dipToPx(itemPrototype.margin));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // getItemAtPosition goes through GridViewAdapter.getItem, so the action receives
                // the data object at that position together with the clicked cell view.
                action.process(view,
                        (DKDataObject) parent.getItemAtPosition(position));

            }
        });

        return gridView;
    }

    /**
     * The task is static and holds the grid only weakly, so a pending fetch does not keep the grid
     * alive. If the grid is collected first, the fetched list is dropped.
     */
    private static class LoaderTask extends
            AsyncTask<DKDataArray, Void, List<DKDataObject>> {
        WeakReference<android.widget.GridView> mGridView;
        ItemPrototype mPrototype;
        int mNumberOfColumns;
        int mNumberOfRows;
        Action mAction;

        @Override
        protected List<DKDataObject> doInBackground(DKDataArray... arrays) {
            // Only the first array is used, and the fetch runs on a deep copy rather than on the
            // GridView's own dataArray.
            return arrays[0].deepCopy().fetch();
        }

        @Override
        protected void onPostExecute(List<DKDataObject> dkDataObjects) {
            // Runs on the UI thread, so setting the adapter here is allowed.
            android.widget.GridView gridView = mGridView.get();

            if (gridView != null) {
                gridView.setAdapter(new GridViewAdapter(dkDataObjects,
                        mPrototype, mNumberOfColumns, mNumberOfRows, mAction));
            }
        }

        private LoaderTask(android.widget.GridView gridView,
                           ItemPrototype itemPrototype, int numberOfColumns, int numberOfRows, Action action) {
            super();
            mGridView = new WeakReference<>(gridView);
            mPrototype = itemPrototype;
            mNumberOfColumns = numberOfColumns;
            mNumberOfRows = numberOfRows;
            mAction = action;
        }
    }

    public static class GridViewAdapter extends BaseAdapter {
        List<DKDataObject> mData;
        ItemPrototype mPrototype;
        int mNumberOfColumns;
        int mNumberOfRows;
        Action mAction;

        @Override
        public int getCount() {
            // Caps the count at the configured capacity: 10 items in a 2×3 grid give 6, while 4
            // items give 4. Positions past this count are never requested.
            return Math.min(mData.size(), mNumberOfColumns * mNumberOfRows);
        }

        @Override
        public DKDataObject getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // A new cell view is built on every call.
            final android.widget.GridView adapterView = (android.widget.GridView) parent;
            View itemView = null;

            Integer parentHeight = parent.getHeight();
            // The row count comes from the actual item count, not from mNumberOfRows: 5 items in 3
            // columns give ceil(1.67) = 2 rows, so a grid 600 px high gets cells 300 px high.
            Integer numberOfRows = (int) Math
                    .ceil((getCount() * 1.0f / adapterView.getNumColumns()) * 1.0f);
            Integer itemHeight = (parentHeight / numberOfRows);

            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, itemHeight);

            Integer padding = Helper.dipToPx(mPrototype.padding);

            // A null attachment leaves itemView null, and a blank placeholder is used further
            // down.
            IGAttachment attachment = getItem(position).randomAttachmentOfGroup(mPrototype.imageAttachmentsGroup);


            if (attachment != null) {

                // Only the types "mp4" and "video" take the video branch; every other type is
                // shown as an image.
                if (attachment.type().equals("mp4") || attachment.type().equals("video")) {
                    final LinearLayout linearLayout = new LinearLayout(parent.getContext());
                    final VideoView videoView = new VideoView(parent.getContext()) {
                        @Override
                        protected void onDetachedFromWindow() {
                            super.onDetachedFromWindow();
                            stopPlayback();
                            suspend();
                        }

                        @Override
                        protected void onAttachedToWindow() {
                            super.onAttachedToWindow();
                            this.setVideoURI(Uri.parse(attachment.url()));
                            start();
                        }

                        @Override
                        public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
                            return false;
                        }
                    };
                    videoView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Only ACTION_DOWN is consumed and triggers the action. The container
                            // is passed as the view, matching the cell view the grid's click
                            // listener passes.
                            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                                DKDataObject item = (DKDataObject) adapterView.getItemAtPosition(position);
                                mAction.process(linearLayout, item);
                                return true;
                            }
                            return false;
                        }
                    });
                    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // A playback error hides the video inside its padded container, and
                            // returning true marks the error as handled.
                            videoView.setVisibility(View.GONE);
                            return true;
                        }
                    });
                    int width = parent.getWidth();
                    // Makes the video square, as wide as the grid.
                    videoView.setLayoutParams(new FrameLayout.LayoutParams(width, width));

                    linearLayout.setPadding(padding, padding, padding, padding);
                    linearLayout.addView(videoView);
                    linearLayout.setGravity( android.view.Gravity.FILL );
                    itemView = linearLayout;
                } else {
                    android.widget.ImageView imageView = new android.widget.ImageView(parent.getContext());

                    imageView.setLayoutParams(layoutParams);
                    imageView.setPadding(padding, padding, padding, padding);

                    // not focusable, so that the grid items stay clickable
                    imageView.setFocusable(false);
                    imageView.setFocusableInTouchMode(false);

                    // ImageLoader loads the image asynchronously into the view, so the cell
                    // appears first and fills in later.
                    ImageLoader
                            .getInstance()
                            .displayImage(
                                    attachment.urlForSize(600),
                                    imageView);

                    itemView = imageView;

                }

            }


            // A cell still has to exist at this position, so a blank view of the computed height
            // is returned.
            if (itemView == null) {
                itemView = new View(parent.getContext());
            }

            // Every cell gets full width and the computed row height. For the video branch this
            // sets the size of the container, not of the video inside it.
            itemView.setLayoutParams(layoutParams);

            return itemView;
        }

        public GridViewAdapter(List<DKDataObject> data,
                               ItemPrototype itemPrototype, int numberOfColumns, int numberOfRows,
                               Action action) {
            mData = data;
            mPrototype = itemPrototype;
            mNumberOfColumns = numberOfColumns;
            mNumberOfRows = numberOfRows;
            mAction = action;
        }

    }

}
