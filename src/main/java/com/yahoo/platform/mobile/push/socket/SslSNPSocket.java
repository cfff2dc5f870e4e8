/*
 * Makes DefaultSNPSocket use TLS by overriding its socket hook, and inherits every other step of
 * connecting, reading, writing and closing. Trust comes from one X.509 certificate packaged as a
 * classpath resource. That certificate is loaded into an in-memory key store and the resulting
 * managers are cached in a static array. Each instance copies the array into its trustManagers
 * field at construction, and openSocket builds a TLSv1 context from it for each connection.
 */
package com.yahoo.platform.mobile.push.socket;

import com.yahoo.platform.mobile.push.SnpLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslSNPSocket extends DefaultSNPSocket {
  private static TrustManager[] cachedTrustManagers = null;
  final TrustManager[] trustManagers = loadTrustManagers();

  /**
   * Returns the cached managers when present. On any failure, such as a missing resource, it logs
   * the exception and returns null, and the next instance tries again; a null array makes
   * SSLContext.init use the platform defaults.
   */
  private static TrustManager[] loadTrustManagers() {
      if (cachedTrustManagers != null) {
          return cachedTrustManagers;
      }

      try {
    	  String certDir = "/com/yahoo/platform/mobile/push/resources/cert";
          InputStream caInput = SslSNPSocket.class.getResourceAsStream(certDir);
          CertificateFactory cf = CertificateFactory.getInstance("X.509");
          X509Certificate ca = (X509Certificate) cf.generateCertificate(caInput);
          caInput.close();
          String keyStoreType = "BKS";
          KeyStore ks = KeyStore.getInstance(keyStoreType);
          ks.load(null, null);
          // The store holds only this entry, so the managers accept chains that end at this
          // certificate.
          ks.setCertificateEntry("ysnpcs", ca);
          String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
          TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
          tmf.init(ks);
          if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 3) {
            SnpLog.logDebug("SSLSNPSocket", "loadTrustManagersFromCert OK");
          }
          cachedTrustManagers =  tmf.getTrustManagers();
      }
      catch (Exception e)
      {
          if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 6)
          {
              SnpLog.logError("SSLSNPSocket", (new StringBuilder()).append("loadTrustManagersFromCert exception : ").append(e).toString());
          }
      }
      return cachedTrustManagers;
  }
  
  protected final Socket openSocket(String configIP, int configPort)
      throws IOException
  {
      if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 4)
      {
          SnpLog.logInfo("SSLSNPSocket", (new StringBuilder()).append("create ssl Socket : ip = ").append(configIP).append(", port = ").append(configPort).toString());
      }
      // Set before connecting so close2 skips the shutdown calls that SSL sockets reject.
      this.useSsl = true;
      SSLContext sslContext = null;
      try
      {
          sslContext = SSLContext.getInstance("TLSv1");
          sslContext.init(null, trustManagers, null);
          // Created unconnected so connect can apply a 30-second timeout; the TLS handshake then
          // happens on the first read or write.
          Socket s = sslContext.getSocketFactory().createSocket();
          
          SocketAddress socketAddress = new InetSocketAddress(configIP, configPort);
          s.connect(socketAddress, 30 * 1000);
          
          return s;
      }
      catch (NoSuchAlgorithmException e1)
      {
          // Crypto setup errors become IOException so initSocket2's IOException branch logs them
          // and returns false.
          throw new IOException((new StringBuilder()).append("NoSuchAlgorithmException : ").append(e1.toString()).toString());
      }
      catch (KeyManagementException e2)
      {
          throw new IOException((new StringBuilder()).append("KeyManagementException : ").append(e2.toString()).toString());
      }
  }
}
