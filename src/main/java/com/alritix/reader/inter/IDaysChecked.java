/*
 * Method-free marker type; MineFragment implements it and passes itself to DaysAdapter.
 */
package com.alritix.reader.inter;

public interface IDaysChecked {
}
