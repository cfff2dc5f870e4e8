/*
 * Final class with no fields or methods; its instances carry no data.
 */
package com.yahoo.cricket.data;

public final class EmptyHolder{
}
