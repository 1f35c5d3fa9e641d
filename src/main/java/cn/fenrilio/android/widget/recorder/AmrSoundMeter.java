package cn.fenrilio.android.widget.recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to an AMR-NB file and reports its level.
 */
public class AmrSoundMeter {
	/**
	 * getMaxAmplitude tops out at 32767; divided by this it spans about 0 to 12.
	 */
	private static final double AMPLITUDE_SCALE = 2700.0;
	private MediaRecorder mRecorder = null;
	private String path = null;

	public void start(String path) {
		if (mRecorder != null) {
			return;
		}
		this.path = path;
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(path);
		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
			this.path = null;
		}
	}

	/**
	 * @return the path of the recorded file
	 */
	public String stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// stop right after start throws: nothing was recorded
				e.printStackTrace();
			}
			mRecorder.release();
			mRecorder = null;
		}
		return path;
	}

	public double getAmplitude() {
		if (mRecorder != null)
			return mRecorder.getMaxAmplitude() / AMPLITUDE_SCALE;
		return 0;
	}

	public boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
