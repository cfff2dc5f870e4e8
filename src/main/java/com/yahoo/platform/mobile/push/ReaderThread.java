/*
 * Runs one connection session to the notification server on its own thread. run() opens a plain or
 * SSL socket to the owner's ip and port under a connect timeout alarm, sends a connect request,
 * and on success sets the owner's status to 2 and enters readPdus, which reads framed PDUs until a
 * read, parse or ack fails or the status leaves 2. Each received header and body resets the
 * keep-alive. On every exit path the socket is closed, status becomes 3 and readerExitTask is
 * posted to the owner's handler.
 */
package com.yahoo.platform.mobile.push;

import com.yahoo.platform.mobile.push.socket.DefaultSNPSocket;
import com.yahoo.platform.mobile.push.socket.SslSNPSocket;
import com.yahoo.platform.mobile.push.pdu.NotificationPDU;

final class ReaderThread extends Thread
{
  final NotificationHandler owner;
  /**
   * Set true on construction and at the start of run, and cleared with notifyAll once the connect
   * attempt ends, so it is false while reading and after exit.
   */
  boolean running = true;

  public ReaderThread(NotificationHandler owner)
  {
    this.owner = owner;
    this.running = true;
  }

  private void readPdus()
  {
    // 4-byte big-endian length (including the type byte) followed by a 1-byte PDU type
    byte[] header = new byte[5];

    // The loop is a small state machine: 1 reads the 5-byte header, 2 reads the body, 3 ends the
    // loop.
    int READ_STATUS_OK = 3;
    int READ_STATUS_PDUSIZE = 1;

    int status = READ_STATUS_PDUSIZE;
    byte[] buf = null;
    int recvSize = 0;
    // Cleared only when a type-2 PDU arrives; while it is still set, the transaction alarm is
    // stopped after the loop ends.
    boolean armTransactionAlarm = true;

    while ((status != READ_STATUS_OK) && (this.owner.status == 2)) {
      switch (status)
      {
      case 1:
        recvSize = this.owner.connection.receive(header, 5);
        if (recvSize != 5) {
          if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 6)) {
            SnpLog.logError(NotificationHandler.TAG, "[reader]: failed to get PDU size. mStatus = " + this.owner.status);
          }

          status = 3;
        }
        else {
          this.owner.resetKeepAlive2();

          // The declared length minus the type byte gives the body size: header bytes 0, 0, 0, 10
          // give 9. A declared length of 0, or one whose top bit is set, gives a negative size and
          // ends the loop; a length of 1 gives an empty body, whose receive is skipped.
          int pduSize = (header[0] << 24 | header[1] << 16 & 0xFF0000 | header[2] << 8 & 0xFF00 | header[3] & 0xFF) - 1;

          if (pduSize >= 0) {
            status = 2;
            buf = new byte[pduSize];
          } else {
            status = 3;
          }

          if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 3)) {
            SnpLog.logDebug(NotificationHandler.TAG, String.format("[reader]: pdu length : buf[0 - 3] = %d, %d, %d,%d, type : %d", new Object[] { Byte.valueOf(header[0]), Byte.valueOf(header[1]), Byte.valueOf(header[2]), Byte.valueOf(header[3]), Byte.valueOf(header[4]) }));
          }

        }

        break;
      case 2:
        recvSize = buf.length;
        if ((recvSize > 0) && (this.owner.connection.receive(buf, recvSize) != recvSize)) {
          if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 6)) {
            SnpLog.logError(NotificationHandler.TAG, "failed to get PDU body! mStatus = " + this.owner.status);
          }

          status = 3;
        }
        else {
          this.owner.resetKeepAlive2();

          status = 1;

          // header[4] is the type byte read with the length; the returned value drives the
          // branches below, and zero or less ends the loop.
          int pduType = this.owner.parseAndDispatchNotif2(buf, header[4]);

          if (pduType <= 0) {
            if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 6)) {
              SnpLog.logError(NotificationHandler.TAG, "[reader]: failed to parseAndDispatchNotif()! mStatus = " + this.owner.status);
            }

            status = 3; } else {
            if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 3)) {
              SnpLog.logDebug(NotificationHandler.TAG, "[reader]: received pdu : " + pduType + " mStatus = " + this.owner.status);
            }

            // A type-2 PDU stops the transaction timeout and resets the owner's retry counter.
            if (pduType == 2) {
              this.owner.transactionTimeoutAlarm.stopAlarm2();
              this.owner.retryCounter = 0;
              armTransactionAlarm = false;
            }
            else if (pduType == 5) {
              boolean success = false;
              if ((this.owner.status == 2) && (this.owner.connection != null)) {
                NotificationPDU.NotificationIndAck notifAck = NotificationPDU.NotificationIndAck.newBuilder().build();
                int pduSize = notifAck.getSerializedSize();
                byte[] pdu = new byte[pduSize + 5];

                byte[] bb = notifAck.toByteArray();
                System.arraycopy(bb, 0, pdu, 5, pduSize);

                int port = pduSize + 1;
                pdu[0] = ((byte)(port >> 24 & 0xFF));
                pdu[1] = ((byte)(port >> 16 & 0xFF));
                pdu[2] = ((byte)(port >> 8 & 0xFF));
                pdu[3] = ((byte)(port & 0xFF));
                pdu[4] = 7;

                int writtenLength = this.owner.connection.send(pdu);
                if (writtenLength == pdu.length) {
                  success = true;
                  if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4)) {
                    SnpLog.logInfo(NotificationHandler.TAG, "has send notification ack mStatus = " + this.owner.status);
                  }
                } else if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 6)) {
                  SnpLog.logError(NotificationHandler.TAG, "failed to send notification ack ... mStatus = " + this.owner.status);
                }
              }
              if (!success) {
                if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 6)) {
                  SnpLog.logError(NotificationHandler.TAG, "failed to send ack! mStatus = " + this.owner.status);
                }

                status = 3;
              }
            }
            else if (pduType == 4) {
              this.owner.transactionTimeoutAlarm.stopAlarm2();
            }
          }
        }
        break;
      }
    }

    if (armTransactionAlarm)
      this.owner.transactionTimeoutAlarm.stopAlarm2();
  }

  public final void run()
  {
    if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4)) {
      SnpLog.logInfo(NotificationHandler.TAG, "[reader] : launching mStatus = " + this.owner.status);
    }

    this.running = true;
    // Arms the connect timeout with 360000 around the blocking connect; it is stopped right after
    // connect2 returns, success or not.
    this.owner.socketConnectTimeoutAlarm.resetAlarm2(360000L);

    if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4)) {
      SnpLog.logInfo(NotificationHandler.TAG, "[reader] : connectToNotifSvr() thread id = " + Thread.currentThread().getId() + " ip = " + this.owner.ip + " port=" + this.owner.port + " mIsSSL=" + this.owner.useSsl);
    }

    if (this.owner.useSsl)
    {
      this.owner.connection = new SslSNPSocket();
    }
    else
    {
      this.owner.connection = new DefaultSNPSocket();
    }

    boolean connectOK = true;

    if (!this.owner.connection.connect2(this.owner.ip, this.owner.port)) {
      connectOK = false;
      if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 6))
        SnpLog.logError(NotificationHandler.TAG, "[reader]:  connectToNotifSvr() failed to connect : " + this.owner.ip + ":" + this.owner.port + ", status : " + this.owner.status);
    }
    else
    {
      if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4)) {
        SnpLog.logInfo(NotificationHandler.TAG, "[reader]: connectToNotifSvr() mSocket.connect() success! mStatus = " + this.owner.status);
      }

    }

    this.owner.socketConnectTimeoutAlarm.stopAlarm2();

    byte[] conReq = null;
    // Wakes any thread waiting on this reader's monitor for the connect attempt to finish, before
    // the connect request is sent.
    synchronized (this) {
      this.running = false;
      notifyAll();
    }

    if (connectOK)
    {
      boolean sendConnRequesetOK = false;

      if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4)) {
        SnpLog.logInfo(NotificationHandler.TAG, "[reader] sendConnRequest(): beginning sending connection request to notify server! mStatus=" + this.owner.status);
      }

      // The connect request is built only when host has at least 8 characters; otherwise conReq
      // stays null and the send below counts as failed.
      if ((this.owner.host != null) && (this.owner.host.length() >= 8)) {
        // Carries host as the device id, keepAliveInterval in seconds, version 16 and latestMsgId.
        NotificationPDU.ConnectReq conReqProtoBuf = NotificationPDU.ConnectReq.newBuilder().setDeviceID(this.owner.host).setKeepAliveInterval((int)(this.owner.keepAliveInterval / 1000L)).setVersion(16).setMsgID(this.owner.latestMsgId).build();

        if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 3)) {
          SnpLog.logDebug(NotificationHandler.TAG, "createConReq() : latestMsgID = " + this.owner.latestMsgId + " mStatus = " + this.owner.status);
        }

        int pduSize = conReqProtoBuf.getSerializedSize();
        conReq = new byte[pduSize + 5];

        byte[] temp = conReqProtoBuf.toByteArray();
        System.arraycopy(temp, 0, conReq, 5, pduSize);

        // Framed as type 1 with the same length rule as every PDU: body size plus one for the type
        // byte.
        int port = pduSize + 1;
        conReq[0] = ((byte)(port >> 24 & 0xFF));
        conReq[1] = ((byte)(port >> 16 & 0xFF));
        conReq[2] = ((byte)(port >> 8 & 0xFF));
        conReq[3] = ((byte)(port & 0xFF));
        conReq[4] = 1;
      } else if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 6)) {
        SnpLog.logError(NotificationHandler.TAG, "createConReq() - device id invalid : " + this.owner.host);
      }

      if ((conReq != null) && (this.owner.connection.send(conReq) == conReq.length)) {
        sendConnRequesetOK = true;
        // Status 2 is set only after a full write, so readPdus runs only for a session whose
        // connect request went out; the transaction alarm is armed with sessionTimeout first.
        this.owner.transactionTimeoutAlarm.resetAlarm2(this.owner.sessionTimeout);
        this.owner.status = 2;

        this.owner.handler.post(new ConnectedNotifyRunnable(this));
        if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4))
          SnpLog.logInfo(NotificationHandler.TAG, "[reader] sendConnRequest(): sending connection request success! mStatus=" + this.owner.status);
      }
      else {
        sendConnRequesetOK = false;
        if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 6)) {
          SnpLog.logError(NotificationHandler.TAG, "[reader]: sendConnRequest(): failed to send connection request..., mStatus = " + this.owner.status);
        }

      }

      if ((sendConnRequesetOK) && (this.owner.status == 2)) {
        readPdus();
      }
    }

    // Reached on every path, including a failed connect, so the socket is closed before the status
    // becomes 3.
    if (this.owner.connection != null) {
      this.owner.connection.close2();
    }

    this.running = false;
    this.owner.status = 3;

    if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 4)) {
      SnpLog.logInfo(NotificationHandler.TAG, "[reader]: - exit ... mStatus = " + this.owner.status);
    }

    // readerExitTask is posted after status is set to 3, so it runs on the handler thread with the
    // session already marked ended.
    this.owner.handler.post(this.owner.readerExitTask);
  }
}
