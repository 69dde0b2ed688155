package com.raltetix.news.qiandongnanrb.app;

public class PublishCommentActivity extends BaseActivity {
}
