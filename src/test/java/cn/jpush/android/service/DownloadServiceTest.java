/*
 * Checks that retryPending restarts the download service only for queued messages flagged
 * needsRetry, passing each in the intent, and leaves the others queued.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.data.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	@Test
	public void retryPendingRestartsOnlyRetryableDownloads() {
		PushMessage retry = new PushMessage();
		retry.needsRetry = true;
		PushMessage waiting = new PushMessage();
		// The queue is static, so the test fills it directly.
		DownloadService.pendingQueue.add(retry);
		DownloadService.pendingQueue.add(waiting);
		Application app = RuntimeEnvironment.getApplication();

		DownloadService.retryPending(app);

		Intent restarted = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), restarted.getComponent().getClassName());
		// The retried message travels under the extra key held at strings[2].
		assertSame(retry, restarted.getSerializableExtra(DownloadService.strings[2]));
		// A second start would mean the waiting message was restarted too.
		assertNull(shadowOf(app).getNextStartedService());
		// The retried message has left the queue; the waiting one stays.
		assertEquals(Arrays.asList(waiting), new ArrayList<PushMessage>(DownloadService.pendingQueue));
	}
}
