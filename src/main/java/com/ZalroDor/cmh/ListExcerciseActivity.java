/*
 * Reads the browse-or-select mode and the target day from the starting intent, then builds the
 * toolbar and a grid of exercises loaded from the database by the "type" extra. The grid's click
 * handler reads the mode fields at tap time: it either opens DetailsActivity for the exercise, or
 * writes it into ListCustomActivity's static list and finishes with RESULT_OK.
 */
package com.ZalroDor.cmh;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ZalroDor.cmh.adapter.ExerciseSelectAdapter;
import com.ZalroDor.cmh.database.DatabaseHelper;
import com.ZalroDor.cmh.model.Session;
import com.ZalroDor.cmh.ui.AppUtils;

import java.util.ArrayList;

/**
 * Lists the exercises of one type. Browsing, a tap opens the exercise's details; started with
 * "selected" true, a tap hands the exercise back to ListCustomActivity for the "day" extra.
 */
public class ListExcerciseActivity extends AppCompatActivity
{
	/**
	 * Filled once in setupViews; the grid's adapter is built from this list, so a tapped grid
	 * position indexes straight into it.
	 */
	private ArrayList<Session> exercises;
	private boolean isSelecting;
	/**
	 * The day the picked exercise is assigned to; it defaults to 1 when the "day" extra is absent.
	 */
	private int day;

	private void setupToolbar()
	{
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// MainActivity passes the exercise type's name here.
		setTitle(getIntent().getStringExtra("title"));
	}

	private void setupViews()
	{
		// Without a "type" extra, type 1 is loaded.
		exercises = new DatabaseHelper(this).getExercisesByType(getIntent().getIntExtra("type", 1));
		GridView gridView = findViewById(R.id.gridView);
		gridView.setAdapter(new ExerciseSelectAdapter(this, exercises));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
			{
				Session exercise = exercises.get(position);
				if (isSelecting)
				{
					// Handed back as an exercise row of the chosen day. Sets stay null like the
					// rows that ListCustomActivity loads from the database.
					exercise.count = 0;
					exercise.setDay(day);
					// A fresh one-element list, so the caller receives exactly the exercise just
					// tapped.
					ListCustomActivity.customExercises = new ArrayList<>();
					ListCustomActivity.customExercises.add(exercise);
					// RESULT_OK tells the starting activity that customExercises holds the pick.
					setResult(RESULT_OK);
					finish();
					overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
				} else
				{
					Intent intent = new Intent(ListExcerciseActivity.this, DetailsActivity.class);
					// DetailsActivity receives only the exercise id, under "detail".
					intent.putExtra("detail", exercise.getId());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
				}
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Runs after super so closing by back plays the same slide-out as closing by selection.
		overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Applied before super.onCreate and setContentView, so the inflated views use the stored
		// language.
		AppUtils.setLocale(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_exercise);

		isSelecting = getIntent().getBooleanExtra("selected", false);
		day = getIntent().getIntExtra("day", 1);

		setupToolbar();
		setupViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			// The toolbar's home arrow goes through onBackPressed so the slide-out animation also
			// plays here.
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
