package com.raltetix.news.qiandongnanrb.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/** Query of the featured services (XML). */
@XStreamAlias("GetTopServiceParam")
public class GetTopServiceParam {
}
