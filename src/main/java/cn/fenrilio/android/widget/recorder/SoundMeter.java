package cn.fenrilio.android.widget.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import cn.fenrilio.android.widget.util.UtilData;

import com.pocketdigi.utils.FLameUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

// 声音检测
public class SoundMeter {
	public static final int MP3 = 2;
	public static final int RAW = 1;
	/**
	 * Capture format is mono 16-bit PCM at this rate.
	 */
	private static final int SAMPLE_RATE = 8000;
	private String rawPath = null;
	volatile AudioRecord mRecorder;
	volatile boolean isRecording = false;
	Handler micHandle;
	short[] mBuffer;
	private Thread writer;
	private int bufferSize;
	
	public SoundMeter(){ 
	}

	private void initRecorder() {
		// getMinBufferSize counts bytes. A short[] of that length is twice that size, and each
		// read asks for up to that many samples.
		bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		mBuffer = new short[bufferSize];
		mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
				bufferSize);
	}


	private void startBufferedWrite(final File file) {
		final AudioRecord recorder = mRecorder;
		writer = new Thread(new Runnable() {

			@Override
			public void run() {
				DataOutputStream output = null;
				try {
					output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
					while (isRecording && recorder == mRecorder) {
						double sum = 0;
						// read returns a count of samples or a negative error. A negative count
						// writes nothing and sends no level.
						int readSize = recorder.read(mBuffer, 0, mBuffer.length);  
						for (int i = 0; i < readSize; i++) {  
							// DataOutputStream writes each sample high byte first.
							output.writeShort(mBuffer[i]); 
							sum += mBuffer[i] * mBuffer[i];  
						}
						if (readSize > 0) {
							// The mean of squared samples, not its root. For samples 100 and -100:
							// 20000 / 2 = 10000. The level is its decibels by tens: 10000 is 40 dB,
							// level 4; full scale is about 90 dB, level 9.
							final double amplitude = sum / readSize;
							Message msg = new Message();
							msg.what = (int) Math.log10(1 + amplitude);
							micHandle.sendMessage(msg);
						}
					}
				} catch (FileNotFoundException e) { 
					e.printStackTrace();
				} catch (IOException e) {  
					e.printStackTrace();
				} finally { 
					// The writer thread releases the recorder it read from; stop() has cleared
					// mRecorder, so startRecording builds a new one next time.
					recorder.stop();
					recorder.release();

					if (output != null) {  
						try {  
							output.flush();  
							output.close();  
						} catch (IOException e) {  
							e.printStackTrace();
						}  
					}  
				} 
			}
		});
		writer.start();
	}

	public boolean startRecording(final String rawPath, Handler micHandle) {
		this.rawPath = rawPath;
		this.micHandle = micHandle;
		if (isRecording == false) {
			if (mRecorder == null) {
				initRecorder();
			}
			mRecorder.startRecording();
			isRecording = true;
			startBufferedWrite(new File(this.rawPath));
		}
		return isRecording;
	}
	
	public String stop() {
		// Clearing the flag ends the writer loop, which then releases the recorder. The path is
		// handed on once the writer has flushed and closed the raw file.
		mRecorder.stop();
		isRecording = false;
		mRecorder = null;
		try {
			writer.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return rawPath;
	}

	/**
	 * 调用底层进行编码转换
	 * 进行文件格式的转换
	 * @param rawPath 代表原始文件
	 * @param filePath  代表转换后的mp3文件
	 */
	public boolean stopRecordingAndConvertFile(String rawPath , String filePath){
		FLameUtils lameUtils = new FLameUtils(1, 8000, 1);
		// The raw file is deleted only when conversion reports success. Otherwise it is kept.
		boolean isTrue = lameUtils.raw2mp3(rawPath, filePath);
		if (isTrue) {
			// 删除暂存文件
			UtilData.INSTANCE.deleteFile(new File(rawPath));
		}
		return isTrue;
	}


}
