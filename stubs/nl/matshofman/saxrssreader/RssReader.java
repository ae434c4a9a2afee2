// Stand-in for saxrssreader (nl.matshofman): reads an RSS 2.0 feed with SAX.
package nl.matshofman.saxrssreader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

public final class RssReader {

	private RssReader() {
	}

	public static RssFeed read(URL url) throws SAXException, IOException {
		RssHandler handler = new RssHandler();
		InputStream in = url.openStream();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(in, handler);
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		} finally {
			in.close();
		}
		return handler.feed;
	}

	private static class RssHandler extends DefaultHandler {

		private static final String CONTENT_NS = "http://purl.org/rss/1.0/modules/content/";

		final RssFeed feed = new RssFeed();
		private RssItem item;
		private StringBuilder text;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			if (localName.equals("item")) {
				item = new RssItem();
			} else if (item != null && uri.isEmpty() && localName.equals("enclosure")) {
				item.enclosure = attributes.getValue("url");
			}
			text = new StringBuilder();
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			if (text != null) {
				text.append(ch, start, length);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			if (item != null && localName.equals("item")) {
				feed.addRssItem(item);
				item = null;
			}
			if (item == null || text == null) {
				return;
			}
			String value = text.toString().trim();
			if (CONTENT_NS.equals(uri)) {
				if (localName.equals("encoded")) {
					item.content = value;
				}
			} else if (uri.isEmpty()) {
				if (localName.equals("title")) {
					item.title = value;
				} else if (localName.equals("link")) {
					item.link = value;
				} else if (localName.equals("description")) {
					item.description = value;
				} else if (localName.equals("pubDate")) {
					try {
						// RFC 822, e.g. "Wed, 05 Mar 2014 18:30:00 +0100"
						item.pubDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(value);
					} catch (ParseException e) {
						item.pubDate = null;
					}
				}
			}
			text = null;
		}
	}
}
