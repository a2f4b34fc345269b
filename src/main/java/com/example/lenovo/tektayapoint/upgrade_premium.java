/*
 * Declares an empty activity that only inherits AppCompatActivity behaviour.
 */
package com.example.lenovo.tektayapoint;

import android.support.v7.app.AppCompatActivity;

public class upgrade_premium extends AppCompatActivity {
}
