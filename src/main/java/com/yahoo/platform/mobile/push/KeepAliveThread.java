/*
 * Sends one keep-alive request per run, and only while the handler's status is 2 and a connection
 * exists. The request carries keepAliveInterval converted from milliseconds to whole seconds,
 * framed as a 4-byte big-endian length, a type byte of 3, then the protobuf body. A full write
 * re-arms the transaction timeout with sessionTimeout; a short write hands recovery to
 * KeepAliveFailRunnable on the handler thread.
 */
package com.yahoo.platform.mobile.push;

import com.yahoo.platform.mobile.push.pdu.NotificationPDU;

final class KeepAliveThread extends Thread
{
  final NotificationHandler service;

  public KeepAliveThread(NotificationHandler service)
  {
    this.service = service;
  }

  public final void run()
  {
    if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4)) {
      SnpLog.logInfo(NotificationHandler.TAG, "request start:<heartbeat-request>:<" + this.service.keepAliveInterval / 1000L + ">:<" + this.service.ip + ":" + this.service.port + ">:<start>");
    }

    if ((this.service.status == 2) && (this.service.connection != null)) {
      // Example: a keepAliveInterval of 300000 ms is sent as 300.
      NotificationPDU.KeepAliveReq notifAck = NotificationPDU.KeepAliveReq.newBuilder().setKeepAliveInterval((int)(this.service.keepAliveInterval / 1000L)).build();

      int pduSize = notifAck.getSerializedSize();
      byte[] pdu = new byte[pduSize + 5];

      byte[] bb = notifAck.toByteArray();
      System.arraycopy(bb, 0, pdu, 5, pduSize);

      // The length counts the type byte too, so a 6-byte body gives 7, written as bytes 0, 0, 0,
      // 7.
      int port = pduSize + 1;
      pdu[0] = ((byte)(port >> 24 & 0xFF));
      pdu[1] = ((byte)(port >> 16 & 0xFF));
      pdu[2] = ((byte)(port >> 8 & 0xFF));
      pdu[3] = ((byte)(port & 0xFF));
      pdu[4] = 3;

      int writtenLength = this.service.connection.send(pdu);
      if (writtenLength != pdu.length) {
        if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 6)) {
          SnpLog.logError(NotificationHandler.TAG, "[writer] : failed to keep alive, perform reconnect ... mStatus = " + this.service.status);
        }

        this.service.handler.postAtFrontOfQueue(new KeepAliveFailRunnable(this));
      }
      else {
        if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4)) {
          SnpLog.logInfo(NotificationHandler.TAG, "request end:<heartbeat-request>:<" + this.service.keepAliveInterval / 1000L + ">:<" + this.service.ip + ":" + this.service.port + ">:<end>");
        }

        this.service.transactionTimeoutAlarm.resetAlarm2(this.service.sessionTimeout);
      }
    }
  }
}
