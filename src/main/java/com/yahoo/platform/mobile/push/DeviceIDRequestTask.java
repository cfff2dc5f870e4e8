/*
 * Runs on a worker thread to ask the registration server for a device ID. It POSTs a protobuf
 * RegDeviceIDReq with version 22 to the owner's URL and parses the body of a 200 reply as
 * RegDeviceIDRsp. The URL and both timeouts come from the owning RegisterHandler. The finally
 * block posts a DeviceIDResultTask to the owner's Handler with the parsed reply or null and the
 * exception text or null, so each run queues one result for the handler's thread. The response
 * stream and the connection manager are released after that post.
 */
package com.yahoo.platform.mobile.push;

import com.yahoo.platform.mobile.push.pdu.SubscriptionPDU;
import com.yahoo.platform.mobile.push.socket.HttpClientFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;

final class DeviceIDRequestTask implements Runnable
{
    DeviceIDRequestTask(RegisterHandler owner)
    {
        super();
        mOwner = owner;
    }

    final RegisterHandler mOwner;

    @Override
    public final void run()
    {
        SubscriptionPDU.RegDeviceIDRsp rsp = null;
        InputStream is = null;
        int statusCode = -1;
        String errMsg = null;
        HttpClient client = null;

        String regURLString = mOwner.url;
        HttpPost postMethod = new HttpPost(regURLString);
        postMethod.setHeader("Content-Type", "application/x-protobuf");

        try
        {

            // Version 22 is the same number StateQueryReceiver reports as agentVersion.
            SubscriptionPDU.RegDeviceIDReq deviceIDReq =
                SubscriptionPDU.RegDeviceIDReq.newBuilder().setVersion(22)
                    .build();

            int size = deviceIDReq.getSerializedSize();
            byte[] bytes = new byte[size];

            byte[] outBuffer = deviceIDReq.toByteArray();
            // Copies exactly the serialized size into the buffer used as the request body.
            System.arraycopy(outBuffer, 0, bytes, 0, size);

            postMethod.setEntity(new ByteArrayEntity(bytes));

            // A new client is built on each run and shut down in the finally block.
            client = HttpClientFactory.createHttpClient(mOwner.url);

            // set timeout
            client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT,
                mOwner.connectTimeout);
            client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT,
                mOwner.socketTimeout);

            // execute
            HttpResponse httpResponse = client.execute(postMethod);
            statusCode = httpResponse.getStatusLine().getStatusCode();

            if (statusCode == HttpStatus.SC_OK)
            {
                is = httpResponse.getEntity().getContent();
            }
            else
            {
                // Any non-200 status becomes an IOException with no message, so errMsg holds only
                // the exception's type name and rsp stays null.
                throw new IOException();
            }

            // 1. get the length of inputStream.
            final HttpEntity entity = httpResponse.getEntity();
            // getContentLength gives -1 when the server sends no length. The body is then read
            // until the stream ends.
            final int length = (int) entity.getContentLength();

            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 3)
            {
                SnpLog.logDebug("RegisterHandler", "mRunGetDeviceID - length = " + length);
            }

            // 2. read the content
            if (length > 0)
            {
                // Reads until the buffer is full or the stream ends; for length 40, reads of 32
                // and then 8 bytes give pos 40 and the body is parsed. A short body leaves rsp and
                // errMsg null, which the result task reports as "internal error".
                byte[] data = new byte[length];

                int pos = 0;
                int current = 0;
                while (pos < length && (current = is.read(data, pos, length - pos)) > 0)
                {
                    pos += current;
                }

                if (pos == length)
                {
                    rsp = SubscriptionPDU.RegDeviceIDRsp.parseFrom(data);
                }
            }
            else if (length < 0)
            {
                // No length from the server: the body is read in 1 KB chunks until end of stream,
                // then parsed in one piece.
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[1024];
                int current;
                while ((current = is.read(chunk)) != -1)
                {
                    buffer.write(chunk, 0, current);
                }
                rsp = SubscriptionPDU.RegDeviceIDRsp.parseFrom(buffer.toByteArray());
            }
            else
            {
                // A zero-length body gives nothing to parse, so rsp and errMsg both stay null.
                if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6)
                {
                    SnpLog.logError("RegisterHandler", "mRunnGetDeviceID() - read failed!");
                }
            }

        }
        catch (final Exception e)
        {
            // Network errors, bad status and protobuf parse errors all end up here; the
            // exception's text becomes errMsg.
            errMsg = e.toString();
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6)
            {
                SnpLog.logError("RegisterHandler", "mRunGetDeviceID() - "
                    + " e : " + e);
            }
        }
        finally
        {
            if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 4)
            {
                SnpLog.logInfo("RegisterHandler", "mRunGetDeviceID()" + " - finally statusCode: "
                    + statusCode);
            }

            // report the result on the handler's thread
            mOwner.handler.post(new DeviceIDResultTask(this, rsp, errMsg));

            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (final IOException e)
                {
                    if (SnpLog.logLevel > 0 && SnpLog.logLevel <= 6)
                    {
                        SnpLog.logError("RegisterHandler",  "mRunGetDeviceID() - "
                            + "close input stream exception : " + e);
                    }

                } // catch
            } // if
            // Needed on every run, because each run creates its own client.
            if (client != null)
            {
                client.getConnectionManager().shutdown();
            }
        } // finally
    }
}
