package com.raltetix.news.qiandongnanrb.net.data;

/** Reply to the phone update (JSON). */
public class InteractiveUpdateResult extends CommonResults {
}
