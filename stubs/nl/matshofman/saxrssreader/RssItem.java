// Stand-in for saxrssreader (nl.matshofman, app fork with enclosures): one <item> of an RSS 2.0
// feed.
package nl.matshofman.saxrssreader;

import java.util.Date;

public class RssItem {

	String title;
	String link;
	String description;
	/** content:encoded */
	String content;
	Date pubDate;
	/** url of the enclosure */
	String enclosure;

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getDescription() {
		return description;
	}

	public String getContent() {
		return content;
	}

	public Date getPubDate() {
		return pubDate;
	}

	public String getEnclosure() {
		return enclosure;
	}
}
