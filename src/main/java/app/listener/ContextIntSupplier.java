/*
 * Callback contract that computes an int size from the Android Context passed in.
 */
package app.listener;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface ContextIntSupplier {
    int getSize(@NotNull Context context);
}
