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
    if ((this.writer.service.status == 0) || (this.writer.service.status == 4))
    {
      if ((Logger.logLevel > 0) && (Logger.logLevel <= 3)) {
        Logger.logDebug(NotificationHandler.TAG, "Keep alive fails, stop reader thread, reconnect right now!, mStatus=" + this.writer.service.status);
      }

      this.writer.service.registerToNotifServer();
    }
    else
    {
      if ((Logger.logLevel > 0) && (Logger.logLevel <= 3))
      {
        Logger.logDebug(NotificationHandler.TAG, "Keep alive fails, stop reader thread, reconnect on exit! mStatus=" + this.writer.service.status);
      }

      this.writer.service.markRestartOnExit();
      this.writer.service.closeReader();
    }
  }
}
