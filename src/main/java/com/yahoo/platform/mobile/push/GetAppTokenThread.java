/*
 * Runs one subscription request off the calling thread. It serializes a protobuf token request
 * from the request's app ID and expiry plus the owner's device ID, posts it over HTTP to the
 * owner's subscription URL, and parses the protobuf reply. A non-200 status, a short or empty
 * body, a parse error or a network exception each leaves the response null. The finally block
 * posts a ReportAppTokenTask to the owner's Handler, so the result reaches
 * SubscribeHandler.reportAppToken on that Handler's thread, not on this one.
 */
package com.yahoo.platform.mobile.push;

import com.yahoo.platform.mobile.push.socket.HttpClientFactory;
import com.yahoo.platform.mobile.push.pdu.SubscriptionPDU;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

final class GetAppTokenThread extends Thread 
{
    /**
     * A fresh request built by SubscribeHandler.runNext, carrying the incremented try count and
     * the shared token state.
     */
    AppTokenRequest request;
    final SubscribeHandler owner;
    
    GetAppTokenThread(SubscribeHandler owner, AppTokenRequest request) {
        super();
        this.owner = owner;
        this.request = request;
    }
    
    @Override
    public final void run() {
        SubscriptionPDU.RegAppTokenRsp rsp = null;
        InputStream stream = null;
        int code = -1;
        HttpClient httpClient = null;
        // serverUrl, deviceId and both timeouts are read from the owner; runNext sets them just
        // before starting this thread.
        final HttpPost post = new HttpPost(this.owner.serverUrl);
        post.setHeader("Content-Type", "application/x-protobuf");
        try {
            try {
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                    SnpLog.logInfo(SubscribeHandler.TAG, "createGetAppTokenReq() - entry");
                }
                // expire is narrowed to int here; 22 is sent as the request's version field.
                final SubscriptionPDU.RegAppTokenReq pdu3 = SubscriptionPDU.RegAppTokenReq.newBuilder().setAppID(this.request.getAppId()).setDeviceID(this.owner.deviceId).setExpire((int)this.request.getExpire()).setVersion(22).build();
                final int size = pdu3.getSerializedSize();
                final byte[] data = new byte[size];
                System.arraycopy(pdu3.toByteArray(), 0, data, 0, size);
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                    SnpLog.logInfo(SubscribeHandler.TAG, "createGetAppTokenReq() - data = " + data);
                }
                final ByteArrayEntity be = new ByteArrayEntity(data);
                post.setEntity(be);
                httpClient = HttpClientFactory.createHttpClient(this.owner.serverUrl);
                // Apache HttpClient reads these two parameters as milliseconds; the config default
                // for both is 30000.
                httpClient.getParams().setParameter("http.connection.timeout", this.owner.connTimeout);
                httpClient.getParams().setParameter("http.socket.timeout", this.owner.soTimeout);
                final HttpResponse rsp2 = httpClient.execute(post);
                code = rsp2.getStatusLine().getStatusCode();
                if (code != 200) {
                    if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6) {
                        SnpLog.logError(SubscribeHandler.TAG, "http response != 200");
                    }
                    // Thrown only to reach the catch below, which leaves rsp null.
                    throw new IOException();
                }
                stream = rsp2.getEntity().getContent();
                // getContentLength is -1 when the length is unknown; the body is then read until
                // the stream ends. An empty body counts as a read failure.
                final int length = (int)rsp2.getEntity().getContentLength();
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                    SnpLog.logInfo(SubscribeHandler.TAG, "mRunGetAppToken() - length = " + length);
                }
                // Example: a length of 512 read as 300 and then 212 bytes fills the array and is
                // parsed; if the stream ends after 300, totalLen stays below 512 and rsp stays
                // null.
                if (length > 0) {
                    final byte[] body = new byte[length];
                    int totalLen = 0;
                    while (true) {
                        // Asks only for the bytes still missing, so the loop never reads past the
                        // declared length; read returns -1 at end of stream, which stops the loop.
                        final int len = stream.read(body, totalLen, length - totalLen);
                        if (len <= 0) {
                            break;
                        }
                        totalLen += len;
                    }
                    if (totalLen == length) {
                        rsp = SubscriptionPDU.RegAppTokenRsp.parseFrom(body);
                    }
                    else if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6) {
                        SnpLog.logError(SubscribeHandler.TAG, "mRunnGetAppToken() - read failed!");
                    }
                }
                else if (length < 0) {
                    // Unknown length: collects 1024-byte chunks until end of stream and parses
                    // whatever arrived.
                    final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    final byte[] chunk = new byte[1024];
                    int current;
                    while ((current = stream.read(chunk)) != -1) {
                        buffer.write(chunk, 0, current);
                    }
                    rsp = SubscriptionPDU.RegAppTokenRsp.parseFrom(buffer.toByteArray());
                }
                else if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6) {
                    SnpLog.logError(SubscribeHandler.TAG, "mRunnGetAppToken() - read failed!");
                }
            }
            catch (Exception e) {
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6) {
                    SnpLog.logError(SubscribeHandler.TAG, "mRunnGetAppToken() - e " + e.getMessage());
                }
            }
        }
        finally {
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4) {
                SnpLog.logInfo(SubscribeHandler.TAG, "mRunGetAppTOken() - finally statusCode:" + code);
            }
            // Posted before the stream and client are released, and also when rsp is null, so a
            // run posts its report whether it succeeded or failed.
            this.owner.handler.post(new ReportAppTokenTask(this, rsp));
            if (stream != null) {
                try {
                    stream.close();
                }
                catch (IOException e2) {
                    if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6) {
                        SnpLog.logError(SubscribeHandler.TAG, "mRunGetAppTOken() - close input stream exception : " + e2);
                    }
                }
            }
            if (httpClient != null) {
                // Shutting down this per-request connection manager releases the connection; the
                // client is not kept for later requests.
                httpClient.getConnectionManager().shutdown();
            }
        }
    }
}
