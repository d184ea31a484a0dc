// Stand-in for the RSS parser library's item: one <item> of an RSS 2.0 feed.
package com.rss.parser;

import java.util.Date;

public class NewsItem {
    String title;
    String link;
    Date pubDate;
    String content;
    String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public Date getPubDate() {
        return pubDate;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
