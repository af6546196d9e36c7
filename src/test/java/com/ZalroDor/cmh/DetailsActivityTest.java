/*
 * Robolectric tests for the exercise detail screen and the video player it opens. Pressing Play
 * uses a video file already stored, or else downloads it from the server named in the video_server
 * string. One test serves that URL with a local VideoServer on the same port. A failed download or
 * a missing network shows a toast and starts nothing. AsyncTasks run inline and the main looper is
 * idled, so each click finishes its work before the asserts.
 */
package com.ZalroDor.cmh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.ZalroDor.cmh.ui.AppUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Before public void runTasksInline() {
    // Runs every AsyncTask on the calling thread, so a download completes inside the Play click
    // instead of on a background executor.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
  }

  /** Opens the Squat (row 4, exercise id 4, video 4.mp4) and presses Play. */
  private DetailsActivity play() {
    Intent start = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
    DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, start.putExtra("detail", 4))
        .setup().get();
    activity.findViewById(R.id.btnPlay).performClick();
    // Drains the main looper, so the toast or activity start posted after the download has
    // happened before play returns.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private static void assertPlays(DetailsActivity activity, String path) {
    Intent next = shadowOf(activity).getNextStartedActivity();
    // Playing means starting PlayViewActivity with the local file path in the "path" extra.
    assertEquals(PlayViewActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(path, next.getStringExtra("path"));
  }

  @Test public void showsTheExerciseWithAPageForEachStepImage() {
    // Without a "detail" extra the screen shows the Push-up, whose three step images become three
    // pager pages.
    DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class).setup().get();
    assertEquals("Push-up", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    assertEquals("Hands under the shoulders, body straight.\nLower the chest to the floor and push back up.",
        ((TextView) activity.findViewById(R.id.text)).getText().toString());
    assertEquals(3, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
  }

  @Test public void playsTheVideoAlreadyDownloaded() throws Exception {
    File video = new File(AppUtils.getFilePath("4.mp4"));
    // A file already at the download path is enough to play; this test runs no server.
    assertTrue(video.createNewFile());
    assertPlays(play(), video.getPath());
  }

  @Test public void downloadsTheVideoFromTheServerOrSaysItFailed() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // The local server listens on the port of the app's configured URL, so the app's request
    // reaches it.
    int port = Uri.parse(context.getString(R.string.video_server)).getPort();
    HttpServer server = VideoServer.start(folder.getRoot(), port);
    try {
      File video = new File(AppUtils.getFilePath("4.mp4"));
      DetailsActivity activity = play();
      // The served folder is still empty, so the download fails: a toast, no activity, and no
      // partial file left at the path.
      assertEquals(context.getString(R.string.download_fails), ShadowToast.getTextOfLatestToast());
      assertNull(shadowOf(activity).getNextStartedActivity());
      assertFalse(video.exists());

      // 100000 bytes with only the last one set to 7, so a truncated or zero-filled copy fails the
      // byte comparison below.
      byte[] bytes = new byte[100000];
      bytes[99999] = 7;
      Files.write(new File(folder.getRoot(), "4.mp4").toPath(), bytes);
      assertPlays(play(), video.getPath());
      assertArrayEquals(bytes, Files.readAllBytes(video.toPath()));
    } finally {
      // Stops at once, freeing the port even when an assert above fails.
      server.stop(0);
    }
  }

  @Test public void saysSoWithoutNetwork() {
    Context context = RuntimeEnvironment.getApplication();
    // With no active network the screen must report it instead of trying a download.
    shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    DetailsActivity activity = play();
    assertEquals(context.getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test public void playViewPlaysThePathAndClosesAtTheEnd() {
    Intent start = new Intent(RuntimeEnvironment.getApplication(), PlayViewActivity.class);
    PlayViewActivity activity = Robolectric.buildActivity(PlayViewActivity.class, start.putExtra("path", "/v/4.mp4"))
        .setup().get();
    VideoView video = (VideoView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("/v/4.mp4", shadowOf(video).getVideoPath());
    assertTrue(video.isPlaying());
    // Finishing playback must also finish the player activity.
    shadowOf(video).getOnCompletionListener().onCompletion(null);
    assertTrue(activity.isFinishing());
  }
}
