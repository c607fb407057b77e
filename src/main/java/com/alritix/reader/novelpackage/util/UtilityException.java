/*
 * Takes exceptions, with or without a source object, and does nothing with them.
 */
package com.alritix.reader.novelpackage.util;

public class UtilityException {

    public static void catchException(Exception ex) {
        catchException("", ex);
    }

    public static void catchException(Object source, Exception ex) {
    }

}
