/*
 * Content of one page: its lines as TextModel entries, a title, a pages count and an
 * ITTAdReaderPagerData reference.
 */
package com.alritix.reader.novelpackage.model;

import com.alritix.reader.AD.ITTAdReaderPagerData;

import java.util.ArrayList;
import java.util.List;

public class PageInfoModel {
    public List<TextModel> lisText = new ArrayList<>();
    public String title;
    public int pages;
    public ITTAdReaderPagerData ttAdData;
}
