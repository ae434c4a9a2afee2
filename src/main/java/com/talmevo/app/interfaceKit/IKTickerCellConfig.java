/*
 * Shows a ticker cell that downloads an RSS feed and cycles its item titles through a two-view
 * TextSwitcher with slide and marquee animations. createViewIntern builds the cell and keeps its
 * widgets in a ViewHolder tag. populateView starts a FeedTask on the thread pool, which reads
 * feedURL into rssItems. When the download finishes, onPostExecute starts a FeedScroller on the
 * main thread if the cell still exists, or shows the translated title if there are no items.
 * rssItems lives on the config instance, so every cell bound to one config shares the latest
 * download.
 */
package com.talmevo.app.interfaceKit;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.util.BaseViewHolder;

import de.bellavo.android.util.Log;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.List;

import nl.matshofman.saxrssreader.RssFeed;
import nl.matshofman.saxrssreader.RssItem;
import nl.matshofman.saxrssreader.RssReader;

public class IKTickerCellConfig extends IKRowConfig {

  private static int RESOURCE_ID = R.layout.cell_ticker_cell;

  /**
   * Stored as the view's tag in createViewIntern and read back by FeedTask; feedScroller stays
   * null until a download has produced items.
   */
  private static class ViewHolder extends BaseViewHolder {
    TextSwitcher textSwitcher;
    FeedScroller feedScroller;
  }

  /**
   * The copy constructor carries this over but not rssItems, so a copy starts without items until
   * its own download finishes.
   */
  public String feedURL = null;

  /**
   * Written by doInBackground on a worker thread and read by FeedScroller on the main thread. It
   * stays null until a download succeeds, and each later download replaces the list.
   */
  private List<RssItem> rssItems;

  public IKTickerCellConfig() {
    super();
  }

  public IKTickerCellConfig(IKTickerCellConfig other) {
    super(other);
    feedURL = other.feedURL;
  }

  @Override
  public IKTickerCellConfig deepCopy() {
    return new IKTickerCellConfig(this);
  }

  @Override
  protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(RESOURCE_ID, parent, false);
    ViewHolder holder = new ViewHolder();

