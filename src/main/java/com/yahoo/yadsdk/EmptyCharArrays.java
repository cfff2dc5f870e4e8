/*
 * Six static factories, each returning a zero-length char array; all six behave identically and
 * none keeps shared state.
 */
package com.yahoo.yadsdk;

public final class EmptyCharArrays {
    public static char[] emptyChars() {
        return new char[]{ };
    }

    public static char[] emptyCharBuffer() {
        // The array expression allocates on every call, so two results are never the same object
        // under ==, though both compare equal by contents.
        return new char[0];
    }

    public static char[] emptyCharVector() {
        return new char[] {};
    }

    public static char[] emptyCharPacket() {
        return new char[]{ };
    }

    public static char[] emptyCharRun() {
        return new char[] {};
    }

    public static char[] emptyCharArray() {
        return new char[] {};
    }
}
