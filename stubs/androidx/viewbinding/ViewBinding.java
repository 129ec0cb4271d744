/* Stand-in for androidx.viewbinding (androidx.databinding:viewbinding, not served as a jar here): a binding's root view. */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
