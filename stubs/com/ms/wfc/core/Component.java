/*
 * Stand-in for WFC's component base: something a Container owns and disposes with itself.
 */
package com.ms.wfc.core;

public class Component {
    public void dispose() {
    }
}
