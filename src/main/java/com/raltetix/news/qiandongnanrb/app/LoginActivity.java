package com.raltetix.news.qiandongnanrb.app;

public class LoginActivity extends BaseActivity {
}
