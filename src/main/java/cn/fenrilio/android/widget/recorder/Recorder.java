/*
 * Turns a press-and-hold on a bound view into a voice recording. A press starts SoundMeter writing
 * raw audio to configureFilePath() and starts a 60 second TimeCount. Releasing, or the timer
 * running out, stops the recording, and the raw file is then converted on a background thread to
 * configureFileMainPath(). SoundMeter posts volume levels to micHandle, which swaps the volume
 * image. Once a recording is finished, later presses play the converted file instead, until
 * deleteVoice() clears that state; listener callbacks report each stage.
 */
package cn.fenrilio.android.widget.recorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.ToastUtil;
import cn.fenrilio.android.widget.util.UtilData;

import com.example.android_custom_widget_master.R;

import java.io.File;

/**
 * 按住录音的语音控件，录音完成后自动转换为mp3格式
 */
public abstract class Recorder extends LinearLayout {
	private SoundMeter soundMeter;// 声音测试
	private ImageView status, volume;// 录音状态, 音量
	private TextView hint;// 时间计时、按住录音、正在录音
	private boolean isStart = false;
	private TimeCount timeCount = null;

	/**
	 * Static, so these timing values are shared by every Recorder instance; millisUntilFinish is
	 * written on each tick and read on release to judge the recording's length.
	 */
	private static long minMillis = 1000;// 最小录音时长
	private static long millisUntilFinish = 60000;// 剩余时间，单位为毫秒
	private static long countMillis = 60000;// 倒计时总时长
	private OnVoiceRecordSuccessListener onVoiceRecordSuccessListener;
	/**
	 * Set when the timer has already stopped the recording, so the following release does not stop
	 * it a second time.
	 */
	private boolean isAutoSend = false;
	// 是否已经完成录音
	private boolean isFinish = false;

	// 语音播放
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	/**
	 * Passes the end of playback on to the listener; playMusic also calls it directly when
	 * playback fails.
	 */
	private MediaPlayer.OnCompletionListener playFinishLis = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			//通知接口
			if (onVoiceRecordSuccessListener != null) {
				onVoiceRecordSuccessListener.onVoivePlayFinish();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler micHandle = new Handler() {
		// msg.what carries the volume level computed on SoundMeter's writer thread; the Handler
		// delivers it on the thread that created this Recorder, where the image can be changed.
		public void handleMessage(Message msg) {
			setVolume(msg.what);
		};
	};

	private Context context;

	public Recorder(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public Recorder(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/** 配置录音的路径 */
	public abstract String configureFilePath();

	/** 配置录音的路径 */
	public abstract String configureFileMainPath();

	private void initView() {
		soundMeter = new SoundMeter();
		timeCount = new TimeCount(countMillis, 1000);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.recorder, this);
		status = (ImageView) this.findViewById(R.id.recorder_status);
		volume = (ImageView) this.findViewById(R.id.recorder_volume);
		hint = (TextView) this.findViewById(R.id.recorder_hint);
	}

	/**
	 * 把该回调写在Recorder组件内部，只是局部Recorder内部回调，对外提供接口
	 * 
	 * @param v 按住录音的控件
	 */
	public void bindingView(final View v) {
		v.setOnTouchListener(new OnTouchListener() {

			private int[] location = new int[2];

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// After a finished recording, a press plays the converted file rather than
					// recording again.
					if (isFinish) {
						//播放语音
						if (onVoiceRecordSuccessListener != null) {
							onVoiceRecordSuccessListener.onVoicePlay();
						}
						playMusic(configureFileMainPath(), playFinishLis);
						break;
					}
					isStart = true;// 启动计时器倒计时
					isAutoSend = false;
					isStart = startRecord(configureFilePath());
					// The countdown drives both the length check on release and the automatic stop
					// after countMillis.
					timeCount.start();
					v.getLocationInWindow(location);
					break;
				case MotionEvent.ACTION_UP:
					timeCount.cancel();
					// 当该语音太短了，那么就删除，并且提示用户重新输入
					boolean isShort = millisUntilFinish >= countMillis - minMillis;
					// Short means at most minMillis has passed: with 60000 in total and 1000
					// minimum, a last tick reporting 59500 left is short (59500 >= 59000) and the
					// raw file is deleted, while 58500 left keeps the recording.
					if (isShort) {
						UtilData.INSTANCE.deleteFile(new File(stopRecord()));
						ToastUtil.Show(context , "语音太短！");
						return true;
					}
					// 不是自动发送
					if (!isAutoSend) {
						// Reached only when the timer has not already stopped the recording;
						// setting isFinish makes the next press play it back.
						if (isStart) {
							String rawFilePath = stopRecord();
							if (onVoiceRecordSuccessListener != null) {
								onVoiceRecordSuccessListener.onVoiceRecordSuccess(rawFilePath);
							}
							//开始统一进行格式化
							startFormat(rawFilePath);
							isFinish = true;
						}
						isStart = false;
					}
					break;
				}
				// Every event is consumed, so the bound view's own touch handling does not run for
				// these touches.
				return true;
			}
		});
	}

