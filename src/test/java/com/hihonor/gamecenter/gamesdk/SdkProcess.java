package com.hihonor.gamecenter.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.hihonor.gamecenter.fallback.core.report.FallbackReporter;
import com.hihonor.gamecenter.fallback.core.session.SessionRegistry;
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants;
import com.hihonor.gamecenter.gamesdk.sdk.ActivityDispatcher;
import com.hihonor.gamecenter.gamesdk.sdk.ActivityTracker;
import com.hihonor.gamecenter.gamesdk.sdk.ChannelManager;
import com.hihonor.gamecenter.gamesdk.sdk.GameSdkInitializer;
import com.hihonor.gamecenter.gamesdk.sdk.fallback.FallbackApiManager;
import com.hihonor.gamecenter.gamesdk.sdk.fallback.FcServiceConnection;
import com.hihonor.gamecenter.gamesdk.sdk.keep.KeepHelper;
import com.hihonor.gamecenter.gamesdk.sdk.utils.CloudGameSettings;
import com.hihonor.gamecenter.gamesdk.sdk.utils.GlobalConfig;
import com.hihonor.gamecenter.gamesdk.sdk.utils.SessionInfo;
import com.hihonor.gamecenter.gamesdk.sdk.provider.InitProvider;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import app.config.RemoteConfig;
import app.init.BangcleCore;
import app.sender.FlowGate;
import app.util.PrefsCache;
import coreapp.CoreAppStandIn;
import monitor.callback.CallbackRegistry;

/**
 * Starts the SDK the way Android starts the app's process: fresh process-wide state, then the
 * declared InitProvider on the Application. Robolectric keeps static state between tests and creates
 * no providers.
 */
public final class SdkProcess {

    public static Application start() throws Exception {
        set(GameSdkInitializer.class, GameSdkInitializer.INSTANCE, "initialized", false);
        set(ActivityTracker.class, ActivityTracker.INSTANCE, "startedCount", 0);
        set(ActivityTracker.class, ActivityTracker.INSTANCE, "activityCount", 0);
        set(ActivityTracker.class, ActivityTracker.INSTANCE, "inBackground", true);
        clear(ActivityTracker.class, ActivityTracker.INSTANCE, "statusListeners");
        ActivityTracker.INSTANCE.getActivities().clear();
        clear(ActivityDispatcher.class, ActivityDispatcher.Companion.getInstance(), "waiting");
        set(ActivityDispatcher.class, ActivityDispatcher.Companion.getInstance(), "resumed", null);
        set(KeepHelper.class, null, "state", 1);
        set(KeepHelper.class, null, "enabled", false);
        fresh(CloudGameSettings.INSTANCE);
        fresh(SessionInfo.INSTANCE);
        fresh(GlobalConfig.INSTANCE);
        fresh(FallbackReporter.INSTANCE);
        // The in-process core and its link of the last process are gone.
        clear(SessionRegistry.class, SessionRegistry.Companion.getInstance(), "sessions");
        Field fallbackLink = FallbackApiManager.class.getDeclaredField("apiClient");
        fallbackLink.setAccessible(true);
        ((FcServiceConnection) fallbackLink.get(FallbackApiManager.INSTANCE)).unbindService();
        Application app = RuntimeEnvironment.getApplication();
        // The channel is read anew from the app's meta-data.
        Field channelField = ChannelManager.class.getDeclaredField("channelLazy");
        channelField.setAccessible(true);
        Object channel = channelField.get(null);
        set(channel.getClass(), channel, "_value", kotlin.UNINITIALIZED_VALUE.INSTANCE);
        Field provider = Class.forName(ChannelManager.class.getName() + "$DefaultChannelProvider").getDeclaredField("INSTANCE");
        provider.setAccessible(true);
        set(channel.getClass(), channel, "initializer", provider.get(null));
        freshGuard(app);
        // As on a device: its storage has room (Robolectric reports none).
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        // As on a device: unbinding does not report a disconnect.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        ProviderInfo info = app.getPackageManager().getProviderInfo(new ComponentName(app, InitProvider.class), 0);
        new InitProvider().attachInfo(app, info);
        return app;
    }

    /** The guard SDK starts anew: its store on this process's file, no policy yet, its flow gate open. */
    public static void freshGuard(Application app) throws Exception {
        BangcleCore.initCount = 0;
        BangcleCore.instance = null;
        BangcleCore.getInstance().context = app;
        PrefsCache.prefs = app.getSharedPreferences(app.getPackageName() + "_cache", Context.MODE_PRIVATE);
        RemoteConfig.instance = null;
        CallbackRegistry.instance = null;
        set(FlowGate.class, null, "stopped", false);
    }

    /** Installs the core app stand-in where the SDK binds it. */
    public static CoreAppStandIn installCoreApp() {
        CoreAppStandIn core = new CoreAppStandIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(CoreAppStandIn.PACKAGE, CoreAppStandIn.SERVICE), core);
        ComponentName mms = new ComponentName(CoreAppStandIn.PACKAGE, "MmsService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(Constants.MMS_BIND_SERVICE).setPackage(CoreAppStandIn.PACKAGE), mms, core.mmsService());
        return core;
    }

    /** No core app on the device: its services can't be bound. */
    public static void withoutCoreApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable(Constants.MMS_BIND_SERVICE);
        shadowOf(app).declareComponentUnbindable(new ComponentName(CoreAppStandIn.PACKAGE, CoreAppStandIn.SERVICE));
    }

    /** Runs the main looper, and lets the binder worker threads post, until done (at most 20 s of app time). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static final java.util.Map<Field, Object> INITIAL = new java.util.HashMap<>();

    /** A process starts with an object's state as it was first seen (Kotlin objects keep it in static fields). */
    private static void fresh(Object instance) throws Exception {
        for (Field field : instance.getClass().getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (java.lang.reflect.Modifier.isStatic(modifiers) && !java.lang.reflect.Modifier.isFinal(modifiers)) {
                field.setAccessible(true);
                if (INITIAL.containsKey(field)) {
                    field.set(null, INITIAL.get(field));
                } else {
                    INITIAL.put(field, field.get(null));
                }
            }
        }
    }

    private static void clear(Class<?> type, Object target, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        ((Collection<?>) field.get(target)).clear();
    }
}
