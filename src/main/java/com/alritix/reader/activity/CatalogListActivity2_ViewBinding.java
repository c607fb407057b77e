/*
 * Fills the list view, order row and order icon fields of a CatalogListActivity2 by id from the
 * given source, failing if a view is missing or of the wrong type, and clears them again on
 * unbind.
 */
package com.alritix.reader.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.alritix.reader.R;
import com.alritix.reader.novelpackage.widget.MyListView;

public class CatalogListActivity2_ViewBinding<T extends CatalogListActivity2> implements Unbinder {
    protected T target;

    public CatalogListActivity2_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.lvWgDpMenuList = finder.findRequiredViewAsType(source, R.id.lvWgDpMenuList, "field 'lvWgDpMenuList'", MyListView.class);
        target.rlWgDpMenuListOrder = finder.findRequiredViewAsType(source, R.id.rlWgDpMenuListOrder, "field 'rlWgDpMenuListOrder'", RelativeLayout.class);
        target.ivWgDpMenuListOrder = finder.findRequiredViewAsType(source, R.id.ivWgDpMenuListOrder, "field 'ivWgDpMenuListOrder'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lvWgDpMenuList = null;
        target.rlWgDpMenuListOrder = null;
        target.ivWgDpMenuListOrder = null;

        this.target = null;
    }
}
