package com.ZalroDor.cmh;
// PLACEHOLDER: to be written by its owner
public class MainActivity extends android.support.v7.app.AppCompatActivity {
}
