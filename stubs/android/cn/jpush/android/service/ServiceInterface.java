/*
 * Stand-ins for the internals of the JPush SDK's services (one file: they are used only in this
 * package). The push server, its connection protocol and the download host can't be had: the
 * connection, the heartbeat and the download do nothing; restartDownload and the service calls
 * start the services for real.
 */
package cn.jpush.android.service;

import java.util.concurrent.atomic.AtomicBoolean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.jpush.android.data.PushMessage;
import cn.jpush.proto.common.commands.Payload;

final class ServiceInterface {

	static void setServiceStarted(Context context, boolean started) {}

	static boolean isServiceAllowed(Context context) { return true; }

	// Hands the message to DownloadService again, under the extra key DownloadService reads.
	static void restartDownload(Context context, PushMessage message) {
		context.startService(new Intent(context, DownloadService.class).putExtra(DownloadService.strings[2], message));
	}

	static void c(Context context) {
		context.startService(new Intent(context, PushService.class));
	}

	static void c(Context context, int delay) {
		c(context);
	}

	// Whether push is stopped: it never is here.
	static boolean f(Context context) { return false; }

	static void g(Context context) {}

	static void h(Context context) {}
}

// Network state as PushReceiver last saw it.
final class b {
	static boolean b;
}

// Maps an installed package to the push server's notice of it (the server is not here).
final class s {
	static String a(String packageName) { return packageName; }

	static String b(String packageName) { return packageName; }
}

// The connection to the push server: there is none, so sending does nothing.
final class ConnectionManager extends HandlerThread {
	ConnectionManager(Context context, ServiceHandler handler) { super("ConnectionManager"); }

	void send(Payload payload, int timeout) {}

	void onConnected() {}

	void onDisconnected() {}

	void setConnectionId(long id) {}
}

// PushService's timers: 1003 stop, 1004/1005 heartbeat, 1011 reconnect, 1022 heartbeat timeout.
final class ServiceHandler extends Handler {
	private final PushService service;

	ServiceHandler(PushService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1003: service.stopSelf(); break;
		case 1004: PushService.sendHeartbeat(service, true); break;
		case 1005: PushService.sendHeartbeat(service, false); break;
		case 1011: service.reconnectIfNeeded(); break;
		case 1022: PushService.onHeartbeatTimeout(service); break;
		}
	}
}

// Connecting to the push server: there is none, so nothing connects.
final class ConnectTask implements Runnable {
	static final AtomicBoolean running = new AtomicBoolean();

	ConnectTask(Context context, ServiceHandler handler, boolean background) {}

	public void run() {}

	void cancel(long connectionId) {}
}

final class ConnectRunnable implements Runnable {
	ConnectRunnable(PushService service, long delay) {}

	public void run() {}
}

// The native heartbeat of the push protocol (libjpush), not here.
final class PushProtocol {
	static void HbJPush(long connectionId, Long userId, int sessionId, long sequence, int imLoginFlag) {}
}

final class SessionManager {
	private static final SessionManager instance = new SessionManager();

	static SessionManager getInstance(Context context) { return instance; }

	void onHeartbeat(Context context) {}
}

final class ServiceMessageHandler extends Handler {
	ServiceMessageHandler(DownloadService service, Context context) { super(Looper.getMainLooper()); }
}

final class DownloadResultHandler extends Handler {
	DownloadResultHandler(DownloadService service) { super(Looper.getMainLooper()); }
}

// The download from the push server's file host, which is not here: nothing is fetched.
final class DownloadRunner {
	DownloadRunner(DownloadService service, PushMessage message, Bundle extras, DownloadCallback callback, int retryDelay) {}

	// Results 2 and 3 (failures) may be retried.
	static boolean canRetry(int result) { return result == 2 || result == 3; }
}

final class DownloadCallback {
	DownloadCallback(DownloadService service, boolean showProgress, int notificationId) {}
}
