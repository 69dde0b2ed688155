package com.raltetix.news.qiandongnanrb.net.data;

/** Reply to a password change (JSON). */
public class FindPasswordChangepdResult extends CommonResults {
}
