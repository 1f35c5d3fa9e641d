/*
 * A horizontal bar of tabs, one per ExpandView passed to setData. Each tab toggles a shared
 * PopupWindow that drops below the bar and holds that tab's view in a full-screen container. A
 * tab's checked state decides whether to open or close it. Opening one tab while another's popup
 * is shown first dismisses the popup and reopens it through onDismiss with the new content.
 * Choosing an item in an ExpandView closes the popup, writes the name onto the tab and reports the
 * tab index to the outside listener.
 */
package com.android.widget.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;

/**
 * 侧拉菜单
 *
 */

public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {
    /**
     * One container per tab, at the same index as its checkbox in tabs, because setData appends to
     * both lists in the same loop pass.
     */
    private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
    /**
     * Single popup shared by all tabs; it is created on the first tab click and only its content
     * changes afterwards.
     */
    private PopupWindow popupWindow;
    /**
     * Checkbox of the last clicked tab; a different tab's click unchecks it.
     */
    private CheckBox selectedButton;
    private int displayWidth;
    private int displayHeight;
    private Context mContext;
    private ArrayList<CheckBox> tabs = new ArrayList<CheckBox>();
    private OnButtonClickListener mOnButtonClickListener;
    /**
     * Index of the last clicked tab, read from that checkbox's tag.
     */
    private int selectPosition;

    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // Runs after the field initializer sets myPadding to 0, so views inflated from XML use
        // 10dp. It only matters if setData runs later, since padding is applied there.
        myPadding=10;
    }

    /**
     * The context must be an Activity or the cast throws. The screen size read here sizes the
     * popup and the expand views.
     */
    private void init(Context context) {
        this.mContext = context;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        displayWidth = dm.widthPixels;
        displayHeight = dm.heightPixels;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * The content is replaced only when it is a different container; the popup is anchored
     * directly under this bar with no offset.
     */
    private void showPopup(int index) {
        if (popupWindow.getContentView() != mViewArray.get(index)) {
            popupWindow.setContentView(mViewArray.get(index));
        }
        popupWindow.showAsDropDown(ExpandTabView.this, 0, 0);
    }

    /**
     * By the time this runs, the clicked checkbox has already toggled. Unchecked closes the popup.
     * Checked while showing means another tab is open, so it dismisses and lets onDismiss reopen.
     * Checked while hidden shows the popup at once.
     */
    private void startAnimation() {
        if (popupWindow == null) {
            // The popup fills the whole display; outside touches close it, and it takes no focus.
            popupWindow = new PopupWindow(mViewArray.get(selectPosition), displayWidth, displayHeight);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
        }
        if (!selectedButton.isChecked()) {// 隐藏

            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }


        } else {// 显示

            if (popupWindow.isShowing()) {
                // The listener is attached only for this switch-over dismiss, so a plain close
                // does not reopen the popup.
                popupWindow.setOnDismissListener(this);
                popupWindow.dismiss();
            } else {
                showPopup(selectPosition);
            }
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 8dp at density 2.0 gives 16.5,
     * which becomes 16.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onDismiss() {

        showPopup(selectPosition);
        popupWindow.setOnDismissListener(null);

    }

    /**
     * 处理点击返回键和手机事件
     *
     * @return true表示PopupWindow事件已经被处理，否则没有.
     */
    public boolean onPressBack() {
        // Unchecking the tab ensures its next click reads as checked and reopens the popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if (selectedButton != null) {
                selectedButton.setChecked(false);
            }
            return true;
        }
        return false;
    }

    public interface OnButtonClickListener {
        public void onClick(int buttonPosition);
    }

    /**
     * In both select callbacks the first argument is the tab index, followed by the positions that
     * the ExpandView reported.
     */
    public interface onSelectListerer {
        public void onFatherSelect(int fatherPos, int sonPos);

        public void onSonSelect(int fatherPos, int sonFatherPos, int sonPos);

        public void onFinish();
    }

    /**
     * Gap in dp between a tab's icon and its text; read only in setData, so it must be set first.
     */
    private int myPadding=0;

    /**
     * 设置tab图标与文字的间距(dp)
     *
     * @param padding
     */
    public void setMyPadding(int padding) {
        myPadding = padding;
    }

    private onSelectListerer onSelectLis = null;

    public void setOnSelectLis(onSelectListerer onSelectLis) {
        this.onSelectLis = onSelectLis;
    }

    /**
     * Each call appends tabs, containers and dividers to those already present; nothing is
     * cleared.
     */
    public void setData(ExpandView<?>... expandViews) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < expandViews.length; i++) {
            RelativeLayout r = new RelativeLayout(mContext);
            r.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            r.setBackgroundColor(mContext.getResources().getColor(R.color.popup_main_background));
            // Touching the container outside the expand view closes the popup like the back key.
            r.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPressBack();
                }
            });
            expandViews[i].setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // This replaces the params set just before. The height is the display height minus
            // 200dp, for example 1920px at density 3 gives 1920 − 600 = 1320px.
            expandViews[i].setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, displayHeight - dip2px(200)));
            r.addView(expandViews[i]);
            mViewArray.add(r);
            // The tab is inflated without attaching, then given weight 1 so all tabs share the bar
            // width equally.
            final LinearLayout tab = (LinearLayout) inflater.inflate(R.layout.widget_expand_tab, this, false);
            tab.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));

            final CheckBox checkBox = (CheckBox) tab.findViewById(R.id.check);
            tabs.add(checkBox);

            String name = expandViews[i].getDefaultText();
            checkBox.setCompoundDrawablePadding(dip2px(myPadding));
            checkBox.setGravity(Gravity.CENTER);
            checkBox.setTag(tabs.size() - 1);
            checkBox.setText(name);


            // Captured as final so the select callbacks report which tab they belong to.
            final int tabIndex = tabs.size() - 1;
            expandViews[i].setOnSelectListener(new ExpandView.OnSelectListener() {

                @Override
                public void onSonSelect(int fatherPos, String fatherName, int sonPos, String sonName) {
                    // The popup closes before the tab text and callbacks change, so the tab is
                    // unchecked when onSelectLis runs.
                    onPressBack();
                    checkBox.setText(sonName);
                    if (onSelectLis != null) {
                        onSelectLis.onSonSelect(tabIndex, fatherPos, sonPos);
                        onSelectLis.onFinish();
                    }
                }

                @Override
                public void onFatherSelect(int sonPos, String sonName) {
                    onPressBack();
                    checkBox.setText(sonName);
                    if (onSelectLis != null) {
                        onSelectLis.onFatherSelect(tabIndex, sonPos);
                        onSelectLis.onFinish();
                    }
                }
            });
            // 头部图片显示位置
            Integer img = expandViews[i].getDraw();
            // A null drawable leaves the tab without an icon; isRight() picks the right or left
            // side.
            if (img != null) {
                if (!expandViews[i].isRight()) {
                    checkBox.setCompoundDrawablesWithIntrinsicBounds(
                            mContext.getResources().getDrawable(img), null, null, null);
                } else {
                    checkBox.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, mContext.getResources().getDrawable(img), null);
                }
            }


            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes a click anywhere on the tab through the checkbox, so the checked
                    // toggle and the popup logic stay in one place.
                    checkBox.performClick();
                }
            });
            addView(tab);
            // The divider is 2px wide with 8dp top and bottom margins, and it is added only
            // between tabs, never after the last one.
            final View view = new View(mContext);
            view.setBackgroundColor(Color.parseColor("#e0e0e0"));
            LayoutParams lp = new LayoutParams(2, LayoutParams.MATCH_PARENT);
            lp.bottomMargin = dip2px(8);
            lp.topMargin = dip2px(8);

            view.setLayoutParams(lp);
            if (i < expandViews.length - 1) {
                addView(view);
            }
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox check = (CheckBox) v;
                    // Only one tab may be checked, so the previous tab is unchecked before this
                    // one becomes current.
                    if (selectedButton != null && selectedButton != check) {
                        selectedButton.setChecked(false);
                    }
                    selectedButton = check;
                    selectPosition = (Integer) selectedButton.getTag();

                    startAnimation();
                    // The button listener fires only when a tab opens, not when it closes.
                    if (mOnButtonClickListener != null && check.isChecked()) {
                        mOnButtonClickListener.onClick(selectPosition);
                    }
                }
            });
        }
    }

    /**
     * 更改tab文字
     *
     * @param tabPosition 哪个tab
     * @param title
     */
    public void setTabText(int tabPosition, String title) {
        // Positions at or beyond the tab count are ignored.
        if (tabPosition < tabs.size())
            tabs.get(tabPosition).setText(title);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.mOnButtonClickListener = listener;
    }
}
