/*
 * Hosts the app's sliding three-pane screen: a navigation fragment on the left, the current
 * module's content in the front pane, and its column list on the right. Module changes reach
 * switchModule, which swaps the tagged front and right fragments for the new module and brings the
 * front pane forward. Column changes are passed on to whichever fragment sits in the front pane.
 * When the starting intent asks for it, a background task fetches version data and offers an
 * update dialog.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.data.BaseColumn;
import com.raltetix.news.qiandongnanrb.net.data.GetProVerResult;
import com.totyu.lib.communication.http.JSONAccessor;

public class MainActivity extends SlidingActivity implements ColumnSwitch, ModuleSwitch {
    /**
     * Tracks the selected module; onBackPressed reads and resets it so back navigation returns to
     * the news module.
     */
    private NaviFragment mNaviFragment;
    /**
     * Starts at zero, so the first back press always counts as more than two seconds after the
     * last and shows the warning.
     */
    private long mExitTime;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        mNaviFragment = new NaviFragment();
        transaction.add(R.id.left_layout, mNaviFragment);
        transaction.commit();

        // The update check runs only when the launching intent sets this flag; a missing extra
        // means no check.
        boolean isNeedCheckUpdate = getIntent().getBooleanExtra(Constants.INTENT_CHECK_UPDATE, false);
        if (isNeedCheckUpdate) {
            new CheckUpdateTask().execute();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open side pane. From another module it returns to news. Only on the
        // news module does it start the exit sequence.
        if(!isFrontShow()) {
            showFrontLayout();
        } else if(mNaviFragment.getSelectedModule() == R.id.news_module){
            // Requires a second back press within two seconds to exit
            if(System.currentTimeMillis() - mExitTime > 2000L) {
                mExitTime = System.currentTimeMillis();
                Toast.makeText(this, R.string.warn_exit_msg, Toast.LENGTH_SHORT).show();
            } else {
                // Exit goes through the application object rather than finishing only this
                // activity.
                mApplication.finish();
            }
        } else {
            switchModule(R.id.news_module, mNaviFragment.getSelectedModule());
            mNaviFragment.setSelectedModule(R.id.news_module);
        }
    }

    @Override
    public void switchColumn(final BaseColumn column, final BaseColumn preColumn) {
        // The column change is forwarded only if the front fragment handles columns; the front
        // pane is shown either way.
        Fragment fragment = mFragmentManager.findFragmentById(R.id.front_layout);
        if (fragment instanceof ColumnSwitch) {
            ((ColumnSwitch)fragment).switchColumn(column, preColumn);
        }
        showFrontLayout();
    }

    @Override
    public void switchModule(final int moduleId, final int preModuleId) {
        initByModule(moduleId, preModuleId);
        showFrontLayout();
    }

    /**
     * Re-selecting the same module does nothing. Otherwise the previous module's fragments are
     * detached rather than removed, so they stay in the manager under their tags and are
     * reattached on the next visit instead of being rebuilt.
     */
    private void initByModule(final int module, final int preModuleId) {
        if(module != preModuleId) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            // Tags are the pane name plus the module id, for example "front" followed by the news
            // module id. Each module thus has at most one fragment per pane.
            Fragment fragment = mFragmentManager.findFragmentByTag("front" + preModuleId);
            if(fragment != null) {
                transaction.detach(fragment);
            }
            fragment = mFragmentManager.findFragmentByTag("right" + preModuleId);
            if(fragment != null) {
                transaction.detach(fragment);
            }

            fragment = mFragmentManager.findFragmentByTag("front" + module);
            if(fragment != null) {
                transaction.attach(fragment);
            } else {
                // Unknown module ids make no fragment, and the front pane is left without one.
                fragment = makeFrontFragment(module);
                if(fragment != null) {
                    transaction.add(R.id.front_layout, fragment, "front" + module);
                }
            }

            fragment = mFragmentManager.findFragmentByTag("right" + module);
            if(fragment != null) {
                transaction.attach(fragment);
            } else {
                fragment = makeRightFragment(module);
                if(fragment != null) {
                    transaction.add(R.id.right_layout, fragment, "right" + module);
                }
            }
            transaction.commit();
        }
    }

    private Fragment makeFrontFragment(int module) {
        Fragment fragment = null;
        switch (module) {
            case R.id.news_module: fragment = new NewsFragment(); break;
            case R.id.square_module: fragment = new SquareFragment(); break;
            case R.id.service_module: fragment = new ServiceFragment(); break;
            case R.id.mine_module: fragment = new MineFragment(); break;
        }
        return fragment;
    }

    /**
     * Only the news and square modules get a right-hand column list, told which module it serves.
     * Service and mine leave the right pane empty.
     */
    private Fragment makeRightFragment(int module) {
        Fragment fragment = null;
        switch (module) {
            case R.id.news_module:
            case R.id.square_module:
                fragment = new ColumnFragment();
                Bundle args = new Bundle();
                args.putInt(Constants.EXTRA_MODULE_ID, module);
                fragment.setArguments(args);
                break;
        }
        return fragment;
    }

    public void switchSquareModule(int module, int squareModuleId) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        Fragment fragment = new ColumnFragment();
        Bundle args = new Bundle();
        args.putInt(Constants.EXTRA_MODULE_ID, module);
        args.putInt(Constants.EXTRA_DATA_ID, squareModuleId);
        fragment.setArguments(args);
        // The new list keeps the "right" plus module tag, so later module switches detach and
        // reattach it in place of the earlier one.
        transaction.replace(R.id.right_layout, fragment, "right" + module);
        transaction.commit();
    }
    private class CheckUpdateTask extends AsyncTask<Void, Void, GetProVerResult> {
        @Override
        protected GetProVerResult doInBackground(Void... params) {
            GetProVerResult result = null;
            // The request is skipped while the application already holds an update task; the null
            // result then makes onPostExecute do nothing.
            if (mApplication.mUpdateTask == null) {
                JSONAccessor accessor = new JSONAccessor(MainActivity.this, 2);
                result = accessor.execute("http://api.newsapp.example/api/Newspaper/Get/2147?JSON=TRUE", null, GetProVerResult.class);
            }
            return result;
        }

        @Override
        protected void onPostExecute(GetProVerResult result) {
            if (result == null) {
                return;
            }

            for (final GetProVerResult.Ver ver : result.getVerList()) {
                // Only entries with type id 2 are considered, and each such entry that is newer
                // can open its own dialog.
                if (ver.getTypeId() == 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    String versionName = MainActivity.this.getResources().getString(R.string.version_name);
                    // Versions are compared as case-insensitive strings, not numbers; for example
                    // "1.2" against "1.3" is negative, so the dialog appears.
                    if (versionName.compareToIgnoreCase(ver.getVer()) < 0) {
                        // The info text holds literal backslash sequences. Each two-character "\r"
                        // is dropped and each "\n" becomes a real line break; a null info shows as
                        // "null".
                        builder.setTitle(R.string.app_name)
                                .setMessage(String.valueOf(ver.getInfo()).replace("\\r", "").replace("\\n", "\n"))
                                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The download link from the matching entry goes to the
                                        // application, which handles the update.
                                        mApplication.updateApk(ver.getUrl());
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton(R.string.update_wait, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }
            }
        }
    }
}
