/*
 * Shows one of four nutrition texts, chosen by the integer "type" extra of the launching Intent,
 * and lets the user share a plain-text copy of it. onCreate applies the locale, sets the base
 * layout and reads the type, then calls setupToolbar and setupContent. setupContent inflates the
 * matching layout into the root frame, sets the screen title, and fills shareTitle and shareText.
 * Those two fields are read later by the share menu action, which hands them to a system chooser
 * through an ACTION_SEND Intent. The toolbar home button and the back key both go through
 * onBackPressed, which plays a slide-out animation.
 */
package com.ZalroDor.cmh;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ZalroDor.cmh.ui.AdManager;
import com.ZalroDor.cmh.ui.AppUtils;

public class DietActivity extends AppCompatActivity
{
	/**
	 * Picks the branch in setupContent: 1, 2 and 3 each have their own layout and strings, and any
	 * other value falls to the last branch. The 0 here never reaches setupContent, because
	 * onCreate overwrites it first.
	 */
	private int dietType = 0;
	/**
	 * Rebuilt by every setupContent call and read by the share action, so it must be filled before
	 * the menu can be used.
	 */
	private StringBuffer shareText;
	/**
	 * Used twice by the share action: as the message subject and after the word for share in the
	 * chooser title.
	 */
	private String shareTitle;

	/**
	 * Must run after setContentView, since it looks the toolbar up in the inflated layout;
	 * getSupportActionBar is only non-null after setSupportActionBar.
	 */
	private void setupToolbar()
	{
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
	}

