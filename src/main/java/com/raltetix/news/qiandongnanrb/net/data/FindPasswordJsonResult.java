package com.raltetix.news.qiandongnanrb.net.data;

/** Reply to a password recovery request (JSON). */
public class FindPasswordJsonResult extends CommonResults {
}
