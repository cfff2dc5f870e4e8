/*
 * Apache SSLSocketFactory that hands out sockets from its own TLSv1 context, built with
 * HttpClientFactory.trustManagers, for HttpClientFactory's https scheme.
 */
package com.yahoo.platform.mobile.push.socket;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TlsSocketFactory extends SSLSocketFactory
{
    /**
     * Runs after super returns and before the constructor body; the checked
     * NoSuchAlgorithmException is allowed because the constructor declares it.
     */
    SSLContext sslContext = SSLContext.getInstance("TLSv1");
    public TlsSocketFactory(KeyStore trustStore)
    throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
    {
        super(trustStore);
        sslContext.init(null, HttpClientFactory.trustManagers, null);
    }

    @Override
    public final Socket createSocket() throws IOException
    {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean b)
        throws IOException
    {
        // Layers TLS over an already connected socket; the last argument decides whether closing
        // the TLS socket also closes the one beneath.
        return sslContext.getSocketFactory().createSocket(socket, host, port, b);
    }
}
