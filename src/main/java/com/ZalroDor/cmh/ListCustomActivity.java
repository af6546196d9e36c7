/*
 * Lists the exercises of one workout day, grouped under per-day header rows in a pinned-section
 * list, and lets the user remove exercises, add ones picked in another activity, and save the
 * result. onCreate reads the workout, day and edit extras, then setupViews starts LoadWorkoutTask,
 * which fills items off the main thread and installs a SectionAdapter wired to popupListener. A
 * header's add action opens a popup of exercise types; choosing one starts ListExcerciseActivity
 * for a result. onActivityResult then splices the static customExercises list into items after
 * that day's header. Turning edit mode off runs SaveWorkoutTask when hasChanges is set; it deletes
 * the workout's stored exercises and inserts every non-header row again.
 */
package com.ZalroDor.cmh;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.ZalroDor.cmh.adapter.ExerciseSelectAdapter;
import com.ZalroDor.cmh.adapter.SectionAdapter;
import com.ZalroDor.cmh.database.DatabaseHelper;
import com.ZalroDor.cmh.model.Session;
import com.ZalroDor.cmh.ui.AdManager;
import com.ZalroDor.cmh.ui.AppUtils;
import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Iterator;

public class ListCustomActivity extends AppCompatActivity
{
	private PinnedSectionListView listView;
	private ProgressBar progressBar;
	/**
	 * Read by onActivityResult as the batch to insert; a result that arrives while this is null is
	 * ignored.
	 */
	public static ArrayList<Session> customExercises;
	/**
	 * Mixes header rows (count == 1, getDay holding the day) with exercise rows. Null until
	 * LoadWorkoutTask finishes.
	 */
	private ArrayList<Session> items;
	/**
	 * Null until LoadWorkoutTask's onPostExecute. The result and menu handlers check it before
	 * touching the list.
	 */
	private SectionAdapter adapter;
	private DatabaseHelper database;
	private AdManager adBanner;
	/**
	 * Holds the day of the header whose add action was tapped. It is saved in instance state, so a
	 * recreated activity still knows where to insert a picker result.
	 */
	private int selectedDay;
	/**
	 * Set when a picker result arrives before LoadWorkoutTask has finished, as it does for a
	 * recreated activity. The result is added once the workout has loaded.
	 */
	private boolean resultPending = false;

	/**
	 * Both come from extras with a default of 1 and select what getWorkoutItems loads. workoutId
	 * also keys the delete and insert calls on save.
	 */
	private int workoutId, dayNumber;
	public boolean isEditing = false;
	private Dialog exercisePopup;
	/**
	 * Sent with startActivityForResult and matched in onActivityResult; 11 has no meaning beyond
	 * being the same in both places.
	 */
	private final int requestCode = 11;
	/**
	 * Set by every add or remove and cleared only when SaveWorkoutTask finishes, so leaving edit
	 * mode with no edits skips the database write.
	 */
	private boolean hasChanges = false;

	private void setupToolbar()
	{
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		setTitle(getIntent().getStringExtra("title"));
	}

	private void setupViews()
	{
		adBanner = new AdManager(ListCustomActivity.this, false, true);
		adBanner.loadBanner(findViewById(R.id.view_ad));

		// Load workout details
		database = new DatabaseHelper(this);
		progressBar = findViewById(R.id.progressBar);
		listView = findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
			{
				// Only rows with count 0 open the details screen; taps on header rows do nothing.
				if (items.get(position).count == 0)
				{
					// Launch details activity
					Intent intent = new Intent(ListCustomActivity.this, DetailsActivity.class);
					intent.putExtra("detail", items.get(position).getId());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
					adBanner.showInterstitialEveryOther();
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2)
			{
			}

			@Override
			public void onScrollStateChanged(AbsListView absListView, int i)
			{
				// Any scroll state change turns item animation back on. The add and remove paths
				// turn it off just before they redraw.
				adapter.animateItems = true;
			}
		});

		new LoadWorkoutTask().executeOnExecutor(AppUtils.createExecutor());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// The bare requestCode is the parameter, and this.requestCode is the field holding 11.
		if (requestCode == this.requestCode &&
				resultCode == RESULT_OK && customExercises != null)
		{
			// If the list has not loaded yet, only a flag is recorded. customExercises keeps the
			// batch, and onPostExecute replays this call.
			if (adapter == null)
			{
				resultPending = true;
				return;
			}
			// Copies the rows and empties items. The iterator then moves rows back one at a time,
			// removing each from the copy, so after the loop the copy holds only the rows that
			// follow the insertion point.
			ArrayList<Session> exercises = new ArrayList<>(items);
			items.clear();

			// Copy items up to the header of the selected day
			for (Iterator<Session> iterator = exercises.iterator(); iterator.hasNext(); )
			{
				Session item = iterator.next();
				items.add(item);
				iterator.remove();

				// Example: with headers for days 1, 2 and 3 and selectedDay 2, the loop moves
				// header 1, its exercises and header 2, then stops. The new exercises land right
				// after header 2, ahead of day 2's existing ones. If no header has a day of at
				// least selectedDay, every row is moved and the new ones are appended at the end.
				if (item.count == 1 && item.getDay() >= selectedDay)
					break;
			}

			items.addAll(customExercises);
			items.addAll(exercises);
			adapter.animateItems = false;
			adapter.notifyDataSetChanged();
			hasChanges = true;
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		AppUtils.setLocale(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_workout);

		workoutId = getIntent().getIntExtra("workout", 1);
		dayNumber = getIntent().getIntExtra("day", 1);
		isEditing = getIntent().getBooleanExtra("edit", false);
		// Restored only when the activity is recreated; on a fresh start it stays 0 until a header
		// is tapped.
		if (savedInstanceState != null)
			selectedDay = savedInstanceState.getInt("selectedDay");

		setupToolbar();
		setupViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("selectedDay", selectedDay);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.create_workout_main, menu);
		MenuItem item = menu.findItem(R.id.action_edit);
		// The item's title shows the action that a tap will perform.
		if (isEditing)
			item.setTitle(R.string.save);
		else
			item.setTitle(R.string.edit);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (adBanner != null)
		{
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == android.R.id.home)
		{
			onBackPressed();
		} else if (id == R.id.action_edit)
		{
			// Only the switch from editing back to viewing can trigger a save.
			isEditing = !isEditing;
			if (isEditing)
				item.setTitle(R.string.save);
			else
			{
				item.setTitle(R.string.edit);

				// Save changes
				if (hasChanges)
					new SaveWorkoutTask().executeOnExecutor(AppUtils.createExecutor());
			}
			// Before the workout has loaded there is no list to redraw; it is built in the mode chosen.
			if (adapter != null)
			{
				adapter.animateItems = false;
				adapter.notifyDataSetChanged();
			}
		}

