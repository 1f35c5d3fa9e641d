/*
 * Voice recorder overlay driven by touches on a bound button: pressing records into the path from
 * configureFilePath and releasing stops, and once a recording exists the same button plays and
 * stops it. A CountDownTimer caps each recording at countMillis and shows the seconds left, while
 * mPollTask reads the meter's amplitude every POLL_INTERVAL ms to pick a volume image. The flags
 * isStart, isTimeout and isFinishRecord are shared between the touch listener and the timer. They
 * decide whether a press records or plays, and whether a release still has to stop the recording.
 * Events are reported through OnVoiceRecordListener.
 */
package cn.fenrilio.android.widget.recorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.ToastUtil;

import com.example.android_custom_widget_master.R;

import java.io.IOException;

/**
 * 自定义amr录音器
 */
public abstract class AmrRecorder extends LinearLayout {

    private Context context;

    private AmrSoundMeter soundMeter;
    private ImageView volume;
    private ImageView status;
    private TextView hint;

    private boolean isStart = false;
    /**
     * Counts down from countMillis in steps of minMillis; it is created once in initView and
     * restarted on each recording press.
     */
    private TimeCount timeCount = null;
    private boolean isTimeout = false;
    /**
     * Time left as last reported by the timer; the release handler compares it with countMillis to
     * tell how long the press lasted.
     */
    private long millisUntilFinish = 60 * 1000;

    private static long minMillis = 1000;
    private static long countMillis = 60 * 1000;

    private Handler mHandler = new Handler();
    private static final int POLL_INTERVAL = 300;
    private OnVoiceRecordListener onVoiceRecordSuccessListener;

