package com.raltetix.news.qiandongnanrb.app;

public class RelatedPicturesActivity extends BaseActivity {
}
