/*
 * Mutable box around an int value that is read and written through accessors.
 */
package com.yahoo.cricket.data;

public final class RankHolder {
  int value;

  public final int getValue() {
    return value;
  }

  public final void setValue(int value) {
    this.value = value;
  }
}
