/*
 * Robolectric tests of the rating dialog shown on the third start, the side drawer's share, rate,
 * more, about and exit rows, and page links that open the video and audio players. Each test
 * starts the reader with the unpaid store bound and reads the intents started through the
 * application or activity shadow.
 */
package com.raldalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.util.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RatingDrawerMediaTest {

	/**
	 * Audio link that page 2's HTML must contain; it is also registered with the media player
	 * shadow before the player is built.
	 */
	private static final String MP3 = "https://example.org/media/oath.mp3";

	/**
	 * Starts the reader three times: after the second start the latest dialog must not be the
	 * rating dialog, and after the third it must be showing.
	 */
	private RatingDialog ratingOnThirdStart() {
		Host.startReader();
		Host.startReader();
		assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialog);
		Host.startReader();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return (RatingDialog) dialog;
	}

	@Test
	public void lowRatingMailsFeedbackButRefusesItEmpty() {
		RatingDialog dialog = ratingOnThirdStart();
		((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(2);
		// A low rating with empty feedback keeps the dialog open and starts nothing.
		dialog.findViewById(R.id.btn_submit).performClick();
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		((EditText) dialog.findViewById(R.id.edt_feedback)).setText("Larger print, please");
		dialog.findViewById(R.id.btn_submit).performClick();
		// The feedback mail is wrapped in a chooser and started through the application context.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("feedback@raldalor.com", mail.getData().getSchemeSpecificPart());
		// The feedback text is appended to the subject after a newline.
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("\nLarger print, please"));
	}

	@Test
	public void highRatingOpensStorePage() {
		RatingDialog dialog = ratingOnThirdStart();
		((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(4);
		// A rating of 4 opens the store page at once, without a submit tap, and closes the dialog.
		assertEquals("market://details?id=com.raldalor",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());
	}

	private Intent clickDrawerRow(MainActivity reader, int row) {
		((ListView) reader.findViewById(R.id.left_drawer)).performItemClick(null, row, 0);
		// Rows are clicked by position: 5 about, 6 share, 7 this app's store page, 8 the publisher
		// search, 9 exit.
		return shadowOf(reader).getNextStartedActivity();
	}

	@Test
	public void drawerRowsShareRateMoreAboutAndExit() {
		MainActivity reader = Host.startReader();
		Intent share = clickDrawerRow(reader, 6);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.raldalor"));
		assertEquals("market://details?id=com.raldalor", clickDrawerRow(reader, 7).getDataString());
		assertEquals("market://search?q=pub:Raldalor", clickDrawerRow(reader, 8).getDataString());

		Intent about = clickDrawerRow(reader, 5);
		AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals("Constitution Reader\nVersion 1.0",
				((TextView) aboutScreen.findViewById(R.id.txt_message)).getText().toString());

		// Exit starts nothing and asks first in a dialog.
		assertNull(clickDrawerRow(reader, 9));
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative button, once the looper runs its handling, leaves the reader open.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(reader.isFinishing());
		clickDrawerRow(reader, 9);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(reader.isFinishing());
	}

	private Intent followLink(MainActivity reader, int page, String url) {
		ViewPager pager = reader.findViewById(R.id.content_slider);
		// Idled so the page shown after the move can be found by its tag.
		pager.setCurrentItem(page);
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = pager.findViewWithTag("myview" + page).findViewById(R.id.content_web);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(url));
		// Calls the page's WebViewClient as a tapped link would, then returns the activity it
		// started.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		return shadowOf(reader).getNextStartedActivity();
	}

	@Test
	public void mediaLinksOpenTheirPlayers() {
		MainActivity reader = Host.startReader();
		String mp4 = "https://example.org/media/welcome.mp4";
		Intent video = followLink(reader, 0, mp4);
		assertEquals(mp4, video.getStringExtra("Url"));
		VideoPlayActivity videoScreen = Robolectric.buildActivity(VideoPlayActivity.class, video).setup().get();
		assertEquals(mp4, shadowOf((VideoView) videoScreen.findViewById(R.id.video_view)).getVideoURIString());

		Intent audio = followLink(reader, 2, MP3);
		assertEquals(AudioPlayActivity.class.getName(), audio.getComponent().getClassName());
		// The shadow player needs this info before it prepares the source: 60000 ms long, ready
		// with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MP3), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ActivityController<AudioPlayActivity> controller = Robolectric.buildActivity(AudioPlayActivity.class, audio)
				.setup();
		shadowOf(Looper.getMainLooper()).idle();
		MediaPlayer player = controller.get().player;
		assertTrue(player.isPlaying());
		// The action button pauses the playing player.
		controller.get().findViewById(R.id.btn_action).performClick();
		assertFalse(player.isPlaying());
		controller.destroy();
		// Destroying the screen releases the player, which leaves it in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
