/*
 * Loads every reminder from the database into a static list shared with AddReminderActivity, and
 * shows it through a ReminderListAdapter wired with a remove callback. A removal deletes the
 * database row, then the list entry, then redraws. onResume only refreshes the adapter, which
 * picks up reminders added elsewhere. The menu reuses the create-workout menu, with its edit item
 * renamed to an add action.
 */
package com.ZalroDor.cmh;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.ZalroDor.cmh.adapter.ReminderListAdapter;
import com.ZalroDor.cmh.database.DatabaseHelper;
import com.ZalroDor.cmh.model.Alarm;
import com.ZalroDor.cmh.ui.AppUtils;

import java.util.ArrayList;

public class ReminderActivity extends AppCompatActivity {
  /**
   * Shared with AddReminderActivity, which puts a new reminder first; the adapter keeps this same
   * list, so onResume only has to refresh it.
   */
  public static ArrayList<Alarm> reminders;
  private ReminderListAdapter adapter;
  private DatabaseHelper database;

  private void setupToolbar() {
    setSupportActionBar(findViewById(R.id.toolbar));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    setTitle(R.string.reminders);
  }

  private void setupViews() {
    database = new DatabaseHelper(this);
    // Replaced on every onCreate with a fresh load from the database.
    reminders = database.loadReminders();
    adapter = new ReminderListAdapter(this, reminders);
    adapter.setListener(new ReminderListAdapter.OnRemoveListener() {
      @Override public void onRemove(int position) {
        // The id is read before the entry is removed; after removal this position would hold the
        // next reminder.
        database.deleteReminder(reminders.get(position).getId());
        reminders.remove(position);
        adapter.notifyDataSetChanged();
      }
    });
    ((ListView)findViewById(R.id.listView)).setAdapter(adapter);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    AppUtils.setLocale(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reminder);
    setupToolbar();
    setupViews();
  }

  @Override protected void onResume() {
    super.onResume();
    // adapter is always set by onCreate before the first onResume, and this redraw shows reminders
    // added into the shared list.
    adapter.notifyDataSetChanged();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.create_workout_main, menu);
    // The reused menu item is retitled and acts as the add button, handled in
    // onOptionsItemSelected.
    menu.findItem(R.id.action_edit).setTitle(R.string.add);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      onBackPressed();
    } else if (id == R.id.action_edit) {
      startActivity(new Intent(this, AddReminderActivity.class));
      overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
    }
    return super.onOptionsItemSelected(item);
  }
}
