package com.raltetix.news.qiandongnanrb.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.qiandongnanrb.R;
import com.totyu.lib.view.OnSingleClickListener;

/**
 * The left panel of MainActivity: the four module entries. The news module is opened at start.
 */
public class NaviFragment extends BaseFragment {

    private static final int[] MODULES = {R.id.news_module, R.id.square_module, R.id.service_module,
            R.id.mine_module};

    private View mView;
    private int mSelectedModule;

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.navi_layout, container, false);
        for (int id : MODULES) {
            mView.findViewById(id).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    int preModule = mSelectedModule;
                    setSelectedModule(v.getId());
                    ((ModuleSwitch) getActivity()).switchModule(v.getId(), preModule);
                }
            });
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mSelectedModule == 0) {
            setSelectedModule(R.id.news_module);
            ((ModuleSwitch) getActivity()).switchModule(R.id.news_module, 0);
        }
    }

    public int getSelectedModule() {
        return mSelectedModule;
    }

    public void setSelectedModule(int moduleId) {
        mSelectedModule = moduleId;
        for (int id : MODULES) {
            mView.findViewById(id).setSelected(id == moduleId);
        }
    }
}
