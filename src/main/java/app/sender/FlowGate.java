package app.sender;

/**
 * Whether the guard may still send reports; flow control can stop it for the process.
 */
public final class FlowGate {
    private static volatile boolean stopped;

    public static void stopSending() {
        stopped = true;
    }

    public static boolean isStopped() {
        return stopped;
    }
}