	/**
	 * The layout, the title and the share text come from the same branch, so the shared text
	 * follows the section that is shown.
	 */
	private void setupContent()
	{
		FrameLayout layout = findViewById(R.id.rootView);
		View view = null;
		// A fresh buffer on each call keeps the text of an earlier call from piling up.
		shareText = new StringBuffer("");
		//DIETA DE VOLUMEN
		if (dietType == 1)
		{
			// Inflated with no parent, so the size comes from the explicit MATCH_PARENT params
			// passed to addView below.
			view = getLayoutInflater().inflate(R.layout.content_bulking_diet, null);
			setTitle(R.string.ActivityNutricionDietaVolumen);
			// Sections are joined by a blank line ("\n\n"), and the last section carries no
			// trailing separator. With eleven pieces, that gives ten separators.
			shareText.append(getString(R.string.ActivityDietaVolumenDescripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivityDietaVolumenDesayuno)).append("\n\n");
			shareText.append(getString(R.string.ActivityDietaVolumenDesayunoDescripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivityDietaVolumenAlmuerzo)).append("\n\n");
			shareText.append(getString(R.string.ActivityDietaVolumenAlmuerzoDescripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivityDietaDefinicionComida)).append("\n\n");
			shareText.append(getString(R.string.ActivityDietaVolumenComidaDescripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivityDietaVolumenMerienda)).append("\n\n");
			shareText.append(getString(R.string.ActivityDietaVolumenMeriendaDescripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivityDietaVolumenCena)).append("\n\n");
			shareText.append(getString(R.string.ActivityDietaVolumenCenaDescripcion));
			shareTitle = getString(R.string.ActivityNutricionDietaVolumen);
		}
		//PERDIDA DE PESO
		else if (dietType == 2)
		{
			view = getLayoutInflater().inflate(R.layout.content_cutting_diet, null);
			setTitle(R.string.ActivityNutricionDietaDefinicion);
			shareTitle = getString(R.string.ActivityNutricionDietaDefinicion);
			// Uses the same description and meal heading strings as the branch for type 1; only
			// the five meal descriptions differ.
			shareText.append(getString(R.string.ActivityDietaVolumenDescripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivityDietaVolumenDesayuno)).append("\n\n");
			shareText.append(getString(R.string.ActivityDietaDefinicionDesayunoDescripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivityDietaVolumenAlmuerzo)).append("\n\n");
			shareText.append(getString(R.string.ActivityDietaDefinicionAlmuerzoDescripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivityDietaDefinicionComida)).append("\n\n");
			shareText.append(getString(R.string.ActivityDietaDefinicionComidaDescripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivityDietaVolumenMerienda)).append("\n\n");
			shareText.append(getString(R.string.ActivityDietaDefinicionMeriendaDescripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivityDietaVolumenCena)).append("\n\n");
			shareText.append(getString(R.string.ActivityDietaDefinicionCenaDescripcion));
		}
		//SUPLEMENTACIÓN
		else if (dietType == 3)
		{
			view = getLayoutInflater().inflate(R.layout.content_supplement, null);
			setTitle(R.string.ActivityNutricionSuplementacion);
			shareTitle = getString(R.string.ActivityNutricionSuplementacion);
			// The pattern is an intro followed by six heading/description pairs.
			shareText.append(getString(R.string.ActivitySuplementacionIntroduccion)).append("\n\n");
			shareText.append(getString(R.string.ActivitySuplementacionCampo1)).append("\n\n");
			shareText.append(getString(R.string.ActivitySuplementacionCampo1Descripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivitySuplementacionCampo2)).append("\n\n");
			shareText.append(getString(R.string.ActivitySuplementacionCampo2Descripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivitySuplementacionCampo3)).append("\n\n");
			shareText.append(getString(R.string.ActivitySuplementacionCampo3Descripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivitySuplementacionCampo4)).append("\n\n");
			shareText.append(getString(R.string.ActivitySuplementacionCampo4Descripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivitySuplementacionCampo5)).append("\n\n");
			shareText.append(getString(R.string.ActivitySuplementacionCampo5Descripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivitySuplementacionCampo6)).append("\n\n");
			shareText.append(getString(R.string.ActivitySuplementacionCampo6Descripcion));
		}
		//RECOMENDACIONES
		else
		{
			view = getLayoutInflater().inflate(R.layout.content_tips, null);
			setTitle(R.string.ActivityNutricionConsejos);
			shareTitle = getString(R.string.ActivityNutricionConsejos);
			shareText.append(getString(R.string.ActivityConsejosNutricionCampo1)).append("\n\n");
			shareText.append(getString(R.string.ActivityConsejosNutricionCampo1Descripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivityConsejosNutricionCampo2)).append("\n\n");
			shareText.append(getString(R.string.ActivityConsejosNutricionCampo2Descripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivityConsejosNutricionCampo3)).append("\n\n");
			shareText.append(getString(R.string.ActivityConsejosNutricionCampo3Descripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivityConsejosNutricionCampo4)).append("\n\n");
			shareText.append(getString(R.string.ActivityConsejosNutricionCampo4Descripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivityConsejosNutricionCampo5)).append("\n\n");
			shareText.append(getString(R.string.ActivityConsejosNutricionCampo5Descripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivityConsejosNutricionCampo6)).append("\n\n");
			shareText.append(getString(R.string.ActivityConsejosNutricionCampo6Descripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivityConsejosNutricionCampo7)).append("\n\n");
			shareText.append(getString(R.string.ActivityConsejosNutricionCampo7Descripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivityConsejosNutricionCampo8)).append("\n\n");
			shareText.append(getString(R.string.ActivityConsejosNutricionCampo8Descripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivityConsejosNutricionCampo9)).append("\n\n");
			shareText.append(getString(R.string.ActivityConsejosNutricionCampo9Descripcion)).append("\n\n");
			shareText.append(getString(R.string.ActivityConsejosNutricionCampo10)).append("\n\n");
			shareText.append(getString(R.string.ActivityConsejosNutricionCampo10Descripcion));
		}

		if (view != null)
			layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		new AdManager(this, true, false);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Called after super so the finishing activity leaves with the slide-out animation, while
		// the screen underneath uses the stay animation.
		overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Reapplies the app locale after a system configuration change.
		AppUtils.setLocale(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Runs before super.onCreate and setContentView so that strings and layouts load under the
		// app locale.
		AppUtils.setLocale(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diet);

		// With no "type" extra, the value is 1, which selects the first branch of setupContent.
		dietType = getIntent().getIntExtra("type", 1);

		setupToolbar();
		setupContent();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Reuses an existing menu resource and renames its action_edit item to the share label. No
		// separate share menu is inflated.
		getMenuInflater().inflate(R.menu.create_workout_main, menu);
		menu.findItem(R.id.action_edit).setTitle(R.string.share);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == android.R.id.home)
		{
			onBackPressed();
		}
		else if (id == R.id.action_edit)
		{
			// Sends plain text with a subject, so the chooser offers any app that accepts
			// text/plain.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
			intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
			startActivity(Intent.createChooser(intent, getString(R.string.share) + " " + shareTitle));
		}

		// Handled items still fall through to super, and its return value is passed back.
		return super.onOptionsItemSelected(item);
	}
}
