/*
 * Chat input bar with an EditText between a voice/keyboard toggle and emoticon and more/send
 * buttons, above an expansion area that shows the emoticon pager, the more panel or the tape icon.
 * Each button stores its current ChatCate as its view tag. onClick reads that tag, and setChatCate
 * hides the whole expansion area before showing the part for that state, swapping icons and asking
 * the listener to hide or show the keyboard. A text watcher switches the right button between MORE
 * and SEND depending on whether the input is empty. Subclasses supply every icon and the emoticon
 * pages.
 */
package cn.fenrilio.android.widget.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.android_custom_widget_master.R;

import java.util.List;
import java.util.Map;

/**
 * 自定义聊天输入控件<br/>
 * <ul>
 *     <li>
 *         <b>重写configureBrows()方法，提供表情，每页一个Map，键为表情名称，值为图片资源id</b>
 *     </li>
 *     <li>
 *         <b>必须调用setOnChatItemClickListener(OnChatItemClickListener onChatItemClickListener)设置相机、相册和发送等回调</b>
 *     </li>
 *     <li>
 *         <b>隐藏录音时调用hideWrittenVoice()隐藏录音控件</b>
 *     </li>
 *     <li>
 *         <b>重写stringFormatBy(String html)方法将消息转换成你的格式</b>
 *     </li>
 * </ul>
 */
public abstract class Chat extends LinearLayout implements View.OnClickListener, View.OnTouchListener, BrowViewPager.OnBrowClickListener {
    /**
     * 聊天控件的各种状态
     */
    public enum ChatCate {
        /**
         * The left toggle carries VOICE or WRITTEN, the emoticon button always carries BROW, and
         * the right button carries MORE or SEND. Each tag names what the next tap will do.
         */
        WRITTEN, VOICE, BROW, MORE, SEND
    }

    //EditText
    private EditText text;
    //左边录音，键盘切换图标
    private ImageView writtenVoice;
    //右边表情图标
    private ImageView brow;
    //右边更多和发送切换图标
    private ImageView moreSend;
    //扩展区域布局
    private View expand;
    //带有更多视图的布局1.相册2.相机3.录音
    private View expandMore;
    //表情布局视图
    private BrowViewPager expandBrow;
    //相册图标
    private ImageView expandAlbum;
    //相机图标
    private ImageView expandCamera;
    //录音图标
    private ImageView expandTape;

    //是否允许显示更多视图
    private boolean showMore = true;

    //消息点击事件回调接口
    private OnChatItemClickListener onChatItemClickListener;

    public Chat(Context context) {
        super(context);
        init();
    }

    public Chat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * initView must run first, because the listeners and resources are attached to the views it
     * finds. initInfo calls the abstract hooks while the object is still being constructed.
     */
    private void init() {
        initView();
        initListener();
        initInfo();
    }

    /**
     * 配置控件的资源
     */
    private void initInfo() {
        //配置EditText背景图片
        text.setBackgroundResource(configureTextImage());
        //配置录音/键盘图片
        writtenVoice.setTag(ChatCate.VOICE);
        // The VOICE tag means a tap switches to voice input, and setChatCate flips the tag to
        // WRITTEN.
        writtenVoice.setImageResource(configureVoiceImage());
        //配置表情图片
        brow.setTag(ChatCate.BROW);
        brow.setImageResource(configureBrowImage());
        //配置更多/发送图片
        moreSend.setTag(ChatCate.MORE);
        moreSend.setImageResource(configureMoreImage());
        //配置相册图片
        expandAlbum.setImageResource(configureExpandAlbumImage());
        //配置相机图片
        expandCamera.setImageResource(configureExpandCameraImage());
        //配置录音图片
        expandTape.setImageResource(configureExpandTapeImage());
        //加载表情
        expandBrow.loadBrows(configureBrows(), this);
    }

