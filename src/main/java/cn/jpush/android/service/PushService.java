/*
 * Runs a long-lived push connection service: onCreate sets up global state, checks whether the
 * service may run, and registers a repeating wake-up alarm at the heartbeat interval.
 * onStartCommand compares each incoming intent action with entries of the strings table and either
 * sends a payload, reacts to an alarm tick, starts or drops the connection, or saves a setting
 * through Config. Connection attempts run as a ConnectTask on a single-thread executor, and the
 * static callbacks report back by updating the shared fields connectionId, connected, retryCount,
 * missedHeartbeats and lastHeartbeatTime. Timing is driven by delayed handler messages such as
 * 1005, 1011 and 1022, which these methods post, replace and remove.
 */
package cn.jpush.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import cn.jpush.android.Config;
import cn.jpush.android.Global;
import cn.jpush.android.helpers.ConfigSyncHelper;
import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.util.InfoCollector;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PermissionChecker;
import cn.jpush.android.util.ServiceHelper;
import cn.jpush.android.util.StatusReporter;
import cn.jpush.android.util.StringUtils;
import cn.jpush.proto.common.commands.Payload;
import cn.jpush.proto.common.commands.ReportCommand;
import cn.jpush.proto.common.imcommands.ImPayload;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {

    /**
     * ID of the thread that created the service.
     */
    public static long mainThreadId;

    /**
     * Passed on to ConfigSyncHelper.sync on every heartbeat response while config sync is enabled;
     * set to false at class load.
     */
    public static boolean reportEnabled;

    /**
     * Passed with reportEnabled to ConfigSyncHelper.sync; also false from class load.
     */
    public static boolean debugFlag;

    /**
     * Set once in onCreate, and only when Global.init succeeds; while false, onStartCommand
     * ignores every intent and connection stays null.
     */
    private boolean enabled = false;

    /**
     * The task of the latest connection attempt; replaced by each startConnection and cancelled
     * with the current connectionId when the service is destroyed, a connect fails or heartbeats
     * go unanswered.
     */
    ConnectTask connectTask;

    /**
     * Created in onCreate only when the service is enabled, so every path that reaches it through
     * onStartCommand finds it non-null.
     */
    ConnectionManager connection;

    /**
     * Receives every delayed message this class posts; its queue is what actually schedules
     * heartbeats, retries and response watches.
     */
    ServiceHandler handler;

    /**
     * Holds the single thread that runs connectTask; a new one is made for every attempt after the
     * old one is shut down.
     */
    ExecutorService executor;

    /**
     * ID of the current connection, 0 when there is none.
     */
    long connectionId = 0;

    /**
     * Whether a connection is successfully established.
     */
    boolean connected = false;

    /**
     * The counter for connection retrying.
     */
    int retryCount = 0;

    /**
     * Number of heartbeats without a response, reset for every received response.
     */
    int missedHeartbeats = 0;

    /**
     * Time of the last heartbeat response.
     */
    long lastHeartbeatTime = 0;

    /**
     * Passed on to ConfigSyncHelper.sync on each heartbeat response.
     */
    public static String configKey;
    static final String[] strings;
    static {
        // Every entry is computed once at class load and is then referenced only by its fixed
        // index; index 2 serves as the log tag for most messages in this class.
        strings = new String[] {
                decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
                decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
                decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
                decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
                decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
                decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
                decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
                decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
                decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt("")
        };
        configKey = decrypt("");
        reportEnabled = false;
        debugFlag = false;
    }

    /**
     * XORs every character with a mask repeating every five positions. The first character is always
     * processed.
     */
    private static String decrypt(String encrypted) {
        char[] chars = encrypted.toCharArray();
        int index = 0;
        do {
            int mask;
            // Picks the mask from the position modulo 5; for example position 7 gives 7 % 5 = 2
            // and mask 68, so applying the same XOR again restores the input.
            switch (index % 5) {
                case 0:
                    mask = 31;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 68;
                    break;
                case 3:
                    mask = 15;
                    break;
                default:
                    mask = 52;
                    break;
            }
            chars[index] = (char) (mask ^ chars[index]);
            index++;
        } while (index < chars.length);
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        Logger.traceInfo();
        new StringBuilder(strings[52]).append(Thread.currentThread().getId());
        Logger.traceVerbose();

        // Marked as running before initialization, so the flag is true even when Global.init
        // fails.
        Global.serviceRunning = true;
        // Records the thread that runs onCreate, which for a Service is the application main
        // thread.
        mainThreadId = Thread.currentThread().getId();
        ServiceInterface.setServiceStarted(getApplicationContext(), true);
        super.onCreate();
        handler = new ServiceHandler(this);

        Logger.traceDebug();
        // When init fails, enabled stays false and connection stays null, yet the alarm below is
        // still registered.
        if (Global.init(getApplicationContext())) {
            enabled = PermissionChecker.isServiceEnabled(getApplicationContext());
            if (enabled) {
                connection = new ConnectionManager(getApplicationContext(), handler);

                Context applicationContext = getApplicationContext();
                // Data is cleared only when a saved key exists, differs from strings[55] and
                // differs from the current key ignoring case; a saved "ABC" against a current
                // "abc" keeps the data.
                String savedAppKey = Config.getSavedAppKey();
                // A different key was saved before: drop the stored data.
                if (!StringUtils.isEmpty(savedAppKey) && !strings[55].equals(savedAppKey)
                        && !Global.appKey.equalsIgnoreCase(savedAppKey)) {
                    Logger.debug(strings[54], strings[56]);
                    Config.clearSavedAppKey();
                    ServiceHelper.resetData(applicationContext);
                }

                PermissionChecker.onServiceCreate(getApplicationContext());
            }
        }

        Logger.traceVerbose();
        // The stored interval is in seconds; for example 240 becomes 240000 ms, so the first alarm
        // fires 240 s from now and then repeats about every 240 s.
        long interval = 1000L * Config.getHeartbeatInterval();
        long triggerAt = System.currentTimeMillis() + interval;
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        // Request code 0 and flags 0 give the same PendingIntent on every onCreate, so a new
        // registration replaces the previous alarm instead of adding a second one.
        PendingIntent pendingAlarm = PendingIntent.getBroadcast(((Context)this), 0, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(strings[53]);
        // Type 0 is AlarmManager.RTC_WAKEUP, so the alarm wakes the device; being inexact, the
        // system may shift it to batch with other alarms.
        alarmManager.setInexactRepeating(0, triggerAt, interval, pendingAlarm);

        if (Global.backgroundConnect) {
            // Delay 0 starts the background connect right away on its own thread.
            connectInBackground(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        new StringBuilder(strings[70]).append(Process.myPid());
        Logger.traceDebug();

        // Return the static states to initialization.
        Global.serviceRunning = false;
        if (handler != null) {
            // Dropping every pending message stops queued heartbeats, retries and response watches
            // from running after the service is gone.
            handler.removeCallbacksAndMessages(null);
        }

        PermissionChecker.onServiceDestroy(getApplicationContext());
        if (connection != null) {
            if (Build.VERSION.SDK_INT < 18) {
                connection.quit();
            } else {
                connection.quitSafely();
            }
        }
        if (connectTask != null) {
            // Cancelled with the current connectionId, which is 0 when no connection was created.
            connectTask.cancel(connectionId);
        }

        if ((executor != null) && (!executor.isShutdown())) {
            // May block the main thread for up to about 4 seconds while the connect thread stops.
            shutdownExecutor(executor);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(strings[2], strings[35] +
                intent + strings[45] + Global.status + strings[36] + connectionId);

        // A disabled service posts 1003 after 100 ms and returns before reading the intent.
        if(!enabled){
            Logger.debug(strings[2], strings[14]);
            handler.sendEmptyMessageDelayed(1003, 100);
            // START_STICKY asks the system to recreate the service after it is killed; such a
            // restart may deliver a null intent, which the checks below tolerate.
            return START_STICKY;
        }

        Bundle bundle = null;
        String action = null;
        if (intent != null) {
            action = intent.getAction();
            bundle = intent.getExtras();
        }
        if (bundle != null) {
            new StringBuilder(strings[16]).append(bundle.toString());
            Logger.traceVerbose();
        }

        // Both an action and extras are required; an action without extras falls through silently
        // to START_STICKY.
        if (action != null && bundle != null) {
            Logger.debug(strings[2], strings[24] + action);

            if (strings[31].equals(action)) {
                String message = bundle.getString(strings[37]);
                int messageId = bundle.getInt(strings[17]);
                // getInt returns 0 for a missing key, so a missing type and a type of 0 are both
                // rejected.
                if (message == null || messageId == 0) {
                    Logger.error(strings[2], strings[30]);
                } else {
                    Payload payload = ImPayload
                            .fromType(message, messageId)
                            .wrap(Global.appKey);
                    // Send timeout in milliseconds: 60 s by default, 300 s for types 3 and 4.
                    int timeoutCount = 60000;
                    if (messageId == 3 || messageId == 4) {
                        timeoutCount = 300000;
                    }
                    // Type 1 also starts the connection when the service interface allows it.
                    if (1 == messageId) {
                        if (ServiceInterface.isServiceAllowed(getApplicationContext())) {
                            Config.setEnabled(getApplicationContext(), true);
                            Config.setServiceState(getApplicationContext(), 0);
                            startConnection();
                        } else {
                            Config.setEnabled(getApplicationContext(), false);
                        }

                    }
                    // The payload is sent whether or not type 1 was allowed to start the
                    // connection; startConnection only hands the connect work to the executor, so
                    // the send does not wait for it.
                    connection.send(payload, timeoutCount);
                }
            } else if (strings[8].equals(action)) {

                // The wake lock is held across this alarm-tick branch and released once the
                // messages are rescheduled.
                PermissionChecker.acquireWakeLock(PushService.this);
                if (connectionId == 0) {
                    // Without a connection id there is nothing to keep alive, so only the
                    // reconnect check runs.
                    reconnectIfNeeded();

                } else {

                    int responseOffset = bundle.getInt(strings[10], 0);
                    String responseMessage = bundle.getString(strings[15]);
                    // With no response message, 1005 is sent at once.
                    if (StringUtils.isEmpty(responseMessage)) {
                        handler.sendEmptyMessage(1005);
                    } else {
                        // A non-zero offset drops any queued 1005 and 1004 and posts one 1004
                        // after that many milliseconds; for example 5000 gives 1004 in 5 s.
                        if (responseOffset != 0) {
                            handler.removeMessages(1005);
                            handler.removeMessages(1004);
                            handler.sendEmptyMessageDelayed(1004,
                                    responseOffset);
                        } else {
                            // With offset 0, a queued 1005 is replaced by an immediate one, unless
                            // a 1004 is already waiting.
                            handler.removeMessages(1005);
                            if (!handler.hasMessages(1004)) {
                                handler.sendEmptyMessage(1005);
                            }
                        }
                    }
                }

                PermissionChecker.releaseWakeLock();

            } else if (strings[26].equals(action)) {

                PermissionChecker.acquireWakeLock(PushService.this);
                if (connectionId == 0) {
                    reconnectIfNeeded();

                } else {
                    String active = bundle.getString(strings[32]);
                    if (StringUtils.isEmpty(active)) {
                        Logger.traceDebug();
                    } else {
                        // Only the names of ConnectionState.a and ConnectionState.b trigger a
                        // message (1006 and 1007); any other value is ignored.
                        if (active.equals(ConnectionState.a.name())) {
                            Logger.traceDebug();
                            handler.sendEmptyMessage(1006);

                        } else if (active.equals(ConnectionState.b.name())) {
                            Logger.traceDebug();
                            handler.sendEmptyMessage(1007);
                        }
                    }
                }

                PermissionChecker.releaseWakeLock();

            } else if (strings[25].equals(action)) {
                // State 0 is stored first, then a connection starts only when no connection id is
                // held yet.
                Config.setServiceState(getApplicationContext(), 0);
                if (connectionId == 0) {
                    startConnection();
                } else {
                    Logger.traceDebug();
                }

            } else if (strings[47].equals(action)) {
                // State 1 is stored and handleConnectFailure then stops the whole service.
                Config.setServiceState(getApplicationContext(), 1);
                String detail = bundle.getString(strings[28]);
                handleConnectFailure(detail, Global.appKey);

            } else if (strings[23].equals(action)) {
                bundle.getString(strings[12]);

            } else if (strings[21].equals(action)) {
                // -1 marks a missing user id, since getInt returns the given default for an absent
                // key.
                int userId = bundle.getInt(strings[13], -1);
                if (userId != -1) {
                    Logger.traceDebug();
                }

            } else if (strings[43].equals(action)) {
                String connectInfo = bundle.getString(strings[19]);
                String disconnectInfo = bundle.getString(strings[44]);
                // The id defaults to 0 when absent and is passed to ReportCommand unchanged.
                long messageId = bundle.getLong(strings[11],
                        0);
                // Nothing is sent when both infos are missing; otherwise the JSON holds only the
                // keys that are present.
                if (connectInfo != null || disconnectInfo != null) {
                    // Put connect info and disconnect info to message.
                    JSONObject reportJson = new JSONObject();
                    try {
                        if (connectInfo != null) {
                            reportJson.put(strings[19], connectInfo);
                        }

                        if (disconnectInfo != null) {
                            reportJson.put(strings[44], disconnectInfo);
                        }

                        String reportMessage = reportJson.toString();
                        ReportCommand message = new ReportCommand(messageId, Global.appKey, reportMessage);
                        // Set the timeout with 20 seconds in this case
                        connection.send(message, 20000);
                    } catch (JSONException e) {
                        new StringBuilder(strings[20]).append(e.getMessage());
                        Logger.traceWarn();
                    }
                }

            } else if (strings[39].equals(action)) {
                Config.setServiceState(getApplicationContext(), 0);
                if (connectionId == 0) {
                    startConnection();
                } else {
                    Logger.traceDebug();
                }

            } else if (strings[42].equals(action) ||
                    strings[40].equals(action)) {
                // Accepted without any handling.

            } else if (strings[22].equals(action)) {
                String version = bundle.getString(strings[46]);
                String packageName = bundle.getString(strings[51]);
                Config.saveVersionInfo(getApplicationContext(), version,
                        packageName);

            } else if (strings[49].equals(action)) {
                // getInt yields 0 when the key is absent, and that 0 is stored as the interval.
                int heartbeatDuration = bundle.getInt(strings[29]);

                Config.setHeartbeatInterval(getApplicationContext(), heartbeatDuration);

            } else if (strings[33].equals(action)) {
                String indentId = bundle.getString(strings[48]);
                new StringBuilder(strings[41]).append(indentId);
                Logger.traceDebug();

                Config.setIndentId(getApplicationContext(), indentId);

            } else if (strings[50].equals(action)) {
                String json = bundle.getString(strings[18]);
                new StringBuilder(strings[9]).append(json);
                Logger.traceDebug();

                Config.savePushConfig(getApplicationContext(), json);
            } else if (strings[34].equals(action)) {
                boolean receivePushTime =
                        bundle.getBoolean(strings[7]);
                new StringBuilder(strings[27]).append(receivePushTime);
                Logger.traceDebug();

                // Stores the boolean from the extras; getBoolean returns false when the key is
                // absent.
                Config.setEnabled(getApplicationContext(), receivePushTime);

            } else {
                new StringBuilder(strings[38]).append(action);
                // Unknown actions are only logged at warn level.
                Logger.traceWarn();
            }
        }
        return START_STICKY;
    }

    /**
     * Synchronized so that two callers cannot swap executor and connectTask at the same time.
     */
    private synchronized void startConnection() {
        Logger.debug(strings[2], strings[0] + Process.myPid());

        // Without a network it returns without scheduling any retry; a later alarm tick or network
        // intent has to start again.
        if (!PermissionChecker.isNetworkConnected(getApplicationContext())) {
            Logger.info(strings[2], strings[1]);
            return;
        }

        // Stopping the previous executor first keeps at most one ConnectTask thread alive, but it
        // can block the caller for up to about 4 seconds.
        if ((executor != null) && (!executor.isShutdown())) {
            Logger.traceDebug();
            shutdownExecutor(executor);
        }

        executor = Executors.newSingleThreadExecutor();
        connectTask = new ConnectTask(getApplicationContext(), handler, false);
        executor.execute(connectTask);
    }

    /**
     * Each call starts a separate plain thread; the delay is handed to ConnectRunnable unchanged.
     */
    private void connectInBackground(long delay) {
        Logger.traceDebug();
        Thread t = new Thread(new ConnectRunnable(this, delay));
        t.start();
    }

    final void reconnectIfNeeded() {
        Logger.verbose(strings[2], strings[5]);

        // A connection is already being established.
        if (isConnecting()) {
            Logger.debug(strings[2], strings[6]);
            return;
        }

        // Reconnect when not connected or when too many heartbeats went without a response.
        if (!connected || hasMissedHeartbeats()) {
            // Pending retry and 1005 messages are dropped so they cannot start a second attempt
            // beside this one.
            handler.removeMessages(1011);
            handler.removeMessages(1005);

            // Reconnect.
            startConnection();
        } else {
            // Connected and answering heartbeats, so nothing is done.
            Logger.debug(strings[2], strings[4]);
        }
    }

    /**
     * One unanswered heartbeat is tolerated: a count of 1 gives false, and 2 or more gives true.
     */
    final boolean hasMissedHeartbeats() {
        if (missedHeartbeats > 1) {
            return true;
        }
        return false;
    }

    /**
     * Whether a connection ID has been assigned but the connection is not yet established.
     */
    final boolean isConnecting() {
        // connectionId is set by onConnectionCreated and connected by onConnected, so this is true
        // only between those two callbacks.
        return connectionId > 0 && !connected;
    }

    final void scheduleReconnect() {
        Logger.debug(strings[2],
                strings[63] + retryCount);

        // Read before the retry limit check below, which compares it with 1.
        int netType = PermissionChecker.getNetworkType(getApplicationContext());

        // Exponential backoff starting at 3 seconds.
        int connectingDelay = (int) (Math.pow(2.0, retryCount) * 3.0 * 1000.0);

        // The delay never exceeds half of the heartbeat interval.
        int maxDelay = Config.getHeartbeatInterval() * 1000 / 2;
        if (connectingDelay > maxDelay) {
            connectingDelay =  maxDelay;
        }

        // After five retries only network type 1 keeps retrying.
        if (retryCount >= 5 &&
                netType != 1) {
            Logger.traceDebug();
            return;
        }

        // If there is an exist connection retrying Message, just returned. Otherwise, send message to do a
        // delay retry.
        if (!handler.hasMessages(1011)) {
            Logger.debug(strings[2], strings[62] +
                    connectingDelay);
            // Message 1011 is the pending delayed retry; reconnectIfNeeded removes it before
            // starting a connection directly.
            handler.sendEmptyMessageDelayed(1011, connectingDelay);
        } else {
            Logger.traceDebug();
        }
    }

    static void onConnected(PushService service, long id) {
        Logger.debug(strings[2], new StringBuilder(strings[3]).append(id).toString());
        // Success resets the retry and missed-heartbeat counters, so the next failure backs off
        // from 3 s again.
        service.connected = true;
        service.retryCount = 0;
        service.missedHeartbeats = 0;
        ConnectingHelper.sendConnectionChanged(service.getApplicationContext(), ConnectionState.a);
        // The first 1005 after connecting is posted 15 s later.
        service.handler.sendEmptyMessageDelayed(1005, 15000L);
        service.connection.onConnected();
    }

    static void onConnectionError(PushService service, long id, int code) {
        // Only logs the error; connection state is left unchanged.
        Logger.debug(strings[2], new StringBuilder(strings[68]).append(id).append(strings[67]).append(code).toString());
    }

    static void stopExecutor(PushService service, ExecutorService executor) {
        // Blocks the calling thread for up to about 4 seconds.
        shutdownExecutor(executor);
    }

    static void sendHeartbeat(PushService service, boolean force) {
        // Without force, a heartbeat is sent at most every 30 seconds.
        if (force || System.currentTimeMillis() - service.lastHeartbeatTime >= 30000L) {
            Logger.debug(strings[2], strings[61]);
            // Any queued 1005 is removed even when the heartbeat below is skipped.
            service.handler.removeMessages(1005);
            // Nothing is sent while a ConnectTask is still running or before onConnected, and then
            // no response watch is posted either.
            if (!ConnectTask.running.get() && service.connected) {
                Long userId = Config.getUserId();
                int sessionId = Config.getSessionId();
                long sequence = Config.getSequence();
                PushProtocol.HbJPush(service.connectionId, userId, sessionId, sequence, ConnectingHelper.getIMLoginFlag());
                // Watch for the heartbeat response.
                if (!service.handler.hasMessages(1022)) {
                    // Posted only when none is queued, so repeated heartbeats do not push the 10 s
                    // deadline back.
                    service.handler.sendEmptyMessageDelayed(1022, 10000L);
                }
            }
            return;
        }
        Logger.traceVerbose();
    }

    static void onDisconnected(PushService service, long id) {
        Logger.debug(strings[2], new StringBuilder(strings[69]).append(id).toString());
        // Callbacks for an older connection are ignored, so a late event cannot reset a newer
        // connection.
        if (id != service.connectionId) {
            Logger.traceDebug();
            return;
        }
        service.connection.onDisconnected();
        service.connectionId = 0L;
        service.connected = false;
        service.missedHeartbeats = 0;
        ConnectingHelper.sendConnectionChanged(service.getApplicationContext(), ConnectionState.b);
        // Stops the connect thread before any retry, which can block for up to about 4 seconds.
        shutdownExecutor(service.executor);
        if (PermissionChecker.isNetworkConnected(service.getApplicationContext())) {
            // No retry is scheduled without a network.
            service.scheduleReconnect();
        }
        // The count rises after scheduling, so the first retry uses the 3 s delay of count 0 and
        // the next one 6 s.
        service.retryCount++;
    }

    static void onHeartbeatResponse(PushService service, long id) {
        Logger.debug(strings[2], new StringBuilder(strings[71]).append(id).toString());
        // Responses for an older connection are ignored.
        if (id != service.connectionId) {
            Logger.traceDebug();
            return;
        }
        if (service.handler.hasMessages(1022)) {
            // Clears the pending 10 s watch posted by sendHeartbeat.
            service.handler.removeMessages(1022);
        }
        // This time feeds the 30 s limit in sendHeartbeat.
        service.lastHeartbeatTime = System.currentTimeMillis();
        service.missedHeartbeats = 0;
        SessionManager.getInstance(service.getApplicationContext()).onHeartbeat(service.getApplicationContext());
        if (Config.isStatusReportEnabled()) {
            StatusReporter.report(service.getApplicationContext());
        }
        if (Config.isInfoCollectEnabled()) {
            InfoCollector.collect(service.getApplicationContext());
        }
        if (Config.isConfigSyncEnabled()) {
            ConfigSyncHelper.sync(service.getApplicationContext(), true, configKey, debugFlag, reportEnabled);
        }
        if (Global.backgroundConnect) {
            // On every answered heartbeat another background connect thread is started, with delay
            // 3600.
            service.connectInBackground(3600L);
        }
    }

    static void onHeartbeatTimeout(PushService service) {
        // Example: while connected, the first timeout raises the count to 1 and posts 1005 in 5 s;
        // the second raises it to 2 and cancels the task and schedules a reconnect.
        service.missedHeartbeats++;
        Logger.debug(strings[2], new StringBuilder(strings[58]).append(service.missedHeartbeats).toString());
        Logger.verbose(strings[2], strings[57]);
        if (!service.isConnecting()) {
            if (!service.connected || service.hasMissedHeartbeats()) {
                if (service.connectTask != null) {
                    service.connectTask.cancel(service.connectionId);
                }
                service.scheduleReconnect();
                return;
            }
            Logger.debug(strings[2], strings[60]);
            service.handler.sendEmptyMessageDelayed(1005, 5000L);
            return;
        }
        // While an attempt is in progress, it checks again in 10 s instead of interrupting the
        // attempt.
        Logger.debug(strings[2], strings[59]);
        service.handler.sendEmptyMessageDelayed(1005, 10000L);
    }

    static void onConnectionCreated(PushService service, long id) {
        Logger.debug(strings[2], new StringBuilder(strings[64]).append(id).toString());
        // From here until onConnected, isConnecting is true and reconnectIfNeeded does not start
        // another attempt.
        service.connectionId = id;
        service.connection.setConnectionId(id);
    }

    /**
     * Waits up to 2 seconds for tasks to finish and, after shutdownNow, up to 2 more, so the
     * caller can block for about 4 seconds; a null executor is a no-op.
     */
    private static void shutdownExecutor(ExecutorService executor) {
        Logger.traceVerbose();
        if (executor == null) {
            return;
        }
        executor.shutdown(); // Disable new tasks from being submitted
        try {
            if (!executor.awaitTermination(2L,
                    TimeUnit.SECONDS)) {
                executor.shutdownNow(); // Cancel currently executing tasks
                // Wait a while for tasks to respond to being cancelled
                if (!executor.awaitTermination(2L,
                        TimeUnit.SECONDS))
                    Logger.traceError();
            }
        } catch (InterruptedException ie) {
            // (Re-)Cancel if current thread also interrupted
            executor.shutdownNow();
            // Preserve interrupt status
            Thread.currentThread().interrupt();
        }
        Logger.traceVerbose();
    }

    private void handleConnectFailure(String detail, String appKey) {

        try {
            StringBuilder sb = new StringBuilder(strings[66])
                    .append(appKey);
            Logger.traceDebug();
            if (StringUtils.isEmpty(detail) || StringUtils.isEmpty(appKey)) {
                String
                        .format(
                                strings[65],
                                detail, appKey);
                Logger.traceError();
            }
        } catch (final Exception e) {
            // The service is stopped below in any case.
        } finally {

            // The finally block always runs: it reports the disconnected state, drops the
            // connection id and stops the service, even if logging above fails.
            ConnectingHelper.sendConnectionChanged(getApplicationContext(), ConnectionState.b);
            if (connectTask != null) {
                connectTask.cancel(connectionId);
            } else {
                Logger.traceWarn();
            }
            connection.onDisconnected();
            // Resetting the id makes stale callbacks from the cancelled task fail the id checks in
            // onDisconnected and onHeartbeatResponse.
            connectionId = 0;

            this.stopSelf();
        }

    }
}
