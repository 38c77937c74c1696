/*
 * Drives IndianGirlFriendsActivity under Robolectric against a GalleryServer that serves four
 * blank PNGs of known sizes from a temporary folder, with the JVM's HTTP proxy properties pointed
 * at it so the app's gallery requests reach it. Each test starts a fresh activity through start(),
 * acts through views, menu items, dialogs, keys and touch events, and checks the activity's
 * fields, toasts, dialogs and started intents. Network work runs on the app's own threads and
 * returns by posts to the main looper, so waits for a new picture or toast go through idleUntil,
 * which sleeps and drains that looper in turn.
 */
package com.cyrevio.indiangirlfriends;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import gallery.GalleryServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Each use of the app, through the activity with the gallery stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IndianGirlFriendsActivityTest {
	/**
	 * The page that both the startup prompt's positive button and button1 are expected to open.
	 */
	static final String GALLERY_PAGE = "http://www.photo-gallery.example/MobilePages/index.jsp?pid=8&cid=1";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	HttpServer server;
	/**
	 * The only subfolder, so every listed path starts with girls/.
	 */
	File girls;

	/** The picture area is 320x376 here: a is too wide, b too tall, c both, d neither. */
	@Before
	public void startGallery() throws IOException {
		girls = folder.newFolder("girls");
		picture("a.png", 480, 300);
		picture("b.png", 200, 500);
		picture("c.png", 800, 1000);
		picture("d.png", 100, 80);
		// Port 0 lets the server take any free port, read back on the next line for the proxy.
		server = GalleryServer.start(0, folder.getRoot());
		proxy(server.getAddress().getPort());
	}

	@After
	public void stopGallery() {
		server.stop(0);
		// Clearing both properties keeps a later test from reaching this test's port, including
		// the closed one set in missingListOrPictureShowsNoConnection.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	void picture(String name, int width, int height) throws IOException {
		// A blank RGB image: only width and height matter to the tests.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", new File(girls, name));
	}

	static void proxy(int port) {
		// Plain http connections in this JVM go through this host and port, so the app's requests
		// reach the server without changing their URLs.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(port));
	}

	static ActivityController<IndianGirlFriendsActivity> start() {
		// setup() runs create through resume, and tests check the first picture and prompt right
		// after it without idling.
		return Robolectric.buildActivity(IndianGirlFriendsActivity.class).setup();
	}

	/** Runs what the app's threads post to the UI thread until done holds. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds, before the final assertion fails; the
		// sleep gives the app's worker thread time to post.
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
		// Waits on the path changing, so it relies on two pictures in a row having different
		// paths, as the four distinct files do.
		idleUntil(() -> !activity.urls.equals(before));
	}

	/** Presses a dialog's button and runs the dismissal that it posts. */
	static void answer(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs the posted dismissal so isShowing is settled when the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsFirstPictureBelowAdStripAndPrompt() {
		IndianGirlFriendsActivity activity = start().get();

		assertEquals("Please open menu for more options!", ShadowToast.getTextOfLatestToast());
		// b, the second listed path, is expected to be shown first.
		assertEquals("girls/b.png", activity.urls);
		BitmapDrawable shown = (BitmapDrawable) activity.imageView.getDrawable();
		assertEquals(activity.rebitmap, shown.getBitmap());
		assertEquals(activity.findViewById(R.id.widget39), activity.imageView);
		RelativeLayout strip = activity.findViewById(R.id.widget35);
		assertTrue(strip.getChildAt(0) instanceof AdView);
		// A quarter of the 376 px picture area height, 94 px, both for the ad strip and for the
		// inner layout's top margin, so the picture starts below the ads.
		assertEquals(376 / 4, strip.getLayoutParams().height);
		assertEquals(376 / 4, ((RelativeLayout.LayoutParams) activity.innerrl.getLayoutParams()).topMargin);
		assertTrue(activity.pagealert.isShowing());
		assertEquals("Want more girls?", shadowOf(activity.pagealert).getTitle());
	}

	@Test
	public void tapsWalkThroughEveryPictureInOrderAndBringThePromptBackEvery17th() throws InterruptedException {
		IndianGirlFriendsActivity activity = start().get();
		// Dismissed first so the final check sees the prompt come back rather than linger from
		// start.
		activity.pagealert.dismiss();
		String[] order = { "girls/c.png", "girls/d.png", "girls/a.png", "girls/b.png" };
		activity.innerrl.performClick();
		// The first tap shows a ProgressDialog while the next picture loads.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		idleUntil(() -> order[0].equals(activity.urls));
		// Startup showed b and the first tap c; taps 2 to 16 alternate between the inner layout
		// and the image, and i % 4 walks the order, so i = 1 expects d and i = 4 wraps back to c.
		for (int i = 1; i < 16; i++) {
			tap(activity, i % 2 == 0 ? activity.innerrl : activity.imageView);
			assertEquals(order[i % 4], activity.urls);
		}
		assertFalse(activity.pagealert.isShowing());
		// Sixteen taps left the prompt hidden; this 17th brings it back.
		tap(activity, activity.imageView);
		assertTrue(activity.pagealert.isShowing());
	}

	@Test
	public void picturesAreFittedToTheAreaAndCentred() throws InterruptedException {
		IndianGirlFriendsActivity activity = start().get();
		// b too tall, c both, d neither, a too wide: width, height and the side margin
		int[][] fitted = { { 150, 376, 85 }, { 300, 375, 10 }, { 100, 80, 110 }, { 320, 200, 0 } };
		// bitmap keeps these source sizes while rebitmap holds the fitted copy.
		int[][] original = { { 200, 500 }, { 800, 1000 }, { 100, 80 }, { 480, 300 } };
		for (int i = 0; i < 4; i++) {
			// The first picture is on screen after start; each later index takes one tap.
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

		// Both routes are expected to start an ACTION_VIEW for the same page.
		answer(activity.pagealert, AlertDialog.BUTTON_POSITIVE);
		Intent yes = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, yes.getAction());
		assertEquals(GALLERY_PAGE, yes.getDataString());

		activity.findViewById(R.id.button1).performClick();
		assertEquals(GALLERY_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void missingListOrPictureShowsNoConnection() throws Exception {
		IndianGirlFriendsActivity activity = start().get();
		// With c deleted the server answers 404 for it, which the next tap is expected to report
		// as no connection.
		new File(girls, "c.png").delete();
		activity.imageView.performClick();
		idleUntil(() -> "No internet connection".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));

		int closed;
		// Binding port 0 and then closing the socket gives a port with nothing listening, so
		// requests through the proxy are expected to be refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		proxy(closed);
		activity = start().get();
		// Even with the list unreadable, setup still creates the image view and shows the
		// no-connection dialog.
		assertNotNull(activity.imageView);
		assertEquals("No internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// With storage marked mounted and no picture fetched, saving is expected to end in this
		// toast, trailing space included.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(activity).clickMenuItem(R.id.save);
		idleUntil(() -> "Not saved. ".equals(ShadowToast.getTextOfLatestToast()));
	}

	static RoboMenu openMenu(IndianGirlFriendsActivity activity) {
		// Calls create and then prepare, as the framework does before showing a menu, so titles
		// and enabled states set on prepare are seen.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	static void assertMenu(RoboMenu menu, String slideshow, String pub, boolean enabled) {
		// Items are checked by position, in this order.
		int[] ids = { R.id.slideshow, R.id.save, R.id.wallpaper, R.id.bigger, R.id.pub };
		assertEquals(ids.length, menu.size());
		for (int i = 0; i < ids.length; i++) {
			assertEquals(ids[i], menu.getItem(i).getItemId());
		}
		assertEquals(slideshow, menu.getItem(0).getTitle());
		assertEquals(pub, menu.getItem(4).getTitle());
		// Every item after slideshow, pub included, shares one enabled state.
		for (int i = 1; i < ids.length; i++) {
			assertEquals(enabled, menu.getItem(i).isEnabled());
		}
	}

	@Test
	public void menuFollowsSlideshowAndPublicMode() {
		IndianGirlFriendsActivity activity = start().get();
		assertMenu(openMenu(activity), "Activate Slideshow", "Activate Public Mode", true);
		shadowOf(activity).clickMenuItem(R.id.slideshow);
		// While the slideshow runs, the other four items are expected disabled.
		assertMenu(openMenu(activity), "Deactivate Slideshow", "Activate Public Mode", false);
		shadowOf(activity).clickMenuItem(R.id.slideshow);
		// The second click stops the slideshow before public mode is turned on.
		shadowOf(activity).clickMenuItem(R.id.pub);
		assertMenu(openMenu(activity), "Activate Slideshow", "Deactivate Public Mode", true);
	}

	@Test
	public void slideshowShowsPicturesIgnoresTapsAndStops() throws InterruptedException {
		ActivityController<IndianGirlFriendsActivity> controller = start();
		IndianGirlFriendsActivity activity = controller.get();
		shadowOf(activity).clickMenuItem(R.id.slideshow);
		assertTrue(activity.slide);
		// The slideshow moves from b to c with no tap.
		idleUntil(() -> "girls/c.png".equals(activity.urls));
		Dialog before = ShadowDialog.getLatestDialog();
		activity.imageView.performClick();
		// A tap during the slideshow opens no dialog, so the latest dialog is unchanged.
		assertEquals(before, ShadowDialog.getLatestDialog());

		// The slideshow is stopped three ways in turn: its menu item again, Back, and pausing and
		// stopping the activity.
		shadowOf(activity).clickMenuItem(R.id.slideshow);
		assertFalse(activity.slide);
		shadowOf(activity).clickMenuItem(R.id.slideshow);
		back(activity);
		assertFalse(activity.slide);
		shadowOf(activity).clickMenuItem(R.id.slideshow);
		controller.pause().stop();
		assertFalse(activity.slide);
	}

	@Test
	public void saveWritesThePictureOnceUnderItsName() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		IndianGirlFriendsActivity activity = start().get();
		// Saved under the last part of the shown path girls/b.png, in the public Pictures folder
		// that External writes to.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "b.png");
		// Counted first so the wait ends on this save's toast, not the startup prompt.
		int toasts = ShadowToast.shownToastCount();
		shadowOf(activity).clickMenuItem(R.id.save);
		idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("Saved. ", ShadowToast.getTextOfLatestToast());
		assertTrue(saved.length() > 0);

		// Replacing the file with one byte shows whether a second save rewrites it; the byte
		// surviving means an existing name is left alone.
		Files.write(saved.toPath(), new byte[] { 7 });
		shadowOf(activity).clickMenuItem(R.id.save);
		// A toast still comes, though its text is not checked.
		idleUntil(() -> ShadowToast.shownToastCount() > toasts + 1);
		assertArrayEquals(new byte[] { 7 }, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void wallpaperIsTheUnscaledPicture() {
		IndianGirlFriendsActivity activity = start().get();
		shadowOf(activity).clickMenuItem(R.id.wallpaper);
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// 200 x 500 is b's source size, not the fitted 150 x 376 copy.
		assertEquals(200, wallpaper.getWidth());
		assertEquals(500, wallpaper.getHeight());
		assertEquals("Wallpaper set.", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Both fingers sit at y 200, spread px either side of x 160, so they are 2 x spread apart; the
	 * trailing 1, 1 are x and y precision and the zeros after them device, edge flags, source and
	 * flags.
	 */
	static MotionEvent pinch(int action, float spread) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 160 + (i == 0 ? -spread : spread);
			coords[i].y = 200;
		}
		return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static float zoom(ImageView image, float from, float to) {
		// Shifting 1 into the pointer index marks the second finger as the one going down and up;
		// Touch reads getActionMasked, which drops the index.
		image.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from));
		// The gap goes from 2 x from to 2 x to, so 50 to 100 means 100 to 200 px, a scale of 2
		// around x 160.
		image.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, to));
		image.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), to));
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		// Touch starts each pinch from the image's current matrix, so scales compound across
		// calls.
		return values[Matrix.MSCALE_X];
	}

	@Test
	public void biggerShowsTheUnscaledPictureAndPinchingZooms() {
		IndianGirlFriendsActivity activity = start().get();
		shadowOf(activity).clickMenuItem(R.id.bigger);
		// Runs what the menu item posted before the dialog is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ImageView image = dialog.findViewById(R.id.image);
		assertEquals(activity.bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
		assertEquals("You can zoom in/out by pinching!", ShadowToast.getTextOfLatestToast());

		float in = zoom(image, 50, 100);
		float out = zoom(image, 100, 50);
		// Zooming in doubles the starting scale and zooming out then halves that, so in is twice
		// out whatever the starting scale.
		assertEquals(2 * out, in, 0.001);
	}

	static void rotate(ActivityController<IndianGirlFriendsActivity> controller, String orientation) {
		RuntimeEnvironment.setQualifiers(orientation);
		// The new qualifiers take effect when configurationChange delivers them to the running
		// activity.
		controller.configurationChange();
	}

	@Test
	public void publicModeCoversThePictureInLandscape() {
		ActivityController<IndianGirlFriendsActivity> controller = start();
		IndianGirlFriendsActivity activity = controller.get();
		shadowOf(activity).clickMenuItem(R.id.pub);
		assertEquals("In a case of panic, rotate to landscape for hiding the pic. ", ShadowToast.getTextOfLatestToast());
		// Public mode lets the screen follow the sensor; turning it off locks portrait again.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, activity.getRequestedOrientation());

		rotate(controller, "+land");
		// In landscape a cover dialog hides the picture; back in portrait both are undone.
		assertTrue(activity.dialogfake.isShowing());
		assertEquals(View.INVISIBLE, activity.imageView.getVisibility());
		rotate(controller, "+port");
		assertFalse(activity.dialogfake.isShowing());
		assertEquals(View.VISIBLE, activity.imageView.getVisibility());

		shadowOf(activity).clickMenuItem(R.id.pub);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		// With public mode off, landscape no longer covers the picture.
		rotate(controller, "+land");
		assertFalse(activity.dialogfake.isShowing());
		assertEquals(View.VISIBLE, activity.imageView.getVisibility());
	}

	static void back(IndianGirlFriendsActivity activity) {
		// Only the key-down event is sent.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backAsksForRatingUntilRated() {
		IndianGirlFriendsActivity activity = start().get();
		back(activity);
		assertTrue(activity.marketalert.isShowing());
		assertEquals("Rate our app", shadowOf(activity.marketalert).getTitle());
		answer(activity.marketalert, AlertDialog.BUTTON_NEGATIVE);
		// Declining moves the task to the back.
		assertTrue(shadowOf(activity).isTaskMovedToBack());

		back(activity);
		answer(activity.marketalert, AlertDialog.BUTTON_POSITIVE);
		// Accepting records the rating, read back through Utilities.isRated, and opens the store
		// search for the app's package.
		assertTrue(Utilities.isRated(activity));
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pname:com.cyrevio.indiangirlfriends", store.getDataString());
		back(activity);
		// Once rated, Back no longer shows the rating dialog.
		assertFalse(activity.marketalert.isShowing());
	}
}
