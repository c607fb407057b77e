/*
 * Fills BookInfoActivity's view fields from a layout and later clears them. The constructor looks
 * up each id in source through the Finder and stores the view, cast to the declared type, on the
 * target. unbind sets every one of those fields to null and drops the target reference. Each
 * quoted field name is the description the Finder receives for that lookup.
 */
package com.alritix.reader.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.alritix.reader.R;

public class BookInfoActivity_ViewBinding<T extends BookInfoActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  public BookInfoActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing, so every id listed here must exist in
    // the layout with a compatible view type.
    target.tvDpRead = finder.findRequiredViewAsType(source, R.id.tvDpRead, "field 'tvDpRead'", TextView.class);
    target.tv_bookname = finder.findRequiredViewAsType(source, R.id.tv_bookname, "field 'tv_bookname'", TextView.class);
    target.tv_dqjb = finder.findRequiredViewAsType(source, R.id.tv_dqjb, "field 'tv_dqjb'", TextView.class);
    target.tv_jrjb = finder.findRequiredViewAsType(source, R.id.tv_jrjb, "field 'tv_jrjb'", TextView.class);
    target.tv_hy = finder.findRequiredViewAsType(source, R.id.tv_hy, "field 'tv_hy'", TextView.class);
    target.tv_ml = finder.findRequiredViewAsType(source, R.id.tv_ml, "field 'tv_ml'", TextView.class);
    target.tv_author = finder.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.tv_words = finder.findRequiredViewAsType(source, R.id.tv_words, "field 'tv_words'", TextView.class);
    target.imageView = finder.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.tv_addbookself = finder.findRequiredViewAsType(source, R.id.tv_addbookself, "field 'tv_addbookself'", TextView.class);
    target.tv_addbookselfed = finder.findRequiredViewAsType(source, R.id.tv_addbookselfed, "field 'tv_addbookselfed'", TextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_bq = finder.findRequiredViewAsType(source, R.id.tv_bq, "field 'tv_bq'", TextView.class);
    target.tv_download = finder.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
    target.tv_downloaded = finder.findRequiredViewAsType(source, R.id.tv_downloaded, "field 'tv_downloaded'", TextView.class);
    target.tv_score = finder.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbinding twice throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields means the activity no longer holds its views after unbind; none of them
    // may be used afterwards.
    target.tvDpRead = null;
    target.tv_bookname = null;
    target.tv_dqjb = null;
    target.tv_jrjb = null;
    target.tv_hy = null;
    target.tv_ml = null;
    target.tv_author = null;
    target.tv_words = null;
    target.imageView = null;
    target.tv_addbookself = null;
    target.tv_addbookselfed = null;
    target.mRecyclerView = null;
    target.tv_content = null;
    target.tv_bq = null;
    target.tv_download = null;
    target.tv_downloaded = null;
    target.tv_score = null;

    this.target = null;
  }
}
