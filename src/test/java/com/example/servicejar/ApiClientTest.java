/*
 * Robolectric tests that run ApiClient and the stats calls against a stub ad server. They cover
 * the parameters common to all stats, the extra channel sent for shortcut stats, POST bodies in
 * list and map form, gzip answers read whole, a WAP mobile network, and the "err" string returned
 * for a 500 answer or a body cut off partway.
 */
package com.example.servicejar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import com.example.servicejar.stub.AdServer;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class ApiClientTest extends SdkTestBase {

	@Test
	public void statsCarryDeviceChannelAndVersion() throws Exception {
		// Two stats from different ad modules; awaitStats waits until the server has logged both.
		ServerApi.PushAdApi.tongji(app, 36, "com.a");
		ServerApi.ShortcutAdApi.tongji(app, 12, "com.b", -1, 1);
		List<Map<String, String>> stats = awaitStats(2);
		// Arrival order is not fixed, so each request is identified by its "p" value.
		Map<String, String> push = stats.get(0).get("p").equals("com.a") ? stats.get(0) : stats.get(1);
		Map<String, String> shortcut = push == stats.get(0) ? stats.get(1) : stats.get(0);
		assertEquals("36", push.get("type"));
		// Every stats request carries the channel id and version, and an imei key; only the
		// shortcut one (type 12) adds xbzCH.
		assertEquals("1001", push.get("channelId"));
		assertEquals("16.151104", push.get("version"));
		assertTrue(push.containsKey("imei"));
		assertFalse(push.containsKey("xbzCH"));
		assertEquals("12", shortcut.get("type"));
		assertEquals("3001", shortcut.get("xbzCH"));
	}

	@Test
	public void trailingTypeParameterStillGetsXbzChannel() throws Exception {
		// LinkedHashMap keeps "type" as the last parameter, checking that xbzCH is still added
		// when type comes last.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("p", "com.c");
		params.put("type", "16");
		AppServiceUtils.tongji(app, params);
		assertEquals("3001", awaitStats(1).get(0).get("xbzCH"));
	}

	@Test
	public void postBodiesReachTheServer() throws Exception {
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("com.example.ads.stars", "com.unknown"));
		// The list form posts two packages and the stub answers only the one it knows, giving a
		// single row.
		JSONArray answer = new JSONArray(ApiClient.http_post(app, AppServiceUtils.URL_CATEGORY + "?p=x", list));
		assertEquals(1, answer.length());
		assertEquals("puzzle", answer.getJSONObject(0).getString("sub_cate"));

		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("com.example.ads.racing", "1");
		// The map form, with its extra argument 1, must reach the same endpoint and get the racing
		// category back.
		answer = new JSONArray(ApiClient.http_post(app, AppServiceUtils.URL_CATEGORY + "?p=x", map, 1));
		assertEquals("racing", answer.getJSONObject(0).getString("sub_cate"));
	}

	@Test
	public void gzipAnswerIsReadWholeAndErrorsGiveErr() throws Exception {
		// The stub serves this file gzipped, so equality shows the answer was decompressed and
		// read to the end.
		assertEquals(new String(Files.readAllBytes(new File("stubs/data/dailyplan.json").toPath())),
				ApiClient.http_get(app, "http://api.example/client/dailyplan?p=x"));
		// A server over an empty directory answers 500 on port 8081, and http_get turns that into
		// "err".
		AdServer empty = new AdServer(Files.createTempDirectory("empty").toFile()).start(8081);
		try {
			assertEquals("500 gives err", "err", ApiClient.http_get(app, "http://api.example:8081/client/config?p=x"));
		} finally {
			empty.stop();
		}
	}

	@Test
	public void wapNetworkWithoutProxySettingsStillReachesTheServer() throws Exception {
		// A connected mobile network with APN cmwap, which NetUtils classifies as 3.
		NetworkInfo wap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(wap).setExtraInfo("cmwap");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wap);
		assertEquals(new String(Files.readAllBytes(new File("stubs/data/dailyplan.json").toPath())),
				ApiClient.http_get(app, "http://api.example/client/dailyplan?p=x"));
	}

	@Test
	public void answerCutOffMidBodyGivesErr() throws Exception {
		ByteArrayOutputStream gzip = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
			out.write(Files.readAllBytes(new File("stubs/data/dailyplan.json").toPath()));
		}
		// Port 0 lets the system pick a free port for the hand-written server.
		ServerSocket cutting = new ServerSocket(0);
		new Thread(() -> {
			while (true) {
				try (Socket socket = cutting.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					// Reads request lines up to the blank line that ends the headers before
					// answering.
					while (!request.readLine().isEmpty()) {
					}
					OutputStream out = socket.getOutputStream();
					// Content-Length announces the whole gzip body, but only half is written
					// before the socket closes, so the stream ends early.
					out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + gzip.size() + "\r\n\r\n").getBytes());
					out.write(gzip.toByteArray(), 0, gzip.size() / 2);
				} catch (Exception e) {
					// Once cutting is closed, accept throws and the thread ends here.
					return;
				}
			}
		}).start();
		try {
			assertEquals("err", ApiClient.http_get(app, "http://api.example:" + cutting.getLocalPort() + "/client/dailyplan?p=x"));
		} finally {
			cutting.close();
		}
	}
}
