/*
 * Stand-in for WFC's designer event list; the plug-in's ClassInfo classes only pass it on.
 */
package com.ms.wfc.core;

public interface IEvents {
}