    public AmrRecorder(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AmrRecorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Once true, presses play the saved recording instead of recording; it is set when a recording
     * ends and cleared by deteteRecord.
     */
    private boolean isFinishRecord = false;

    /**
     * 配置文件路径
     */
    public abstract String configureFilePath();

    /**
     * 绑定事件
     */
    public void bindingView(View button) {
        button.setOnTouchListener(new OnTouchListener() {

            private int[] location = new int[2];

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!isFinishRecord) {
                            // Resets the elapsed-time state before starting, so a release before
                            // the first tick still counts as too short.
                            millisUntilFinish = countMillis;
                            isTimeout = false;
                            isStart = startRecord(configureFilePath());
                            timeCount.start();
                            view.getLocationInWindow(location);
                            if (null != onVoiceRecordSuccessListener)
                                onVoiceRecordSuccessListener.onVoiceBeginRecord(mMediaPlayer);
                        } else {
                            // With a recording saved, a press toggles playback: it stops when
                            // playing, and otherwise starts from the beginning, or resumes if
                            // isPause is set.
                            if (null == mMediaPlayer || !mMediaPlayer.isPlaying()) {
                                if (!isPause) {
                                    playMusic(configureFilePath(), playFinishLis);
                                    // playMusic swallows its exceptions, so onVoicePlay is only
                                    // reported when playback actually started.
                                    if (mMediaPlayer.isPlaying() && null != onVoiceRecordSuccessListener)
                                        onVoiceRecordSuccessListener.onVoicePlay();
                                } else {
                                    if (null != onVoiceRecordSuccessListener)
                                        onVoiceRecordSuccessListener.onVoiceContinue();
                                    mMediaPlayer.setOnCompletionListener(playFinishLis);
                                    mMediaPlayer.start();
                                }
                            } else {
                                if (null != onVoiceRecordSuccessListener)
                                    onVoiceRecordSuccessListener.onVoicePause();
                                mMediaPlayer.stop();
                            }
                        }
                        // Consuming ACTION_DOWN is what makes Android deliver the following
                        // ACTION_UP or ACTION_CANCEL to this listener.
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        timeCount.cancel();
                        // When the timer already ran out, onFinish has stopped and reported the
                        // recording, so the release has nothing left to do.
                        if (!isTimeout) {
                            // 录音时长不足 minMillis 视为太短
                            if (millisUntilFinish >= countMillis - minMillis) {
                                // Reached when the last tick left at least countMillis -
                                // minMillis. With the defaults the timer ticks at once near 59999
                                // ms and next near 58999, so a release before the second tick
                                // lands here.
                                stopRecord();
                                ToastUtil.Show(context, "语音太短！");
                                deteteRecord();
                                if (null != onVoiceRecordSuccessListener)
                                    onVoiceRecordSuccessListener.onVoiceShort();
                                return true;
                            }
                            // Stops the running recording and reports the string stopRecord
                            // returns, then switches later presses to playback.
                            if (isStart) {
                                if (null != onVoiceRecordSuccessListener)
                                    onVoiceRecordSuccessListener.onVoiceRecordSuccess(stopRecord());
                                isFinishRecord = true;
                            }
                            isStart = false;
                        }
                        break;
                }
                return true;
            }
        });
    }

    private void initView() {
        soundMeter = new AmrSoundMeter();
        timeCount = new TimeCount(countMillis, minMillis);
        inflate(getContext(), R.layout.amr_recorder, this);
        status = (ImageView) findViewById(R.id.recorder_status);
        volume = (ImageView) findViewById(R.id.recorder_volume);
        hint = (TextView) findViewById(R.id.recorder_hint);
    }

    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Fires after countMillis of holding; stopping here and setting isTimeout tells the
            // later release that the recording is already finished.
            if (isStart) {
                isFinishRecord = true;
                if (null != onVoiceRecordSuccessListener)
                    onVoiceRecordSuccessListener.onVoiceRecordSuccess(stopRecord());
                else
                    stopRecord();
                isTimeout = true;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            AmrRecorder.this.millisUntilFinish = millisUntilFinished;
            // Seconds left are shown only near the end: 10999 ms gives 10 - 1 = 9 and shows 10,
            // while 11000 ms gives 11 - 1 = 10 and leaves the hint unchanged.
            if (millisUntilFinished / 1000 - 1 > 9) {
            } else {
                hint.setText(millisUntilFinished / 1000 + "秒后发送");
            }
        }
    }

    private Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = soundMeter.getAmplitude();
            setVolume(amp);
            // Reposts itself, so polling continues every POLL_INTERVAL ms until stopRecord removes
            // it.
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);

        }
    };

    /**
     * 开始录音
     *
     * @param name 文件名称
     */
    public boolean startRecord(String name) {
        // Makes the overlay visible in recording state; always returns true, which the touch
        // listener stores in isStart.
        soundMeter.start(name);
        setVisibility(VISIBLE);
        status.setImageResource(R.drawable.recorder_status_record);
        volume.setVisibility(View.VISIBLE);
        hint.setText(R.string.recorder_begining);
        hint.setBackgroundColor(Color.TRANSPARENT);
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        return true;
    }

    /**
     * 停止录音
     */
    public String stopRecord() {
        // Stops the volume polling before hiding the overlay and returning what the sound meter's
        // stop gives back.
        if (mPollTask != null)
            mHandler.removeCallbacks(mPollTask);
        setVisibility(GONE);
        return soundMeter.stop();
    }

    /**
     * 删除录音文件
     *
     * @return 删除结果
     */
    public boolean deteteRecord() {
        if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();
        // Clearing the flag makes the next press record again instead of playing.
        isFinishRecord = false;
        return soundMeter.deleteFile(configureFilePath());
    }

    /**
     * 获取音频时长
     *
     * @param url 链接
     */
    @SuppressWarnings("unused")
    public int getMp3Duration(String url) {
        int duration = 0;
        if (url == null || url.equals("")) {
            return duration;
        }
        try {
            // Uses the shared player, so any playback in progress is reset; the duration is cut to
            // whole seconds, e.g. 2500 ms gives 2.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepare();
            duration = mMediaPlayer.getDuration() / 1000;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays 0 for a null or empty url and when any of the caught exceptions occurs.
        return duration;
    }

    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private boolean isPause = false;

    public MediaPlayer playMusic(String name, final MediaPlayer.OnCompletionListener completionListener) {
        try {
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.stop();
            // reset returns the player to its idle state so a new data source can be set; prepare
            // loads the file synchronously before start.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(name);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            if (null != completionListener) {
                // The listener is attached after start, and only when non-null, so a call with
                // null keeps whichever listener was set before.
                mMediaPlayer.setOnCompletionListener(completionListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mMediaPlayer;
    }

    private OnVoiceFinish playFinishLis = new OnVoiceFinish();

    private class OnVoiceFinish implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (null != onVoiceRecordSuccessListener)
                onVoiceRecordSuccessListener.onVoivePlayFinish();
            // Finished playback clears isPause so the next press starts the file from the
            // beginning.
            isPause = false;
        }
    }

    public void setOnVoiceRecordSuccessListener(OnVoiceRecordListener onVoiceRecordSuccessListener) {
        this.onVoiceRecordSuccessListener = onVoiceRecordSuccessListener;
    }

    /**
     * 判断音量大小并设置音量图标大小
     */
    private void setVolume(double volume) {
        // The cast truncates the amplitude: 0 and 1 share the lowest image, 2 to 7 map to images 2
        // to 7, and any other value, such as 8.4 or higher, shows image 8.
        switch ((int) volume) {
            case 0:
            case 1:
                this.volume.setImageResource(R.drawable.recorder_volume_1);
                break;
            case 2:
                this.volume.setImageResource(R.drawable.recorder_volume_2);
                break;
            case 3:
                this.volume.setImageResource(R.drawable.recorder_volume_3);
                break;
            case 4:
                this.volume.setImageResource(R.drawable.recorder_volume_4);
                break;
            case 5:
                this.volume.setImageResource(R.drawable.recorder_volume_5);
                break;
            case 6:
                this.volume.setImageResource(R.drawable.recorder_volume_6);
                break;
            case 7:
                this.volume.setImageResource(R.drawable.recorder_volume_7);
                break;

            default:
                this.volume.setImageResource(R.drawable.recorder_volume_8);
                break;
        }
    }

    public interface OnVoiceRecordListener {
        void onVoiceBeginRecord(MediaPlayer mediaPlayer);

        void onVoivePlayFinish();

        void onVoiceRecordSuccess(String url);

        void onVoicePlay();

        void onVoicePause();

        void onVoiceContinue();

        void onVoiceShort();
    }

}
