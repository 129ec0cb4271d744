/*
 * Maps the CloudGame contract onto MessageSDK. The constructor asks MessageSDK whether the app
 * runs on a cloud device. Only when it does, the constructor initialises the SDK with the
 * application context and package name and registers this object as the message handler. Incoming
 * text messages are forwarded to the current Receiver, and outgoing ones go straight to
 * MessageSDK.sendMessage. isRunOnCloud reports the flag fixed at construction.
 */
package com.hihonor.gamecenter.cloudgame.haima;

import com.cloudplay.messagesdk.MessageSDK;
import com.cloudplay.messagesdk.listener.MessageHandler;
import com.cloudplay.messagesdk.listener.SendListener;
import com.cloudplay.messagesdk.socket.websocket.schedulers.MessageSchedulerType;
import com.hihonor.gamecenter.cloudgame.CloudGame;
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider;
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 统一消息SDK MessageSDK封装
 */
public final class HonorCloudGame implements CloudGame, MessageHandler {
    @NotNull
    private final String TAG = "HonorCloudGame";
    /**
     * Set only in the constructor; it is false when the device is not a cloud device or when any
     * setup step threw.
     */
    private boolean isRunningCloud;
    @Nullable
    private Receiver receiver;

    public HonorCloudGame() {
        Throwable error = null;
        try {
            // If this check itself throws, the flag keeps its default of false.
            boolean isCloud = MessageSDK.getInstance().isRunningCloud();
            this.isRunningCloud = isCloud;
            if (isCloud) {
                MessageSDK.getInstance()
                        .init(AppContextProvider.INSTANCE.getSAppContext(), AppContextProvider.INSTANCE.getSAppContext().getPackageName());
                MessageSDK.getInstance().setMessageHandler(this);
            }
        } catch (Throwable th) {
            error = th;
        }
        // 初始化失败时视为不在云端运行
        // Failures are logged, not rethrown, so construction itself never throws.
        if (error != null) {
            // This resets the flag even when isRunningCloud() returned true but init or
            // setMessageHandler threw afterwards, so isRunOnCloud then reports false.
            this.isRunningCloud = false;
            // Only the throwable's message is logged, at info level, without the stack trace.
            SDKLog.INSTANCE.i(this.TAG, "error:" + error.getMessage());
        }
    }

    @Override
    public @Nullable
    MessageSchedulerType getSchedulerMessageHandlerObserveOn() {
        // MessageSDK is asked to deliver handler callbacks on the main thread, so
        // Receiver.onMessage runs there.
        return MessageSchedulerType.MAIN_THREAD;
    }

    @Override
    public void onReady() {
        // Delegates to the interface's default onReady and adds no work of its own.
        MessageHandler.DefaultImpls.onReady(this);
    }

    @Override
    public void onTextMessage(@Nullable String message) {
        SDKLog.INSTANCE.d(this.TAG, "receive:" + message);
        // The field is read once into a local, so a setReceiver(null) made between the check and
        // the call cannot cause a null dereference.
        Receiver currentReceiver = this.receiver;
        if (currentReceiver != null) {
            if (message == null) {
                // A null payload becomes an empty string to satisfy Receiver.onMessage's @NotNull
                // parameter.
                message = "";
            }
            currentReceiver.onMessage(message);
        }
    }

    /**
     * Binary messages are ignored, so only text reaches the Receiver.
     */
    @Override
    public void onBinaryMessage(@Nullable byte[] message) {
    }

    @Override
    public void sendMessage(@Nullable String message) {
        // The message goes to MessageSDK whatever isRunningCloud holds, and the onResult callback
        // below takes no action on the outcome.
        MessageSDK.getInstance().sendMessage(message, new SendListener() {
            @Override
            public MessageSchedulerType getSchedulerObserveOn() {
                return SendListener.DefaultImpls.getSchedulerObserveOn(this);
            }

            @Override
            public void onResult(boolean success, @Nullable String result) {
            }
        });
    }

    @Override
    public void setReceiver(@Nullable Receiver receiver) {
        // There is one receiver at a time. Replacing it or passing null takes effect from the next
        // incoming message.
        this.receiver = receiver;
    }

    @Override
    public boolean isRunOnCloud() {
        return this.isRunningCloud;
    }
}
