/*
 * Runs one of four fitness calculators chosen by the "type" extra: body mass index, a body-fat
 * estimate, an estimated one-rep max, or daily calorie needs. setupViews sets the labels and title
 * for that type, and in the calorie case shows the activity choice and age input and listens for
 * activity changes. onClick hides the keyboard, parses the text fields, converts from pounds and
 * feet whenever the kg radio is unchecked, and writes the result. Any exception during parsing or
 * computing shows a red invalid-data message.
 */
package com.ZalroDor.cmh;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ZalroDor.cmh.ui.AppUtils;
import com.ZalroDor.cmh.ui.AdManager;

public class CaculateActivity extends AppCompatActivity {
  private AppCompatEditText weightInput;
  private AppCompatEditText heightInput;
  private AppCompatRadioButton unitKgRadio;
  private TextView resultText;
  private TextView descriptionText;
  private TextView heightResultText;
  private Button calculateButton;
  /**
   * 1 is BMI, 2 body fat, 3 one-rep max, and any other value the calorie calculator; set in
   * onCreate before setupViews reads it.
   */
  private int calcType;
  private RadioGroup radioGroup;
  private View ageLayout;
  private TextView ageResultText;
  /**
   * Start at 1 and are changed only by the activity radio group; only the calorie calculation
   * reads them.
   */
  private double activityMultiplierMen = 1;
  private double activityMultiplierWomen = 1;

  private void setupToolbar() {
    setSupportActionBar(findViewById(R.id.toolbar));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
  }

