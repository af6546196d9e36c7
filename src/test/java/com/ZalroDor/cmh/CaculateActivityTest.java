/*
 * Robolectric tests for the calculator screen, started once for each calculator type through the
 * "type" extra: 1 BMI, 2 body fat, 3 one-rep max, 4 daily calories. Each check fills the two main
 * inputs, picks the metric or imperial unit radio, presses the calculate text and reads the result
 * line. The metric and imperial results of each formula are compared with fixed expected strings.
 */
package com.ZalroDor.cmh;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CaculateActivityTest {
  private CaculateActivity activity;

  private void start(int type) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaculateActivity.class);
    // Replaces the activity field, so each start gives later calc calls a fresh screen of that
    // type.
    activity = Robolectric.buildActivity(CaculateActivity.class, intent.putExtra("type", type)).setup().get();
  }

  private TextView text(int id) {
    return (TextView) activity.findViewById(id);
  }

  /** Enters the numbers, picks the unit, clicks the button and returns the result shown. */
  private String calc(String weight, String height, int unit) {
    text(R.id.txt_weight_result).setText(weight);
    text(R.id.txt_height).setText(height);
    activity.findViewById(unit).performClick();
    activity.findViewById(R.id.caculate_text).performClick();
    return text(R.id.txt_resutl).getText().toString();
  }

  @Test
  public void bmiAndBodyFatInBothUnits() {
    start(1);
    // The activity-level radio group is hidden for BMI and is shown for the calorie calculator.
    assertEquals(View.GONE, activity.findViewById(R.id.radio_group1).getVisibility());
    // 70 kg divided by 1.75 m squared is 70 / 3.0625 ≈ 22.857, shown rounded to two decimals as
    // 22.86.
    assertEquals("Your BMI: 22.86", calc("70", "175", R.id.radio_kg));
    assertEquals("Your BMI: 22.82", calc("154", "5.74", R.id.radio_lb));
    start(2);
    assertEquals("Your body fat percentage: 12.24", calc("70", "175", R.id.radio_kg));
    assertEquals("Your body fat percentage: 12.19", calc("154", "5.74", R.id.radio_lb));
  }

  @Test
  public void oneRepMaxInBothUnitsAndEmptyRepsInvalid() {
    start(3);
    // For one-rep max, the second input's label reads as repetitions, so the height field holds
    // the rep count.
    assertEquals(activity.getString(R.string.repetitions), text(R.id.txt_height_result).getText().toString());
    assertEquals("Your one-rep max: 112.51", calc("100", "5", R.id.radio_kg));
    assertEquals("Your one-rep max: 247.52", calc("220", "5", R.id.radio_lb));
    assertEquals(Color.BLACK, text(R.id.txt_resutl).getCurrentTextColor());
    // An empty repetition count gives the invalid-data message, and the result text turns from
    // black to red.
    assertEquals(activity.getString(R.string.invalid_data), calc("100", "", R.id.radio_kg));
    assertEquals(Color.RED, text(R.id.txt_resutl).getCurrentTextColor());
  }

  @Test
  public void caloriesApplyTheCheckedActivityLevel() {
    start(4);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.radio_group1).getVisibility());
    assertEquals(View.VISIBLE, text(R.id.txt_age_result).getVisibility());
    // Age is used here by the calorie calculator, and the activity level is picked before calc so
    // it applies to this result.
    text(R.id.txt_age_result).setText("30");
    activity.findViewById(R.id.radio_light_activity).performClick();
    assertEquals("Men: 2723 kcal a day\nWomen: 2261 kcal a day", calc("70", "175", R.id.radio_kg));
    // The fourth level is the highest; imperial height is turned into centimetres.
    activity.findViewById(R.id.radio_high_activity).performClick();
    assertEquals("Men: 3569 kcal a day\nWomen: 2862 kcal a day", calc("154", "5.74", R.id.radio_lb));
  }
}
