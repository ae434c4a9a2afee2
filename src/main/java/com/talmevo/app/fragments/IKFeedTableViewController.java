/*
 * Lists the items of an RSS feed and opens a detail screen when one is tapped. onCreate reads the
 * parcelable config from the arguments. onCreateView copies the feed URL and starts FeedTask,
 * which reads the feed off the main thread into rssItems and then attaches the adapter. The
 * adapter draws each item with a date, a title and description with inline images removed, and a
 * picture taken from the enclosure or from an img tag. A tap posts a PushEvent carrying either an
 * HTML view for a PDF enclosure or FeedDetails with the item's body.
 */
package com.talmevo.app.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talmevo.app.appkit.R;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.fragments.base.IGList;
import com.talmevo.app.fragments.webview.WebViewFragment;
import com.talmevo.app.interfaceKit.IKFeedTableViewConfig;
import com.talmevo.app.interfaceKit.IKHtmlViewConfig;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.TypefaceSpan;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.bellavo.android.util.FileUtil;
import de.bellavo.android.util.Log;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.matshofman.saxrssreader.RssFeed;
import nl.matshofman.saxrssreader.RssItem;
import nl.matshofman.saxrssreader.RssReader;

import org.apache.commons.lang.StringUtils;

public class IKFeedTableViewController extends IGList {

	/**
	 * Set from the config in onCreateView right before FeedTask starts, which reads it on the
	 * background thread.
	 */
	private String feedUrl = "";
	private IKFeedTableViewConfig config;
	
	/**
	 * Maximum visible lines for each row's title and description; longer text is cut off by the
	 * TextView.
	 */
	private int titleLines = 2;
	private int subtitleLines = 4;
	
	/**
	 * Written by FeedTask and null until the first read succeeds; the adapter is attached only
	 * once it is non-null, so getCount never sees null.
	 */
	private List<RssItem> rssItems;
	
	/**
	 * Decoded lazily by getView on first use and then shared by every row, so each asset file is
	 * read once per fragment instance.
	 */
	private Bitmap bitmapDefault, bitmapNoProduct;
	/**
	 * Display size in pixels, measured once from the first row that has an image view.
	 */
	private Point size;
	
