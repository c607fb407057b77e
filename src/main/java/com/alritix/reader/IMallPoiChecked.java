/*
 * Callback that receives the id and name of the chosen mall section.
 */
package com.alritix.reader;

public interface IMallPoiChecked {
    void poiMallChecked(String poiId, String poiName);
}
