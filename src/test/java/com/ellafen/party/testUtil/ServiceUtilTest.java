/*
 * Robolectric tests of ServiceUtil: how concatUrl picks a base URL by service type and joins the
 * path parts, and what header getHeaderBean builds from the shared preferences reached through
 * setContext.
 */
package com.ellafen.party.testUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceUtilTest {

	@Test
	public void concatUrlPicksTheBaseByTypeIgnoringCase() {
		// The type picks the host port and path prefix, and the parts are joined exactly as given,
		// so "user/", "7" and "/info" give user/7/info; a type with no base gives null.
		assertEquals("https://appapi.service.example:8095/app/case/list",
				ServiceUtil.concatUrl("case", "case/list"));
		assertEquals("https://appapi.service.example:8091/sso/user/7/info",
				ServiceUtil.concatUrl(ServiceUtil.SSO, "user/", "7", "/info"));
		assertNull(ServiceUtil.concatUrl("other", "x"));
	}

	@Test
	public void headerCarriesVersionAndTheStoredUserAndToken() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Only the username is stored, so the un header carries it and the token header comes out
		// empty.
		context.getSharedPreferences(CommonConstant.tokenUsernamePassword, 0).edit()
				.putString(CommonConstant.username, "dangyuan").commit();
		ServiceUtil.setContext(context);
		Map<String, String> header = ServiceUtil.objToMap(ServiceUtil.getHeaderBean());
		assertEquals("1.0", header.get("version"));
		assertEquals("dangyuan", header.get("un"));
		assertEquals("", header.get("token"));
	}
}
