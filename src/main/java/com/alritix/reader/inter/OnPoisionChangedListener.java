/*
 * Takes a position index; MineFragment passes 1 for an unfinished reading task.
 */
package com.alritix.reader.inter;

public interface OnPoisionChangedListener {
    void OnPoisionChangedChanged(int position);
}
