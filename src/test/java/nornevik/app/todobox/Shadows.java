package nornevik.app.todobox;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.TabHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test shadows, registered in robolectric.properties. The first four are empty and replace
 * Robolectric's legacy fake TabActivity, ActivityGroup, TabHost and TabSpec, so that the real
 * framework runs the tabs and their child activities.
 */
public class Shadows {
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** LocalActivityManager's launch asks this with a null system context under Robolectric. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/**
	 * Routes TodoWidget's update by ComponentName to the provider's widget ids, kept by the
	 * application's manager as by the one system service (each context's manager has its own).
	 */
	@Implements(AppWidgetManager.class)
	public static class RoutingAppWidgetManager extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
			manager.updateAppWidget(manager.getAppWidgetIds(provider), views);
		}
	}
}