	/**
	 * 开始顺路转变成标准的mp3格式
	 * @param rawFilePath 原始录音文件路径
	 */
	private void startFormat(final String rawFilePath) {
		new AsyncTask<String, Integer, String>(){
			@Override
			protected String doInBackground(String... params) {
				// Runs off the UI thread; params[0] is the configureFileMainPath() passed to
				// execute, and that path is handed to onFormatFinish on the UI thread.
				soundMeter.stopRecordingAndConvertFile(rawFilePath , params[0]);
				return params[0];
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (onVoiceRecordSuccessListener != null) {
					onVoiceRecordSuccessListener.onFormatFinish(result);
				}
			}
		}.execute(configureFileMainPath());
	}

	/**
	 * 删除当前语音文件
	 */
	public void deleteVoice() {
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
		// Clearing isFinish makes the next press record again, and resetting the remaining time to
		// the full 60000 keeps the length check from reading an old value.
		isFinish = false;
		millisUntilFinish = 60000;
		UtilData.INSTANCE.deleteFile(new File(configureFilePath()));
		UtilData.INSTANCE.deleteFile(new File(configureFileMainPath()));
		//通知外界当前录音被删除
		if (onVoiceRecordSuccessListener != null) {
			onVoiceRecordSuccessListener.onVoiceDelete();
		}
	}

	/**
	 * 播放音乐，需要手动监听页面销毁mMediaPlayer
	 * 
	 * @param completeLis
	 *            播放完毕回调
	 */
	public MediaPlayer playMusic(String filePath, MediaPlayer.OnCompletionListener completeLis) {
		try {
			if (mMediaPlayer.isPlaying()) {// 任意时刻只能播放一个音乐
				mMediaPlayer.stop();
			}
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(filePath);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			if (completeLis != null) {
				mMediaPlayer.setOnCompletionListener(completeLis);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the completion listener still fires, so callers waiting for the end
			// of playback are still notified.
			if (completeLis != null) {
				completeLis.onCompletion(mMediaPlayer);
			}
		}
		return mMediaPlayer;
	}

	/**
	 * 设置监听
	 * 
	 * @param onVoiceRecordSuccessListener 录音监听
	 */
	public void setOnVoiceRecordSuccessListener(OnVoiceRecordSuccessListener onVoiceRecordSuccessListener) {
		this.onVoiceRecordSuccessListener = onVoiceRecordSuccessListener;
	}

	/**
	 * 计时器
	 */
	private class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Same stop, notify and convert steps as a normal release, taken when the whole
			// countdown runs out while still recording.
			if (isStart) {
				String rawFilePath = stopRecord();
				if (onVoiceRecordSuccessListener != null) {
					onVoiceRecordSuccessListener.onVoiceRecordSuccess(rawFilePath);
				}
				//开始统一进行格式化
				startFormat(rawFilePath);
				isFinish = true;
			}
			isAutoSend = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			millisUntilFinish = millisUntilFinished;
			// The countdown text only appears in the last ten seconds: 10500 ms left gives 10 - 1
			// = 9, not above 9, so "10" is shown; 11500 ms gives 10 > 9 and the hint is left
			// unchanged.
			boolean isTrue = millisUntilFinished / 1000 - 1 > 9;
			if (!isTrue) {
				hint.setText((millisUntilFinished / 1000) + "秒后自动停止录音并保存");
			}
		}
	}

	private void setVolume(double signalEMA) {

		// Levels 0 and 1 share the first image, 2 to 7 use the image of the same number, and
		// anything larger uses the eighth.
		switch ((int) signalEMA) {
		case 0:
		case 1:
			volume.setImageResource(R.drawable.recorder_volume_1);
			break;
		case 2:
			volume.setImageResource(R.drawable.recorder_volume_2);
			break;
		case 3:
			volume.setImageResource(R.drawable.recorder_volume_3);
			break;

		case 4:
			volume.setImageResource(R.drawable.recorder_volume_4);
			break;
		case 5:
			volume.setImageResource(R.drawable.recorder_volume_5);
			break;
		case 6:
			volume.setImageResource(R.drawable.recorder_volume_6);
			break;
		case 7:
			volume.setImageResource(R.drawable.recorder_volume_7);
			break;
		default:
			volume.setImageResource(R.drawable.recorder_volume_8);
			break;
		}
	}

	/**
	 * Shows the widget with the recording image and hint while SoundMeter writes to filePath; the
	 * result is always true.
	 */
	public boolean startRecord(String filePath) {
		soundMeter.startRecording(filePath, micHandle);
		setVisibility(View.VISIBLE);
		status.setImageResource(R.drawable.recorder_status_record);
		volume.setVisibility(View.VISIBLE);
		hint.setText(R.string.recorder_begining);// 开始录音
		hint.setBackgroundColor(0);

		return true;
	}

	/**
	 * Hides the widget and returns the raw path once SoundMeter's writer thread has finished with
	 * the file.
	 */
	public String stopRecord() {
		setVisibility(View.GONE);
		return soundMeter.stop();
	}

	/**
	 * 用于监听录音是否成功
	 */
	public interface OnVoiceRecordSuccessListener {
		/** 录音成功之后的回调 */
		void onVoiceRecordSuccess(String rawFilePath);
		
		/** 格式化完毕 */
		void onFormatFinish(String formatFilePath);

		/** 播放监听 */
		void onVoicePlay();

		/** 播放完毕的监听 */
		void onVoivePlayFinish();

		/** 删除当前录音 */
		void onVoiceDelete();
	}

}
