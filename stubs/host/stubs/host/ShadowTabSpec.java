// The host's part (harness side, not the app): lets the real TabHost.TabSpec code run (see ShadowTabHost).
package stubs.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class ShadowTabSpec {
}
