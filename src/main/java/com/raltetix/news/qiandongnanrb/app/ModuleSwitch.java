/*
 * Callback for switching from one numbered module to another.
 */
package com.raltetix.news.qiandongnanrb.app;

public interface ModuleSwitch {
	void switchModule(int moduleId, int preModuleId);
}
