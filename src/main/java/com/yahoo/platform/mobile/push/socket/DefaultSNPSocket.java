/*
 * Wraps one blocking TCP connection behind the SNPSocket calls and reports failures as return
 * codes, not exceptions. connect2 opens the connection through initSocket2, which gets the socket
 * from the overridable openSocket hook and caches its two streams. send and receive then use those
 * streams, and close2 tears everything down and nulls the fields so connect2 can open again.
 * connect2 and close2 hold the instance lock while changing the shared fields, but send and
 * receive take no lock. openSocket sets useSsl, and close2 reads it to decide whether to shut down
 * the streams first.
 */
package com.yahoo.platform.mobile.push.socket;

import com.yahoo.platform.mobile.push.SnpLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

public class DefaultSNPSocket implements SNPSocket
{
    /**
     * Null whenever no connection is open; connect2 and close2 test it to tell the two states
     * apart.
     */
    private Socket      socket;
    private InputStream inputStream;
    private OutputStream outputStream;

    private String host;
    private int port;

    // SSL sockets are closed without shutting down input and output first
    protected boolean useSsl = false;

    /**
     * Returns true only when the socket and both streams were obtained. connect2 calls it only
     * while socket is null. UnknownHostException is a subclass of IOException, so it must be
     * caught first; it is only logged, because openSocket threw before anything was assigned.
     */
    private boolean initSocket2(String configIP, int configPort)
    {
        boolean b = false;
        try
        {
            socket = openSocket(configIP, configPort);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            b = true;
        }
        catch (UnknownHostException e1)
        {
            if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 6)
            {
                SnpLog.logError("DefaultSNPSocket", (new StringBuilder()).append("initSocket() - exception 1 : ").append(e1).toString());
            }
        }
        catch (IOException e2)
        {
            if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 6)
            {
                SnpLog.logError("DefaultSNPSocket", (new StringBuilder()).append("initSocket() - exception 2 : ").append(e2).toString());
            }
            // Reached when openSocket threw, so nothing was assigned, or when a stream getter
            // threw after the socket was assigned; closing here releases the partial connection
            // and returns the fields to the closed state.
            try
            {
                if (inputStream != null)
                {
                    inputStream.close();
                    inputStream = null;
                }
                if (outputStream != null)
                {
                    outputStream.close();
                    outputStream = null;
                }
                if (socket != null)
                {
                    socket.close();
                    socket = null;
                    if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 6)
                    {
                        SnpLog.logError("DefaultSNPSocket", "initSocket() - close socket.");
                    }
                }
            }
            catch (IOException e3)
            {
                socket = null;
                inputStream = null;
                outputStream = null;
                if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 6)
                {
                    SnpLog.logError("DefaultSNPSocket", (new StringBuilder()).append("initSocket() - exception 3 : ").append(e3).toString());
                }
            }
        }
        return b;
    }

    /**
     * Writes and flushes the whole array. Returns data.length on success, -1 when no connection is
     * open and -3 when the write or flush throws.
     */
    public final int send(byte data[])
    {
        int b = -1;
        if (outputStream == null)
        {
            if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 6)
            {
                SnpLog.logError("DefaultSNPSocket", "sendData() - mOutput == null.");
            }
        }
        else
        {
            try
            {
                outputStream.write(data);
                outputStream.flush();
            }
            catch (IOException e)
            {
                if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 6)
                {
                    SnpLog.logError("DefaultSNPSocket", (new StringBuilder()).append("sendData() - exception : ").append(e).toString());
                }
                b = -3;
                return b;
            }
            b = data.length;
        }
        return b;
    }

    /**
     * Fills data from index 0 with up to count bytes, blocking until count bytes arrive, the
     * stream ends or an error occurs. Returns -1 when not connected or when the stream ends before
     * any byte, -2 when data is shorter than count, and -3 on an IOException even if some bytes
     * were already read; otherwise it returns the byte total.
     */
    public final int receive(byte data[], int count)
    {
        int b = -1;
        int offset = 0;
        if (inputStream == null)
        {
            if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 6)
            {
                SnpLog.logError("DefaultSNPSocket", "receiveData(buf, offset, count) - mInputStream == null");
            }
        }
        else if (data.length < (offset + count))
        {
            if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 6)
            {
                SnpLog.logError("DefaultSNPSocket", "receiveData(buf, offset, count) - buff not enough");
            }
            b = -2;
        }
        else
        {
            try
            {
                if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 3)
                    SnpLog.logDebug("DefaultSNPSocket", (new StringBuilder()).append("receiveData()... start, count : ").append(count).toString());
                b = inputStream.read(data, offset, count);
                if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 3)
                    SnpLog.logDebug("DefaultSNPSocket", (new StringBuilder()).append("receiveData()... receive : ").append(b).toString());
                // keep reading until count bytes arrived or the stream ends
                int len = b;
                // A -1 read stops the loop without being added. Example: with count 10, reads of 4
                // then 6 give 10, and reads of 4 then -1 return 4.
                for (; len > 0 && b < count; b += (len > 0 ? len : 0))
                {
                    if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 3)
                        SnpLog.logDebug("DefaultSNPSocket", (new StringBuilder()).append("receiveData()... start, count : ").append(count).toString());
                    len = inputStream.read(data, offset + b, count - b);
                    if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 3)
                        SnpLog.logDebug("DefaultSNPSocket", (new StringBuilder()).append("receiveData()... receive : ").append(len).toString());
                }
            }
            catch (IOException e)
            {
                if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 6)
                {
                    SnpLog.logError("DefaultSNPSocket", (new StringBuilder()).append("receiveData(buf,offset, count) - exception : ").append(e).toString());
                }
                b = -3;
            }
        }
        return b;
    }

    /**
     * The Socket constructor used here connects at once, with no timeout set; subclasses override
     * this hook and set useSsl.
     */
    protected Socket openSocket(String configIP, int configPort)
        throws IOException
    {
        useSsl = false;
        return new Socket(configIP, configPort);
    }

    /**
     * Returns false if any close step threw, and true with nothing open. The lock on this is the
     * same monitor connect2 uses, so the two cannot interleave.
     */
    public final boolean close2()
    {
        boolean result = true;

        if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 4)
        {
            SnpLog.logInfo("DefaultSNPSocket", "close socket " + socket);
        }

        synchronized (this)
        {
            if (socket == null)
            {
                if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 6)
                {
                    SnpLog.logError("DefaultSNPSocket", "close() - not opened");
                }
            }
            else
            {

                try
                {
                    // SSLSocket throws UnsupportedOperationException from shutdownInput and
                    // shutdownOutput, so only plain sockets get them.
                    if (!useSsl)
                    {
                        socket.shutdownOutput();
                        socket.shutdownInput();
                    }

                    outputStream.close();
                    inputStream.close();
                    socket.close();

                    if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 4)
                    {
                        SnpLog.logInfo("DefaultSNPSocket", "close() - close socket");
                    }
                }
                catch (SocketException e)
                {
                    if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 6)
                    {
                        SnpLog.logError("DefaultSNPSocket", "close() - socket exception : " + e);
                    }
                    result = false;
                }
                catch (IOException e)
                {
                    if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 6)
                    {
                        SnpLog.logError("DefaultSNPSocket", "close() - exception : " + e);
                    }
                    result = false;
                }
                finally
                {
                    // Closes again so the socket is released even when an earlier step threw;
                    // closing an already closed socket does nothing.
                    try
                    {
                        socket.close();
                    }
                    catch (IOException e)
                    {
                        if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 6)
                        {
                            SnpLog.logError("DefaultSNPSocket", "close() - exception : " + e);
                        }
                        result = false;
                    }
                    // Cleared in every case, so later sends and receives return -1 and connect2
                    // can open a new connection.
                    outputStream = null;
                    inputStream = null;
                    socket = null;
                }
            }
        }
        return result;
    }

    /**
     * Repeating the current host and port returns true without reconnecting, and a different
     * endpoint returns false, so callers must call close2 first. Example: while connected to a:1,
     * connect2(a,1) gives true and connect2(b,1) gives false.
     */
    public final synchronized boolean connect2(String ip, int port)
    {
        boolean result = true;

        if (socket != null)
        {
            // The == test also matches two nulls.
            if ((host == ip || (host != null && host.equals(ip))) && port == this.port)
            {
                if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 6)
                    SnpLog.logError("DefaultSNPSocket", "connect() - already with same ip/port!");
            }
            else
            {
                if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 6)
                {
                    SnpLog.logError("DefaultSNPSocket", "connected() - " + host + ":" + this.port+ "already. return false.");
                }
                result = false;
            }
        }
        else
        {
            boolean b = initSocket2(ip, port);
            if (!b)
            {
                if (SnpLog.getLogLevel() > 0 && SnpLog.getLogLevel() <= 6)
                {
                    SnpLog.logError("DefaultSNPSocket", "initSocket() failed!");
                }
                result = false;
            }
            else
            {
                // Stored only after success, so a failed attempt leaves the previous endpoint in
                // place.
                host = ip;
                this.port = port;
            }
        }
        return result;
    }
}
