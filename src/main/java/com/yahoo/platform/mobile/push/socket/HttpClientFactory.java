/*
 * Builds an Apache HttpClient to match a URL's scheme. https gets a thread-safe connection manager
 * whose https scheme uses TlsSocketFactory on the URL's port, http gets a default client, and any
 * other scheme fails. Checked exceptions, including a malformed URL, reach the caller undeclared
 * through sneakyThrow.
 */
package com.yahoo.platform.mobile.push.socket;

import java.io.IOException;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public final class HttpClientFactory
{
    /**
     * Read by each TlsSocketFactory constructor; while it is null, SSLContext.init uses the
     * platform's default trust managers.
     */
    static TrustManager[] trustManagers = null;
    public static HttpClient createHttpClient(String url) {
        try {
            URL nurl = new URL(url);
            String protocol = nurl.getProtocol();
            // URL.getPort gives -1 when the URL names no port; that case becomes 443 below.
            int port = nurl.getPort();

            HttpClient client = null;
            if (protocol.equals("https")) {
                try {
                    HttpParams connManagerParams = null;
                    ClientConnectionManager connManager = null;
                    SchemeRegistry schemeRegistry =
                            new SchemeRegistry();
                    KeyStore keyStore = KeyStore.getInstance(KeyStore
                            .getDefaultType());
                    // Loading with a null stream creates an empty in-memory key store for the
                    // parent SSLSocketFactory.
                    keyStore.load(null, null);
                    SSLSocketFactory sf = new TlsSocketFactory(keyStore);
                    sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                    connManagerParams = new DefaultHttpClient().getParams();
                    schemeRegistry.register(new Scheme("http", PlainSocketFactory
                            .getSocketFactory(), 80));
                  if (port <= 0)
                        port = 443;
                    schemeRegistry.register(new Scheme("https", sf, port));
                    connManager = new ThreadSafeClientConnManager(
                            connManagerParams, schemeRegistry);
                    client = new DefaultHttpClient(connManager, connManagerParams);
                } catch (Exception exp) {
                    throw exp;
                }
            } else if (protocol.equals("http")) {
                client = new DefaultHttpClient();
            } else {
                throw new IOException("invalid url : " + url);
            }
            return client;
        } catch (Throwable t) {
            throw HttpClientFactory.<RuntimeException>sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased, so the checked exception is thrown unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) t;
    }
}
