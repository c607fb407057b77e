/*
 * Callback that receives the id of the entry the user checked.
 */
package com.alritix.reader;

public interface IPoiChecked {
    void poiChecked(String checkedPoiID);
}
