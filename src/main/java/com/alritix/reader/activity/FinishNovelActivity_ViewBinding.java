/*
 * Fills the two list views and the two radio buttons of a FinishNovelActivity from the source
 * through the Butter Knife finder, and unbind clears them again. findRequiredViewAsType fails when
 * a view id is absent and names the field in its message. The target is kept so that unbind can
 * null the same four fields. A second unbind throws, because target is null by then.
 */
package com.alritix.reader.activity;

import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.alritix.reader.R;

public class FinishNovelActivity_ViewBinding<T extends FinishNovelActivity> implements Unbinder {
  protected T target;

  public FinishNovelActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mPullLoadMoreRecyclerView = finder.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'mPullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
    target.mPullLoadMoreRecyclerView2 = finder.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView2, "field 'mPullLoadMoreRecyclerView2'", PullLoadMoreRecyclerView.class);
    target.rb1 = finder.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = finder.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullLoadMoreRecyclerView = null;
    target.mPullLoadMoreRecyclerView2 = null;
    target.rb1 = null;
    target.rb2 = null;

    this.target = null;
  }
}
