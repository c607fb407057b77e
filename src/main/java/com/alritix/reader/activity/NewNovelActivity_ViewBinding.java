/*
 * Fills NewNovelActivity's two list views and two radio buttons from the given source in the
 * constructor, and sets them back to null on unbind, after which the binding no longer holds the
 * activity.
 */
package com.alritix.reader.activity;

import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.alritix.reader.R;

public class NewNovelActivity_ViewBinding<T extends NewNovelActivity> implements Unbinder {
  protected T target;

  public NewNovelActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is missing or belongs
    // to another view type.
    target.mPullLoadMoreRecyclerView = finder.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'mPullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
    target.mPullLoadMoreRecyclerView2 = finder.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView2, "field 'mPullLoadMoreRecyclerView2'", PullLoadMoreRecyclerView.class);
    target.rb1 = finder.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = finder.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullLoadMoreRecyclerView = null;
    target.mPullLoadMoreRecyclerView2 = null;
    target.rb1 = null;
    target.rb2 = null;

    this.target = null;
  }
}
