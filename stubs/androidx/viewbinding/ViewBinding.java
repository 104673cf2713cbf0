// Stands in for androidx.viewbinding:viewbinding (not served): the interface every binding class implements.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
