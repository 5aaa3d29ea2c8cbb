/*
 * Runs one of many small, unrelated jobs through a single Runnable. Each instance holds a target,
 * an argument and a taskId, and run() switches on taskId, casts target and argument to the types
 * that job expects, and acts on them. The jobs cover player, video and analytics events, RTSP
 * response handling and replies to incoming requests, playlist refreshes, network-type detection,
 * wake-lock release, one-time provider wiring and per-thread executor setup. Instances share no
 * state beyond the objects passed in. A job that needs a second job builds another TaskRunnable,
 * as task 23 does for task 24. Callers must pair each taskId with matching target and argument
 * types, because a mismatch only fails with ClassCastException when run() executes.
 */
package app.dispatch;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import analytics.AnalyticsCollector;
import analytics.AnalyticsEvent;
import analytics.EventTime;

import audio.AudioHolder;

import auth.UserCredentials;

import base.ReplyHandler;

import collect.ArrayBackedList;
import collect.FixedList;
import collect.FixedMap;
import collect.FixedMultimap;
import collect.ListBuilder;
import collect.Snapshot;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.internal.measurement.MeasurementService;
import com.google.android.gms.internal.measurement.SetMeasurementEnabled;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ListenableFuture;

import components.DeferredProvider;
import components.LazyInstanceSet;

import connector.ConnectorHolder;
import connector.ConnectorKey;

import consent.ConsentChange;

import core.MessageChannel;
import core.RequestSender;
import core.RtspException;
import core.SessionHeader;
import core.SessionListener;

import deferred.DeferredHandler;

import errors.Failures;

import events.EventBus;

import executors.TaskFuture;
import executors.ThreadConfig;

import fonts.FontCallback;
import fonts.StateHolder;

import futures.ResultFuture;

import hls.PlaylistTracker;
import hls.PlaylistUrl;
import hls.TrackerState;

import holders.MultiBuilder;

import inject.InstanceProvider;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lists.Lists;

import load.LoadResult;

import loader.ConditionLock;
import loader.SessionRunner;
import loader.TaskCoordinator;

import media.FrameSize;
import media.MalformedContentException;
import media.TrackFormat;

import pigeon.ApiRegistrar;

import player.DecoderStats;
import player.FrameSizeEvent;
import player.PlayerEvent;
import player.PlayerImpl;
import player.PlayerListener;
import player.StateFunction;

import playlist.PlaylistBundle;

import plugin.Codec;
import plugin.Messenger;

import rtsp.KeepAliveTask;
import rtsp.MessageWriter;
import rtsp.PendingRequest;
import rtsp.RangeHeader;
import rtsp.RtspClient;
import rtsp.RtspHeaders;
import rtsp.RtspMessages;
import rtsp.SessionDescription;
import rtsp.TrackTiming;
import rtsp.UnsupportedTransportException;

import session.SessionController;

import shared.CallbackHolder;
import shared.NetworkChangeReceiver;

import source.SourceRunner;

import support.Checks;
import support.SharedHolder;

import text.TextJoiner;

import util.DisplayInfoCallback;
import util.HandlerWrapper;
import util.MediaUtil;
import util.NetworkMonitor;
import util.Signal;
import util.StateUpdate;
import util.ValueConsumer;
import util.WakeLockHandle;

import video.VideoEventDispatcher;
import video.VideoSink;

import webview.ChannelApi;
import webview.ChannelError;
import webview.EventCallback;
import webview.InstanceRegistry;
import webview.ReplyCallback;
import webview.WebChannel;

