/*
 * Wires the main screen's three buttons to the system input method settings and to two of the
 * app's own screens, and binds a switch to the boolean "prediction" entry in the default
 * SharedPreferences. The switch is read once in onCreate and written on every change. A new
 * instance of the screen therefore shows whatever was stored last.
 */
package com.dorlebex.emojikeyboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * Main screen: the way to enable the keyboard, to the theme and try-now screens, and the word
 * suggestions setting that SoftKeyboard reads as "prediction".
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.btnEnable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system's list of input methods, where the keyboard gets enabled.
                // Nothing is returned to this screen.
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            }
        });
        findViewById(R.id.btnTheme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyThemeActivity.class));
            }
        });
        findViewById(R.id.btnTryNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TryNowActivity.class));
            }
        });

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Switch prediction = findViewById(R.id.swPrediction);
        // A missing key reads as false, so suggestions start off on a fresh install. setChecked
        // runs before the listener is attached, so restoring the state writes nothing back.
        prediction.setChecked(prefs.getBoolean("prediction", false));
        prediction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a read right after this already sees the new value.
                prefs.edit().putBoolean("prediction", isChecked).apply();
            }
        });
    }
}
