package com.telrator.view.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common superclass of the project screens.
 */
public class BaseActivity extends AppCompatActivity {
}
