package com.raltetix.news.qiandongnanrb.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/** Query of the column tree's last update time (XML). */
@XStreamAlias("GetLastUpdateTimeParam")
public class GetLastUpdateTimeParam {
}
