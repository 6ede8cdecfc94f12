package com.example.servicejar.examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.servicejar.AdController;
import com.example.servicejar.CoreServiceManager;
import com.example.servicejar.common.dao.greendao.DaoSession;
import com.example.servicejar.stub.AdServer;
import com.example.servicejar.stub.Host;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Starts the SDK the way an app does, with Robolectric as the device and the stand-in server
 * (data from -Ddata=DIR, stubs/data by default), and prints what the SDK did. Not a test: run it
 * with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		AdServer server = new AdServer(new File(System.getProperty("data", "stubs/data"))).start(80);
		try {
			Application app = RuntimeEnvironment.getApplication();
			String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions;
			shadowOf(app).grantPermissions(permissions);
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
			Host host = new Host(app);

			new CoreServiceManager(app).start();
			host.settle();
			// The network comes up again: the SDK's receiver asks for categories and starts its core service.
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			host.settle();

			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			for (StatusBarNotification sbn : nm.getActiveNotifications()) {
				Notification n = sbn.getNotification();
				System.out.println("notification " + sbn.getId() + ": "
						+ n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
						+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
			WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
			for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
				TextView title = (TextView) ((ViewGroup) view).getChildAt(1);
				System.out.println("float icon: " + title.getText() + ", "
						+ (view.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
			}
			DaoSession session = AdController.getDaoMaster(app).newSession();
			System.out.println("rows: SOFT_SWITCH=" + session.getSoftSwitchDao().count()
					+ " PUSH_AD=" + session.getPushAdDao().count()
					+ " FLOAT_ICON_AD=" + session.getFloatIconAdDao().count()
					+ " TIME_AD=" + session.getTimeAdDao().count()
					+ " CATE_INFO=" + session.getCateInfoDao().count()
					+ " SCREEN_AD=" + session.getScreenAdDao().count());
			for (Map<String, String> stat : server.stats()) {
				System.out.println("stats: " + stat);
			}
		} finally {
			server.stop();
		}
	}
}
