// Stand-in for the RSS parser library's fetch task: downloads a feed over HTTP(S) and parses its
// RSS 2.0 items (title, link, pubDate, content:encoded or description, image from enclosure,
// media:content / media:thumbnail or the first <img> of the content), then tells its listener.
package com.rss.parser;

import android.os.AsyncTask;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedFetchTask extends AsyncTask<String, Void, ArrayList<NewsItem>> {
    private static final Pattern IMG = Pattern.compile("<img[^>]+src=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    public interface FetchListener {
        void onFetchCompleted(ArrayList<NewsItem> items);

        void onFetchFailed();
    }

    private FetchListener listener;

    public void setFetchListener(FetchListener listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList<NewsItem> doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (InputStream in = connection.getInputStream()) {
                return parse(in);
            }
        } catch (Exception e) {
            return null;
        }
    }

    static ArrayList<NewsItem> parse(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);
        parser.nextTag();
        if (!"rss".equals(parser.getName())) throw new IllegalArgumentException("not an RSS feed");
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        ArrayList<NewsItem> items = new ArrayList<>();
        NewsItem item = null;
        String description = null;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String name = parser.getName();
            if (event == XmlPullParser.END_TAG && "item".equals(name) && item != null) {
                if (item.content == null) item.content = description;
                if (item.imageUrl == null && item.content != null) {
                    Matcher img = IMG.matcher(item.content);
                    if (img.find()) item.imageUrl = img.group(1);
                }
                items.add(item);
                item = null;
            } else if (event != XmlPullParser.START_TAG) {
                continue;
            } else if ("item".equals(name)) {
                item = new NewsItem();
                description = null;
            } else if (item == null) {
                continue;
            } else if ("enclosure".equals(name) || "media:content".equals(name) || "media:thumbnail".equals(name)) {
                if (item.imageUrl == null) item.imageUrl = parser.getAttributeValue(null, "url");
            } else if ("title".equals(name)) {
                item.title = parser.nextText().trim();
            } else if ("link".equals(name)) {
                item.link = parser.nextText().trim();
            } else if ("pubDate".equals(name)) {
                item.pubDate = rfc822.parse(parser.nextText().trim());
            } else if ("content:encoded".equals(name)) {
                item.content = parser.nextText().trim();
            } else if ("description".equals(name)) {
                description = parser.nextText().trim();
            }
        }
        return items;
    }

    @Override
    protected void onPostExecute(ArrayList<NewsItem> items) {
        if (listener == null) return;
        if (items == null) listener.onFetchFailed();
        else listener.onFetchCompleted(items);
    }
}
