/*
 * Stand-in for WFC's resource lookup interface.
 */
package com.ms.wfc.core;

public interface IResourceManager {
    Object getObject(String key);
}
