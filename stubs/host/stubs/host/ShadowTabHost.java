// The host's part (harness side, not the app): Robolectric's own TabHost shadow never starts a tab's
// intent content. This shadow has no methods, so the real TabHost code runs.
package stubs.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {
}
