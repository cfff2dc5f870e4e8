/*
 * Acts as a SAX state machine in which state counts how far down the expected element path the
 * parser has matched. Each startElement advances one step only when the next expected name
 * appears, and unrelated elements leave the state unchanged. Only at state 8 do characters reach
 * the provider's content, with blank lines between paragraphs, and the end of body.content stops
 * collection.
 */
package com.yahoo.cricket.commentary;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

// Walks down NewsItem/NewsComponent/NewsComponent/ContentItem/DataContent/nitf/body/body.content
// and collects the paragraph text into the provider's content.
final class NewsItemXmlHandler extends DefaultHandler {
    /**
     * Records whether the current paragraph produced any text other than a lone newline. It
     * decides whether the next p adds a separator.
     */
    private boolean hasText = false;
    /**
     * -1 is idle, 0 through 7 is the depth matched on the path, and 8 is collecting text.
     */
    private int state = -1;
    final NewsServiceProvider news;

    NewsItemXmlHandler (NewsServiceProvider news) {
        super();
        this.news = news;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        switch (state) {
            case 8:
                String text = new String(ch, start, length);
                // SAX may split text into several chunks, and only a chunk that is exactly "\n" is
                // dropped.
                if (!text.equals("\n")) {
                    hasText = true;
                    news.content = news.content + text;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        switch (state) {
            case 8:
                if (localName.equals ("body.content")) {
                    // Back at -1, matching needs a new NewsItem element, so text after
                    // body.content is ignored.
                    state = -1;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) {
        switch (state) {
            // Any unexpected state value behaves like idle.
            default:
            case -1:
                if (localName.equals("NewsItem")) {
                    state = 0;
                }
                break;

            case 0:
                if (localName.equals("NewsComponent")) {
                    state = 1;
                }
                break;

            case 1:
                if (localName.equals("NewsComponent")) {
                    state = 2;
                }
                break;

            case 2:
                if (localName.equals("ContentItem")) {
                    state = 3;
                }
                break;

            case 3:
                if (localName.equals("DataContent")) {
                    state = 4;
                }
                break;

            case 4:
                if (localName.equals("nitf")) {
                    state = 5;
                }
                break;

            case 5:
                if (localName.equals("body")) {
                    state = 6;
                }
                break;

            case 6:
                if (localName.equals("body.content")) {
                    state = 7;
                }
                break;

            case 7:
                // Collection starts at the first p, and only while content is null, so content
                // must be null before a story is parsed.
                if (news.content == null && localName.equals("p")) {
                    state = 8;
                    news.content = "";
                }
                break;

            case 8:
                if (localName.equals("p")) {
                    // Example: paragraphs "A", an empty one, then "B" produce "A\n\nB", because
                    // the empty paragraph clears hasText and adds no second separator.
                    if (news.content != null && hasText) {
                        news.content = news.content + "\n\n";
                    }
                    hasText = false;
                }
                break;
        }
    }
}