	/**
	 * Backs the list with rssItems by position; rows from cell_feed_item are reused through
	 * convertView, so every piece of view state must be set on each call and not only on freshly
	 * inflated rows.
	 */
	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return rssItems.size();
		}

		@Override
		public Object getItem(int position) {
			return rssItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View listItem = convertView;
			
			if (listItem == null) {
				listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_feed_item, null);
			}
			
			ImageView imageView = listItem.findViewById(R.id.image);
			
			RssItem item = rssItems.get(position);
			Date pubDate = item.getPubDate();
			// Formats as day.month.two-digit-year followed by hours:minutes on a 24-hour clock.
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy HH:mm", Locale.GERMANY);
			String title = item.getTitle();
			String description = item.getDescription();
			String imageUrl = getImageUrl(item);
			// Based on whatever getImageUrl returns, which may be the enclosure itself; a URL
			// ending in pdf is treated as a document and gets no picture.
			Boolean enclosureIsPdf = imageUrl.endsWith("pdf");
			
			TextView pubDateView = listItem.findViewById(R.id.pubDate);
			TextView titleView = listItem.findViewById(R.id.title);
			TextView descriptionView = listItem.findViewById(R.id.description);
						
			// The else branch matters because a reused row may still show the previous item's
			// date; an item without a date collapses the view instead of leaving a blank line.
			if (pubDate != null) {
				pubDateView.setText(sdf.format(pubDate));
				pubDateView.setVisibility(View.VISIBLE);
			} else {
				pubDateView.setVisibility(View.GONE);
			}
			
			// The title and description are parsed as HTML, so markup such as bold text is kept
			// while img tags are dropped.
			titleView.setText(removeImageSpanObjects(title));
			titleView.setMaxLines(titleLines);
			descriptionView.setText(removeImageSpanObjects(description));
			descriptionView.setMaxLines(subtitleLines);
			TKThemeManager.applyThemeFeedListItemTextView(pubDateView);
			TKThemeManager.applyThemeFeedListItemTextView(titleView);
			TKThemeManager.applyThemeFeedListItemTextView(descriptionView);
			
			// Theme sizes arrive as strings. An empty value keeps the layout's size; otherwise the
			// value is parsed as scaled pixels, so "16" gives 16sp. A non-numeric value makes
			// parseFloat throw.
			String titleSizeString = Configurator.getInstance().getThemeStringValueForKey("font_size_medium");
			if (titleSizeString.length() != 0) {
				Float textSize = Float.parseFloat(titleSizeString);
				titleView.setTextSize(textSize);
			}
			
			String descriptionSizeString = Configurator.getInstance().getThemeStringValueForKey("font_size_tiny");
			if (descriptionSizeString.length() != 0) {
				Float textSize = Float.parseFloat(descriptionSizeString);
				descriptionView.setTextSize(textSize);
			}
			
			// When no image URL is found the URL is the empty string, and the row shows only the
			// placeholder below.
			if (imageView != null && imageUrl.length() > 0 && !enclosureIsPdf) {
				if (bitmapDefault == null) {
					bitmapDefault = FileUtil.getResolutionResolvedBitmap("DefaultProduct.png");
				}
				
				if (bitmapNoProduct == null) {
					bitmapNoProduct = FileUtil.getResolutionResolvedBitmap("NoProduct.png");
				}
				
				if (size == null) {
					WindowManager wm = (WindowManager)imageView.getContext().getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					size = new Point();
					display.getSize(size);
				}
				
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
				
				imageView.setAdjustViewBounds(true);
				// The placeholder is set before the asynchronous load so a recycled row never
				// shows the previous item's picture while the new one downloads.
				imageView.setImageBitmap(bitmapDefault);
				imageView.setVisibility(View.VISIBLE);
				
				ImageLoader.getInstance().displayImage(imageUrl, imageView);
				
			} else if (imageView != null && enclosureIsPdf != true) {
				if (bitmapDefault == null) {
					bitmapDefault = FileUtil.getResolutionResolvedBitmap("DefaultProduct.png");
				}
				
				if (bitmapNoProduct == null) {
					bitmapNoProduct = FileUtil.getResolutionResolvedBitmap("NoProduct.png");
				}
				
				if (size == null) {
					WindowManager wm = (WindowManager)imageView.getContext().getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					size = new Point();
					display.getSize(size);
				}
				
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
				
				imageView.setAdjustViewBounds(true);
				imageView.setImageBitmap(bitmapDefault);
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}
			
			// Optional view; layouts without a disclosure indicator skip it.
			ImageView navigationCellDisclosureIndicator = listItem.findViewById(R.id.navigationCellDisclosureIndicator);
		    if (navigationCellDisclosureIndicator != null) {
		        navigationCellDisclosureIndicator.setImageBitmap(AssetHolder.getDisclosureIndicator());
		    }

			return listItem;
		}
		
	};

	public IKFeedTableViewController() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and with it rssItems and the cached bitmaps, when the activity is
		// recreated.
		setRetainInstance(true);
		
		// The arguments must carry the config under "config"; onCreateView, onListItemClick and
		// onResume all read it.
		config = getArguments().getParcelable("config");
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		RssItem item = (RssItem)l.getItemAtPosition(position);
		WebViewFragment fragment = null;
		Bundle arguments = new Bundle();

		// An enclosure ending in .pdf opens in an HTML view by its URL; every other item opens
		// FeedDetails with its body text.
		String enclosureUrl = item.getEnclosure();
        if (enclosureUrl != null && enclosureUrl.endsWith(".pdf")) {
            // This local config shadows the fragment's config only inside this branch; the else
            // branch below reads the fragment's showsRssLink.
            IKHtmlViewConfig config = new IKHtmlViewConfig();
            config.htmlUrl = item.getEnclosure();

            arguments.putParcelable("config", config);
            fragment = new HTMLViewController();
        } else {
            String content = item.getContent();
            String description = null;

            // Falls back to the description when content is null or empty, so FeedDetails gets
            // whichever of the two the item carries.
            if (content == null || content.isEmpty()) {
                description = item.getDescription();
                content = description;
            }

            String link = item.getLink();

            arguments.putString("content", content);

            // The item link is passed only when the config allows it, so FeedDetails receives no
            // link otherwise.
            if (config.showsRssLink) {
                arguments.putString("link", link);
            }

            fragment = new FeedDetails();
        }

        fragment.setArguments(arguments);
		// Nothing is shown here; the PushEvent leaves displaying the fragment to whoever listens
		// on the bus.
		BusProvider.getInstance().post(new PushEvent(fragment));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs every time the view is created, so a retained fragment reloads the feed; the
		// existing adapter is reused and simply notified.
		feedUrl = config.feedURL;		
		new FeedTask().execute();
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * Returns the enclosure URL whenever one is present, whatever its type. Otherwise it returns
	 * the src of an img tag in the content, or in the description when the content is null or
	 * empty. If neither holds an img tag it returns the empty string, never null.
	 */
	public String getImageUrl(RssItem item) {
		String imageUrl = item.getEnclosure();
		
		if (imageUrl == null) {
			imageUrl = "";
			String content = item.getContent();
			String description = item.getDescription();

			if (content != null && content.length() > 0) {
			} else {
				content = description;
			}

			if (content != null && content.length() > 0) {
				// the last <img> src in the content wins
				Pattern p = Pattern.compile(".*<img[^>]*src=\\\"([^\\\"]*)", Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(content);

				while ( m.find() ) {
					imageUrl = m.group(1);
				}
			}
		}
		
		return imageUrl;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TKThemeManager.applyThemeToList(getListView());
	}
	
	/**
	 * Parses the HTML and deletes the text covered by each image span, so an img tag leaves
	 * neither a picture nor its placeholder character behind.
	 */
	public static Spanned removeImageSpanObjects(String inStr) {    
	    // Trims first so surrounding whitespace does not become leading or trailing spacing in the
	    // rendered text; a missing text (an item without title or description) gives an empty one.
	    SpannableStringBuilder spannedStr = (SpannableStringBuilder) Html.fromHtml(StringUtils.trimToEmpty(inStr));

	    // Each span's start and end are read again just before its deletion, because every
	    // deletion shifts the positions of the text after it.
	    Object[] spannedObjects = spannedStr.getSpans(0, spannedStr.length(), Object.class);

	    for(int i = 0; i < spannedObjects.length; i++) {
	        if(spannedObjects[i] instanceof ImageSpan) {
	            ImageSpan imageSpan = (ImageSpan) spannedObjects[i];            
	            spannedStr.replace(spannedStr.getSpanStart(imageSpan), spannedStr.getSpanEnd(imageSpan), "");   
	        }        
	    }          
	    // Spans of any other kind, such as bold text or links, are left in place.
	    return spannedStr;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The action-bar title is the localized string for config.title, drawn across its whole
		// length in the theme's bar font when one is set; the font file name is the theme value
		// plus .otf.
		SpannableString s = new SpannableString(LanguageManager.getInstance().getString(config.title));
		String typeface = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
		
		if (typeface != null) {
			s.setSpan(new TypefaceSpan(getActivity().getApplicationContext(), typeface + ".otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		// Set on every resume, so returning to this screen restores its title.
		getActivity().getActionBar().setTitle(s);
	}
	
	/**
	 * Loads the feed off the main thread and then fills or refreshes the list on the main thread.
	 */
	private class FeedTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Set when the read fails, so onPostExecute shows it as a toast.
			String message = null;

			try {
				URL url = new URL(feedUrl);
				// Network access and parsing run here, off the main thread; any failure, including
				// a malformed URL, is logged and turned into the returned message.
				RssFeed feed = RssReader.read(url);
				rssItems = feed.getRssItems();
			} catch (Exception e) {
				Log.e(e);
				message = e.toString();
			}

			return message;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A failed read after an earlier success leaves the old rssItems in place, so the list
			// stays and no toast appears. The adapter is attached only once and is refreshed after
			// that.
			if (rssItems != null) {
				if (getListAdapter() == null) {
					setListAdapter(adapter);
				}

				adapter.notifyDataSetChanged();
			} else if (result != null) {
				Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
			}
		}

	}
}