  private void setupViews() {
    weightInput = findViewById(R.id.txt_weight_result);
    heightInput = findViewById(R.id.txt_height);
    unitKgRadio = findViewById(R.id.radio_kg);
    resultText = findViewById(R.id.txt_resutl);
    descriptionText = findViewById(R.id.txtDescription);
    // The button is looked up inside the btn_caculate container rather than on the whole layout.
    calculateButton = findViewById(R.id.btn_caculate).findViewById(R.id.caculate_text);
    heightResultText = findViewById(R.id.txt_height_result);

    radioGroup = findViewById(R.id.radio_group1);
    ageLayout = findViewById(R.id.txt_age);
    ageResultText = findViewById(R.id.txt_age_result);

    if (calcType == 1) {
      descriptionText.setText(R.string.ibm_description);
      heightResultText.setText(R.string.height);
      calculateButton.setText(getResources().getString(R.string.caculate_bmi));
      setTitle(R.string.caculate_bmi);
    } else if (calcType == 2) {
      descriptionText.setText(R.string.fat_description);
      heightResultText.setText(R.string.height);
      calculateButton.setText(getResources().getString(R.string.caculate_fat));
      setTitle(R.string.caculate_fat);
    } else if (calcType == 3) {
      descriptionText.setText(R.string.mr_description);
      // For the one-rep max the second input is relabelled, and its number is used as the
      // repetition count.
      heightResultText.setText(R.string.repetitions);
      calculateButton.setText(getResources().getString(R.string.caculate_1mr));
      setTitle(R.string.caculate_1mr);
    } else {
      descriptionText.setText(R.string.ActivityReqCaloricoDescripcion);
      calculateButton.setText(getResources().getString(R.string.ActivityReqCaloricoTitulo));
      setTitle(R.string.ActivityReqCaloricoTitulo);
      radioGroup.setVisibility(View.VISIBLE);
      ageLayout.setVisibility(View.VISIBLE);
      ageResultText.setVisibility(View.VISIBLE);

      // Only the calorie type gets this listener, so the multipliers stay at 1 for the other
      // types.
      radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
          if (checkedId == R.id.radio_no_activity) {
            activityMultiplierMen = 1.0;
            activityMultiplierWomen = 1;
          } else if (checkedId == R.id.radio_light_activity) {
            activityMultiplierMen = 1.6;
            activityMultiplierWomen = 1.5;
          } else if (checkedId == R.id.radio_moder_activity) {
            activityMultiplierMen = 1.78;
            activityMultiplierWomen = 1.64;
          } else {
            activityMultiplierMen = 2.1;
            activityMultiplierWomen = 1.9;
          }
        }
      });
    }
    new AdManager(this, true, false);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
  }

  public void onClick(View view) {
    final InputMethodManager inputMethodManager =
        (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    inputMethodManager.hideSoftInputFromWindow(weightInput.getWindowToken(), 0);
    inputMethodManager.hideSoftInputFromWindow(heightInput.getWindowToken(), 0);
    final String weightStr = weightInput.getText().toString();
    final String heightStr = heightInput.getText().toString();
    // An empty or non-numeric field makes Double.parseDouble throw, which lands in the catch
    // below.
    try {
      String result = "";
      if (calcType == 1) {
        double bmi = 0;
        if (!unitKgRadio.isChecked()) {
          // Pounds to kilograms and feet to metres; 154 lb and 5.74 ft give 69.85 kg and 1.75 m,
          // so BMI is about 22.8.
          final double weight = 0.4536 * Double.parseDouble(weightStr);
          final double height = 0.3048 * Double.parseDouble(heightStr);
          bmi = weight / (height * height);
        } else {
          final double weight = Double.parseDouble(weightStr);
          // Centimetres to metres; 70 kg and 175 cm give 70 / 1.75² ≈ 22.86.
          final double height = Double.parseDouble(heightStr) / 100.0f;
          bmi = weight / (height * height);
        }
        result = getResources().getString(R.string.result_bmi) + AppUtils.formatNumber(bmi);
      } else if (calcType == 2) {
        double fat = 0;
        //Calculadora indice de grasa coporal.
        if (!unitKgRadio.isChecked()) {
          final double weight = 0.4536 * Double.parseDouble(weightStr);
          final double height = 0.3048 * Double.parseDouble(heightStr);
          // Weight divided by height to the power 1.5, minus 18; 70 kg and 1.75 m give 70 / 2.315
          // − 18 ≈ 12.2.
          fat = (weight / (height * (Math.sqrt(height)))) - 18;
        } else {
          final double weight = Double.parseDouble(weightStr);
          final double height = Double.parseDouble(heightStr) / 100.0f;
          fat = (weight / (height * (Math.sqrt(height)))) - 18;
        }
        result = getResources().getString(R.string.result_fat) + AppUtils.formatNumber(fat);
      } else if (calcType == 3) {
        // Estimated one-rep max (1MR)
        if (!unitKgRadio.isChecked()) {
          // Pounds are turned into kilograms here and the result is multiplied back by 2.2, so the
          // output stays in pounds.
          final double weight = (Double.parseDouble(weightStr) / 2.2) / (1.0278 - 0.0278 * Double.parseDouble(heightStr));
          result = getResources().getString(R.string.result_1mr) + AppUtils.formatNumber((2.2* weight));
        } else {
          final double weight = Double.parseDouble(weightStr);
          // Weight / (1.0278 − 0.0278 × reps); 100 kg for 5 reps gives 100 / 0.8888 ≈ 112.5.
          final double res = (weight / (1.0278 -0.0278 * Double.parseDouble(heightStr)));
          result = getResources().getString(R.string.result_1mr) + AppUtils.formatNumber(res);
        }
      } else {
        // Harris-Benedict daily calorie needs
        double hombres = 0;
        double mujeres = 0;
        // The age is read from the txt_age_result view, which setupViews makes visible only for
        // this calculator.
        final String ageStr = ageResultText.getText().toString();
        if (!unitKgRadio.isChecked()) {
          final double weight = 0.4536 * Double.parseDouble(weightStr);
          // Feet go straight to centimetres (30.48 per foot), because these formulas take height
          // in cm.
          final double height = 30.48 * Double.parseDouble(heightStr);

          hombres = (66.473 + 13.7516 * weight + 5.0033 * height - 6.755 * Double.parseDouble(ageStr));
          mujeres = (655.0955 + 9.5634 * weight + 1.8496 * height - 4.6756 * Double.parseDouble(ageStr));

          hombres = hombres * activityMultiplierMen;
          mujeres = mujeres * activityMultiplierWomen;

          result = getResources().getString(R.string.ActivityReqCaloricoResultado)
              .replaceAll("VALOR_HOMBRES", (int) hombres + "")
              .replaceAll("VALOR_MUJERES", (int) mujeres + "");
        } else {
          final double weight = Double.parseDouble(weightStr);
          // In metric mode the height is taken as centimetres with no conversion.
          final double height = Double.parseDouble(heightStr);

          // For 70 kg, 175 cm and age 30 this gives about 1701.9 for men and 1507.9 for women;
          // with light activity (1.6 and 1.5) they become 2723 and 2261 after the int casts
          // truncate.
          hombres = (66.473 + 13.7516 * weight + 5.0033 * height - 6.755 * Double.parseDouble(ageStr));
          mujeres = (655.0955 + 9.5634 * weight + 1.8496 * height - 4.6756 * Double.parseDouble(ageStr));

          hombres = hombres * activityMultiplierMen;
          mujeres = mujeres * activityMultiplierWomen;

          // The placeholder words in the string resource are swapped for the truncated totals.
          result = getResources().getString(R.string.ActivityReqCaloricoResultado)
              .replaceAll("VALOR_HOMBRES", (int) hombres + "")
              .replaceAll("VALOR_MUJERES", (int) mujeres + "");
        }
      }
      resultText.setText(result);
      // The colour is reset because an earlier failed attempt leaves the text red.
      resultText.setTextColor(Color.BLACK);
    } catch (Exception ex) {
      resultText.setText(R.string.invalid_data);
      resultText.setTextColor(Color.RED);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    AppUtils.setLocale(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_caculate);
    // With no extra the screen falls back to the BMI calculator.
    calcType = getIntent().getIntExtra("type", 1);
    setupToolbar();
    setupViews();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}
