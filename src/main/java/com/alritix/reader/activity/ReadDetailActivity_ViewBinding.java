/*
 * Fills eight ReadDetailActivity view fields in the constructor, among them the page view
 * pvDiContent and the operation panel dovDiOperation, and sets all eight back to null on unbind.
 * Each field must exist in the source with the given id and type.
 */
package com.alritix.reader.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.alritix.reader.R;
import com.alritix.reader.novelpackage.widget.DetailOperationView;
import com.alritix.reader.novelpackage.widget.page.PageView;

public class ReadDetailActivity_ViewBinding<T extends ReadDetailActivity> implements Unbinder {
  protected T target;

  public ReadDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rlCiContent = finder.findRequiredViewAsType(source, R.id.rlCiContent, "field 'rlCiContent'", RelativeLayout.class);
    // tvDiDownLoad, tvDiUpdateContent and tvDiAddShelf are bound as ImageView, while tvDiLeft is
    // bound as a TextView.
    target.tvDiDownLoad = finder.findRequiredViewAsType(source, R.id.tvDiDownLoad, "field 'tvDiDownLoad'", ImageView.class);
    target.tvDiUpdateContent = finder.findRequiredViewAsType(source, R.id.tvDiUpdateContent, "field 'tvDiUpdateContent'", ImageView.class);
    target.tvDiAddShelf = finder.findRequiredViewAsType(source, R.id.tvDiAddShelf, "field 'tvDiAddShelf'", ImageView.class);
    target.pvDiContent = finder.findRequiredViewAsType(source, R.id.pvDiContent, "field 'pvDiContent'", PageView.class);
    target.rlDiTop = finder.findRequiredViewAsType(source, R.id.rlDiTop, "field 'rlDiTop'", RelativeLayout.class);
    target.tvDiLeft = finder.findRequiredViewAsType(source, R.id.tvDiLeft, "field 'tvDiLeft'", TextView.class);
    target.dovDiOperation = finder.findRequiredViewAsType(source, R.id.dovDiOperation, "field 'dovDiOperation'", DetailOperationView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlCiContent = null;
    target.tvDiDownLoad = null;
    target.tvDiUpdateContent = null;
    target.tvDiAddShelf = null;
    target.pvDiContent = null;
    target.rlDiTop = null;
    target.tvDiLeft = null;
    target.dovDiOperation = null;

    this.target = null;
  }
}
