/*
 * bind creates a HistoryNovelListActivity_ViewBinding for the target and source, which assigns the
 * views and is returned as the Unbinder.
 */
package com.alritix.reader.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryNovelListActivity_ViewBinder
    implements ViewBinder<HistoryNovelListActivity> {
  @Override
  public Unbinder bind(Finder finder, HistoryNovelListActivity target, Object source) {
    return new HistoryNovelListActivity_ViewBinding<>(target, finder, source);
  }
}
