// Replacement for the outside library com.totyu.lib: what the refresh header of a RefreshListView
// is made of (its layout, the ids of its views and its messages).
package com.totyu.lib.view;

public class RefreshViewInfo {
    protected int layoutResId;
    protected int drawableResId;
    protected int messageResId;
    protected int progressResId;
    protected int lastRefreshResId;
    protected String tabMessage;
    protected String pullMessage;
    protected String releaseMessage;
    protected String loadingMessage;
}
