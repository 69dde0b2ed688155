package com.raltetix.news.qiandongnanrb.app;

public class LoadingShowPictureActivity extends BaseActivity {
}
