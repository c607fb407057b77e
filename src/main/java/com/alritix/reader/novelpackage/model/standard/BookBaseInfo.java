package com.alritix.reader.novelpackage.model.standard;

import java.io.Serializable;

/**
 * The book a reader is opened for; it travels in the reader's Intent.
 */
public class BookBaseInfo implements Serializable {
    public int bookId;
    public String title;
    public String author;
    public String coverImg;
    public String chapterStatus;
}
