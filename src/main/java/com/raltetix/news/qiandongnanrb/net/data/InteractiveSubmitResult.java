package com.raltetix.news.qiandongnanrb.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/** Reply to a story submission; only its arrival counts (XML). */
@XStreamAlias("InteractiveSubmitResult")
public class InteractiveSubmitResult {
}
