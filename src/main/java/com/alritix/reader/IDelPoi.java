/*
 * Callback that receives the id of the entry to delete.
 */
package com.alritix.reader;

public interface IDelPoi {
    void delPoi(String id);
}
