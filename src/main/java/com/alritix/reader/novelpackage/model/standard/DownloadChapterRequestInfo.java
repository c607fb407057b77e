/*
 * Names one book and the chapter ids to fetch; the id list starts empty.
 */
package com.alritix.reader.novelpackage.model.standard;

import java.util.ArrayList;
import java.util.List;

public class DownloadChapterRequestInfo {
    public int bookId;
    public List<Long> chapterIdList = new ArrayList<>();
}
