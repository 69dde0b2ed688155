/*
 * Hosts a two-panel sliding screen for one service, taking the service id and name from the
 * launching Intent. The front panel gets a ServiceListFragment and the right panel a
 * ColumnFragment, whose arguments carry the service module id and the service id. Column switches
 * are passed on to the front fragment and then bring the front panel back into view.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.data.BaseColumn;

public class ServiceListActivity extends SlidingActivity implements ColumnSwitch {

    private int mServiceId;
    private String mServiceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_list_layout);
        // Falls back to -1 when the Intent has no service id.
        mServiceId = getIntent().getIntExtra(Constants.INTENT_SERVICE_ID, -1);
        mServiceName = getIntent().getStringExtra(Constants.INTENT_SERVICE_NAME);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.front_layout, new ServiceListFragment());
        Fragment fragment = new ColumnFragment();
        Bundle args = new Bundle();
        args.putInt(Constants.EXTRA_MODULE_ID, R.id.service_module);
        args.putInt(Constants.INTENT_SERVICE_ID, mServiceId);
        fragment.setArguments(args);
        transaction.replace(R.id.right_layout, fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the side panel and finishes the activity only when the front panel is
        // already showing.
        if (!isFrontShow()) {
            showFrontLayout();
        } else {
            finish();
        }
    }

    @Override
    public void switchColumn(BaseColumn newColumn, BaseColumn oldColumn) {
        Fragment frontFragment = mFragmentManager.findFragmentById(R.id.front_layout);
        // The switch is forwarded only when the front fragment implements ColumnSwitch, but the
        // front panel is shown in either case.
        if (frontFragment instanceof ColumnSwitch) {
            ((ColumnSwitch) frontFragment).switchColumn(newColumn, oldColumn);
        }
        showFrontLayout();
    }

    public String getServiceName() {
        return mServiceName;
    }

}
