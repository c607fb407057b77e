/*
 * Butter Knife entry point for BookInfoActivity: bind creates a BookInfoActivity_ViewBinding,
 * which fills the activity's view fields and is returned as the Unbinder.
 */
package com.alritix.reader.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BookInfoActivity_ViewBinder implements ViewBinder<BookInfoActivity> {
  @Override public Unbinder bind(Finder finder, BookInfoActivity target, Object source) {
    return new BookInfoActivity_ViewBinding<>(target, finder, source);
  }
}
