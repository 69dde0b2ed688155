package com.raltetix.news.qiandongnanrb.app;

public interface ModuleSwitch {
	void switchModule(int index, int position);
}
