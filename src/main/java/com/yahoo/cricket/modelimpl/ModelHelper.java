/*
 * Final class with no fields or methods, so it carries no state or behaviour.
 */
package com.yahoo.cricket.modelimpl;

public final class ModelHelper {
}