/**
 * Runnable that performs one of several small tasks, chosen by taskId, on a target with an argument.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Second operand of the job. Its type depends on taskId, and it is cast inside run() or inside
     * the helper methods.
     */
    public final Object argument;
    /**
     * Object the job acts on. It is cast to a different type for each taskId, so it must match the
     * id chosen at construction.
     */
    public final Object target;

    /**
     * Selects the branch in run(). Any id other than 0 to 28 falls to the default branch, which
     * treats target as a video event dispatcher and argument as decoder stats.
     */
    public final int taskId;

    /**
     * Always sets taskId to 16, whatever id is passed, so run() hands the future to the
     * controller's awaitFuture.
     */
    public TaskRunnable(SessionController target, int id, ListenableFuture argument) {
        this.taskId = 16;
        this.target = target;
        this.argument = argument;
    }

    public TaskRunnable(Object target, int taskId, Object argument) {
        this.taskId = taskId;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The third parameter is not stored. Only target, argument and taskId are kept, exactly as the
     * three-argument constructor keeps them.
     */
    public TaskRunnable(Object target, Object argument, Object unused, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Task 8 reads the enabled flag from the consent change and queues a SetMeasurementEnabled job
     * on the service held by the shared ConnectorHolder instance. The entry key is dereferenced
     * first, so a null key throws NullPointerException before anything is queued. The instance is
     * read and the job is queued while holding the ConnectorHolder class lock.
     */
    private final void updateMeasurement() {
        Map.Entry entry = (Map.Entry) target;
        ConsentChange measurement = (ConsentChange) argument;
        ((ConnectorKey) entry.getKey()).getClass();
        boolean enabled = measurement.state.enabled;
        synchronized (ConnectorHolder.class) {
            ConnectorHolder instance = ConnectorHolder.instance;
            // Fails here, before the service is touched, if no shared instance has been set.
            Checks.requireNonNull(instance);
            MeasurementService service = ((AppMeasurementSdk) instance.value).service;
            service.execute(new SetMeasurementEnabled(service, enabled));
            return;
        }
    }

    /** Classifies the active connection and reports the resulting network type to the monitor. */
    private final void detectNetworkType() {
        NetworkChangeReceiver receiver = (NetworkChangeReceiver) target;
        Context context = (Context) argument;
        NetworkMonitor monitor = receiver.monitor;
        // getSystemService can return null. The null check below handles that case by leaving the
        // result at 0.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        // Stays 0 when there is no connectivity service, or when reading the active network throws
        // SecurityException because the permission is missing.
        int networkType = 0;
        // Each classification breaks out of this labeled block. The reporting code after it
        // therefore runs once, with the chosen value.
        detect: {
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo;
                try {
                    activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                } catch (SecurityException e) {
                    break detect;
                }
                // A missing or disconnected active network gives 1.
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    int type = activeNetworkInfo.getType();
                    // Plain mobile connections skip the type checks and go straight to the subtype
                    // switch. The DUN and HIPRI mobile types reach the same switch through the
                    // next check.
                    if (type != ConnectivityManager.TYPE_MOBILE) {
                        if (type == ConnectivityManager.TYPE_WIFI) {
                            networkType = 2;
                            break detect;
                        }
                        // The non-mobile mapping is Wi-Fi to 2, WiMAX to 5, Ethernet to 7, and any
                        // other type to 8.
                        if (type != ConnectivityManager.TYPE_MOBILE_DUN && type != ConnectivityManager.TYPE_MOBILE_HIPRI) {
                            if (type != ConnectivityManager.TYPE_WIMAX) {
                                if (type != ConnectivityManager.TYPE_ETHERNET) {
                                    networkType = 8;
                                    break detect;
                                }
                                networkType = 7;
                                break detect;
                            }
                            networkType = 5;
                            break detect;
                        }
                    }
                    // Mobile subtypes map as follows: GPRS and EDGE give 3, the 3G-family subtypes
                    // give 4, LTE gives 5, IWLAN gives 2, and any unlisted subtype gives 6. For
                    // example, an LTE connection yields 5 and then takes the API 31 path below.
                    switch (activeNetworkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            networkType = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            networkType = 4;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkType = 5;
                            break;
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                            networkType = 2;
                            break;
                        // NR only becomes 9 on API 29 and later. On older versions the value is
                        // left at 0.
                        case TelephonyManager.NETWORK_TYPE_NR:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                networkType = 9;
                            }
                            break;
                        default:
                            networkType = 6;
                            break;
                    }
                } else {
                    networkType = 1;
                }
            }
        }
        // Below API 31, and for any result other than 5 on API 31 and later, the value goes
        // straight to updateNetworkType.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (networkType == 5) {
                // On API 31+ type 5 is refined through a telephony callback.
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                    // Throws NullPointerException if the telephony service is missing. The catch
                    // below turns that into reporting 5 unchanged.
                    telephonyManager.getClass();
                    DisplayInfoCallback callback = new DisplayInfoCallback(monitor);
                    // The callback is registered with the monitor's executor, so any callback
                    // invocation runs on that executor.
                    telephonyManager.registerTelephonyCallback(monitor.executor, callback);
                    telephonyManager.unregisterTelephonyCallback(callback);
                } catch (RuntimeException e) {
                    // Any runtime failure during lookup or registration, including
                    // SecurityException, falls back to reporting plain 5.
                    monitor.updateNetworkType(5);
                }
            } else {
                monitor.updateNetworkType(networkType);
            }
        } else {
            monitor.updateNetworkType(networkType);
        }
    }

    /**
     * Task 24 runs on the thread that task 23 starts. It releases the wake lock stored in the
     * holder only if the flag is still set once the holder's lock is held; a flag cleared by then
     * skips the release.
     */
    private final void releaseWakeLock() {
        SharedHolder holder = (SharedHolder) target;
        AtomicBoolean shouldRelease = (AtomicBoolean) argument;
        synchronized (holder) {
            if (shouldRelease.get()) {
                PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) holder.value;
                // A null value means no wake lock is stored, so nothing is released.
                if (wakeLock != null) {
                    wakeLock.release();
                }
            }
        }
    }

    /**
     * Every case ends by returning or throwing, so no case falls through into the next one. A
     * target or argument of the wrong type throws ClassCastException at the cast inside its case.
     */
    @Override
    public final void run() {
        switch (taskId) {
            // Hands the request to the activity's executor as a DispatchTask instead of running it
            // on the calling thread.
            case 0: {
                SignInHubActivity activity = (SignInHubActivity) target;
                DispatchRequest request = (DispatchRequest) argument;
                activity.executor.execute(new DispatchTask(request, activity));
                return;
            }
            // Forwards a string from a web channel over a message channel, but only while the
            // channel is still registered in the registrar's instance registry. Replies are routed
            // to a ReplyCallback through a ReplyHandler.
            case 1: {
                WebChannel channel = (WebChannel) target;
                String message = (String) argument;
                ChannelApi api = channel.api;
                ReplyCallback reply = new ReplyCallback(0);
                // A null message or a null registrar throws NullPointerException here, before
                // anything is sent.
                message.getClass();
                ApiRegistrar registrar = api.registrar;
                registrar.getClass();
                InstanceRegistry instanceRegistry = registrar.instanceRegistry;
                if (instanceRegistry.contains(channel)) {
                    Messenger messenger = registrar.messenger;
                    Codec codec = registrar.codec();
                    // The outgoing payload is a two-element list: the channel followed by the
                    // message text.
                    new MessageChannel(11, messenger, codec, null,
                            "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage")
                            .send(Lists.of(channel, message), new ReplyHandler(12, reply));
                    return;
                }
                // When the channel is not in the registry, nothing is sent.
                new ChannelError("missing-instance-error",
                        "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in " +
                                "the instance manager.",
                        "");
                return;
            }
            // Forces a refresh, with argument true, of the bundle that the tracker's state holds
            // under the playlist URI.
            case 2: {
                PlaylistTracker tracker = (PlaylistTracker) target;
                PlaylistUrl playlistUrl = (PlaylistUrl) argument;
                ConnectorHolder holder = tracker.holder;
                Uri uri = playlistUrl.uri;
                ((TrackerState) holder.value).tracker.bundles.get(uri).refresh(true);
                return;
            }
            // Clears the pending-load flag before calling loadPlaylist, so the flag is already
            // false while the load runs.
            case 3: {
                PlaylistBundle bundle = (PlaylistBundle) target;
                Uri uri = (Uri) argument;
                bundle.loadPending = false;
                bundle.loadPlaylist(uri);
                return;
            }
            // Finishes the owner's worker first. Then it signals the condition and runs the nested
            // runnable inside one synchronized block on the condition's lock, so other code
            // synchronizing on that lock sees both as a single step.
            case 4: {
                TaskCoordinator owner = (TaskCoordinator) target;
                TaskRunnable runnable = (TaskRunnable) argument;
                owner.worker.finish();
                ConditionLock conditionVariable = owner.condition;
                synchronized (conditionVariable.lock) {
                    conditionVariable.signal();
                    runnable.run();
                }
                return;
            }
            // Computes a value from the event bus, the runner's current state and 0, and stores it
            // in the runner's result.
            case 5: {
                SessionRunner runner = (SessionRunner) target;
                EventBus eventBus = (EventBus) argument;
                runner.result.set(runner.compute(eventBus, runner.state, 0));
                return;
            }
            // Installs the provider only while the delegate is still the EMPTY placeholder. Taking
            // and clearing the handler and replacing the delegate happen together under the
            // provider's lock. A second call finds a non-EMPTY delegate and reaches
            // ReplyHandler.fail.
            case 6: {
                DeferredProvider provider = (DeferredProvider) target;
                InstanceProvider instanceProvider = (InstanceProvider) argument;
                if (provider.delegate == DeferredProvider.EMPTY) {
                    DeferredHandler handler;
                    synchronized (provider) {
                        handler = provider.handler;
                        provider.handler = null;
                        provider.delegate = instanceProvider;
                    }
                    handler.getClass();
                    return;
                }
                ReplyHandler.fail("provide() can be called only once.");
                return;
            }
            // While instances is null, providers are queued in pending without being resolved.
            // Once instances exists, each provider is resolved with get() and its result is added.
            // Both paths run under the set's lock.
            case 7: {
                LazyInstanceSet instanceSet = (LazyInstanceSet) target;
                InstanceProvider provider = (InstanceProvider) argument;
                synchronized (instanceSet) {
                    if (instanceSet.instances == null) {
                        instanceSet.pending.add(provider);
                        return;
                    }
                    instanceSet.instances.add(provider.get());
                    return;
                }
            }
            case 8:
                updateMeasurement();
                return;
            // Handles one received RTSP message passed in as its list of lines. A first line that
            // matches the status-line pattern is treated as a response to an earlier request. Any
            // other first line must be a request, and it is answered with 405.
            case 9: {
                CallbackHolder callbackHolder = (CallbackHolder) target;
                List lines = (FixedList) argument;
                RtspClient client = callbackHolder.owner;
                client.getClass();
                RequestSender sender = client.sender;
                SparseArray pendingRequests = client.pendingRequests;
                Pattern pattern = RtspMessages.STATUS_LINE;
                // The pattern is matched twice: once to choose the branch, and again to get a
                // matcher whose groups can be read.
                if (pattern.matcher((CharSequence) lines.get(0)).matches()) {
                    Matcher matcher = pattern.matcher((CharSequence) lines.get(0));
                    Preconditions.checkArgument(matcher.matches());
                    int statusCode = Integer.parseInt(matcher.group(1));
                    // The first empty line separates the headers (lines 1 to emptyLine - 1) from the
                    // body. emptyLine is -1 when the empty line is missing and 0 when the status
                    // line itself is empty.
                    int emptyLine = lines.indexOf("");
                    Preconditions.checkArgument(emptyLine > 0);
                    List headerLines = lines.subList(1, emptyLine);
                    MultiBuilder headerBuilder = new MultiBuilder(19);
                    headerBuilder.addLines(headerLines);
                    RtspHeaders headers = new RtspHeaders(headerBuilder);
                    String separator = RtspMessages.LINE_SEPARATOR;
                    // All lines after the empty line are joined with the protocol line separator
                    // to form the body.
                    String responseBody = new TextJoiner(separator, 1).join(lines.subList(emptyLine + 1, lines.size()));
                    String sequence = headers.get("CSeq");
                    // A missing CSeq header throws NullPointerException here. A non-numeric one
                    // throws NumberFormatException from parseInt. Neither is caught by the try
                    // below.
                    sequence.getClass();
                    int cseq = Integer.parseInt(sequence);
                    SessionListener sessionListener = client.sessionListener;
                    // A response whose CSeq matches no pending request is ignored. A matched
                    // request is removed first, so a later duplicate response with the same CSeq
                    // is ignored too.
                    PendingRequest request = (PendingRequest) pendingRequests.get(cseq);
                    if (request != null) {
                        pendingRequests.remove(cseq);
                        int rtspRequestMethod = request.method;
                        Exception error;
                        try {
                            // Inside this switch, MalformedContentException and
                            // IllegalArgumentException (including NumberFormatException from
                            // header parsing) are caught. Each is wrapped in a single
                            // RtspException and reported.
                            switch (statusCode) {
                                case 200:
                                    // On 200, method codes 1, 3, 7, 8, 9, 11 and 12 need no
                                    // further work. An unlisted code throws IllegalStateException,
                                    // which is not among the caught types.
                                    switch (rtspRequestMethod) {
                                        case 1:
                                        case 3:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 11:
                                        case 12:
                                            return;
                                        case 2:
                                            // Parses the body as a session description and passes
                                            // it, with the response headers, to the describe
                                            // handler.
                                            callbackHolder.onDescribeResponse(
                                                    new CallbackHolder(headers, SessionDescription.parse(responseBody), 21, false));
                                            return;
                                        case 4: {
                                            // Reads the method codes listed in the Public header.
                                            // If a keep-alive task already exists, the response is
                                            // ignored. Otherwise a non-empty list without code 2
                                            // ends with a session error. A list containing 2, or
                                            // an empty list, leads to sending a code 2 request
                                            // that accepts application/sdp.
                                            List publicMethods = FixedList.copyOf(RtspMessages.parsePublicHeader(headers.get("Public")));
                                            if (client.keepAlive == null) {
                                                if (!publicMethods.isEmpty()) {
                                                    if (!publicMethods.contains(2)) {
                                                        sessionListener.onSessionError("DESCRIBE not supported.", null);
                                                        return;
                                                    }
                                                }
                                            } else {
                                                return;
                                            }
                                            Uri uri = client.uri;
                                            String sessionId = client.sessionId;
                                            sender.getClass();
                                            // Uses the client's current session id and URI. The
                                            // redirect branch builds the same request against the
                                            // new location.
                                            sender.send(sender.newRequest(2, sessionId, FixedMap.fromEntries(1, new Object[]{"Accept",
                                                    "application/sdp"}, null), uri));
                                            return;
                                        }
                                        case 5:
                                            callbackHolder.onPauseResponse();
                                            return;
                                        // Records the playing state, starts keep-alive on the
                                        // first play, and reports the start position together with
                                        // the per-track timings.
                                        case 6: {
                                            String header = headers.get("Range");
                                            // A missing Range header falls back to
                                            // RangeHeader.DEFAULT.
                                            RangeHeader range = header == null ? RangeHeader.DEFAULT : RangeHeader.parse(header);
                                            ArrayBackedList trackTimingList;
                                            // A missing or malformed RTP-Info header gives an
                                            // empty timing list instead of failing the whole
                                            // response.
                                            try {
                                                header = headers.get("RTP-Info");
                                                if (header == null) {
                                                    trackTimingList = ArrayBackedList.EMPTY;
                                                } else {
                                                    trackTimingList = TrackTiming.parseList(client.uri, header);
                                                }
                                            } catch (MalformedContentException exception) {
                                                trackTimingList = ArrayBackedList.EMPTY;
                                            }
                                            FixedList timings = FixedList.copyOf(trackTimingList);
                                            int state = client.state;
                                            // Only states 1 and 2 are accepted here. Any other
                                            // state throws IllegalStateException, which is not
                                            // caught.
                                            Preconditions.checkState(state == 1 || state == 2);
                                            client.state = 2;
                                            // The keep-alive task is created only when none
                                            // exists, with half the session timeout as its
                                            // interval. For example, a 60000 ms timeout posts it
                                            // 30000 ms later.
                                            if (client.keepAlive == null) {
                                                long sessionTimeoutMs = client.sessionTimeoutMs;
                                                long intervalMs = sessionTimeoutMs / 2L;
                                                KeepAliveTask keepAliveTask = new KeepAliveTask(client, intervalMs);
                                                client.keepAlive = keepAliveTask;
                                                // The scheduled flag keeps the task from being
                                                // posted more than once.
                                                if (!keepAliveTask.scheduled) {
                                                    keepAliveTask.scheduled = true;
                                                    keepAliveTask.handler.postDelayed(keepAliveTask, intervalMs);
                                                }
                                            }
                                            client.seekPositionUs = -9223372036854775807L;
                                            // The Range start time is in milliseconds and is
                                            // converted to microseconds for the listener.
                                            client.playbackListener.onPlay(MediaUtil.toMicros(range.startTimeMs), timings);
                                            return;
                                        }
                                        // Requires both the Session and Transport headers. It then
                                        // records the session id and timeout, moves the state to
                                        // 1, and continues with setup of the next track.
                                        case 10: {
                                            String session = headers.get("Session");
                                            String transport = headers.get("Transport");
                                            if (session == null || transport == null) {
                                                throw MalformedContentException.malformed("Missing mandatory session or transport header", null);
                                            }
                                            SessionHeader sessionHeader = RtspMessages.parseSessionHeader(session);
                                            // State -1 is rejected with IllegalStateException
                                            // before any field is changed.
                                            Preconditions.checkState(client.state != -1);
                                            client.state = 1;
                                            client.sessionId = sessionHeader.id;
                                            client.sessionTimeoutMs = sessionHeader.timeoutMs;
                                            client.setupNextTrack();
                                            return;
                                        }
                                        default:
                                            throw new IllegalStateException();
                                    }
                                // On a redirect, the state resets to 0 unless it is -1. The client
                                // then switches to the Location URI and resends the code 2
                                // request. Without a Location header, a session error is raised
                                // instead.
                                case 301:
                                case 302: {
                                    if (client.state != -1) {
                                        client.state = 0;
                                    }
                                    String location = headers.get("Location");
                                    if (location != null) {
                                        // client.uri is assigned inside this call, so the new
                                        // location replaces the old URI even when it carries no
                                        // credentials. Stored credentials change only when the new
                                        // URI contains some.
                                        UserCredentials credentials = RtspMessages.parseCredentials(client.uri = Uri.parse(location));
                                        if (credentials != null) {
                                            client.credentials = credentials;
                                        }
                                        Uri redirectUri = client.uri;
                                        String sessionId = client.sessionId;
                                        sender.getClass();
                                        sender.send(sender.newRequest(
                                                2,
                                                sessionId,
                                                FixedMap.fromEntries(1, new Object[]{"Accept",
                                                        "application/sdp"}, null),
                                                redirectUri));
                                        return;
                                    }
                                    sessionListener.onSessionError("Redirection without new location.", null);
                                    return;
                                }
                                // Retries with authentication only when credentials exist and no
                                // retry has been made yet. Otherwise an RtspException is reported
                                // whose message is the method name, a space and 401.
                                case 401: {
                                    if (client.credentials != null && !client.authRequested) {
                                        FixedList authHeaders = headers.values.getAll(RtspHeaders.canonicalName("WWW-Authenticate"));
                                        if (!authHeaders.isEmpty()) {
                                            // Stops at the first header whose scheme is 2.
                                            for (int i = 0; i < authHeaders.size()
                                                    && (client.authInfo = RtspMessages.parseAuthHeader((String) authHeaders.get(i))).scheme != 2; i++) {
                                            }
                                            // If no header has scheme 2, authInfo ends up holding
                                            // the parse of the last header. The last request is
                                            // then resent.
                                            sender.resendLast();
                                            // Setting this flag means a second 401 response is
                                            // reported as an error instead of being retried again.
                                            client.authRequested = true;
                                            return;
                                        }
                                        // A 401 response without any WWW-Authenticate header is
                                        // treated as malformed and ends in the catch below.
                                        throw MalformedContentException.malformed("Missing WWW-Authenticate header in a 401 response.", null);
                                    }
                                    RtspClient.reportError(client, new RtspException(RtspMessages.methodName(rtspRequestMethod) + " " + statusCode));
                                    return;
                                }
                                // A 461 response to a code 10 request whose Transport header lacks
                                // TCP is reported as UnsupportedTransportException. Every other
                                // 461 becomes a plain RtspException, for example a message built
                                // from the method name and 461.
                                case 461: {
                                    String message = RtspMessages.methodName(rtspRequestMethod) + " " + statusCode;
                                    String transport = request.headers.get("Transport");
                                    // The original request must carry a Transport header,
                                    // otherwise NullPointerException is thrown, and it is not
                                    // caught.
                                    transport.getClass();
                                    if (rtspRequestMethod == 10 && !transport.contains("TCP")) {
                                        RtspClient.reportError(client, new UnsupportedTransportException(message));
                                        return;
                                    }
                                    RtspClient.reportError(client, new RtspException(message));
                                    return;
                                }
                                default:
                                    RtspClient.reportError(client, new RtspException(RtspMessages.methodName(rtspRequestMethod) + " " + statusCode));
                                    return;
                            }
                        } catch (MalformedContentException exception) {
                            error = exception;
                        } catch (IllegalArgumentException exception) {
                            error = exception;
                        }
                        // Both caught exception types end here, wrapped as the cause of one
                        // RtspException.
                        RtspClient.reportError(client, new RtspException(error));
                    }
                } else {
                    // Any first line that is not a status line must match the request-line
                    // pattern. Otherwise checkArgument throws IllegalArgumentException out of
                    // run().
                    Matcher matcher = RtspMessages.REQUEST_LINE.matcher((CharSequence) lines.get(0));
                    Preconditions.checkArgument(matcher.matches());
                    String method = matcher.group(1);
                    method.getClass();
                    RtspMessages.parseMethod(method);
                    String requestUri = matcher.group(2);
                    requestUri.getClass();
                    Uri.parse(requestUri);
                    int emptyLine = lines.indexOf("");
                    // The same empty-line rule applies to requests: without an empty line after
                    // the headers, IllegalArgumentException is thrown.
                    Preconditions.checkArgument(emptyLine > 0);
                    List headerLines = lines.subList(1, emptyLine);
                    MultiBuilder requestBuilder = new MultiBuilder(19);
                    requestBuilder.addLines(headerLines);
                    RtspHeaders requestHeaders = new RtspHeaders(requestBuilder);
                    String separator = RtspMessages.LINE_SEPARATOR;
                    new TextJoiner(separator, 1).join(lines.subList(emptyLine + 1, lines.size()));
                    String sequence = requestHeaders.get("CSeq");
                    sequence.getClass();
                    // The server's CSeq is passed into the reply headers built below, together
                    // with the client's user agent and session id.
                    int cseq = Integer.parseInt(sequence);
                    RtspClient owner = (RtspClient) sender.secondary;
                    MultiBuilder responseBuilder = new MultiBuilder(cseq, owner.userAgent, owner.sessionId);
                    RtspHeaders responseHeaders = new RtspHeaders(responseBuilder);
                    // The reply always carries status 405 and an empty body, whatever method the
                    // server requested.
                    RequestSender response = new RequestSender(0);
                    response.number = 405;
                    response.primary = responseHeaders;
                    response.secondary = "";
                    RtspHeaders headersToSend = (RtspHeaders) response.primary;
                    int responseCode = response.number;
                    // The reply must contain a CSeq header. This is checked before any line is
                    // written.
                    Preconditions.checkArgument(headersToSend.get("CSeq") != null);

                    ListBuilder writer = new ListBuilder(4);
                    ArrayBackedList responseLines;
                    build: {
                        String reason;
                        // Maps the status code to its reason phrase. An unlisted code calls
                        // Failures.fail() and leaves responseLines null.
                        switch (responseCode) {
                            case 200:
                                reason = "OK";
                                break;
                            case 301:
                                reason = "Move Permanently";
                                break;
                            case 302:
                                reason = "Move Temporarily";
                                break;
                            case 400:
                                reason = "Bad Request";
                                break;
                            case 401:
                                reason = "Unauthorized";
                                break;
                            case 404:
                                reason = "Not Found";
                                break;
                            case 405:
                                reason = "Method Not Allowed";
                                break;
                            case 457:
                                reason = "Invalid Range";
                                break;
                            case 461:
                                reason = "Unsupported Transport";
                                break;
                            case 500:
                                reason = "Internal Server Error";
                                break;
                            case 505:
                                reason = "RTSP Version Not Supported";
                                break;
                            case 454:
                                reason = "Session Not Found";
                                break;
                            case 455:
                                reason = "Method Not Valid In This State";
                                break;
                            case 456:
                                reason = "Header Field Not Valid";
                                break;
                            default:
                                Failures.fail();
                                responseLines = null;
                                break build;
                        }
                        // The reply is written as the status line, then one "name: value" line per
                        // header value, then an empty line, then the body. For example, 405 gives
                        // the first line "RTSP/1.0 405 Method Not Allowed".
                        writer.add("RTSP/1.0 " + responseCode + " " + reason);
                        FixedMultimap values = headersToSend.values;
                        Iterator iterator = values.map.keySet().fixedIterator();
                        while (iterator.hasNext()) {
                            String name = (String) iterator.next();
                            FixedList headerValues = values.getAll(name);
                            // A header with several values produces one line per value, all under
                            // the same name.
                            for (int i = 0; i < headerValues.size(); i++) {
                                writer.add(String.format(Locale.US, "%s: %s", name, headerValues.get(i)));
                            }
                        }
                        writer.add("");
                        writer.add((String) response.secondary);
                        responseLines = writer.build();
                    }
                    owner.channel.send(responseLines);
                    // Raises the client's own sequence counter to at least the server's CSeq plus
                    // one. For example, a server CSeq of 7 leaves the counter at 8 or above.
                    sender.number = Math.max(sender.number, cseq + 1);
                }
                return;
            }
            // Writes the raw bytes to the writer's output stream. A null writer throws
            // NullPointerException before the write.
            case 10: {
                MessageWriter writer = (MessageWriter) target;
                byte[] message = (byte[]) argument;
                writer.getClass();
                try {
                    writer.outputStream.write(message);
                } catch (Exception exception) {
                    // Write failures are ignored.
                }
                return;
            }
            // Applies the configured priority, and the StrictMode thread policy when one is set,
            // to the current thread before running the wrapped runnable. Both settings stay on
            // that thread after the runnable returns.
            case 11: {
                ThreadConfig config = (ThreadConfig) target;
                Runnable runnable = (Runnable) argument;
                android.os.Process.setThreadPriority(config.priority);
                StrictMode.ThreadPolicy policyIfNeeded = config.threadPolicy;
                if (policyIfNeeded != null) {
                    StrictMode.setThreadPolicy(policyIfNeeded);
                }
                runnable.run();
                return;
            }
            // Runs the callable and completes the future held in the builder's value with the
            // result. Any Exception thrown is stored in the future with setError instead of
            // leaving run().
            case 12: {
                Callable callable = (Callable) target;
                ResultFuture future = (TaskFuture) ((MultiBuilder) argument).value;
                try {
                    future.setResult(callable.call());
                } catch (Exception exception) {
                    future.setError(exception);
                }
                return;
            }
            case 13: {
                ViewGroup viewGroup = (ViewGroup) target;
                viewGroup.getClass();
                viewGroup.endViewTransition(null);
                throw null;
            }
            case 14:
                ((ValueConsumer) target).accept(argument);
                return;
            case 15:
                ((SourceRunner) target).handle((LoadResult) argument);
                return;
            case 16:
                ((SessionController) target).awaitFuture((ListenableFuture) argument);
                return;
            case 17:
                ((SessionController) target).applySnapshot((Snapshot) argument);
                return;
            // Stores the system audio service in the static AudioHolder field before opening the
            // signal. The field is therefore assigned before anything waiting on the signal is
            // released.
            case 18: {
                Context context = (Context) target;
                Signal signal = (Signal) argument;
                AudioManager audioManager = (AudioManager) context.getSystemService("audio");
                AudioHolder.audioManager = audioManager;
                signal.open();
                return;
            }
            case 19:
                ((FontCallback) target).onFontLoaded((Typeface) argument);
                return;
            // Applies the state function on the current thread and stores the new state. An update
            // is posted to the holder's handler only while that handler's looper thread is alive,
            // but the stored state changes even when no update is posted.
            case 20: {
                StateHolder holder = (StateHolder) target;
                Object newState = holder.state = ((StateFunction) argument).apply(holder.state);
                StateUpdate update = new StateUpdate(holder, newState, 1);
                HandlerWrapper handler = holder.handler;
                if (handler.handler.getLooper().getThread().isAlive()) {
                    handler.post(update);
                }
                return;
            }
            // Registers a NetworkChangeReceiver for connectivity-change broadcasts, wired to
            // report to this monitor.
            case 21: {
                NetworkMonitor monitor = (NetworkMonitor) target;
                Context context = (Context) argument;
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                context.registerReceiver(new NetworkChangeReceiver(1, monitor), intentFilter);
                return;
            }
            case 22:
                detectNetworkType();
                return;
            // When the flag is set, starts a dedicated thread that runs task 24 on the holder, so
            // the release happens off the calling thread. Task 24 re-checks the flag under the
            // holder's lock.
            case 23: {
                WakeLockHandle handle = (WakeLockHandle) target;
                AtomicBoolean shouldRelease = (AtomicBoolean) argument;
                SharedHolder lock = handle.holder;
                // A handle without a holder throws NullPointerException here, before any thread is
                // started.
                lock.getClass();
                if (shouldRelease.get()) {
                    Thread thread = new Thread(new TaskRunnable(lock, 24, shouldRelease), "ExoPlayer:WakeLockManager");
                    thread.start();
                }
                return;
            }
            case 24:
                releaseWakeLock();
                return;
            // Passes the new frame size to the size listener of the video sink stored in the
            // holder.
            case 25: {
                SharedHolder holder = (SharedHolder) target;
                FrameSize frameSize = (FrameSize) argument;
                ((VideoSink) holder.value).listener.onSizeChanged(frameSize);
                return;
            }
            // Posts the event to the player's event target through the static EventBus.post.
            case 26: {
                VideoEventDispatcher dispatcher = (VideoEventDispatcher) target;
                PlayerEvent event = (PlayerEvent) argument;
                PlayerListener listener = dispatcher.listener;
                EventBus.post(listener.player.eventTarget, event);
                return;
            }
            // Stores the frame size on the player first, then notifies the listeners with event
            // code 25. Listeners that read the player therefore already see the new size.
            case 27: {
                VideoEventDispatcher dispatcher = (VideoEventDispatcher) target;
                FrameSize frameSize = (FrameSize) argument;
                PlayerListener listener = dispatcher.listener;
                PlayerImpl playerImpl = listener.player;
                playerImpl.frameSize = frameSize;
                playerImpl.listeners.send(25, new FrameSizeEvent(frameSize));
                return;
            }
            // Stores the new format on the player, then sends an analytics event with code 1017,
            // stamped with the collector's current event time.
            case 28: {
                VideoEventDispatcher dispatcher = (VideoEventDispatcher) target;
                TrackFormat format = (TrackFormat) argument;
                PlayerListener listener = dispatcher.listener;
                PlayerImpl playerImpl = listener.player;
                playerImpl.format = format;
                AnalyticsCollector analyticsCollector = playerImpl.analytics;
                analyticsCollector.send(analyticsCollector.currentEventTime(), 1017, new AnalyticsEvent(8));
                return;
            }
            // Reached for every taskId other than 0 to 28. It sends the decoder stats to analytics
            // with code 1020, using the event time for the queue's reading period, and then clears
            // the player's format.
            default: {
                VideoEventDispatcher dispatcher = (VideoEventDispatcher) target;
                DecoderStats stats = (DecoderStats) argument;
                // Acquires the stats' monitor so that their latest values are visible.
                synchronized (stats) {
                }
                PlayerListener listener = dispatcher.listener;
                PlayerImpl playerImpl = listener.player;
                AnalyticsCollector analyticsCollector = playerImpl.analytics;
                EventTime eventTime = analyticsCollector.eventTimeFor(analyticsCollector.queue.readingPeriod);
                analyticsCollector.send(eventTime, 1020, new EventCallback(eventTime, stats, 28));
                playerImpl.format = null;
                return;
            }
        }
    }
}
