/*
 * Connection contract: connect and close by host and port, and send or receive raw byte arrays.
 */
package com.yahoo.platform.mobile.push.socket;

public interface SNPSocket {
  public abstract boolean connect2(String ip, int port);

  public abstract boolean close2();

  public abstract int receive(byte[] data, int maxLength);

  public abstract int send(byte[] data);
}
