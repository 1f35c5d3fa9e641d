/*
 * Loading indicator that hides the content views bound to it while it is shown, and shows them
 * again when it is hidden. Each setVisibility call first puts the inner views back into progress
 * mode, with spinner and message showing and the button hidden. showRefurbish then swaps to a
 * retry button, whose click is forwarded to the OnRefurbish callback.
 */
package cn.fenrilio.android.widget.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.List;

public class CustomProgressBar extends LinearLayout implements View.OnClickListener {

    private ProgressBar progressBar;
    private TextView message;
    private Button refurbish;

    private OnRefurbish onRefurbish;

    private List<View> views = new ArrayList<>();
    /**
     * Visibility applied to the bound views. It starts at 0, which equals VISIBLE, and keeps its
     * last value if setVisibility gets anything other than the three visibility constants.
     */
    private int viewVisibility;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initListener();
    }

    private void initListener() {
        refurbish.setOnClickListener(this);
    }

    private void initView() {
        inflate(getContext(), R.layout.custom_progress_bar, this);
        progressBar = (ProgressBar) findViewById(R.id.widget_progress_bar);
        message = (TextView) findViewById(R.id.widget_progress_bar_message);
        refurbish = (Button) findViewById(R.id.widget_progress_bar_refurbish);
    }

    public CustomProgressBar setMessage(int resid) {
        message.setText(resid);
        return this;
    }

    public CustomProgressBar bindingView(View view) {
        views.add(view);
        return this;
    }

    @Override
    public void onClick(View view) {
        if (null != onRefurbish) {
            onRefurbish.refurbish();
        }
    }

    public void setOnRefurbish(OnRefurbish onRefurbish) {
        this.onRefurbish = onRefurbish;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Resetting to progress mode here means a retry state from showRefurbish never survives
        // the next show or hide.
        showProgressBar();
        switch (visibility) {
            case VISIBLE:
                viewVisibility = GONE;
                break;
            case INVISIBLE:
            case GONE:
                viewVisibility = VISIBLE;
                break;
        }
        for (View view : views) {
            view.setVisibility(viewVisibility);
            // Runs once per bound view, so the button only takes this value when at least one view
            // is bound; otherwise it stays hidden from the step above.
            refurbish.setVisibility(viewVisibility);
        }
    }

    public void showRefurbish() {
        progressBar.setVisibility(GONE);
        message.setVisibility(GONE);
        refurbish.setVisibility(VISIBLE);
    }

    private void showProgressBar() {
        progressBar.setVisibility(VISIBLE);
        message.setVisibility(VISIBLE);
        refurbish.setVisibility(GONE);
    }

    public interface OnRefurbish {
        void refurbish();
    }

}
