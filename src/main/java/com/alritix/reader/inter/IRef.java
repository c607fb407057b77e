/*
 * One no-argument callback, ref(), with no value passed or returned.
 */
package com.alritix.reader.inter;

public interface IRef {
    void ref();
}
