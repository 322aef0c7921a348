/*
 * Stand-in for WFC's event argument base class.
 */
package com.ms.wfc.core;

public class Event {
    public static final Event EMPTY = new Event();
}
