/*
 * Shows a two-column grid of theme thumbnails beside a large preview and stores the chosen theme
 * index in the "theme_index" preference. onCreate sets up the toolbar, then initViews must run
 * before populateThemes, because populateThemes reads prefs and writes into mainImage and
 * themeList. The adapter reports taps through onThemeSelected, which only updates selectedIndex
 * and the preview. onBackPressed, also reached from the toolbar's up button, commits the index
 * before leaving.
 */
package com.dorlebex.emojikeyboard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * set keyboard theme as per user select
 */

public class MyThemeActivity extends AppCompatActivity implements ThemeAdapter.OnThemeSelectedListener{

    private RecyclerView themeList;
    /**
     * Created in initViews; it is null until then.
     */
    public SharedPreferences prefs;
    private ImageView mainImage;
    private TextView titleText;
    /**
     * Position in themes of the current choice, loaded from preferences and written back in
     * onBackPressed.
     */
    private int selectedIndex;
    /**
     * List order defines the stored index, so the number beside each add call is the value saved
     * for that theme.
     */
    private List<Theme> themes = new ArrayList<>();
    private ThemeAdapter adapter;


    /**
     * Clears the list first so a second call does not append duplicate entries.
     */
    private void populateThemes(){
        themes.clear();
        themes.add(new Theme(R.drawable.misspinkey));//0
        themes.add(new Theme(R.drawable.lovender));//1
        themes.add(new Theme(R.drawable.sci_fi));//2
        themes.add(new Theme(R.drawable.teal));//3
        themes.add(new Theme(R.drawable.rose));//4
        themes.add(new Theme(R.drawable.republic));//5
        themes.add(new Theme(R.drawable.valentine));//6
        themes.add(new Theme(R.drawable.theme1));//7
        themes.add(new Theme(R.drawable.theme2));//8
        themes.add(new Theme(R.drawable.theme3));//9
        themes.add(new Theme(R.drawable.theme4));//10
        themes.add(new Theme(R.drawable.theme5));//11
        themes.add(new Theme(R.drawable.theme6));//12
        themes.add(new Theme(R.drawable.theme7));//13
        themes.add(new Theme(R.drawable.theme8));//14
        themes.add(new Theme(R.drawable.theme9));//15
        themes.add(new Theme(R.drawable.theme10));//16
        themes.add(new Theme(R.drawable.theme11));//17
        themes.add(new Theme(R.drawable.theme12));//18
        themes.add(new Theme(R.drawable.theme13));//19
        themes.add(new Theme(R.drawable.theme14));//20
        themes.add(new Theme(R.drawable.theme15));//21
        themes.add(new Theme(R.drawable.theme16));//22


        // Falls back to 0, the first theme, when nothing has been saved yet.
        selectedIndex = prefs.getInt("theme_index", 0);
        // The saved value must lie within 0 to 22, the positions added above; marking it makes the
        // adapter show its check mark.
        themes.get(selectedIndex).setSelected(true);

        // Maps a theme index to its preview image. Index 22 has no preview of its own and falls
        // to the default preview, the same one as index 0.
        switch (selectedIndex) {
            case 0:
                mainImage.setImageResource(R.drawable.s11);
                break;
            case 1:
                mainImage.setImageResource(R.drawable.s22);
                break;
            case 2:
                mainImage.setImageResource(R.drawable.s33);
                break;
            case 3:
                mainImage.setImageResource(R.drawable.s44);
                break;
            case 4:
                mainImage.setImageResource(R.drawable.s55);
                break;
            case 5:
                mainImage.setImageResource(R.drawable.s66);
                break;
            case 6:
                mainImage.setImageResource(R.drawable.s77);
                break;
            case 7:
                mainImage.setImageResource(R.drawable.s88);
                break;
            case 8:
                mainImage.setImageResource(R.drawable.s99);
                break;
            case 9:
                mainImage.setImageResource(R.drawable.s1010);
                break;
            case 10:
                mainImage.setImageResource(R.drawable.s1111);
                break;
            case 11:
                mainImage.setImageResource(R.drawable.s1212);
                break;
            case 12:
                mainImage.setImageResource(R.drawable.s1313);
                break;
            case 13:
                mainImage.setImageResource(R.drawable.s1414);
                break;
            case 14:
                mainImage.setImageResource(R.drawable.s1515);
                break;
            case 15:
                mainImage.setImageResource(R.drawable.s1616);
                break;
            case 16:
                mainImage.setImageResource(R.drawable.s1717);
                break;
            case 17:
                mainImage.setImageResource(R.drawable.s1818);
                break;
            case 18:
                mainImage.setImageResource(R.drawable.s1919);
                break;
            case 19:
                mainImage.setImageResource(R.drawable.s2020);
                break;
            case 20:
                mainImage.setImageResource(R.drawable.s2121);
                break;
            case 21:
                mainImage.setImageResource(R.drawable.s2222);
                break;
            default:
                mainImage.setImageResource(R.drawable.s11);
                break;
        }
        // The adapter receives this same list, so selection flags it changes act on these Theme
        // objects.
        adapter = new ThemeAdapter(this, themes, this);
        themeList.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }

