/*
 * Configures a table row that shows data objects in a horizontal carousel. createViewIntern
 * inflates the row, caches the carousel and progress bar in a ViewHolder tag and sizes the
 * carousel to the row height. populateView shows the progress bar and starts an InitTask, whose
 * background step calls init(). Back on the main thread, the task either removes the row with its
 * header and separator when dataArray is empty, or attaches an adapter built from itemPrototype
 * and reveals the carousel. The adapter's getItem wraps positions around the list, and item clicks
 * pass the wrapped data object to processAction.
 */
package com.talmevo.app.interfaceKit;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.BaseViewHolder;
import com.talmevo.app.util.Helper;
import com.talmevo.app.widget.HorizontalListView;
import com.talmevo.app.widget.SeparatorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.bellavo.android.util.FileUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class IKCarouselCellConfig extends IKRowConfig {

	/**
	 * The layout must hold a HorizontalListView with id carrousel whose parent is a FrameLayout,
	 * and a ProgressBar with id progressBar.
	 */
	private static int RESOURCE_ID = R.layout.cell_pagination_cell;
	public ItemPrototype itemPrototype;
	/**
	 * numberOfPages through autoAdvance are not read in this class; createViewIntern hands the
	 * whole config to the HorizontalListView through setConfig.
	 */
	public float numberOfPages;
	public boolean pageControlEnabled;
	public boolean pagingEnabled;
	public boolean repeatPages;
	public int advancePagesInterval;
	public boolean autoAdvance;
	/**
	 * When true, item backgrounds use opaque white instead of the themed
	 * carousel_color_for_background.
	 */
	public boolean isWhite;

	public IKCarouselCellConfig() {
		itemPrototype = null;
		numberOfPages = 3.5f;
		pageControlEnabled = false;
		pagingEnabled = true;
		repeatPages = true;
		advancePagesInterval = 15;
		autoAdvance = true;
		isWhite = false;
	}

	/**
	 * Copies each field of this class. itemPrototype is deep-copied so the copy can be edited on
	 * its own, and it stays null when the source has none.
	 */
	protected IKCarouselCellConfig(IKCarouselCellConfig copyConfig) {
		super(copyConfig);

		if (copyConfig.itemPrototype != null) {
			itemPrototype = copyConfig.itemPrototype.deepCopy();
		}
		numberOfPages = copyConfig.numberOfPages;
		pageControlEnabled = copyConfig.pageControlEnabled;
		pagingEnabled = copyConfig.pagingEnabled;
		repeatPages = copyConfig.repeatPages;
		advancePagesInterval = copyConfig.advancePagesInterval;
		autoAdvance = copyConfig.autoAdvance;

		isWhite = copyConfig.isWhite;

	}

	@Override
	public IKCarouselCellConfig deepCopy() {
		return new IKCarouselCellConfig(this);
	}

	@Override
	protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(RESOURCE_ID, parent, false);
		ViewHolder holder = new ViewHolder();

		HorizontalListView hlv = view.findViewById(R.id.carrousel);
		holder.carrousel = hlv;
		ProgressBar progressBar = view.findViewById(R.id.progressBar);
		holder.progressBar = progressBar;

		view.setTag(holder);
		// The cast needs the carousel's parent in the layout to be a FrameLayout; height is the
		// row height in dp, converted to pixels here.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) hlv.getLayoutParams();
		lp.height = Helper.dipToPx(height);
		hlv.setLayoutParams(lp);
		hlv.setConfig(this);

		return view;
	}

	@Override
	public void populateView(final View view) {
		final ViewHolder holder = (ViewHolder) view.getTag();
		// While loading, the carousel is INVISIBLE rather than GONE, so it keeps its space and the
		// progress bar shows.
		setCarouselShow(holder, false);
		// Posting defers the start to the view's message queue. THREAD_POOL_EXECUTOR lets several
		// rows load in parallel instead of one after another on AsyncTask's serial default.
		view.post(new Runnable() {
			@Override
			public void run() {
				new InitTask(view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});

	}

	private void setCarouselShow(ViewHolder holder, boolean isShown) {
		holder.progressBar.setVisibility(isShown ? View.GONE : View.VISIBLE);
		holder.carrousel.setVisibility(isShown ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Hides the row and removes two neighbours from the parent: a TextView just above, taken as a
	 * section header, and a SeparatorView just below. The row itself stays in the parent as GONE.
	 * For example, children [a, b, header, row, sep] give index 3. The header at 2 is removed,
	 * index drops to 2, the count is now 4, so child 3 is sep and is removed. A row at index 0 or
	 * 1 never loses a header.
	 */
	private void removeSelf(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
			ViewGroup parent = (ViewGroup) view.getParent();
			int index = parent.indexOfChild(view);
			if (index > 1) {
				View possibleSectionHeader = parent.getChildAt(index - 1);
				if (possibleSectionHeader instanceof TextView) {
					parent.removeView(possibleSectionHeader);
					// The row and its separator moved up by one with the header gone.
					index--;
				}
			}
			if (parent.getChildCount() > index + 1) {
				View possibleSeparator = parent.getChildAt(index + 1);
				if (possibleSeparator instanceof SeparatorView) {
					parent.removeView(possibleSeparator);
				}
			}
		}
	}

	private static class ViewHolder extends BaseViewHolder {
		public HorizontalListView carrousel;
		public ProgressBar progressBar;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Called only from onPostExecute, after dataArray was checked to be non-empty.
	 */
	private void initAdapter(ViewHolder holder) {
		BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return dataArray.size();
			}

			@Override
			public DKDataObject getItem(int position) {
				// Wraps any position into range by whole list lengths. With 4 items, 9 becomes 5
				// and then 1, and -3 becomes 1.
				while (position >= getCount()) {
					position -= getCount();
				}
				while (position < 0) {
					position += getCount();
				}
				return dataArray.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolderHorizontalListViewItems vHolder;
				// New item views are inflated, themed and sized once; recycled ones reuse the
				// cached holder, so this work doesn't rerun while scrolling.
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.list_item_horizontal, null);
					applyThemeToCarrouselItem(convertView);
					vHolder = new ViewHolderHorizontalListViewItems();
					vHolder.imageView = convertView
							.findViewById(R.id.image);

					// Image height in dp is the row height minus margin and padding on both sides:
					// height 120, margin 5 and padding 10 give 120 - 10 - 20 = 90.
					int heightImageView = Helper.dipToPx(height - itemPrototype.margin * 2
							- itemPrototype.padding * 2);
					ViewGroup.LayoutParams ilp = vHolder.imageView.getLayoutParams();
					ilp.height = heightImageView;
					vHolder.imageView.setLayoutParams(ilp);

					vHolder.title = convertView.findViewById(R.id.title);
					applyThemeToCarouselTextViewItems(vHolder.title);

					vHolder.subtitle = convertView.findViewById(R.id.subtitle);
					applyThemeToCarouselTextViewItems(vHolder.subtitle);

					vHolder.top = convertView.findViewById(R.id.top);
					applyThemeToCarouselTextViewItems(vHolder.top);

					vHolder.subtitle2 = convertView.findViewById(R.id.subtitle2);
					applyThemeToCarouselTextViewItems(vHolder.subtitle2);

					convertView.setTag(vHolder);
				} else {
					vHolder = (ViewHolderHorizontalListViewItems) convertView.getTag();
				}

				DKDataObject dataObject = getItem(position);
				setAsText(vHolder.title, itemPrototype.title, dataObject);
				setAsText(vHolder.subtitle, itemPrototype.subtitle, dataObject);
				setAsText(vHolder.subtitle2, itemPrototype.subtitle2, dataObject);
				setAsText(vHolder.top, itemPrototype.top, dataObject);

				// The three image sources are checked in this order, and each one that is set
				// assigns the bitmap again. The URL and attachment sources first show the default
				// bitmap while ImageLoader loads asynchronously.
				if (itemPrototype.imageUrl != null && !itemPrototype.imageUrl.isEmpty()) {
					vHolder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());
					ImageLoader.getInstance().displayImage(itemPrototype.imageUrl, vHolder.imageView);
				}

				if (itemPrototype.imageName != null && !itemPrototype.imageName.isEmpty()) {
					vHolder.imageView.setImageBitmap(FileUtil
							.getResolutionResolvedBitmap(itemPrototype.imageName));
				}

				if (itemPrototype.imageAttachmentsGroup != null
						&& !itemPrototype.imageAttachmentsGroup.isEmpty()) {
					vHolder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());
					// Only the first attachment of the group is shown; a null or empty list leaves
					// the default bitmap.
					List<IGAttachment> attachments = dataObject
							.attachmentsOfGroup(itemPrototype.imageAttachmentsGroup);
					if (attachments != null && !attachments.isEmpty()) {
						IGAttachment attachment = attachments.get(0);
						if (attachment != null) {
							// fetch image
							ImageLoader.getInstance().displayImage(attachment.url(), vHolder.imageView);
						}
					}
				}

				return convertView;
			}
		};
		holder.carrousel.setAdapter(adapter);
		holder.carrousel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Going through the adapter's getItem applies the same wrapping, so a click maps
				// to the item that was shown.
				DKDataObject dataObject = (DKDataObject) parent.getAdapter().getItem(position);
				processAction(view, dataObject);
			}
		});
	}

	/**
	 * Margins go on the left, top and bottom only, so neighbouring items are spaced by one left
	 * margin each. The wrapper height is the row height minus both margins, e.g. 120 dp with
	 * margin 5 gives 110 dp.
	 */
	public void applyThemeToCarrouselItem(View convertView) {

		int margin = Helper.dipToPx(itemPrototype.margin);

		LinearLayout wrapper = convertView.findViewById(R.id.listItemHorizontalWrapper);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) wrapper.getLayoutParams();

		lp.leftMargin = margin;
		lp.bottomMargin = margin;
		lp.topMargin = margin;

		lp.height = Helper.dipToPx(height - itemPrototype.margin * 2);

		wrapper.setLayoutParams(lp);

		String carouselColor = Configurator.getInstance().getThemeColorValueForKey(
				"carousel_color_for_background");
		if (isWhite)
			carouselColor = "#FFFFFFFF";

		// An empty colour string leaves the background unchanged; any other value must parse with
		// Color.parseColor, or it throws IllegalArgumentException.
		if (carouselColor.length() != 0) {
			ColorDrawable cd = new ColorDrawable(Color.parseColor(carouselColor));
			wrapper.setBackgroundDrawable(cd);
		}

		// set padding
		int padding = Helper.dipToPx(itemPrototype.padding);
		wrapper.setPadding(padding, padding, padding, padding);

		// image margin
		android.widget.ImageView image = convertView
				.findViewById(R.id.image);
		lp = (LinearLayout.LayoutParams) image.getLayoutParams();
		// The right margin separates the image from the text, so it is set only when both are
		// shown.
		if (itemPrototype.isImageEnabled() && itemPrototype.isTextEnabled()) {
			lp.rightMargin = margin;
		}

		image.setLayoutParams(lp);

	}

	/**
	 * Starts from the navigation button title size and typeface, then overrides size and typeface
	 * with the carousel key for title, subtitle, subtitle2 or top. A blank per-label size keeps
	 * the earlier value, so an empty carousel_title_font_size leaves the title at the navigation
	 * button size. A non-numeric size throws NumberFormatException.
	 */
	private void applyThemeToCarouselTextViewItems(TextView view) {

		String textColor = null, textColorSelected = null, textColorDisabled = null;
		String textSizeString = null;
		float textSize = 0;
		String typeface = null;

		textColor = Configurator.getInstance().getThemeColorValueForKey("carousel_color_for_text");
		textColorSelected = Configurator.getInstance().getThemeColorValueForKey(
				"navigation_button_title_color_for_text_selected");
		textColorDisabled = null;

		textSizeString = Configurator.getInstance().getThemeStringValueForKey(
				"navigation_button_title_font_size");
		textSize = 0f;
		if (textSizeString.length() != 0) {
			textSize = Float.parseFloat(textSizeString);
		}

		typeface = Configurator.getInstance().getThemeStringValueForKey(
				"navigation_button_title_font_family");

		if (view.getId() == R.id.subtitle2) {
			textColor = Configurator.getInstance().getThemeColorValueForKey(
					"carousel_color_for_text");

			textSizeString = Configurator.getInstance().getThemeStringValueForKey(
					"carousel_subtitle2_font_size");
			if (textSizeString.length() != 0) {
				textSize = Float.parseFloat(textSizeString);
			}

			typeface = Configurator.getInstance().getThemeStringValueForKey(
					"carousel_subtitle2_font_family");
		}

		if (view.getId() == R.id.title) {
			textColor = Configurator.getInstance().getThemeColorValueForKey(
					"carousel_color_for_text");

			textSizeString = Configurator.getInstance().getThemeStringValueForKey(
					"carousel_title_font_size");
			if (textSizeString.length() != 0) {
				textSize = Float.parseFloat(textSizeString);
			}

			typeface = Configurator.getInstance().getThemeStringValueForKey(
					"carousel_title_font_family");
		}

		if (view.getId() == R.id.subtitle) {
			textColor = Configurator.getInstance().getThemeColorValueForKey(
					"carousel_color_for_text");

			textSizeString = Configurator.getInstance().getThemeStringValueForKey(
					"carousel_subtitle_font_size");
			if (textSizeString.length() != 0) {
				textSize = Float.parseFloat(textSizeString);
			}

			typeface = Configurator.getInstance().getThemeStringValueForKey(
					"carousel_subtitle_font_family");
		}

		if (view.getId() == R.id.top) {
			textColor = Configurator.getInstance().getThemeColorValueForKey(
					"carousel_color_for_text");

			textSizeString = Configurator.getInstance().getThemeStringValueForKey(
					"carousel_top_font_size");
			if (textSizeString.length() != 0) {
				textSize = Float.parseFloat(textSizeString);
			}

			typeface = Configurator.getInstance().getThemeStringValueForKey(
					"carousel_top_font_family");
		}

		ColorStateList textColorStateList = null;

		if (textColorDisabled == null) {
			if (textColor.length() != 0 && textColorSelected.length() != 0) {
				// The pressed state takes the selected colour and the empty state set matches
				// everything else. The order matters because ColorStateList uses the first entry
				// that matches.
				textColorStateList = new ColorStateList(new int[][] { new int[] { android.R.attr.state_pressed },
						new int[] {} }, new int[] { Color.parseColor(textColorSelected),
						Color.parseColor(textColor) });
			}
		} else {
			if (textColor.length() != 0 && textColorSelected.length() != 0
					&& textColorDisabled.length() != 0) {
				textColorStateList = new ColorStateList(new int[][] { new int[] { android.R.attr.state_pressed },
						new int[] { -android.R.attr.state_enabled }, new int[] {} }, new int[] {
						Color.parseColor(textColorSelected), Color.parseColor(textColorDisabled),
						Color.parseColor(textColor) });
			}
		}

		if (textColorStateList != null) {
			view.setTextColor(textColorStateList);
		}

		// Zero means no size was configured; setTextSize(float) takes sp.
		if (textSize > 0) {
			view.setTextSize(textSize);
		}

		// If no Typeface is found for the name, the view keeps its current font.
		if (typeface.length() != 0) {
			Typeface tf = TKThemeManager.getInstance().getTypeface(typeface, view.getContext());
			if (tf != null) {
				view.setTypeface(tf);
			}
		}

	}

	/**
	 * As an inner class, the task reads this config's dataArray and calls its init(). The view is
	 * held weakly so a pending task doesn't keep a discarded row alive.
	 */
	class InitTask extends AsyncTask<Void, Void, Void> {
		WeakReference<View> view;

		public InitTask(View view) {
			this.view = new WeakReference<View>(view);
		}

		@Override
		protected Void doInBackground(Void... params) {
			init();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// With no data the row removes itself and gets no adapter.
			if (dataArray == null || dataArray.size() == 0) {
				removeSelf(view.get());
				return;
			}
			// If the row's view was already collected, no adapter is attached.
			if (view.get() != null) {

				ViewHolder holder = (ViewHolder) view.get().getTag();
				initAdapter(holder);
				setCarouselShow(holder, true);
			}
		}

	}

	/**
	 * Per-item cache, stored as the tag of each recycled carousel item view.
	 */
	static class ViewHolderHorizontalListViewItems {
		android.widget.ImageView imageView;
		TextView title, subtitle, top, subtitle2;

	}

}
