/*
 * Drives the splash, main, theme and try-now screens under Robolectric. It checks which screen
 * each one opens, what lands in the default preferences and what the keyboard then draws. Timing
 * tests advance the paused main looper to exact uptimes through idleUntil, so each edge of a delay
 * is pinned one millisecond apart. Theme tests lay the grid out by hand so every row exists, then
 * tap rows and read the check marks and the source resource of the preview image.
 * keyboardBackground binds a fresh SoftKeyboard through ImeHost, so a saved theme is checked the
 * way the keyboard reads it.
 */
package com.dorlebex.emojikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's screens: splash, main screen, theme chooser and try-now, as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric gives each test a fresh application and empty preferences, so every test starts
     * with no stored prediction or theme_index.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void splashShowsAdThenOpensMainScreenOnce() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        // The uptime is read before the activity is built, so the offsets below count from its
        // creation however long setup takes.
        long created = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // 999 and 1000 bracket the splash's one-second delay: nothing may start a millisecond
        // early, and MainActivity must start exactly at the mark.
        idleUntil(created + 999);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleUntil(created + 1000); // the ad is requested, loads, shows and closes
        assertOpened(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        idleUntil(created + 11_000); // past the timeout: the ad loaded, so it opens no second one
        // getNextStartedActivity removes the intent it returns, so null here means nothing was
        // started after the first one.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOfflineOpensMainScreenAfterThreeSecondsOnce() {
        // No active network sends the splash down its offline path, because
        // NetworkUtils.isNetworkConnected treats a null network as disconnected.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        long created = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // 2999 and 3000 bracket the offline path's three-second delay.
        idleUntil(created + 2999);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleUntil(created + 3000);
        assertOpened(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        idleUntil(created + 11_000); // the timeout fires with no ad loaded: the finishing splash opens nothing
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenButtonsOpenTheirScreens() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Each click's intent is read, and so consumed, before the next click, so each assertion
        // sees only the screen its own button opened.
        main.findViewById(R.id.btnEnable).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.btnTheme).performClick();
        assertOpened(MyThemeActivity.class, shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.btnTryNow).performClick();
        assertOpened(TryNowActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void predictionSwitchStoresAndShowsTheSetting() {
        Switch on = Robolectric.buildActivity(MainActivity.class).setup().get()
                .findViewById(R.id.swPrediction);
        // Fresh preferences have no "prediction" key, so the switch starts off. The read with
        // default false then proves the click stored true.
        assertFalse(on.isChecked());
        on.performClick();
        assertTrue(prefs.getBoolean("prediction", false));

        // Each buildActivity creates a new MainActivity that reads the preferences afresh, so this
        // switch shows what the previous one stored.
        Switch off = Robolectric.buildActivity(MainActivity.class).setup().get()
                .findViewById(R.id.swPrediction);
        assertTrue(off.isChecked());
        off.performClick();
        // The read uses default true, so a false result proves false was stored and that the key
        // was not simply missing.
        assertFalse(prefs.getBoolean("prediction", true));
        assertFalse(((Switch) Robolectric.buildActivity(MainActivity.class).setup().get()
                .findViewById(R.id.swPrediction)).isChecked());
    }

    @Test
    public void themeChosenFromMainScreenIsDrawnByKeyboard() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnTheme).performClick();
        // The intent that the theme button started is replayed to build MyThemeActivity, the way
        // the system would launch it.
        MyThemeActivity themes = Robolectric.buildActivity(MyThemeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        tap(themes, 21);
        // Tapping only moves the preview; the back press is what saves, as the theme_index and
        // finishing checks show.
        themes.onBackPressed();

        assertEquals(21, prefs.getInt("theme_index", -1));
        assertTrue(themes.isFinishing());
        // The keyboard's own background, not the preview, confirms that the saved index reached
        // the keyboard. Index 21 is expected to yield theme15.
        assertEquals(R.drawable.theme15, keyboardBackground());
    }

    @Test
    public void savedThemeIsCheckedAndPreviewed() {
        // The value is stored before the screen is built, because the screen reads it when it is
        // created.
        prefs.edit().putInt("theme_index", 21).commit();
        MyThemeActivity themes = Robolectric.buildActivity(MyThemeActivity.class).setup().get();
        // Exactly one row may be checked, the saved one; any extra or different row fails the list
        // comparison.
        assertEquals(Arrays.asList(21), checkedRows(themes));
        assertEquals(R.drawable.s2222, preview(themes));

        // index 22 has no preview of its own and shows the first theme's
        prefs.edit().putInt("theme_index", 22).commit();
        themes = Robolectric.buildActivity(MyThemeActivity.class).setup().get();
        assertEquals(Arrays.asList(22), checkedRows(themes));
        assertEquals(R.drawable.s11, preview(themes));
    }

    @Test
    public void tappingThemeMovesCheckAndPreviewWithoutSaving() {
        // Starting from a saved 3 lets the test show that taps leave the stored value alone.
        prefs.edit().putInt("theme_index", 3).commit();
        MyThemeActivity themes = Robolectric.buildActivity(MyThemeActivity.class).setup().get();

        tap(themes, 5);
        assertEquals(Arrays.asList(5), checkedRows(themes));
        assertEquals(R.drawable.s66, preview(themes));
        assertEquals(3, prefs.getInt("theme_index", -1));

        // index 22 has no preview of its own: the previous one stays
        tap(themes, 22);
        assertEquals(Arrays.asList(22), checkedRows(themes));
        assertEquals(R.drawable.s66, preview(themes));
    }

    @Test
    public void themeUpArrowSavesThemeAndFinishes() {
        MyThemeActivity themes = Robolectric.buildActivity(MyThemeActivity.class).setup().get();
        tap(themes, 22);

        // android.R.id.home is the up arrow's id. A true result shows that the screen handled the
        // item itself.
        assertTrue(themes.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));

        assertEquals(22, prefs.getInt("theme_index", -1));
        assertTrue(themes.isFinishing());
        assertEquals(R.drawable.theme16, keyboardBackground());
    }

    @Test
    public void tryNowHasFieldAndUpArrowGoesBack() {
        TryNowActivity tryNow = Robolectric.buildActivity(TryNowActivity.class).setup().get();
        EditText field = tryNow.findViewById(R.id.etTry);
        field.setText("hi");
        assertEquals("hi", field.getText().toString());

        assertTrue(tryNow.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(tryNow.isFinishing());
    }

    /** Runs the main looper's tasks due up to the given uptime (setup itself takes a frame). */
    private static void idleUntil(long uptimeMillis) {
        // idleFor takes a span, so the absolute target is turned into a delay from the clock's
        // current value. That value already includes any idling done earlier in the test.
        shadowOf(Looper.getMainLooper())
                .idleFor(Duration.ofMillis(uptimeMillis - SystemClock.uptimeMillis()));
    }

    private static void assertOpened(Class<? extends Activity> screen, Intent intent) {
        // The class names are compared because the intent names its target by component, not by
        // class object.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Lays the grid out tall enough that all 23 rows are bound and attached. */
    private static RecyclerView grid(Activity themes) {
        // Pending main-looper tasks run first, so any work the screen posted during setup is done
        // before the forced layout.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = themes.findViewById(R.id.rv);
        rv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(5000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 5000);
        // This count fails fast if a change to the adapter's size or to row height leaves some
        // rows unbound.
        assertEquals(23, rv.getChildCount());
        return rv;
    }

    private static void tap(Activity themes, int position) {
        // A position past the adapter's end gives a null holder, and the NullPointerException here
        // fails the test.
        grid(themes).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.iv).performClick();
    }

    private static List<Integer> checkedRows(Activity themes) {
        RecyclerView rv = grid(themes);
        List<Integer> rows = new ArrayList<>();
        // A child's index and its adapter position may differ, so each visible check mark is
        // mapped back through getChildAdapterPosition.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (row.findViewById(R.id.ivChecked).getVisibility() == View.VISIBLE) {
                rows.add(rv.getChildAdapterPosition(row));
            }
        }
        return rows;
    }

    private static int preview(Activity themes) {
        // The shadow records which resource the drawable was created from, so the preview is
        // compared by resource id rather than by pixels.
        return shadowOf(((ImageView) themes.findViewById(R.id.ivMain)).getDrawable())
                .getCreatedFromResId();
    }

    private int keyboardBackground() {
        // A newly bound SoftKeyboard reads whatever theme has been saved so far, so this reflects
        // the state after the screen finished.
        ImeHost host = ImeHost.bind(app, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        // view() searches the service window for the LatinKeyboardView. The resource behind its
        // background is the theme drawable.
        return shadowOf(host.view().getBackground()).getCreatedFromResId();
    }
}