    TextSwitcher textSwitcher = view.findViewById(R.id.switcher);
    // Outgoing text moves from its place to 50 times its own height above, over 1000 ms; the
    // incoming animation below mirrors this from 50 heights below.
    final TranslateAnimation translateAnimOut = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, -50.0f
    );
    translateAnimOut.setDuration(1000);
    textSwitcher.setOutAnimation(translateAnimOut);

    final TranslateAnimation translateAnimIn = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 0.0f,
        Animation.RELATIVE_TO_SELF, 50.0f,
        Animation.RELATIVE_TO_SELF, 0.0f
    );
    translateAnimIn.setDuration(1000);
    textSwitcher.setInAnimation(translateAnimIn);

    // A TextSwitcher alternates between exactly two children: setText writes to the hidden one and
    // swaps, so both views are set up the same way.
    TextView marqueeTextViewOne = new TextView(view.getContext());
    marqueeTextViewOne.setSingleLine();
    // A marquee only scrolls while the view is selected or focused; FeedScroller selects the
    // switcher, and that selection reaches these children. With a repeat limit of 1, a long title
    // scrolls across once.
    marqueeTextViewOne.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    marqueeTextViewOne.setMarqueeRepeatLimit(1);
    marqueeTextViewOne.setFocusable(true);
    marqueeTextViewOne.setFocusableInTouchMode(true);
    marqueeTextViewOne.setHorizontallyScrolling(true);
    applyThemeToTextView(marqueeTextViewOne);
    textSwitcher.addView(marqueeTextViewOne);

    TextView marqueeTextViewTwo = new TextView(view.getContext());
    marqueeTextViewTwo.setSingleLine();
    marqueeTextViewTwo.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    marqueeTextViewTwo.setMarqueeRepeatLimit(1);
    marqueeTextViewTwo.setFocusable(true);
    marqueeTextViewTwo.setFocusableInTouchMode(true);
    marqueeTextViewTwo.setHorizontallyScrolling(true);
    applyThemeToTextView(marqueeTextViewTwo);
    textSwitcher.addView(marqueeTextViewTwo);

    holder.textSwitcher = textSwitcher;

    view.setTag(holder);
    return view;
  }

  @Override
  public void populateView(View view, DKDataObject item) {
    super.populateView(view, item);

    ViewHolder holder = (ViewHolder) view.getTag();
    if (item != null || title == null) {
    }

    // The task is started from the view's message queue, after the current binding returns, and
    // every bind starts a new download.
    view.post(new Runnable() {
      @Override
      public void run() {
        new FeedTask(view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }
    });
  }

  @Override
  protected ThemeObject getThemeObject(int id) {
    // Whatever id is requested, the lookup passes -1 to the parent class.
    return super.getThemeObject(-1);
  }

  class FeedScroller {
    private int feedCounter;
    /**
     * Delays are in milliseconds, and only title characters beyond defaultLength add time. For a
     * 50-character title: 50 - 40 = 10, so 6000 + 330 * 10 = 9300 ms.
     */
    private int minDelay = 6000;
    private int delayFactor = 330;
    private int defaultLength = 40;
    private int maxCount;
    private Handler handler;

    ViewHolder viewHolder;

    public FeedScroller(ViewHolder viewHolder) {
      this.viewHolder = viewHolder;

      feedCounter = 0;
      if (handler == null) {
        // The Handler binds to the creating thread's looper; the constructor runs in
        // onPostExecute, so runs happen on the main thread.
        handler = new Handler();
      }
      // The first title appears 500 ms after the scroller starts.
      handler.postDelayed(runnable, 500);
    }

    private Runnable runnable = new Runnable() {
      @Override
      public void run() {
        // Wraps back to the first item after the last one. The count is read on every run, as a
        // later download may replace rssItems; onPostExecute makes sure it is non-null.
        maxCount = rssItems.size();
        if (maxCount <= feedCounter) {
          feedCounter = 0;
        }

        String itemTitle = null;
        // On an empty list the text is left as is, but the run is still rescheduled at minDelay.
        if (rssItems.size() != 0) {
          itemTitle = rssItems.get(feedCounter).getTitle();
        }

        int lengthIncrement = 0;

        if (itemTitle != null) {

          if (itemTitle.length() - defaultLength > 0) {
            lengthIncrement = itemTitle.length() - defaultLength;
          }

          viewHolder.textSwitcher.setText(itemTitle);
          viewHolder.textSwitcher.setSelected(true);
        }
        feedCounter++;
        // longer titles stay visible longer
        handler.postDelayed(this, minDelay + (delayFactor * lengthIncrement));
      }
    };
  }

  class FeedTask extends AsyncTask<Void, Void, String> {
    WeakReference<View> view;
    public FeedTask(View view) {
      this.view = new WeakReference<>(view);
    }

    protected String doInBackground(Void... voids) {
      // init() from IKViewConfig resolves the data object here, on the worker thread, before the
      // download.
      init();
      String result = null;
      try {
        // A null or malformed feedURL, or a failed read, throws; the catch below logs it, and
        // rssItems keeps its earlier value, which is null if no download has succeeded.
        URL rssUrl = new URL(feedURL);
        RssFeed feed = RssReader.read(rssUrl);
        rssItems = feed.getRssItems();
      } catch (Exception e) {
        Log.e(e);
      }
      return result;
    }

    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);

      // A cell discarded before the download finished is left alone. The title is shown only when
      // the feed could not be loaded.
      View cell = view.get();
      if (cell == null) {
        return;
      }
      if (rssItems != null) {
        ViewHolder viewHolder = (ViewHolder) cell.getTag();
        // A cell bound again stops its earlier scroller, so one scroller runs per switcher.
        if (viewHolder.feedScroller != null) {
          viewHolder.feedScroller.handler.removeCallbacks(viewHolder.feedScroller.runnable);
        }
        viewHolder.feedScroller = new FeedScroller(viewHolder);
      } else if (title != null) {
        ViewHolder viewHolder = (ViewHolder) cell.getTag();
        // The title is used as a key into LanguageManager, not shown verbatim.
        viewHolder.textSwitcher.setText(LanguageManager.getInstance().getString(title));
      }
    }
  }
}
