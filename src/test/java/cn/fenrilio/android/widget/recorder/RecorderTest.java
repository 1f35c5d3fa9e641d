/*
 * Drives the hold-to-talk recorders with touch events on a plain button bound to them. Robolectric
 * stands in for the microphone, storage, player and clock. Each test builds a recorder and hosts
 * it beside the button. It then alternates presses with looper idling, or waits on background
 * work. Listener callbacks land in the shared calls list, so assertions can read the exact order
 * of record, format, play and delete events.
 */
package cn.fenrilio.android.widget.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaRecorder;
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
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

/** The hold-to-talk recorders: Recorder (8 kHz PCM from the shadow microphone, made MP3) and AmrRecorder. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {
	/**
	 * Two seconds of microphone input at 8 kHz: 16000 samples.
	 */
	private final short[] tone = new short[16000];
	/**
	 * Count of tone samples already handed out; volatile because the test thread polls it in await
	 * while the recorder reads the source.
	 */
	private volatile int heard;
	/**
	 * Listener calls in arrival order, each logged as the method name plus a String argument when
	 * there is one.
	 */
	private final List<String> calls = new ArrayList<String>();
	private Activity activity;
	private Button talk;
	private File raw, mp3;

	@Before
	public void setUp() {
		// Shadow external storage points at a real folder under target so the recorder's files
		// exist on disk; it is set before raw and mp3 are built from the home path.
		File sd = new File("target/sdcard").getAbsoluteFile();
		sd.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
		raw = new File(UtilData.INSTANCE.getHomePath(), "voice.raw");
		mp3 = new File(UtilData.INSTANCE.getHomePath(), "voice.mp3");
		for (int i = 0; i < tone.length; i++) {
			// A 400 Hz sine at amplitude 8000 sampled at 8000 Hz, so one cycle spans 20 samples; i
			// = 5 gives sin(π/2) and the peak 8000.
			tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 400 * i / 8000.0));
		}
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] buf, int off, int len, boolean blocking) {
				// Hands out at most len samples from where the last read stopped; once all 16000
				// are gone, n is 0 and the read waits 200 ms and returns nothing rather than
				// returning in a tight loop.
				int n = Math.min(len, tone.length - heard);
				if (n <= 0) {
					LockSupport.parkNanos(200000000L); // a silent mic: the read waits
					return 0;
				}
				System.arraycopy(tone, heard, buf, off, n);
				heard += n;
				return n;
			}
		});
		activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		talk = new Button(activity);
	}

	@Test
	public void recorderTurnsTheHeldToneIntoMp3ThenPlaysAndDeletesIt() throws Exception {
		Recorder recorder = recorder();
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, recorder.getVisibility());
		// Holds the button until the whole tone has been read, so the take holds every sample that
		// assertToneIn checks.
		TestServer.await(() -> heard == tone.length);
		// Advances the looper clock three seconds, past the one-second minimum, and runs the
		// posted volume updates.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		ImageView volume = (ImageView) recorder.findViewById(R.id.recorder_volume);
		assertEquals(R.drawable.recorder_volume_7, shadowOf(volume.getDrawable()).getCreatedFromResId());
		touch(MotionEvent.ACTION_UP);
		assertEquals(View.GONE, recorder.getVisibility());
		// Success is reported with the raw path on release; the MP3 arrives later, hence the
		// await.
		assertEquals("onVoiceRecordSuccess " + raw, calls.get(0));
		TestServer.await(() -> calls.contains("onFormatFinish " + mp3));
		assertFalse(raw.exists());
		assertToneIn(mp3);
		// Registers the MP3 with the shadow player as 2000 ms long with no preparation delay, so
		// it can be prepared and played.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
		// With a take saved, this press plays it instead of recording.
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		recorder.deleteVoice();
		// Skips the two recording entries; play, finish and delete follow in that order.
		assertEquals("[onVoicePlay, onVoivePlayFinish, onVoiceDelete]", calls.subList(2, calls.size()).toString());
		assertFalse(mp3.exists());
	}

	@Test
	public void recorderDropsATakeUnderASecondAndTheNextPressRecordsAgain() {
		Recorder recorder = recorder();
		touch(MotionEvent.ACTION_DOWN);
		TestServer.await(() -> raw.exists());
		// Only 500 ms pass before release, under the one-second minimum.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		touch(MotionEvent.ACTION_UP);
		assertEquals("语音太短！", ShadowToast.getTextOfLatestToast());
		assertFalse(raw.exists());
		// A short take reports nothing to the listener and removes its file.
		assertTrue(calls.isEmpty());
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, recorder.getVisibility());
		touch(MotionEvent.ACTION_UP);
	}

	@Test
	public void recorderCountsDownThenStopsAndSavesOnItsOwnAtSixtySeconds() {
		Recorder recorder = recorder();
		touch(MotionEvent.ACTION_DOWN);
		ShadowLooper.idleMainLooper(55, TimeUnit.SECONDS);
		TextView hint = (TextView) recorder.findViewById(R.id.recorder_hint);
		// Either 4 or 5 is accepted, as the second shown at exactly 55 s depends on when the
		// countdown tick lands.
		assertTrue(hint.getText().toString().matches("[45]秒后自动停止录音并保存"));
		// At 60 s the recorder stops by itself and reports success while the finger is still down.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("[onVoiceRecordSuccess " + raw + "]", calls.toString());
		TestServer.await(() -> calls.contains("onFormatFinish " + mp3));
		touch(MotionEvent.ACTION_UP);
		// The later release adds nothing beyond the success and format entries.
		assertEquals(2, calls.size());
	}

	@Test
	public void amrRecorderRecordsAmrFromTheMicThenAPressPlaysIt() {
		final String path = activity.getFilesDir() + "/voice.amr";
		AmrRecorder recorder = new AmrRecorder(activity) {
			public String configureFilePath() {
				return path;
			}
		};
		recorder.setOnVoiceRecordSuccessListener(log(AmrRecorder.OnVoiceRecordListener.class));
		host(recorder);
		recorder.bindingView(talk);
		touch(MotionEvent.ACTION_DOWN);
		// Reaches through the private soundMeter field to its MediaRecorder so the shadow can
		// report format, path and state.
		ShadowMediaRecorder mic = shadowOf((MediaRecorder) ReflectionHelpers.getField(
				ReflectionHelpers.getField(recorder, "soundMeter"), "mRecorder"));
		assertEquals(MediaRecorder.OutputFormat.AMR_NB, mic.getOutputFormat());
		assertEquals(path, mic.getOutputPath());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		touch(MotionEvent.ACTION_UP);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.getState());
		assertEquals(View.GONE, recorder.getVisibility());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
		touch(MotionEvent.ACTION_DOWN);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("[onVoiceBeginRecord, onVoiceRecordSuccess " + path + ", onVoicePlay, onVoivePlayFinish]", calls.toString());
		// Removes the saved take, so the next press records again instead of playing.
		recorder.deteteRecord();
		touch(MotionEvent.ACTION_UP);
		touch(MotionEvent.ACTION_DOWN);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		touch(MotionEvent.ACTION_UP);
		assertEquals("语音太短！", ShadowToast.getTextOfLatestToast());
		// Entries 0 to 3 belong to the first take and its playback; the new take begins and is
		// rejected as short.
		assertEquals("[onVoiceBeginRecord, onVoiceShort]", calls.subList(4, calls.size()).toString());
	}

	private Recorder recorder() {
		// Overrides both paths so the raw take and the MP3 land on the test's own files.
		Recorder recorder = new Recorder(activity) {
			public String configureFilePath() {
				return raw.getPath();
			}

			public String configureFileMainPath() {
				return mp3.getPath();
			}
		};
		recorder.setOnVoiceRecordSuccessListener(log(Recorder.OnVoiceRecordSuccessListener.class));
		host(recorder);
		recorder.bindingView(talk);
		return recorder;
	}

	/**
	 * Puts the talk button and the recorder in the activity so both are attached and laid out.
	 */
	private void host(View recorder) {
		LinearLayout screen = new LinearLayout(activity);
		screen.addView(talk);
		screen.addView(recorder);
		activity.setContentView(screen);
	}

	/** A listener that logs each call with its path, if any. */
	private <L> L log(Class<L> type) {
		// A method with no arguments has a null args array and logs only its name; a String first
		// argument is appended, as in onVoiceRecordSuccess followed by the raw path.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
				(proxy, m, a) -> calls.add(m.getName() + (a != null && a[0] instanceof String ? " " + a[0] : ""))));
	}

	private void touch(int action) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are equal, and the point (5, 5) lies inside the button, which
		// the recorder reacts to after bindingView.
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
	}

	/** Decodes the MP3 with jump3r: it must hold the whole 400 Hz tone, not noise. */
	private void assertToneIn(File file) throws Exception {
		File wav = new File(file + ".wav");
		assertEquals(0, new de.sciss.jump3r.Main().run(new String[] {"--decode", file.getPath(), wav.getPath()}));
		byte[] b = Files.readAllBytes(wav.toPath());
		// Skips the 44-byte WAV header; the rest are 16-bit little-endian samples.
		int n = (b.length - 44) / 2;
		// Goertzel coefficient for 400 Hz at 8000 Hz: 2·cos(π/10) ≈ 1.902; p1 and p2 hold the last
		// two filter states, and all sums the signal energy.
		double c = 2 * Math.cos(2 * Math.PI * 400 / 8000.0), p1 = 0, p2 = 0, all = 0;
		for (int i = 0; i < n; i++) {
			double x = (short) ((b[44 + 2 * i] & 0xff) | (b[45 + 2 * i] << 8)), p = x + c * p1 - p2;
			p2 = p1;
			p1 = p;
			all += x * x;
		}
		// At least as many samples as were fed in, so none of the two-second tone was lost.
		assertTrue("samples " + n, n >= tone.length);
		// p1² + p2² − c·p1·p2 is the power at 400 Hz. For a pure sine of amplitude A over n
		// samples it is about (A·n/2)², and all is about n·A²/2, so the ratio is near 1 and falls
		// with noise.
		double share = 2 * (p1 * p1 + p2 * p2 - c * p1 * p2) / n / all;
		assertTrue("tone share " + share, share > 0.9);
	}
}
