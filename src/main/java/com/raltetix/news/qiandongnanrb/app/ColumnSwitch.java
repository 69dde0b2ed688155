package com.raltetix.news.qiandongnanrb.app;

import com.raltetix.news.qiandongnanrb.data.BaseColumn;

/**
 * interface used to notify the parent activity to switch column
 *
 */
public interface ColumnSwitch {

    /**
     * preColumn is null on the first selection after the list loads.
     */
    public void switchColumn(BaseColumn currColumn, BaseColumn preColumn);
}
