// Stand-in for androidx.viewbinding's ViewBinding, which the package registry does not serve.
package androidx.viewbinding;

import android.view.View;

/** A generated binding: typed references to the views of one layout. */
public interface ViewBinding {
    View getRoot();
}
