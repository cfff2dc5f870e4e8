/*
 * Parses a news story response as XML and reports its text to a NewsItemListener. A
 * namespace-aware SAX parser drives a NewsItemXmlHandler, which appends paragraph text into the
 * provider's content field, and the listener then receives that field.
 */
package com.yahoo.cricket.commentary;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

final class NewsItemCallback implements ResponseCallback {
    final NewsServiceProvider   provider;
    final NewsItemListener      listener;

    NewsItemCallback(NewsServiceProvider provider, NewsItemListener listener) {
        this.provider = provider;
        this.listener = listener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(String err) {
        // The status -1 with null content is the failure signal. Successful calls pass 200.
        listener.onNewsItemResult(-1, null);
    }

    @Override
    public void onSuccess(String result) {
        if (result != null) {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // NewsItemXmlHandler matches on localName, which only a namespace-aware parser fills.
            spf.setNamespaceAware(true);
            try {
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                // External entities are never loaded
                xr.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        // Every entity reference resolves to empty input.
                        return new InputSource(new StringReader(""));
                    }
                });
                InputSource src = new InputSource();
                src.setCharacterStream(new StringReader(result));
                NewsItemXmlHandler xmlHandler = new NewsItemXmlHandler(this.provider);
                xr.setContentHandler(xmlHandler);
                xr.parse(src);
            } catch (Exception e) {
                // A parse failure is only printed. Text collected before the failure stays in
                // content and is still reported.
                e.printStackTrace();
            }
        }
        // Also reached for a null result, giving status 200 with whatever content the provider
        // already holds.
        listener.onNewsItemResult(200, this.provider.content);
    }
}
