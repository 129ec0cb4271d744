/*
 * Single-method callback that receives the clicked View through onClick.
 */
package app.listener;

import android.view.View;

public interface ViewClickListener {
    void onClick(View v);
}
