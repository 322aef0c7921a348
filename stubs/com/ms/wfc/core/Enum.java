/*
 * Stand-in for WFC's enumeration base class: the plug-in's int-constant classes extend it and
 * supply their own static valid(int).
 */
package com.ms.wfc.core;

public abstract class Enum {
}
