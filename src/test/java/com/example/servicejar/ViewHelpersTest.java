/*
 * Checks two small helpers: MyRelativeLayout turning back-key releases into handler messages at a
 * limited rate, and MyAssets reading channel ids and a flag from the app's assets, with a default
 * for missing keys.
 */
package com.example.servicejar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;

public class ViewHelpersTest extends SdkTestBase {

	@Test
	public void backSendsItsMessageAtMostOnceASecond() {
		final int[] sent = new int[1];
		// Counts every message the handler receives.
		Handler handler = new Handler(Looper.getMainLooper(), msg -> ++sent[0] > 0 && msg.what == 7);
		MyRelativeLayout layout = new MyRelativeLayout(app);
		layout.setHandler(handler, 7);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// Two back releases in a row plus a back press must yield exactly one message: the repeat
		// is dropped and ACTION_DOWN sends none.
		layout.dispatchKeyEvent(back);
		layout.dispatchKeyEvent(back);
		layout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, sent[0]);
	}

	@Test
	public void assetsGiveChannelIdsAndTheNotificationOnlyFlag() {
		assertEquals("1001", MyAssets.getChannelId(app));
		assertEquals("3001", MyAssets.getXiubizhiChannelId(app));
		assertEquals("2001", MyAssets.getLewanChannelId(app));
		assertFalse(MyAssets.isLewanNotiOnly(app));
		// A key absent from the assets returns the caller's default.
		assertEquals("dflt", MyAssets.getStringValue(app, "missing_key", "dflt"));
	}
}
