/*
 * Fetches the application configuration over HTTP on its own thread and hands the result back
 * through a Handler. The constructor copies the config server URL, timeouts and authorization out
 * of a Config. run issues a GET, reads the body and decodes it as UTF-8, then on every path posts
 * a ConfigResultNotifier carrying the text or null. That notifier later invokes the callback and
 * the broadcast on the handler's thread.
 */
package com.yahoo.platform.mobile.push;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import com.yahoo.platform.mobile.push.socket.HttpClientFactory;

final class ConfigFetchThread extends Thread {

  /**
   * Package-visible so that ConfigResultNotifier can reach the callback and context when it runs
   * on the handler thread.
   */
  final Context context;
  final ConfigCallback callback;
  private final Handler handler;

  private final int connectTimeout;
  private final int soTimeout;
  private final String authorization;
  private final String url;

  ConfigFetchThread(Context context, Handler handler, ConfigCallback callback, Config config) {
    this.callback = callback;
    this.context = context;
    this.handler = handler;

    this.connectTimeout = config.getHttpConTimeout();
    this.soTimeout = config.getHttpSoTimeout();
    this.authorization = config.getAuthorization();
    this.url = config.getCfgServer();
  }

  /**
   * Returns null if UTF-8 is unsupported, which then reaches the callback the same way as a failed
   * fetch.
   */
  private static String decodeUtf8(byte[] bytes) {
    String config = null;

    try {
      config = new String(bytes, "UTF-8");

    } catch (UnsupportedEncodingException e) {
      if (SnpLog.getLogLevel() > SnpLog.LOG_LEVEL_NONE && SnpLog.getLogLevel() <= SnpLog.LOG_LEVEL_ERROR)
        SnpLog.logError(ConfigHandler.tag, "parseConfig() : exception - " + e);
    }

    return config;
  }

  @Override
  public final void run() {
    HttpGet get = new HttpGet(this.url);

    get.setHeader("Content-Type", "application/json");
    get.setHeader("Authorization", this.authorization);

    if (SnpLog.getLogLevel() > SnpLog.LOG_LEVEL_NONE && SnpLog.getLogLevel() <= SnpLog.LOG_LEVEL_DEBUG)
      SnpLog.logDebug(ConfigHandler.tag, "GetConfigThread.run() : set Authorization");

    HttpResponse resp = null;
    String config = null;
    int statusCode = -1;
    InputStream in = null;
    HttpClient httpclient = null;
    try {

      // A client is built for each fetch and its connection manager is shut down in finally, so no
      // connection outlives this run.
      httpclient = HttpClientFactory.createHttpClient(url);

      // Set the timeout in milliseconds until a connection is established.
      httpclient.getParams().setParameter("http.connection.timeout", connectTimeout);
      // Set the default socket timeout (SO_TIMEOUT)
      // in milliseconds which is the timeout for waiting for data.
      httpclient.getParams().setParameter("http.socket.timeout", soTimeout);

      resp = httpclient.execute(get);

      statusCode = resp.getStatusLine().getStatusCode();
      // Any status other than 200 is turned into an exception, so control drops to the catch with
      // config still null.
      if (statusCode != HttpStatus.SC_OK) {
        if (SnpLog.getLogLevel() > SnpLog.LOG_LEVEL_NONE && SnpLog.getLogLevel() <= SnpLog.LOG_LEVEL_ERROR)
          SnpLog.logError(ConfigHandler.tag, "http error response : " + resp.getStatusLine().getStatusCode());

        throw new IOException();
      }

      in = resp.getEntity().getContent();
      // A negative content length means none was declared and selects the read-to-end branch
      // below.
      int length = (int) resp.getEntity().getContentLength();
      if (SnpLog.getLogLevel() > SnpLog.LOG_LEVEL_NONE && SnpLog.getLogLevel() <= SnpLog.LOG_LEVEL_DEBUG)
        SnpLog.logDebug(ConfigHandler.tag, "GetConfigThread.run() - length = " + length);

      byte[] tempConfig;
      int count = 0;
      if (length < 0) {
        // No declared length: read the stream to its end.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n; (n = in.read(chunk)) != -1; ) {
          body.write(chunk, 0, n);
        }
        tempConfig = body.toByteArray();
        // Setting count equal to length makes the loop below ask for zero bytes, so it exits at
        // once and the completeness check passes.
        length = count = tempConfig.length;
      } else {
        tempConfig = new byte[length];
      }
      // One read may return fewer bytes than asked, so reading repeats until the buffer is full,
      // when a zero-length request returns 0, or the stream ends with -1. Example: length 3000
      // read in shots of 1024, 1024 and 952 gives count 3000, and the next request for 0 bytes
      // ends the loop.
      while (true) {
        int shot = in.read(tempConfig, count, length - count);

        if (shot <= 0) {
          break;
        }
        count += shot;
      }

      // A body shorter than its declared length leaves config null instead of decoding a partial
      // buffer.
      if (count == length) {
        config = decodeUtf8(tempConfig);
      } else {

        if (SnpLog.getLogLevel() > SnpLog.LOG_LEVEL_NONE && SnpLog.getLogLevel() <= SnpLog.LOG_LEVEL_ERROR)
          SnpLog.logError(ConfigHandler.tag, "GetConfigThread.run() - read failed!");
      }

    } catch (Exception e) {
      if (SnpLog.getLogLevel() > SnpLog.LOG_LEVEL_NONE && SnpLog.getLogLevel() <= SnpLog.LOG_LEVEL_ERROR)
        SnpLog.logError(ConfigHandler.tag, "GetConfigThread.run() -  e : " + e);


    } finally {
      if (SnpLog.getLogLevel() > SnpLog.LOG_LEVEL_NONE && SnpLog.getLogLevel() <= SnpLog.LOG_LEVEL_INFO)
        SnpLog.logInfo(ConfigHandler.tag, "GetConfigThread.run() - finally statusCode:" + statusCode);

      // Posting from finally makes the callback fire once on every path, success or failure; it is
      // queued before the stream and client are closed.
      handler.post(new ConfigResultNotifier(this, config));

      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {

          if (SnpLog.getLogLevel() > SnpLog.LOG_LEVEL_NONE && SnpLog.getLogLevel() <= SnpLog.LOG_LEVEL_ERROR)
            SnpLog.logError(ConfigHandler.tag, "GetConfigThread.run() - close input stream exception : " + e);
        }
      }
      if (httpclient != null) {
        httpclient.getConnectionManager().shutdown();
      }
    }

  }

}
