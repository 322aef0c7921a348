/*
 * Stand-in for WFC's designer property list, filled by the ClassInfo classes.
 */
package com.ms.wfc.core;

public interface IProperties {
    void add(PropertyInfo property);
}
