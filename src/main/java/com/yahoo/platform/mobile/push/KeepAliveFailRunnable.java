/*
 * Runs after KeepAliveThread posts it to the front of the handler queue on a short keep-alive
 * write, and picks how to reconnect from the service status.
 */
package com.yahoo.platform.mobile.push;

final class KeepAliveFailRunnable
  implements Runnable
{
  final KeepAliveThread writer;

  KeepAliveFailRunnable(KeepAliveThread writer)
  {
    this.writer = writer;
  }

  public final void run()
  {
    // With status 0 or 4 the reader is relaunched at once; in any other status the reader is
    // closed, and readerExitMode marks it for relaunch on exit.
    if ((this.writer.service.status == 0) || (this.writer.service.status == 4))
    {
      if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 3)) {
        SnpLog.logDebug(NotificationHandler.TAG, "Keep alive fails, stop reader thread, reconnect right now!, mStatus=" + this.writer.service.status);
      }

      this.writer.service.launchReaderThread2();
    }
    else
    {
      if ((SnpLog.logLevel > 0) && (SnpLog.logLevel <= 3))
      {
        SnpLog.logDebug(NotificationHandler.TAG, "Keep alive fails, stop reader thread, reconnect on exit! mStatus=" + this.writer.service.status);
      }

      this.writer.service.readerExitMode = NotificationHandler.READER_RELAUNCH_ON_EXIT;
      this.writer.service.closeReader();
    }
  }
}
