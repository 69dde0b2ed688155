package com.raltetix.news.qiandongnanrb.app;

public class ProfileChangePasswordActivity extends BaseActivity {
}
