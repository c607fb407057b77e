/*
 * Butter Knife hook that binds a FinishNovelActivity by creating a FinishNovelActivity_ViewBinding
 * for the given finder and source.
 */
package com.alritix.reader.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FinishNovelActivity_ViewBinder implements ViewBinder<FinishNovelActivity> {
  @Override
  public Unbinder bind(Finder finder, FinishNovelActivity target,
      Object source) {
    return new FinishNovelActivity_ViewBinding<>(target, finder, source);
  }
}
