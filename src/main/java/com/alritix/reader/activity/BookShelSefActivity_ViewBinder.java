/*
 * Butter Knife entry point for BookShelSefActivity: bind returns a new
 * BookShelSefActivity_ViewBinding, which assigns the activity's two lists and two radio buttons.
 */
package com.alritix.reader.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BookShelSefActivity_ViewBinder implements ViewBinder<BookShelSefActivity> {
  @Override public Unbinder bind(Finder finder, BookShelSefActivity target, Object source) {
    return new BookShelSefActivity_ViewBinding<>(target, finder, source);
  }
}