    /**
     * Must run before populateThemes, which uses prefs, mainImage and themeList.
     */
    private void initViews(){
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        themeList = findViewById(R.id.rv);
        mainImage = findViewById(R.id.ivMain);
        // Two thumbnails per row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        themeList.setLayoutManager(manager);
    }

    /**
     * The toolbar replaces the action bar, and its built-in title is hidden, so the visible
     * heading comes from the TextView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_theme);
        titleText = findViewById(R.id.tvActionBarTitle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle("Select Theme");
        titleText.setText("Select Theme");
        // Order matters: the views and preferences must exist before the theme list is built.
        initViews();
        populateThemes();


    }

    /**
     * Only logs the current index; nothing is saved or changed.
     */
    public void onMainImageClick(View view){
        Log.v("final postion", "" + selectedIndex);
    }

    /**
     * Updates only the in-memory index and the preview; nothing is saved until onBackPressed.
     * Index 22 hits the empty default and leaves the preview unchanged.
     */
    @Override
    public void onThemeSelected(int position) {
        Log.e("selected pos", "selectPos: "+position);
        // Overwrites the in-memory choice; the adapter has already updated the check marks.
        selectedIndex = position;
        switch (selectedIndex) {
            case 0:
                mainImage.setImageResource(R.drawable.s11);
                break;
            case 1:
                mainImage.setImageResource(R.drawable.s22);
                break;
            case 2:
                mainImage.setImageResource(R.drawable.s33);
                break;
            case 3:
                mainImage.setImageResource(R.drawable.s44);
                break;
            case 4:
                mainImage.setImageResource(R.drawable.s55);
                break;
            case 5:
                mainImage.setImageResource(R.drawable.s66);
                break;
            case 6:
                mainImage.setImageResource(R.drawable.s77);
                break;
            case 7:
                mainImage.setImageResource(R.drawable.s88);
                break;
            case 8:
                mainImage.setImageResource(R.drawable.s99);
                break;
            case 9:
                mainImage.setImageResource(R.drawable.s1010);
                break;
            case 10:
                mainImage.setImageResource(R.drawable.s1111);
                break;
            case 11:
                mainImage.setImageResource(R.drawable.s1212);
                break;
            case 12:
                mainImage.setImageResource(R.drawable.s1313);
                break;
            case 13:
                mainImage.setImageResource(R.drawable.s1414);
                break;
            case 14:
                mainImage.setImageResource(R.drawable.s1515);
                break;
            case 15:
                mainImage.setImageResource(R.drawable.s1616);
                break;
            case 16:
                mainImage.setImageResource(R.drawable.s1717);
                break;
            case 17:
                mainImage.setImageResource(R.drawable.s1818);
                break;
            case 18:
                mainImage.setImageResource(R.drawable.s1919);
                break;
            case 19:
                mainImage.setImageResource(R.drawable.s2020);
                break;
            case 20:
                mainImage.setImageResource(R.drawable.s2121);
                break;
            case 21:
                mainImage.setImageResource(R.drawable.s2222);
                break;
            default:
                break;
        }
    }



    /**
     * Routing the up button through onBackPressed makes it save the theme exactly as the back key
     * does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;

        }else {

            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Saves every time the screen is left, including when nothing was tapped, in which case the
     * loaded value is written back unchanged.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("theme_index", selectedIndex);
        // commit() writes synchronously, so the value is stored before the activity closes.
        editor.commit();
        super.onBackPressed();
    }
}
