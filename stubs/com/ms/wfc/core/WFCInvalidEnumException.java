/*
 * Stand-in for WFC's exception for a value that its enumeration class does not accept.
 */
package com.ms.wfc.core;

public class WFCInvalidEnumException extends IllegalArgumentException {
    public WFCInvalidEnumException(String argumentName, int value, Class enumClass) {
        super("Invalid value " + value + " for '" + argumentName + "' of "
                + (enumClass == null ? "enumeration" : enumClass.getName()));
    }
}
