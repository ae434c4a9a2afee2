// Stand-in for saxrssreader (nl.matshofman): a parsed RSS 2.0 channel.
package nl.matshofman.saxrssreader;

import java.util.ArrayList;

public class RssFeed {

	private final ArrayList<RssItem> rssItems = new ArrayList<RssItem>();

	void addRssItem(RssItem item) {
		rssItems.add(item);
	}

	public ArrayList<RssItem> getRssItems() {
		return rssItems;
	}
}
