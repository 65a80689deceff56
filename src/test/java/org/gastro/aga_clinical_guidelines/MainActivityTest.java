/*
 * Robolectric tests that drive MainActivity and the user guide end to end. Each test writes
 * behaviour.json and numbered PNG files into the content folder, then builds the activity. It then
 * clicks, flings or rotates and checks images, page indicators, button labels, window flags and
 * which screens the host was asked for. Images are told apart by the blue part of their pixels, so
 * a file's name is also the number image() reads back.
 */
package org.gastro.aga_clinical_guidelines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.brimemex.appbehavior.Constants;
import com.brimemex.infoview.how_to_use.user_guide_tutorial.UserGuideFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * A settings fragment to append after userGuideImages, hence the leading comma. It holds four
	 * buttons, only the last with extras, and the title expected on the last page.
	 */
	private static final String BUTTONS = ",'userGuideButtons':[{'text':'Back','target':2001},{'text':'Next','target':1012},"
			+ "{'text':'Intro','target':1013},{'text':'Open','target':42,'extras':['a']}],'doneButtonTitle':'Done'";
	/**
	 * Set by start or directly by a test; every helper below reads its current activity.
	 */
	private ActivityController<? extends MainActivity> controller;

	/** MainActivity, noting each screen that the guide asks it for. */
	public static class Host extends MainActivity {
		/**
		 * Each request is stored as the id followed by the extras; for example, id 42 with extras
		 * {"a"} gives "42[a]".
		 */
		final List<String> loaded = new ArrayList<>();

		@Override
		public void onLoadFragment(int id, Object... extras) {
			loaded.add(id + Arrays.deepToString(extras));
			// Passing the call on keeps MainActivity's real handling, so tests can also check what
			// is shown afterwards.
			super.onLoadFragment(id, extras);
		}
	}

	/** Writes the settings (' for ") and, for each name, NAME.png in the colour whose blue part is NAME. */
	private static void content(String settings, String... images) throws Exception {
		File folder = new File(Constants.getUserGuideImagesPath());
		// mkdirs also creates the content folder, which must exist before behaviour.json is
		// written.
		folder.mkdirs();
		// Single quotes let the settings sit in Java strings without escapes.
		Files.write(new File(Constants.getContentPath(), "behaviour.json").toPath(), settings.replace('\'', '"').getBytes("UTF-8"));
		for (String name : images) {
			Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
			// Every pixel gets the same colour, so any pixel identifies the image. The name must
			// parse as an int.
			bitmap.eraseColor(Color.rgb(0, 0, Integer.parseInt(name)));
			try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	private Host start(String settings, String... images) throws Exception {
		content(settings, images);
		// setup runs the activity through create, start and resume, so the guide is already in
		// place on return.
		controller = Robolectric.buildActivity(Host.class).setup();
		return (Host) controller.get();
	}

	private <T extends View> T view(int id) {
		return controller.get().findViewById(id);
	}

	/** The number of the image that the view shows. */
	private int image(int id) {
		// Reads blue at pixel (0,0). For example, 14.png was written with blue 14, so this returns
		// 14.
		return Color.blue(((BitmapDrawable) ((ImageView) view(id)).getDrawable()).getBitmap().getPixel(0, 0));
	}

	private boolean active(int indicator) {
		View view = ((ViewGroup) view(R.id.llPager)).getChildAt(indicator);
		// Compares against the colour an active indicator is expected to have. The background must
		// be a GradientDrawable.
		return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor() == 0xFF1565C0;
	}

	private View button(int row, int index) {
		return ((ViewGroup) view(row)).getChildAt(index);
	}

	private void click(int row, int index) {
		button(row, index).performClick();
		// Idling the main looper runs the fragment commits and posted work that the click started.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A fling over the page shown: direction -1 to the left, 1 to the right. */
	private void fling(int direction) {
		View page = ((ViewAnimator) view(R.id.viewAnimatorUGuide)).getCurrentView();
		for (int i = 0; i <= 3; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Four events 10 ms apart at y 300: a down, two moves and an up, each 100 px further
			// in the direction. For -1 the x values are 400, 300, 200 and 100.
			page.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, 400 + direction * i * 100, 300, 0));
		}
	}

	/** Waits for the image that a swipe loads on its own thread. */
	private void await(int id, int number) throws InterruptedException {
		// At most 250 tries of 20 ms, about five seconds. The looper is idled each time so the
		// posted result can land. A timeout then fails as a wrong number.
		for (int i = 0; i < 250 && image(id) != number; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(number, image(id));
	}

	private Object shown() {
		// The fragment in the content container, or null once the host has emptied it.
		return controller.get().getFragmentManager().findFragmentById(android.R.id.content);
	}

	private boolean fullScreen() {
		return (controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	@Test
	public void startOpensTheUserGuide() throws Exception {
		content("{'userGuideImages':['1','2','3']}", "1", "2", "3");
		// Uses plain MainActivity rather than Host, so this checks the real start.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(shown() instanceof UserGuideFragment);
		assertEquals(3, image(R.id.user_guide_imageView3));
	}

	@Test
	public void missingContentIsToldToTheUser() throws Exception {
		// With no content written yet, the expected toast is the user_guide_missing text.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_guide_missing), ShadowToast.getTextOfLatestToast());
		start("{'userGuideImages':['1','2','3','4']}", "1", "2", "3", "14");
		// 4.png is listed but only 14.png exists, so the missing-files toast must end with that
		// one path and its line break.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(Constants.getUserGuideImagesPath() + "/4.png\n"));
		// The guide still opens on image 1 despite the missing file.
		assertEquals(1, image(R.id.user_guide_imageView1));
	}

	@Test
	public void quickSwipesFillThePagesNextToTheShownOne() throws Exception {
		start("{'userGuideImages':['1','2','3','4']}", "1", "2", "3", "4");
		// Three quick left flings reach the fourth page. After them, the first page view is
		// expected to receive image 4.
		fling(-1);
		fling(-1);
		fling(-1);
		await(R.id.user_guide_imageView1, 4);
	}

	@Test
	public void twoImageGuideOpensAndNextLeavesItAfterTheLastPage() throws Exception {
		Host host = start("{'userGuideImages':['1','2']" + BUTTONS + "}", "1", "2");
		// With two images, the first click on the second button turns the page, and the label
		// becomes doneButtonTitle.
		click(R.id.layoutAdditionalButton, 1);
		assertEquals("Done", ((TextView) button(R.id.layoutAdditionalButton, 1)).getText().toString());
		click(R.id.layoutAdditionalButton, 1);
		// The second click asks for screen 0 without extras. MainActivity.show knows only the
		// guide's id, so it empties the container.
		assertEquals(Arrays.asList("0[]"), host.loaded);
		assertNull(shown());
	}

	@Test
	public void pagedTourFillsThePagesInNumberOrder() throws Exception {
		// The listed order is 10, 3, 1, 2 and 20.png exists unlisted. Even so, the pages are
		// expected to show 1, 2, 3, with four indicators and the first one active.
		start("{'userGuideImages':['10','3','1','2']}", "1", "2", "3", "10", "20");
		assertEquals(1, image(R.id.user_guide_imageView1));
		assertEquals(2, image(R.id.user_guide_imageView2));
		assertEquals(3, image(R.id.user_guide_imageView3));
		assertEquals(4, ((ViewGroup) view(R.id.llPager)).getChildCount());
		assertTrue(active(0));
		assertFalse(active(1));
	}

	@Test
	public void swipesTurnThePagesAndLoadTheFreePage() throws Exception {
		start("{'userGuideImages':['1','2','3','4']" + BUTTONS + "}", "1", "2", "3", "4");
		ViewAnimator pages = view(R.id.viewAnimatorUGuide);
		TextView second = (TextView) button(R.id.layoutAdditionalButton, 1);
		// One left fling moves to page 1 and the indicator follows, while the second button keeps
		// its Next label.
		fling(-1);
		assertEquals(1, pages.getDisplayedChild());
		assertTrue(active(1));
		assertEquals("Next", second.getText().toString());
		fling(-1);
		await(R.id.user_guide_imageView1, 4);
		fling(-1);
		// On the last page the label becomes Done.
		assertEquals("Done", second.getText().toString());
		fling(1);
		fling(1);
		// Two right flings from the last page land on child 1, with image 1 back in the first
		// view.
		await(R.id.user_guide_imageView1, 1);
		assertEquals(1, pages.getDisplayedChild());
		assertTrue(active(1));
		assertFalse(active(3));
	}

	@Test
	public void firstRunButtonsStepAndLeaveBeforeTheFirstPage() throws Exception {
		Host host = start("{'userGuideImages':['1','2','3']" + BUTTONS + "}", "1", "2", "3");
		// Labels come from BUTTONS in order: Back is first in the first row, and Open is second in
		// the second row.
		assertEquals("Back", ((TextView) button(R.id.layoutAdditionalButton, 0)).getText().toString());
		assertEquals("Open", ((TextView) button(R.id.layoutAdditionalButton2, 1)).getText().toString());
		assertEquals(View.VISIBLE, view(R.id.layoutAdditionalButton2).getVisibility());
		ViewAnimator pages = view(R.id.viewAnimatorUGuide);
		// The first row's second button steps forward a page, and the second row's first button
		// steps back.
		click(R.id.layoutAdditionalButton, 1);
		assertEquals(1, pages.getDisplayedChild());
		click(R.id.layoutAdditionalButton2, 0);
		assertEquals(0, pages.getDisplayedChild());
		assertTrue(host.loaded.isEmpty());
		// On the first page that same button leaves instead, asking for screen 7 without extras.
		click(R.id.layoutAdditionalButton2, 0);
		assertEquals(Arrays.asList("7[]"), host.loaded);
		assertNull(shown());
	}

	@Test
	public void afterTheFirstRunTheGuideOpensPlain() throws Exception {
		String settings = "{'userGuideImages':['1'],'userGuideFullScreen':true,'extraViewOnStart':true" + BUTTONS + "}";
		start(settings, "1");
		click(R.id.layoutAdditionalButton, 1);
		// A second activity in the same test, with the same settings and with 1.png still on disk,
		// is expected to show no extra buttons, a visible header and a normal window.
		start(settings);
		assertEquals(0, ((ViewGroup) view(R.id.layoutAdditionalButton)).getChildCount());
		assertEquals(View.VISIBLE, view(R.id.userguideHeader).getVisibility());
		assertFalse(fullScreen());
	}

	@Test
	public void otherTargetLeavesForItsScreenWithItsExtras() throws Exception {
		Host host = start("{'userGuideImages':['1']" + BUTTONS + "}", "1");
		// Open carries target 42 and the extra "a". 42 is not the guide's id, so the host empties
		// the container.
		click(R.id.layoutAdditionalButton2, 1);
		assertEquals(Arrays.asList("42[a]"), host.loaded);
		assertNull(shown());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void onATabletTheGuideLeavesThroughScreen16() throws Exception {
		// The sw600dp qualifier gives a smallest width of 600dp, which AppViewType counts as a
		// tablet.
		Host host = start("{'userGuideImages':['1']" + BUTTONS + "}", "1");
		click(R.id.layoutAdditionalButton2, 1);
		// On a tablet the request goes to screen 16, with the target id and its extras as the two
		// extras.
		assertEquals(Arrays.asList("16[42, [a]]"), host.loaded);
		assertNull(shown());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void onATabletFinishLoadsOnlyScreen16() throws Exception {
		Host host = start("{'userGuideImages':['1']" + BUTTONS + "}", "1");
		click(R.id.layoutAdditionalButton, 1);
		// Finishing on a tablet records only screen 16, whose extras print as [0, ].
		assertEquals(Arrays.asList("16[0, ]"), host.loaded);
	}

	@Test
	public void singleImageModeShowsTheFirstImageOnly() throws Exception {
		start("{'userGuideImages':['2','1'],'userGuideSingleImage':true}", "1", "2");
		assertEquals(View.VISIBLE, view(R.id.singleImage_ll).getVisibility());
		// Image 1 is expected in the single-image view even though it is listed second, and the
		// paged views stay empty.
		assertEquals(1, image(R.id.singleImage));
		assertNull(((ImageView) view(R.id.user_guide_imageView1)).getDrawable());
	}

	@Test
	public void fullScreenAndHiddenHeaderOnTheFirstRunUntilPause() throws Exception {
		start("{'userGuideImages':['1'],'userGuideFullScreen':true}", "1");
		assertEquals(View.GONE, view(R.id.userguideHeader).getVisibility());
		assertTrue(fullScreen());
		// Pausing is expected to clear the full-screen flag.
		controller.pause();
		assertFalse(fullScreen());
		// No images are written this time; 1.png from the first start is still there.
		// extraViewOnStart alone hides the header but leaves the window normal.
		start("{'userGuideImages':['1'],'extraViewOnStart':true}");
		assertEquals(View.GONE, view(R.id.userguideHeader).getVisibility());
		assertFalse(fullScreen());
	}

	@Test
	public void rotationInflatesTheLandscapeLayoutAndLoadsTheGuideAgain() throws Exception {
		content("{'userGuideImages':['1','2','3']}", "1", "2", "3");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		RuntimeEnvironment.setQualifiers("+land");
		// Recreation gets a saved state, so MainActivity.onCreate does not show the guide again;
		// the fragment manager restores it.
		controller.configurationChange();
		View pages = view(R.id.viewAnimatorUGuide);
		// The landscape layout is recognised by the horizontal row that holds the pages.
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) pages.getParent()).getOrientation());
		assertEquals(1, ((ViewGroup) ((UserGuideFragment) shown()).getView()).getChildCount());
		assertEquals(3, ((ViewGroup) view(R.id.llPager)).getChildCount());
		assertEquals(1, image(R.id.user_guide_imageView1));
	}

	@Test
	@Config(qualifiers = "land")
	public void lookTakesTheColourAndTheImageOfTheOrientation() throws Exception {
		start("{'userGuideImages':['1'],'userGuideBgColor':'#336699',"
				+ "'userGuideBgImagePortrait':'user_guide/5.png','userGuideBgImageLandscape':'user_guide/6.png'}", "1", "5", "6");
		// #336699 parses with full alpha to 0xFF336699.
		assertEquals(0xFF336699, ((ColorDrawable) ((UserGuideFragment) shown()).getView().getBackground()).getColor());
		// BaseFragment.setBackgroundImage sets the image on the view with the fragment's id, here
		// the content container. In landscape that is 6.png.
		Bitmap background = ((BitmapDrawable) view(android.R.id.content).getBackground()).getBitmap();
		assertEquals(6, Color.blue(background.getPixel(0, 0)));
	}

	@Test
	public void backReopensTheGuideFromItsHistoryPiece() throws Exception {
		Host host = start("{'userGuideImages':['1']" + BUTTONS + "}", "1");
		// Before the guide is replaced, the host has it save itself in history, so back can refill
		// the emptied container.
		click(R.id.layoutAdditionalButton, 1);
		assertNull(shown());
		host.onBackPressed();
		// show commits asynchronously, so the looper is idled before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown() instanceof UserGuideFragment);
		// The history is now empty, so back falls through to the default and finishes the
		// activity.
		host.onBackPressed();
		assertTrue(host.isFinishing());
	}
}
