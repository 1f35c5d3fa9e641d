package cn.fenrilio.android.widget.recorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The push-to-talk AmrRecorder: AMR-NB from the (shadow) microphone through AmrSoundMeter. */
@RunWith(RobolectricTestRunner.class)
public class AmrRecorderTest {
	private final List<String> calls = new ArrayList<String>();
	private AmrRecorder recorder;
	private Button talk;
	private String path;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		path = activity.getFilesDir() + "/voice.amr";
		recorder = new AmrRecorder(activity) {
			public String configureFilePath() {
				return path;
			}
		};
		recorder.setOnVoiceRecordSuccessListener((AmrRecorder.OnVoiceRecordListener) java.lang.reflect.Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {AmrRecorder.OnVoiceRecordListener.class},
				(proxy, method, args) -> calls.add(method.getName() + (args != null && args[0] instanceof String ? " " + args[0] : ""))));
		talk = new Button(activity);
		LinearLayout screen = new LinearLayout(activity);
		screen.addView(talk);
		screen.addView(recorder);
		activity.setContentView(screen);
		recorder.bindingView(talk);
	}

	@Test
	public void holdRecordsAmrThenAPressPlaysIt() {
		touch(MotionEvent.ACTION_DOWN);
		MediaRecorder mic = ReflectionHelpers.getField(ReflectionHelpers.getField(recorder, "soundMeter"), "mRecorder");
		ShadowMediaRecorder shadow = shadowOf(mic);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
		assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
		assertEquals(MediaRecorder.OutputFormat.AMR_NB, shadow.getOutputFormat());
		assertEquals(path, shadow.getOutputPath());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		touch(MotionEvent.ACTION_UP);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
		assertEquals(View.GONE, recorder.getVisibility());
		assertEquals("[onVoiceBeginRecord, onVoiceRecordSuccess " + path + "]", calls.toString());

		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
		touch(MotionEvent.ACTION_DOWN);
		MediaPlayer player = ReflectionHelpers.getField(recorder, "mMediaPlayer");
		assertEquals(true, player.isPlaying());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("[onVoicePlay, onVoivePlayFinish]", calls.subList(2, calls.size()).toString());
	}

	@Test
	public void aTakeUnderASecondIsDroppedAndTheNextPressRecordsAgain() {
		touch(MotionEvent.ACTION_DOWN);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		touch(MotionEvent.ACTION_UP);
		assertEquals("语音太短！", ShadowToast.getTextOfLatestToast());
		assertEquals("[onVoiceBeginRecord, onVoiceShort]", calls.toString());
		touch(MotionEvent.ACTION_DOWN);
		assertEquals("onVoiceBeginRecord", calls.get(2));
		assertEquals(View.VISIBLE, recorder.getVisibility());
	}

	private void touch(int action) {
		long t = SystemClock.uptimeMillis();
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
	}
}
