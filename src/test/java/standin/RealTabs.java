package standin;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting for screens built on TabActivity (TabsCommon): with these shadows TabActivity and
 * TabHost run their real code. Robolectric's own shadows hand out a detached TabHost that makes no
 * tab indicator views, and TabsCommon.setupTabs styles those views. Use with
 * {@code @Config(shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class})}.
 */
public final class RealTabs {
    private RealTabs() {}

    @Implements(TabActivity.class)
    public static class Activity extends ShadowActivityGroup {}

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class Spec {}
}
