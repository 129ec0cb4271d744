/*
 * Lifecycle calls an ad part receives: pause and destroy.
 */
package api;

public interface AdLifecycle {
    void onPause();

    void destroy();
}
