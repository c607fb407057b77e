/*
 * One line of text with height, text size, length, and flags for title, chapter, first line and
 * bold text.
 */
package com.alritix.reader.novelpackage.model;

public class TextModel {
    public String text;
    public int height;
    public float textSize;
    public int textLength;
    public boolean isTitle;
    public boolean isChapter;
    public boolean partFirstLine;
    public boolean fakeBoldText;
    public boolean bAdSpace; // 广告标记
}
