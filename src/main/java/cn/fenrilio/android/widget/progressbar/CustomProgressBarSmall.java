/*
 * Compact loading indicator that, while visible, hides one bound view and makes another
 * unclickable, and undoes both when hidden or made invisible. Both bindings are optional and each
 * replaces any earlier one; the binding methods and setMessage return this for chaining.
 */
package cn.fenrilio.android.widget.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

public class CustomProgressBarSmall extends LinearLayout {

    private TextView message;
    private View clickableView;
    private View visibilityView;

    public CustomProgressBarSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.custom_progress_bar_small, this);
        message = (TextView) findViewById(R.id.widget_progress_bar_small_message);
    }

    public CustomProgressBarSmall bindingViewClickable(View view) {
        clickableView = view;
        return this;
    }

    public CustomProgressBarSmall bindingViewVisibility(View view) {
        visibilityView = view;
        return this;
    }

    public CustomProgressBarSmall setMessage(int resid) {
        message.setText(resid);
        return this;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Visibility values other than VISIBLE, INVISIBLE and GONE change this view only and leave
        // the bound views as they are.
        switch (visibility) {
            case VISIBLE:
                if (null != visibilityView) {
                    visibilityView.setVisibility(GONE);
                }
                if (null != clickableView) {
                    // Keeps the bound control from being clicked again while the loading state is
                    // showing.
                    clickableView.setClickable(false);
                }
                break;
            case INVISIBLE:
            case GONE:
                if (null != visibilityView) {
                    visibilityView.setVisibility(VISIBLE);
                }
                if (null != clickableView) {
                    clickableView.setClickable(true);
                }
                break;
        }
    }

}