		return super.onOptionsItemSelected(item);
	}

	// Popup listener
	private SectionAdapter.OnItemActionListener popupListener = new SectionAdapter.OnItemActionListener()
	{
		@Override
		public void onHeaderAdd(int day)
		{
			// The popup is built once and reused, so its grid click reads this field when the
			// click happens rather than capturing the day.
			selectedDay = day;

			if (exercisePopup == null)
			{
				exercisePopup = new Dialog(ListCustomActivity.this);
				exercisePopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View view = getLayoutInflater().inflate(R.layout.select_exercise_popup_layout, null);

				final ArrayList<Session> exercises = new ArrayList<>();
				// Exercise types are loaded on the main thread, once, when the popup is first
				// built.
				database.loadExerciseTypes(exercises);

				ExerciseSelectAdapter adapter = new ExerciseSelectAdapter(ListCustomActivity.this, exercises);
				GridView exerciseGridView = view.findViewById(R.id.gridView);
				exerciseGridView.setAdapter(adapter);
				exerciseGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
					{
						Intent intent = new Intent(ListCustomActivity.this, ListExcerciseActivity.class);
						intent.putExtra("type", exercises.get(i).getId());
						intent.putExtra("selected", true);
						intent.putExtra("title", exercises.get(i).getName());
						intent.putExtra("day", selectedDay);
						// The result comes back through onActivityResult, which uses selectedDay
						// to find the insertion point.
						startActivityForResult(intent, requestCode);
						overridePendingTransition(R.anim.slide_in_left, R.anim.stay);

						// Dismiss popup
						new Handler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								exercisePopup.dismiss();
							}
						}, 300);
					}
				});

				// Configure popup and show it
				exercisePopup.setCanceledOnTouchOutside(false);
				exercisePopup.setContentView(view);
				view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						exercisePopup.dismiss();
					}
				});
				exercisePopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				exercisePopup.getWindow().setWindowAnimations(R.style.dialogAnimationAlpha);
			}
			exercisePopup.show();
		}

		@Override
		public void onItemClick(Session item)
		{
			// Removes the first element of items that equals item, then redraws without animation.
			items.remove(item);
			adapter.animateItems = false;
			adapter.notifyDataSetChanged();
			hasChanges = true;
		}
	};

	// Load initial workout details
	private class LoadWorkoutTask extends AsyncTask<Object, Void, Object>
	{
		@Override
		protected Object doInBackground(Object... objects)
		{
			// Assigns items on the background thread; onPostExecute, which reads it, runs on the
			// main thread afterwards.
			items = database.getWorkoutItems(workoutId, dayNumber);
			return null;
		}

		@Override
		protected void onPostExecute(Object o)
		{
			adapter = new SectionAdapter(ListCustomActivity.this, items);
			adapter.setListener(popupListener);
			// The listener is set before the adapter is attached to the list.
			adapter.initOptions();
			listView.setAdapter(adapter);
			if (resultPending)
			{
				resultPending = false;
				// Replays a deferred result with null data. The result path never reads data, but
				// customExercises must still be non-null for anything to be added.
				onActivityResult(requestCode, RESULT_OK, null);
			}

			listView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			super.onPostExecute(o);
		}

		@Override
		protected void onPreExecute()
		{
			progressBar.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			super.onPreExecute();
		}
	}

	// Save workout customized items
	private class SaveWorkoutTask extends AsyncTask<Object, Void, Object>
	{
		private ProgressDialog progressDialog;

		@Override
		protected Object doInBackground(Object[] objects)
		{
			// The save replaces the stored rows: everything for the workout is deleted, then the
			// rows are inserted in list order.
			database.deleteWorkoutExercises(workoutId);

			for (Session item : items)
			{
				// Header rows are skipped, since they only group the list.
				if (item.count != 1)
					database.insertWorkoutExercise(item, workoutId);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object o)
		{
			progressDialog.dismiss();
			// Cleared only after the insert loop, so a later toggle saves again only if new edits
			// are made.
			hasChanges = false;
			super.onPostExecute(o);
		}

		@Override
		protected void onPreExecute()
		{
			// The dialog is indeterminate and not cancelable, which blocks input until
			// onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(ListCustomActivity.this, null, getResources().getString(R.string.waiting), true, false);
			super.onPreExecute();
		}
	}
}
