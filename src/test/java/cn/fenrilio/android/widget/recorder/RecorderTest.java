package cn.fenrilio.android.widget.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.UtilData;

import com.example.android_custom_widget_master.R;
import com.norlerel.dbt.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The hold-to-talk Recorder: 8 kHz PCM from the (shadow) microphone, turned into MP3. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {
	/** Two seconds of a 400 Hz tone, as the microphone hears it. */
	private final short[] tone = new short[16000];
	private volatile int heard;
	private final List<String> calls = new ArrayList<String>();
	private Recorder recorder;
	private Button talk;
	private File raw, mp3;

	@Before
	public void setUp() {
		File sd = new File("target/sdcard").getAbsoluteFile();
		sd.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
		raw = new File(UtilData.INSTANCE.getHomePath(), "voice.raw");
		mp3 = new File(UtilData.INSTANCE.getHomePath(), "voice.mp3");
		for (int i = 0; i < tone.length; i++) {
			tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 400 * i / 8000.0));
		}
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buf, int off, int len, boolean blocking) {
				int n = Math.min(len, tone.length - heard);
				if (n <= 0) {
					Thread.yield();
					return 0;
				}
				System.arraycopy(tone, heard, buf, off, n);
				heard += n;
				return n;
			}
		});
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		recorder = new Recorder(activity) {
			public String configureFilePath() {
				return raw.getPath();
			}

			public String configureFileMainPath() {
				return mp3.getPath();
			}
		};
		recorder.setOnVoiceRecordSuccessListener(new Recorder.OnVoiceRecordSuccessListener() {
			public void onVoiceRecordSuccess(String path) {
				calls.add("recorded " + path);
			}

			public void onFormatFinish(String path) {
				calls.add("mp3 " + path);
			}

			public void onVoicePlay() {
				calls.add("play");
			}

			public void onVoivePlayFinish() {
				calls.add("played");
			}

			public void onVoiceDelete() {
				calls.add("deleted");
			}
		});
		talk = new Button(activity);
		LinearLayout screen = new LinearLayout(activity);
		screen.addView(talk);
		screen.addView(recorder);
		activity.setContentView(screen);
		recorder.bindingView(talk);
	}

	@Test
	public void holdRecordsTheToneAndTurnsItIntoMp3ThenPlaysAndDeletesIt() throws Exception {
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, recorder.getVisibility());
		TestServer.await(() -> heard == tone.length);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		ImageView volume = (ImageView) recorder.findViewById(R.id.recorder_volume);
		assertEquals(R.drawable.recorder_volume_8, shadowOf(volume.getDrawable()).getCreatedFromResId());
		touch(MotionEvent.ACTION_UP);
		assertEquals(View.GONE, recorder.getVisibility());
		assertEquals("recorded " + raw.getPath(), calls.get(0));
		TestServer.await(() -> calls.contains("mp3 " + mp3.getPath()));
		assertFalse(raw.exists());
		assertToneIn(mp3);

		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()),
				new ShadowMediaPlayer.MediaInfo(2000, 0));
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("[play, played]", calls.subList(2, calls.size()).toString());
		recorder.deleteVoice();
		assertFalse(mp3.exists());
		assertEquals("deleted", calls.get(calls.size() - 1));
	}

	@Test
	public void aTakeUnderASecondIsDroppedAndTheNextPressRecordsAgain() {
		touch(MotionEvent.ACTION_DOWN);
		TestServer.await(() -> raw.exists());
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		touch(MotionEvent.ACTION_UP);
		assertEquals("语音太短！", ShadowToast.getTextOfLatestToast());
		assertFalse(raw.exists());
		assertEquals(View.GONE, recorder.getVisibility());
		assertTrue(calls.isEmpty());
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, recorder.getVisibility());
		touch(MotionEvent.ACTION_UP);
	}

	@Test
	public void aSixtySecondHoldCountsDownThenStopsAndSavesOnItsOwn() throws Exception {
		touch(MotionEvent.ACTION_DOWN);
		TestServer.await(() -> heard == tone.length);
		ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
		TextView hint = (TextView) recorder.findViewById(R.id.recorder_hint);
		assertEquals(recorder.getContext().getString(R.string.recorder_begining), hint.getText().toString());
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertTrue(hint.getText().toString().matches("[45]秒后自动停止录音并保存"));
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("[recorded " + raw.getPath() + "]", calls.toString());
		TestServer.await(() -> calls.contains("mp3 " + mp3.getPath()));
		touch(MotionEvent.ACTION_UP);
		assertEquals(2, calls.size());
		assertToneIn(mp3);
	}

	private void touch(int action) {
		long t = SystemClock.uptimeMillis();
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
	}

	/** Decodes the MP3 with jump3r and checks it holds the whole 400 Hz tone, not noise. */
	private void assertToneIn(File file) throws Exception {
		File wav = new File(file.getPath() + ".wav");
		assertEquals(0, new de.sciss.jump3r.Main().run(new String[] {"--decode", file.getPath(), wav.getPath()}));
		byte[] b = Files.readAllBytes(wav.toPath());
		int n = (b.length - 44) / 2;
		double c = 2 * Math.cos(2 * Math.PI * 400 / 8000.0), p1 = 0, p2 = 0, all = 0;
		for (int i = 0; i < n; i++) {
			double x = (short) ((b[44 + 2 * i] & 0xff) | (b[45 + 2 * i] << 8));
			double p = x + c * p1 - p2;
			p2 = p1;
			p1 = p;
			all += x * x;
		}
		double atTone = 2 * (p1 * p1 + p2 * p2 - c * p1 * p2) / n;
		assertTrue("samples " + n, n >= tone.length);
		assertTrue("tone share " + atTone / all, atTone / all > 0.9);
	}
}
