/*
 * Stand-in for pocketdigi's FLameUtils (a JNI wrapper around libmp3lame): encodes a raw file of
 * 16-bit big-endian PCM samples (as its one caller, SoundMeter, writes them with
 * DataOutputStream.writeShort) to MP3 with jump3r, the Java port of LAME.
 * bitRate is in kbit/s; LAME takes the nearest rate it supports.
 */
package com.pocketdigi.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

public class FLameUtils {

	private final int numChannel;
	private final int sampleRate;
	private final int bitRate;

	public FLameUtils(int numChannel, int sampleRate, int bitRate) {
		this.numChannel = numChannel;
		this.sampleRate = sampleRate;
		this.bitRate = bitRate;
	}

	/** Encodes rawPath into mp3Path; true on success. */
	public boolean raw2mp3(String rawPath, String mp3Path) {
		AudioFormat source = new AudioFormat(sampleRate, 16, numChannel, true, true);
		int mode = numChannel == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO;
		LameEncoder encoder = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			encoder = new LameEncoder(source, bitRate, mode, LameEncoder.QUALITY_MIDDLE, false);
			in = new BufferedInputStream(new FileInputStream(rawPath));
			out = new BufferedOutputStream(new FileOutputStream(mp3Path));
			byte[] pcm = new byte[encoder.getPCMBufferSize()];
			byte[] mp3 = new byte[encoder.getMP3BufferSize()];
			int read;
			while ((read = readFully(in, pcm)) > 0) {
				// whole frames only: a trailing odd byte is dropped
				int frame = 2 * numChannel;
				read -= read % frame;
				if (read > 0) {
					out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, read, mp3));
				}
			}
			out.write(mp3, 0, encoder.encodeFinish(mp3));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (encoder != null) {
				encoder.close();
			}
			close(in);
			close(out);
		}
	}

	private static int readFully(InputStream in, byte[] buf) throws IOException {
		int total = 0;
		int n;
		while (total < buf.length && (n = in.read(buf, total, buf.length - total)) > 0) {
			total += n;
		}
		return total;
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
