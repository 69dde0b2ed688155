/*
 * A list footer that inflates its own layout and switches between two states. loading() shows the
 * progress bar and the loading text, and reset() hides the bar and shows the fetch-more text.
 * Every constructor runs init, so a new footer starts in the reset state.
 */
package com.raltetix.news.qiandongnanrb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.Constants;

public class MoreFooter extends FrameLayout {

    private TextView mText;
    private ProgressBar mProgress;
    
    public MoreFooter(Context context) {
        super(context);
        init();
    }
    
    public MoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public MoreFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
        // Passing this as the root attaches the inflated layout to the footer, so the returned
        // view is the footer itself and the lookups search its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.more_footer, this);
        mText = (TextView) view.findViewById(R.id.more_footer_text);
        mProgress = (ProgressBar) view.findViewById(R.id.more_footer_progress);
        reset();
    }
    
    public void loading() {
        // PAGE_SIZE fills the format argument of loading_more; reset passes the same count to
        // fetch_more, so change both together.
        mText.setText(getContext().getString(R.string.loading_more, Constants.PAGE_SIZE));
        mProgress.setVisibility(View.VISIBLE);
    }
    
    public void reset() {
        mText.setText(getContext().getString(R.string.fetch_more, Constants.PAGE_SIZE));
        mProgress.setVisibility(View.GONE);
    }
}
