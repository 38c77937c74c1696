package com.cyrevio.indiangirlfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import gallery.GalleryServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the taps and the error paths, through the activity with the gallery stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IndianGirlFriendsActivityTest {
	static final String GALLERY_PAGE = "http://www.photo-gallery.example/MobilePages/index.jsp?pid=8&cid=1";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	HttpServer server;
	File girls;

	/** The picture area is 320x376 here: a is too wide, b too tall, c both, d neither. */
	@Before
	public void startGallery() throws IOException {
		girls = folder.newFolder("girls");
		picture("a.png", 480, 300);
		picture("b.png", 200, 500);
		picture("c.png", 800, 1000);
		picture("d.png", 100, 80);
		server = GalleryServer.start(0, folder.getRoot());
		proxy(server.getAddress().getPort());
	}

	@After
	public void stopGallery() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	void picture(String name, int width, int height) throws IOException {
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", new File(girls, name));
	}

	static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(port));
	}

	static ActivityController<IndianGirlFriendsActivity> start() {
		return Robolectric.buildActivity(IndianGirlFriendsActivity.class).setup();
	}

	/** Runs what the app's threads post to the UI thread until done holds. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Taps the view and waits for the next picture. */
	static void tap(IndianGirlFriendsActivity activity, View view) throws InterruptedException {
		String before = activity.urls;
		view.performClick();
		idleUntil(() -> !activity.urls.equals(before));
	}

	@Test
	public void startShowsFirstPictureBelowAdStripAndPrompt() {
		IndianGirlFriendsActivity activity = start().get();

		assertEquals("Please open menu for more options!", ShadowToast.getTextOfLatestToast());
		assertEquals("girls/b.png", activity.urls);
		BitmapDrawable shown = (BitmapDrawable) activity.imageView.getDrawable();
		assertEquals(activity.rebitmap, shown.getBitmap());
		assertEquals(activity.findViewById(R.id.widget39), activity.imageView);
		RelativeLayout strip = activity.findViewById(R.id.widget35);
		assertTrue(strip.getChildAt(0) instanceof AdView);
		assertEquals(376 / 4, strip.getLayoutParams().height);
		assertEquals(376 / 4, ((RelativeLayout.LayoutParams) activity.innerrl.getLayoutParams()).topMargin);
		assertTrue(activity.pagealert.isShowing());
		assertEquals("Want more girls?", shadowOf(activity.pagealert).getTitle());
	}

	@Test
	public void tapsWalkThroughEveryPictureInOrderAndBringThePromptBackEvery17th() throws InterruptedException {
		IndianGirlFriendsActivity activity = start().get();
		activity.pagealert.dismiss();
		String[] order = { "girls/c.png", "girls/d.png", "girls/a.png", "girls/b.png" };
		activity.innerrl.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		idleUntil(() -> order[0].equals(activity.urls));
		for (int i = 1; i < 16; i++) {
			tap(activity, i % 2 == 0 ? activity.innerrl : activity.imageView);
			assertEquals(order[i % 4], activity.urls);
		}
		assertFalse(activity.pagealert.isShowing());
		tap(activity, activity.imageView);
		assertTrue(activity.pagealert.isShowing());
	}

	@Test
	public void picturesAreFittedToTheAreaAndCentred() throws InterruptedException {
		IndianGirlFriendsActivity activity = start().get();
		// b too tall, c both, d neither, a too wide: width, height and the side margin
		int[][] fitted = { { 150, 376, 85 }, { 300, 375, 10 }, { 100, 80, 110 }, { 320, 200, 0 } };
		int[][] original = { { 200, 500 }, { 800, 1000 }, { 100, 80 }, { 480, 300 } };
		for (int i = 0; i < 4; i++) {
			if (i > 0) {
				tap(activity, activity.imageView);
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.imageView.getLayoutParams();
			assertEquals(fitted[i][0], params.width);
			assertEquals(fitted[i][1], params.height);
			assertEquals(fitted[i][2], params.leftMargin);
			assertEquals(fitted[i][2], params.rightMargin);
			assertEquals(fitted[i][0], activity.rebitmap.getWidth());
			assertEquals(fitted[i][1], activity.rebitmap.getHeight());
			assertEquals(original[i][0], activity.bitmap.getWidth());
			assertEquals(original[i][1], activity.bitmap.getHeight());
		}
	}

	@Test
	public void promptAndPageButtonOpenTheGalleryPage() {
		IndianGirlFriendsActivity activity = start().get();

		activity.pagealert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent yes = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, yes.getAction());
		assertEquals(GALLERY_PAGE, yes.getDataString());

		activity.findViewById(R.id.button1).performClick();
		assertEquals(GALLERY_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void missingListOrPictureShowsNoConnection() throws Exception {
		IndianGirlFriendsActivity activity = start().get();
		new File(girls, "c.png").delete();
		activity.imageView.performClick();
		idleUntil(() -> "No internet connection".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));

		int closed;
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		proxy(closed);
		activity = start().get();
		assertNotNull(activity.imageView);
		assertEquals("No internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

}
