/*
 * Stand-in for FastBle's BleException (FastBle is not served by any registry): a small
 * replacement written from this app's calls. It says why a connection, notification or write
 * failed.
 */
package com.clj.fastble.exception;

/**
 * Unlike FastBle's abstract BleException, this one is concrete and carries no error code.
 */
public class BleException {

    public final String description;

    public BleException(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "BleException{" + description + "}";
    }
}
