/*
 * Creates the NewNovelActivity view binding that fills the activity's list and radio-button fields
 * from a view source.
 */
package com.alritix.reader.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewNovelActivity_ViewBinder implements ViewBinder<NewNovelActivity> {
  @Override public Unbinder bind(Finder finder, NewNovelActivity target, Object source) {
    return new NewNovelActivity_ViewBinding<>(target, finder, source);
  }
}
