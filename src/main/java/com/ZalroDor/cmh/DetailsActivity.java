/*
 * Shows one exercise loaded from the database by the "detail" extra: an image pager with a circle
 * indicator, the description text, and a scrolling toolbar title. onCreate sets the toolbar as the
 * action bar, then loads the content, then styles the title, because the title step uses both the
 * action bar and the loaded workout. The play button opens PlayViewActivity with a local video.
 * When that video is absent and the network is available, the video is downloaded first; otherwise
 * a toast is shown.
 */
package com.ZalroDor.cmh;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalroDor.cmh.adapter.TitledPagerAdapter;
import com.ZalroDor.cmh.ui.AppUtils;
import com.ZalroDor.cmh.ui.AdManager;
import com.ZalroDor.cmh.utils.DownloadTask;
import com.ZalroDor.cmh.database.DatabaseHelper;
import com.ZalroDor.cmh.model.Workout;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;

public class DetailsActivity extends AppCompatActivity implements View.OnClickListener {
  private int exerciseIndex;
  private DatabaseHelper dataManager;
  private Workout workout;
  private TextView descriptionText;
  private ViewPager viewPager;
  private CirclePageIndicator pageIndicator;
  private TitledPagerAdapter pagerAdapter;
  private AdManager adManager;

  private void setupContent() {
    adManager = new AdManager(this, true, false);
    dataManager = new DatabaseHelper(this);
    // The workout loaded here is read again by setupToolbarTitle and onClick, so this must run
    // first.
    workout = dataManager.getExerciseDetails(exerciseIndex);

    descriptionText = findViewById(R.id.text);
    viewPager = findViewById(R.id.view_pager);
    pageIndicator = findViewById(R.id.indicator);

    pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager(), workout.getImages());
    viewPager.setAdapter(pagerAdapter);
    pageIndicator.setViewPager(viewPager);

    // The description view is hidden when the description text is null or only whitespace.
    if (workout.getDescription() == null || workout.getDescription().trim().length() == 0) {
      descriptionText.setVisibility(View.GONE);
    } else {
      // The regex matches a literal backslash followed by n in the stored text and turns each one
      // into the system line separator.
      descriptionText.setText(workout.getDescription()
          .replaceAll("\\\\n", System.getProperty("line.separator")));
    }
  }

  private void setupToolbarTitle() {
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    final Toolbar toolbar = findViewById(R.id.toolbar);
    setTitle(workout.getName());
    try {
      // Reflection reaches the Toolbar's private title view so it can scroll as a marquee; if the
      // field is absent, both exceptions are ignored and the plain title from setTitle stays.
      Field field = toolbar.getClass().getDeclaredField("mTitleTextView");
      field.setAccessible(true);
      TextView titleTextView = (TextView) field.get(toolbar);
      titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      titleTextView.setFocusable(true);
      titleTextView.setFocusableInTouchMode(true);
      // A marquee only runs on a focused or selected single-line view, and a repeat limit of -1
      // keeps it scrolling without end.
      titleTextView.requestFocus();
      titleTextView.setSingleLine(true);
      titleTextView.setSelected(true);
      titleTextView.setMarqueeRepeatLimit(-1);
      titleTextView.setText(workout.getName());
    } catch (NoSuchFieldException ignored) {
    } catch (IllegalAccessException ignored) {
    }
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.stay, R.anim.slide_out_down);
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.btnPlay) {
      // The video file name is built from the exercise id plus ".mp4".
      final String fileName = workout.getExerciseId() + ".mp4";
      // A video already on disk is played at once, with no network use.
      if (AppUtils.fileExists(fileName)) {
        Intent intent = new Intent(this, PlayViewActivity.class);
        intent.putExtra("path", AppUtils.getFilePath(fileName));
        startActivity(intent);
        overridePendingTransition(R.anim.zoom_in, R.anim.stay);
      } else {
        if (AppUtils.isNetworkAvailable(this)) {
          final DownloadTask downloadTask = new DownloadTask(this, fileName);
          downloadTask.setListener(new DownloadTask.DownloadListener() {
            // A true result means the file was saved, so playback starts with the same path and
            // animation as the local case.
            @Override public void onResult(boolean result) {
              if (result) {
                Intent intent = new Intent(DetailsActivity.this, PlayViewActivity.class);
                intent.putExtra("path", AppUtils.getFilePath(fileName));
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, R.anim.stay);
              } else {
                Toast.makeText(DetailsActivity.this,
                    R.string.download_fails, Toast.LENGTH_SHORT).show();
              }
            }
          });
          // The task runs on the executor from AppUtils.createExecutor instead of the AsyncTask
          // default.
          downloadTask.executeOnExecutor(AppUtils.createExecutor());
        } else {
          Toast.makeText(this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //Leer el idioma escogido
    AppUtils.setLocale(this);
    // With no extra, the exercise at index 1 is shown.
    exerciseIndex = getIntent().getIntExtra("detail", 1);
    setContentView(R.layout.activity_details);

    setSupportActionBar(findViewById(R.id.toolbar));
    setupContent();
    setupToolbarTitle();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}
