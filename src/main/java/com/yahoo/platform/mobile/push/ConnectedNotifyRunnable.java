/*
 * Posted by ReaderThread once the connect request is written; reports reader state 2 to the
 * owner's status listener, if one is set.
 */
package com.yahoo.platform.mobile.push;

final class ConnectedNotifyRunnable
  implements Runnable
{
  final ReaderThread reader;

  ConnectedNotifyRunnable(ReaderThread reader)
  {
    this.reader = reader;
  }

  public final void run()
  {
    if (this.reader.owner.statusListener != null)
      this.reader.owner.statusListener.onReaderState(2);
  }
}
