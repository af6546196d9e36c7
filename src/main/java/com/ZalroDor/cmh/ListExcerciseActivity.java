package com.ZalroDor.cmh;
// PLACEHOLDER: to be written by its owner
public class ListExcerciseActivity extends android.support.v7.app.AppCompatActivity {
}
