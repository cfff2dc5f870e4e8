package com.yahoo.yadsdk;

public final class EmptyCharArrays2 {

    public static char[] emptyCharArray() {
        return new char[] {};
    }
}
