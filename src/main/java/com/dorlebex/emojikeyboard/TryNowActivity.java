/*
 * Shows a static screen whose toolbar up button returns to the previous screen.
 */
package com.dorlebex.emojikeyboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class TryNowActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try_now);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button is handled as a back press, so it finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;

        }else {

            return super.onOptionsItemSelected(item);
        }
    }
}