    /**
     * 初始化设置监听器
     */
    private void initListener() {
        writtenVoice.setOnClickListener(this);
        brow.setOnClickListener(this);
        moreSend.setOnClickListener(this);
        expandAlbum.setOnClickListener(this);
        expandCamera.setOnClickListener(this);
        text.setOnTouchListener(this);
        // Keeps the right button in step with the input. It is also triggered by setText, so
        // clearing the text resets the button to MORE.
        text.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // temp holds the text seen by the last callback. For example, typing "a" sets SEND
                // with the send icon, and deleting back to empty restores MORE.
                if (this.temp.length() <= 0) {
                    moreSend.setTag(ChatCate.MORE);
                    moreSend.setImageResource(configureMoreImage());
                } else {
                    moreSend.setTag(ChatCate.SEND);
                    moreSend.setImageResource(configureSendImage());
                }
            }
        });
    }

    /**
     * 初始化页面布局
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.chat, this);
        text = (EditText) findViewById(R.id.chat_text);
        writtenVoice = (ImageView) findViewById(R.id.chat_written_voice);
        brow = (ImageView) findViewById(R.id.chat_brow);
        moreSend = (ImageView) findViewById(R.id.chat_more_send);
        expand = findViewById(R.id.chat_expand);
        expandMore = findViewById(R.id.chat_expand_more);
        expandBrow = (BrowViewPager) findViewById(R.id.chat_expand_brow);
        expandAlbum = (ImageView) findViewById(R.id.chat_expand_album);
        expandCamera = (ImageView) findViewById(R.id.chat_expand_camera);
        expandTape = (ImageView) findViewById(R.id.chat_expand_tape);
    }

    /**
     * 配置输入框背景
     */
    protected abstract int configureTextImage();

    /**
     * 配置录音图片
     */
    protected abstract int configureVoiceImage();

    /**
     * 配置键盘图片
     */
    protected abstract int configureWrittenImage();

    /**
     * 配置表情图片
     */
    protected abstract int configureBrowImage();

    /**
     * 配置发送图片
     */
    protected abstract int configureSendImage();

    /**
     * 配置更多图片
     */
    protected abstract int configureMoreImage();

    /**
     * 配置表情栏目
     */
    protected abstract List<Map<String, Integer>> configureBrows();

    /**
     * 配置相册图片
     */
    protected abstract int configureExpandAlbumImage();

    /**
     * 配置相机图片
     */
    protected abstract int configureExpandCameraImage();

    /**
     * 配置录音图片
     */
    protected abstract int configureExpandTapeImage();

    /**
     * 将EditText内容的html转换成发送的消息格式
     *
     * @param html EditText内容的html
     * @return 格式化好的内容
     */
    protected abstract String stringFormatBy(String html);

    public abstract String htmlFormatBy(String text) ;

    /**
     * 设置消息板块背景提示语
     *
     * @param hint
     */
    public void setEditTextHint(String hint) {
        // Clearing the text also sends the right button back to MORE through the watcher.
        text.setText("");
        text.setHint(hint);
    }

    /**
     * 设置点击回调
     *
     * @param onChatItemClickListener
     */
    public void setOnChatItemClickListener(
            OnChatItemClickListener onChatItemClickListener) {
        this.onChatItemClickListener = onChatItemClickListener;
    }

    /**
     * 重置EditText的焦点状态
     */
    private void setEditTextFovusable() {
        // Turning focusability off drops the current focus from the input, and turning it back on
        // lets it take focus again later.
        text.setFocusable(false);
        text.setFocusableInTouchMode(false);
        text.setFocusable(true);
        text.setFocusableInTouchMode(true);
    }

    /**
     * 根据类型改变布局
     *
     * @param cate
     * @param isTouch
     */
    public void setChatCate(ChatCate cate, boolean isTouch) {
        // Everything is hidden first, so after the switch at most one expansion part is visible.
        expand.setVisibility(View.GONE);
        expandTape.setVisibility(View.GONE);
        expandBrow.setVisibility(View.GONE);
        expandMore.setVisibility(View.GONE);
        expandBrow.setVisibility(View.GONE);
        // When isTouch is false, as in onTouch, the call only collapses the area and resets the
        // left toggle.
        if (isTouch) {
            switch (cate) {
                case VOICE:
                    // The tag flips to WRITTEN, so the next tap on the toggle returns to the
                    // keyboard.
                    writtenVoice.setTag(ChatCate.WRITTEN);
                    writtenVoice.setImageResource(configureWrittenImage());
                    expand.setVisibility(View.VISIBLE);
                    expandTape.setVisibility(View.VISIBLE);
                    break;
                case WRITTEN:
                    writtenVoice.setTag(ChatCate.VOICE);
                    writtenVoice.setImageResource(configureVoiceImage());
                    break;
                case BROW:
                    expand.setVisibility(View.VISIBLE);
                    expandBrow.setVisibility(View.VISIBLE);
                    break;
                case MORE:
                    // After hideWrittenVoice, MORE returns early. The area stays collapsed, and
                    // the toggle reset and keyboard closing below are skipped.
                    if (showMore) {
                        expand.setVisibility(View.VISIBLE);
                        expandMore.setVisibility(View.VISIBLE);
                    } else {
                        return;
                    }
                    break;
                case SEND:
                    // A listener is required. The Editable is turned into HTML, with emoticons as
                    // img tags whose src is a resource id, and that HTML is passed through
                    // stringFormatBy.
                    onChatItemClickListener.onSend(stringFormatBy(Html.toHtml(text.getText())));
                    onChatItemClickListener.closeKeyboard(text);
                    text.setText("");
                    break;
                default:
                    break;
            }
        }
        // Any state other than voice leaves the tape hidden, so the toggle goes back to offering
        // voice. For example, tapping the emoticon button while in voice mode restores the VOICE
        // icon.
        if (expandTape.getVisibility() == View.GONE) {
            writtenVoice.setTag(ChatCate.VOICE);
            writtenVoice.setImageResource(configureVoiceImage());
        }
        // An open expansion area and the soft keyboard are never shown together.
        if (expand.getVisibility() == View.VISIBLE) {
            onChatItemClickListener.closeKeyboard(text);
        }
        // Keeps the input focused while the emoticon panel is open.
        if (expandBrow.getVisibility() == View.VISIBLE) {
            text.requestFocus();
        }
    }

    /**
     * 隐藏录音切换图标，并不再显示更多视图
     */
    public void hideWrittenVoice() {
        // Zero-size layout params collapse the toggle, and clearing showMore makes later MORE taps
        // do nothing.
        LayoutParams params = new LayoutParams(0, 0);
        writtenVoice.setLayoutParams(params);
        showMore = false;
    }

    @Override
    public void onClick(final View v) {
        // Album and camera are told apart by view id. Every other clickable view is dispatched by
        // its ChatCate tag.
        if (v.getId() == R.id.chat_expand_album) {
            onChatItemClickListener.onAlbum();
        } else if (v.getId() == R.id.chat_expand_camera) {
            onChatItemClickListener.onCamera();
        } else {
            setEditTextFovusable();
            setEditTextFovusable();
            // Only the three bar buttons reach this line, and each of them carries a tag.
            setChatCate((ChatCate) v.getTag(), true);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch on the input collapses the expansion area and asks for the keyboard. Returning
        // false lets the EditText still handle the touch, for example placing the cursor.
        setChatCate(null, false);
        v.requestFocus();
        onChatItemClickListener.showKeyboard(v);
        return false;
    }

    @Override
    public void onBrowClick(String browIndex, final int resid) {
        //以资源id作为图片来源，把表情插入输入框
        text.getText().append(Html.fromHtml("<img src='" + resid + "'/>",
                new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable = null;
                        // The source is the resource id string written in onBrowClick, parsed back
                        // to an int. The bounds use the drawable's intrinsic size so it draws at
                        // natural size.
                        int id = Integer.parseInt(source);
                        drawable = getResources().getDrawable(id);
                        drawable.setBounds(0, 0,
                                drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                        return drawable;
                    }
                }, null));
    }

    /**
     * The tape icon gets no click listener in this class, so a caller can attach its own recording
     * handling through this getter.
     */
    public ImageView getExpandTape() {
        return expandTape;
    }

    /**
     * 点击回调事件
     */
    public interface OnChatItemClickListener {

        void closeKeyboard(View view);

        void showKeyboard(View view);

        /**
         * Receives the output of stringFormatBy, not the raw HTML.
         */
        void onSend(String text);

        void onCamera();

        void onAlbum();

    }

}
