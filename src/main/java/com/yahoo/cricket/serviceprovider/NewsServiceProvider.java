/*
 * Fetches cricket news through YQL queries handed to MakeConnection and turns the replies into
 * headlines and article text for callers. FetchNextBlock parses a JSON block of headlines into
 * iNewsList, and callers then pull the items one at a time with NextNewsInfo, which walks
 * iCurIndex and drops the list after the last item. Article text comes either as JSON, through
 * FetchNewsItemDetails and ParseNewsDetails, or as XML, through FetchNewsItemDetailsInXml and the
 * inner SAX state machine. Both paths build iDetails and report it through NewsDetailsListener.
 * All paths share the instance fields, so starting a details fetch resets iCurIndex, and that also
 * moves a headline walk already in progress back to the start.
 */
package com.yahoo.cricket.serviceprovider;

import android.util.Log;

import com.yahoo.cricket.modelimpl.NewsInfo;
import com.yahoo.cricket.utils.Utils;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class NewsServiceProvider {

    /**
     * Headline items of the current block; null until a block parses and set back to null once
     * NextNewsInfo has read the last item.
     */
    JSONArray       iNewsList = null;

    /**
     * Index of the next item NextNewsInfo reads; reset to 0 at the end of the list and by both
     * details fetches.
     */
    int             iCurIndex = 0;
    /**
     * Length of the last parsed block; it is kept even after iNewsList is dropped.
     */
    int             iNewsItemCount = 0;
    /**
     * Accumulated article text; null means nothing has been collected.
     */
    String          iDetails;
    /**
     * Id of the latest details request, reported by most callbacks; a later request overwrites it,
     * so an earlier request's callback reports the newer id.
     */
    String          iID;

    public interface NewsBlockNextListener {
        /**
         * aStatus is 200 with aCnt items on success, or -1 with 0 on failure.
         */
        void NextNewsBlock(int aStatus, int aCnt);
    }

    public interface NewsDetailsListener {
        /**
         * aStatus is 200 with the text, which may still be null, or -1 with null details on a
         * connection error.
         */
        void NewsDetails(int aStatus, String aID, String aDetails);
    }

    public void FetchNextBlock(int aOffset, int aCnt, NewsBlockNextListener aNewsBlockNextListener) {
        // Instantiate custom observable
        MResponseHandlerObserver aObserver = new MResponseHandlerObserver() {

			// Byte responses are ignored and the listener is not called.
			public void sendResponse(String aResponseStatus,byte[] image) {

			}
            public void sendResponseErrorCode(String aResponseStatus) {
                aNewsBlockNextListener.NextNewsBlock(-1, 0);
            }

			public void sendResponse(String aResponseStatus,
					String aResponseBody) {
                // Success is detected by reference: ParseNewsBlock assigns iNewsList only when
                // every lookup succeeds, so an unchanged reference means parsing failed. For
                // example, a body without "results" keeps the old list and reports -1, 0.
                JSONArray lPrevList = iNewsList;
				ParseNewsBlock(aResponseBody);
                if (iNewsList == lPrevList) {
                    aNewsBlockNextListener.NextNewsBlock(-1, 0);
                    return;
                }

                // Notify for news items
                aNewsBlockNextListener.NextNewsBlock(200, iNewsItemCount);
			}

        };
        String lQueryURI = null;
        // With aCnt of 0 no query is built, and null is passed to MakeConnection.
        if (aCnt != 0)
            lQueryURI = "select pubDate, title, newsid from partner.cricket.news(" + aOffset + "," + aCnt + ") where region='in'";
        // Give YQL query and call back handler
        MakeConnection lMakeConnection = new MakeConnection(lQueryURI, aObserver);
        lMakeConnection.getResponse();
    }

    /**
     * Requests only the NewsComponent part as XML. iDetails is cleared because the SAX handler
     * starts collecting only while iDetails is null.
     */
    public void FetchNewsItemDetailsInXml(String aID, final NewsDetailsListener aNewsDetailsListener) {

        iCurIndex = 0;
        iID = aID;
        iDetails = null;

        // Instantiate custom observable
        MResponseHandlerObserver aObserver = new MResponseHandlerObserver() {

            public void sendResponseErrorCode(String aResponseStatus) {
                aNewsDetailsListener.NewsDetails(-1, iID, null);
            }

			public void sendResponse(String aResponseStatus,byte[] image) {

			}

			public void sendResponse(String aResponseStatus,
					String aResponseBody) {
                // A null body reports 200 with iDetails, which is still null from the reset above.
                if (null == aResponseBody) {
                    aNewsDetailsListener.NewsDetails(200, iID, iDetails);
                    return;
                }
                SAXParserFactory lSaxParserFactory = SAXParserFactory.newInstance();
                // Namespace awareness makes SAX fill aLocalName, which every state transition in
                // the handler compares against.
                lSaxParserFactory.setNamespaceAware(true);

                try {
                    SAXParser lSaxParser = lSaxParserFactory.newSAXParser();
                    XMLReader lXmlReader = lSaxParser.getXMLReader();

                    // Do not resolve external entities
                    try {
                        // If the reader rejects either feature, the exception is printed and
                        // parsing still goes ahead.
                        lXmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        lXmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    InputSource lInputSource = new InputSource();
                    lInputSource.setCharacterStream(new StringReader(aResponseBody));

                    NewsArticleXmlHandler lNewsArticleXmlHandler = new NewsArticleXmlHandler();
                    lXmlReader.setContentHandler(lNewsArticleXmlHandler);
                    lXmlReader.parse(lInputSource);
                } catch(Exception e) {
                    e.printStackTrace();
                }

                // Notify. Beware this also notifies when no news is parsed
                aNewsDetailsListener.NewsDetails(200, aID, iDetails);
			}

        };
        String lQueryURI = null;
        // A null id leaves the query null.
        if (aID != null)
            lQueryURI = "select NewsItem.NewsComponent from partner.cricket.news.item where news_id=\"" + aID + "\"";
        // Give YQL query and call back handler
        MakeConnection lMakeConnection = new MakeConnection(lQueryURI, aObserver, true, true);
        lMakeConnection.getResponse();
    }

    /**
     * JSON variant; iDetails is not cleared here because ParseNewsDetails clears it itself.
     */
    public void FetchNewsItemDetails(String aID, final NewsDetailsListener aNewsDetailsListener) {

        iCurIndex = 0;
        iID = aID;

        // Instantiate custom observable
        MResponseHandlerObserver aObserver = new MResponseHandlerObserver() {

            public void sendResponseErrorCode(String aResponseStatus) {
                aNewsDetailsListener.NewsDetails(-1, iID, null);
            }

			public void sendResponse(String aResponseStatus,byte[] image) {

			}

			public void sendResponse(String aResponseStatus,
					String aResponseBody) {
				ParseNewsDetails(aResponseBody);

                // Notify. Beware this also notifies when no news is parsed
                aNewsDetailsListener.NewsDetails(200, iID, iDetails);
			}

        };
        String lQueryURI = null;
        if (aID != null)
            lQueryURI = "select * from partner.cricket.news.item where news_id=\"" + aID + "\"";
        // Give YQL query and call back handler
        MakeConnection lMakeConnection = new MakeConnection(lQueryURI, aObserver);
        lMakeConnection.getResponse();
    }

    /**
     * The count, created and lang values are read only as presence checks, because getString
     * throws when a key is missing. Any exception is logged, and iNewsList and iNewsItemCount are
     * left unchanged.
     */
    public void ParseNewsBlock(String aJsonResponse) {
		try {
			if (aJsonResponse != "") {
                JSONObject lNews = new JSONObject(aJsonResponse).getJSONObject("query");
                lNews.getString("count");
                lNews.getString("created");
                lNews.getString("lang");
                iNewsList = lNews.getJSONObject("results").getJSONArray("item");
                // The count comes from the array length, not from the "count" field.
                iNewsItemCount = iNewsList.length();
			}
		} catch (JSONException e) {
			Log.e("ERROR", "JSONException in method getNews: " + e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("ERROR", "Java Exception in method getNews: " + e.toString());
			e.printStackTrace();
		}
	}

    /**
     * Builds a NewsInfo from the item at iCurIndex. It returns null on any failure, including a
     * null iNewsList, whose NullPointerException the generic catch handles; on failure the index
     * is not advanced.
     */
    public NewsInfo NextNewsInfo() {
        NewsInfo aNewsInfo = null;
        try {
            NewsInfo lNewsItem = new NewsInfo();
            lNewsItem.SetDate(Utils.convertToDate(iNewsList.getJSONObject(iCurIndex).getString("pubDate")));
            lNewsItem.SetTitle(iNewsList.getJSONObject(iCurIndex).getString("title"));
            lNewsItem.SetId(iNewsList.getJSONObject(iCurIndex).getString("newsid"));
            iCurIndex++;

            // Reached the end of the list, reset
            if (iNewsItemCount == iCurIndex) {
                iCurIndex = 0;
                iNewsList = null;
            }
            aNewsInfo = lNewsItem;

        } catch (JSONException e) {
            Log.e("NewsServiceProvider", "JSONException in method NextNewsInfo: " + e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("NewsServiceProvider", "Java Exception in method NextNewsInfo: " + e.toString());
            e.printStackTrace();
        }
        return aNewsInfo;
    }

    /**
     * Follows a fixed path and reads only the first inner NewsComponent;
     * meta.cricket.yahoo_mobile_url must be present or the whole parse aborts. If a later
     * paragraph fails, iDetails keeps the paragraphs appended before it.
     */
    public void ParseNewsDetails(String aJsonResponse) {
        iDetails = null;
        try {
			if (aJsonResponse != "") {
                JSONObject jsonResp = new JSONObject(aJsonResponse);
                JSONObject lNews = jsonResp.getJSONObject("query");
                lNews.getString("count");
                lNews.getString("created");
                lNews.getString("lang");
                JSONObject meta = lNews.getJSONObject("meta");
                JSONObject cricket = meta.getJSONObject("cricket");
                cricket.getString("yahoo_mobile_url");
                JSONObject results = lNews.getJSONObject("results");
                JSONObject lNewsML = results.getJSONObject("NewsML");
                JSONObject lNewsItem = lNewsML.getJSONObject("NewsItem");
                JSONObject lNewsComponent = lNewsItem.getJSONObject("NewsComponent");
                JSONArray lNewsComponentArray = lNewsComponent.getJSONArray("NewsComponent");
                JSONObject lContentItem = lNewsComponentArray.getJSONObject(0).getJSONObject("ContentItem");
                JSONObject lDataContent = lContentItem.getJSONObject("DataContent");
                JSONObject lnitf = lDataContent.getJSONObject("nitf");
                JSONObject lbody = lnitf.getJSONObject("body");
                JSONObject lbodyContent = lbody.getJSONObject("body.content");
                JSONArray lP = lbodyContent.getJSONArray("p");
                for(int lNewsCount = 0; lNewsCount < lP.length(); lNewsCount++) {

                    // A paragraph may be an object carrying "content" or a plain string, and both
                    // are appended.
                    if (lP.optJSONObject(lNewsCount) != null) {
                        if (null == iDetails)
                            iDetails = lP.getJSONObject(lNewsCount).getString("content");
                        else
                            iDetails += lP.getJSONObject(lNewsCount).getString("content");
                    }
                    else {
                        if (null == iDetails)
                            iDetails = lP.getString(lNewsCount);
                        else
                            iDetails += lP.getString(lNewsCount);
                    }
                    // Every paragraph, the last included, is followed by a blank line; for
                    // example, ["A", {"content":"B"}] gives "A\n\nB\n\n".
                    iDetails += "\n\n";
                }
			}
		} catch (JSONException e) {
			Log.e("ERROR", "JSONException in method getNews: " + e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("ERROR", "Java Exception in method getNews: " + e.toString());
			e.printStackTrace();
		}
    }

    /**
     * A forward-only state machine that follows start tags NewsItem, NewsComponent, NewsComponent,
     * ContentItem, DataContent, nitf, body, body.content and p. Each step matches the next local
     * name wherever it appears after the previous one, because end tags are ignored until the
     * paragraph state.
     */
    class NewsArticleXmlHandler extends DefaultHandler {

        private static final int STATE_INIITIAL         = -1;
        private static final int STATE_NEWS_ITEM        = 0;
        private static final int STATE_NEWS_COMPONENT1  = 1;
        private static final int STATE_NEWS_COMPONENT2  = 2;
        private static final int STATE_CONTENT_ITEM     = 3;
        private static final int STATE_DATA_CONTENT     = 4;
        private static final int STATE_NITF             = 5;
        private static final int STATE_BODY             = 6;
        private static final int STATE_BODY_CONTENT     = 7;
        private static final int STATE_P                = 8;

        private int iCurrentState = STATE_INIITIAL;
        /**
         * Whether the current paragraph has received text; the separator is added only after
         * paragraphs that had some.
         */
        private boolean iParaContainsData = false;

        @Override
        public void startElement(String aUri, String aLocalName, String aQName, Attributes aAttributes) {

            switch (iCurrentState) {
            case STATE_INIITIAL:
                if (aLocalName.equals("NewsItem")) {
                    iCurrentState = STATE_NEWS_ITEM;
                }
                break;
            case STATE_NEWS_ITEM:
                if (aLocalName.equals("NewsComponent")) {
                    iCurrentState = STATE_NEWS_COMPONENT1;
                }
                break;
            case STATE_NEWS_COMPONENT1:
                if (aLocalName.equals("NewsComponent")) {
                    iCurrentState = STATE_NEWS_COMPONENT2;
                }
                break;
            case STATE_NEWS_COMPONENT2:
                if (aLocalName.equals("ContentItem")) {
                    iCurrentState = STATE_CONTENT_ITEM;
                }
                break;
            case STATE_CONTENT_ITEM:
                if (aLocalName.equals("DataContent")) {
                    iCurrentState = STATE_DATA_CONTENT;
                }
                break;
            case STATE_DATA_CONTENT:
                if (aLocalName.equals("nitf")) {
                    iCurrentState = STATE_NITF;
                }
                break;
            case STATE_NITF:
                if (aLocalName.equals("body")) {
                    iCurrentState = STATE_BODY;
                }
                break;
            case STATE_BODY:
                if (aLocalName.equals("body.content")) {
                    iCurrentState = STATE_BODY_CONTENT;
                }
                break;
            case STATE_BODY_CONTENT:
                // Only the first article body is collected
                if (iDetails == null && aLocalName.equals("p")) {
                    iCurrentState = STATE_P;
                    iDetails = "";
                }
                break;
            case STATE_P:
                // The first p enters this state from STATE_BODY_CONTENT, so this case handles the
                // second p onward. Example: <p>A</p><p></p><p>B</p> gives "A", then "A\n\n" at the
                // second p, and no separator at the third because the second p was empty, so the
                // result is "A\n\nB".
                if (aLocalName.equals("p")) {
                    if (iDetails != null && iParaContainsData)
                        iDetails += "\n\n";
                    iParaContainsData = false;
                }
                break;
            default:
                break;
            }
        }

        @Override
        public void endElement(String aUri, String aLocalName, String aQName) {

            // For now just end complete block
            switch (iCurrentState) {
            case STATE_P:
                // Closing body.content ends collection. Even if the path is matched again, the
                // non-null iDetails keeps it from entering STATE_P.
                if (aLocalName.equals("body.content")) {
                    iCurrentState = STATE_INIITIAL;
                }
                break;
            default:
                break;
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // Text from elements nested inside paragraphs, and text between paragraphs, is
            // collected too.
            if(iCurrentState == STATE_P) {
                String lCurString = new String(ch, start, length);
                // Only a chunk that is exactly "\n" is skipped. SAX may split text into several
                // chunks, and other whitespace such as "\n  " is appended and counts as data.
                if (lCurString.equals("\n")) {
                    // Skip bare newlines
                    return;
                }
                iParaContainsData = true;
                iDetails += lCurString;
            }
        }
    }
}
