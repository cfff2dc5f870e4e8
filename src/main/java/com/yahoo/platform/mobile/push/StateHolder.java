/*
 * Lets SNPAlarm read and write an owner's integer state without depending on the owner's type.
 */
package com.yahoo.platform.mobile.push;

interface StateHolder
{
    public void setState(int newState);

    public int getState();
}
