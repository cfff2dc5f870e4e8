package com.yahoo.uda.yi13n;

/**
 * Thrown by {@link YI13N#start} when the configuration is missing or invalid, or when the library
 * was already started.
 */
public class InvalidConfigurationException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidConfigurationException(String message) {
        super(message);
    }
}
