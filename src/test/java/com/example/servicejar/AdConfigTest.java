/*
 * Robolectric tests for AdConfig.parseAndSaveConfig: how one config maps to the getters and
 * category switches, how a later config merges with an earlier one, and that invalid JSON stores
 * nothing.
 */
package com.example.servicejar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.json.JSONException;
import org.junit.Test;

public class AdConfigTest extends SdkTestBase {
	/**
	 * The sample mixes quoted and bare numbers, pads one flag as " 0 " and defines a single soft
	 * category, "game".
	 */
	private static final String CONFIG = "{\"notify_app\":\"0\",\"float_icon\":\"1\",\"must_app\":\" 0 \","
			+ "\"dplan_text2\":\"new secret\",\"bottom_ad_interval\":30,\"screen_interval\":\"12\","
			+ "\"soft\":{\"category\":[{\"id\":\"game\",\"btm\":\"0\",\"status\":\"1\",\"scr\":\"0\",\"redir\":\"x\"}]}}";

	@Test
	public void storedConfigAnswersTheGetters() throws JSONException {
		AdConfig.parseAndSaveConfig(app, CONFIG);

		// As asserted here, a flag of "0" reads as enabled and "1" as disabled, and the padding
		// around must_app's " 0 " does not change that.
		assertTrue(AdConfig.isPushAdEnable(app));
		assertFalse(AdConfig.isFloatIconAdEnable(app));
		assertTrue(AdConfig.isMustAppAdEnable(app));
		assertFalse("no row reads as off", AdConfig.isGameTopEnable(app));
		// Intervals arrive in seconds and come back in milliseconds: 30 gives 30000 and "12" gives
		// 12000; the absent redirect interval gives 0.
		assertEquals(30000, AdConfig.getBottomAdInterval(app));
		assertEquals(12000, AdConfig.getScreenAdInterval(app));
		assertEquals(0, AdConfig.getRedirAdInterval(app));
		// An absent notification text falls back to its default, while a given one is returned as
		// sent.
		assertEquals(AdConfig.DEF_DPLAN_NOTI_TEXT1, AdConfig.getDPlanNotiText1(app));
		assertEquals("new secret", AdConfig.getDPlanNotiText2(app));
		// For "game" the fields given as "0" read as enabled and the others as disabled; "music",
		// which has no row, reads as disabled.
		assertTrue(AdConfig.SoftCategory.isBottomAdEnableOf(app, "game"));
		assertTrue(AdConfig.SoftCategory.isScreenEnableOf(app, "game"));
		assertFalse(AdConfig.SoftCategory.isSpiritEnableOf(app, "game"));
		assertFalse(AdConfig.SoftCategory.isRedirectEnableOf(app, "game"));
		assertFalse(AdConfig.SoftCategory.isBottomAdEnableOf(app, "music"));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Saving must end by broadcasting ON_OFF_UPDATE.
		assertEquals(AppServiceUtils.ON_OFF_UPDATE, sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void laterConfigReplacesAndKeepsCategoriesWithoutSoft() throws JSONException {
		AdConfig.parseAndSaveConfig(app, CONFIG);
		// The second config lacks "soft" and dplan_text2, so only its own keys should change.
		AdConfig.parseAndSaveConfig(app, "{\"notify_app\":\"1\",\"bottom_ad_interval\":5}");

		assertFalse(AdConfig.isPushAdEnable(app));
		assertEquals(5000, AdConfig.getBottomAdInterval(app));
		assertEquals("an absent string key keeps its value", "new secret", AdConfig.getDPlanNotiText2(app));
		assertTrue(AdConfig.SoftCategory.isBottomAdEnableOf(app, "game"));
		// Exactly one "game" row remains, so the earlier category is neither removed nor
		// duplicated.
		assertEquals(1, db().getSoftSwitchDao().queryBuilder()
				.where(com.example.servicejar.common.dao.greendao.SoftSwitchDao.Properties.Category.eq("game"))
				.list().size());
	}

	@Test
	public void invalidJsonThrowsAndStoresNothing() {
		try {
			AdConfig.parseAndSaveConfig(app, "{not json");
			fail();
		} catch (JSONException expected) {
		}
		// A count of 0 shows that parsing fails before any category row is written.
		assertEquals(0, db().getSoftSwitchDao().count());
	}
}
