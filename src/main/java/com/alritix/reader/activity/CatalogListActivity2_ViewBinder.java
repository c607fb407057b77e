/*
 * Gives ButterKnife a factory that builds a CatalogListActivity2_ViewBinding for a given activity,
 * finder and source, returned as the Unbinder.
 */
package com.alritix.reader.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CatalogListActivity2_ViewBinder implements ViewBinder<CatalogListActivity2> {
    @Override
    public Unbinder bind(Finder finder, CatalogListActivity2 target, Object source) {
        return new CatalogListActivity2_ViewBinding<>(target, finder, source);
    }
}
