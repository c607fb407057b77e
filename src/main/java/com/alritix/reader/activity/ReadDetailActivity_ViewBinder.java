/*
 * Creates the ReadDetailActivity view binding that fills the reading screen's view fields from a
 * view source.
 */
package com.alritix.reader.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReadDetailActivity_ViewBinder implements ViewBinder<ReadDetailActivity> {
  @Override public Unbinder bind(Finder finder, ReadDetailActivity target, Object source) {
    return new ReadDetailActivity_ViewBinding<>(target, finder, source);
  }
}
