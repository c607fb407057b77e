/*
 * Binds the main screen's tab container, three bottom radio buttons and their radio group into
 * fields of a MainActivity, and clears those fields again in unbind. Each field is looked up with
 * findRequiredViewAsType, which fails if the view is missing or has another type.
 */
package com.alritix.reader.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.alritix.reader.R;

/**
 * Fills the tab container and the bottom bar's fields from the layout.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Runs once per target; every listed view must exist in source's layout.
   */
  public MainActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.layout_main_container = finder.findRequiredViewAsType(source, R.id.layout_main_container, "field 'layout_main_container'", RelativeLayout.class);
    target.radioButton_strategy1 = finder.findRequiredViewAsType(source, R.id.radioButton_strategy1, "field 'radioButton_strategy1'", RadioButton.class);
    target.radioButton_homepage = finder.findRequiredViewAsType(source, R.id.radioButton_homepage, "field 'radioButton_homepage'", RadioButton.class);
    target.radioButton_mine = finder.findRequiredViewAsType(source, R.id.radioButton_mine, "field 'radioButton_mine'", RadioButton.class);
    target.radioGroup_bottom = finder.findRequiredViewAsType(source, R.id.radioGroup_bottom, "field 'radioGroup_bottom'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so it may be called only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout_main_container = null;
    target.radioButton_strategy1 = null;
    target.radioButton_homepage = null;
    target.radioButton_mine = null;
    target.radioGroup_bottom = null;

    this.target = null;
  }
}
