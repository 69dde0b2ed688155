// Replacement for the outside library com.totyu.lib: called when a RefreshListView asks for fresh data.
package com.totyu.lib.view;

public interface OnRefreshListener {
    void onRefresh();
}
