package com.dorlebex.emojikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnectionWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Word suggestions from the word database, and the editor's own completions, in the strip. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {

    private static final int TEXT = InputType.TYPE_CLASS_TEXT;
    /**
     * With this flag the editor itself supplies completions through displayCompletions.
     */
    private static final int AUTO_COMPLETE = TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE;

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void lookupsRunInline() {
        // SuggestionTask's background part runs at execute(); its result still goes through the
        // main looper, which idle() drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void typedWordShowsSortedEntriesHoldingItAndATapPutsOneInTheField() {
        ImeHost host = shown(true, TEXT);
        host.type("night");
        idle();
        // typed word, then the rows "night" and "good night", sorted
        assertEquals(Arrays.asList("good night", "night", "night"), candidates(strip(host)));

        // x = 1 falls in the first item, "good night", which replaces the typed word.
        tap(strip(host), 1);
        assertEquals("good night", host.text());
    }

    @Test
    public void aTapPastAShorterListThanTheLastPicksNothing() {
        ImeHost host = shown(true, TEXT);
        host.type("night");
        idle();
        // This is a private field read by name, so renaming it breaks this test.
        int[] offsets = ReflectionHelpers.getField(strip(host), "itemOffsets");
        int thirdItem = offsets[2]; // where the third of the three candidates starts
        // The space commits "night", and "zorbly" is in no row, so only the typed word shows.
        host.type(" zorbly");
        idle();
        assertEquals(Collections.singletonList("zorbly"), candidates(strip(host)));

        tap(strip(host), thirdItem); // past the one candidate's end
        assertEquals(Collections.singletonList("zorbly"), candidates(strip(host)));
        assertEquals("night zorbly", host.text());
    }

    @Test
    public void pickingTheFirstCandidateAddsItToTheWordDatabase() {
        ImeHost host = shown(true, TEXT);
        host.type("zorbly");
        idle();
        List<String> unknown = candidates(strip(host));
        assertEquals(Collections.singletonList("zorbly"), unknown);

        // the strip's own call for index 0: its tap handling never reaches the last item
        host.ime.pickSuggestion(0, unknown);
        // Had the pick not stored "zorbly", this would show one candidate, not two.
        host.type(" zorbly");
        idle();
        assertEquals("zorbly zorbly", host.text());
        assertEquals(Arrays.asList("zorbly", "zorbly"), candidates(strip(host)));
    }

    @Test
    public void noLookupWithPredictionOffOrInAPasswordField() {
        ImeHost host = shown(false, TEXT);
        host.type("good");
        idle();
        // With prediction off, the strip is still handed a list, an empty one, not null.
        assertEquals(Collections.emptyList(), candidates(strip(host)));

        // Prediction is on here, so only the password variation keeps the lookup away.
        host = shown(true, TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        host.type("good");
        idle();
        assertEquals("good", host.text());
        assertNull(candidates(strip(host))); // nothing reached the new field's strip
    }

    /**
     * Landscape lets the keyboard take the whole screen, the fullscreen case this test names.
     */
    @Test
    @Config(qualifiers = "land")
    public void fullscreenAutoCompleteFieldKeepsTheEditorsCompletions() {
        ImeHost host = shown(true, AUTO_COMPLETE);
        host.start(AUTO_COMPLETE, 0);
        // This stands in for the editor's call, which the system relays to the input method.
        host.ime.onDisplayCompletions(new CompletionInfo[] {new CompletionInfo(1, 0, "alpha")});

        // the separator commits "x" and asks for suggestions, which completion mode suppresses
        host.type("x ");
        idle();
        assertEquals("x ", host.text());
        // The suggestions asked for on "x" did not replace the editor's list.
        assertEquals(Collections.singletonList("alpha"), candidates(strip(host)));
    }

    @Test
    @Config(qualifiers = "land")
    public void tapOnAnEditorCompletionCommitsIt() {
        ImeHost host = shown(false, AUTO_COMPLETE);
        List<CompletionInfo> committed = new ArrayList<>();
        // the system restarts input, here on a connection that records commitCompletion
        host.ime.onCreateInputMethodInterface().restartInput(new InputConnectionWrapper(
                host.field.onCreateInputConnection(new EditorInfo()), true) {
            @Override
            public boolean commitCompletion(CompletionInfo completion) {
                committed.add(completion);
                return super.commitCompletion(completion);
            }
        }, host.info);
        CompletionInfo alpha = new CompletionInfo(1, 0, "alpha");
        // The null entry is dropped, so "beta" is the second item, not the third.
        host.ime.onDisplayCompletions(new CompletionInfo[] {alpha, null, new CompletionInfo(2, 1, "beta")});
        CandidateView strip = strip(host);
        assertEquals(Arrays.asList("alpha", "beta"), candidates(strip));

        // an EditText ignores commitCompletion, so the recorded call is what shows it
        tap(strip, 1);
        // x = 1 picks the first completion, alpha, and the connection records just that one.
        assertEquals(Collections.singletonList(alpha), committed);
    }

    /** Binds the keyboard to a field of the given type and shows its window, as the system does. */
    private ImeHost shown(boolean prediction, int inputType) {
        // commit() writes at once, so the keyboard reads the new value when it is bound below.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("prediction", prediction).commit();
        ImeHost host = ImeHost.bind(app, inputType, 0);
        host.showInputView();
        return host;
    }

    private static void idle() {
        // This runs only what is due now. Delayed posts wait, since the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The candidate strip in the keyboard's window. */
    private static CandidateView strip(ImeHost host) {
        return host.inWindow(CandidateView.class);
    }

    private static List<String> candidates(CandidateView strip) {
        // This is a private field read by name. It is null until the strip is first given a list.
        return ReflectionHelpers.getField(strip, "candidates");
    }

    /** A finger down and up at x on the strip. */
    private static void tap(CandidateView strip, float x) {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, and up comes 50 ms after down, so the pair reads as a
        // single tap.
        strip.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        strip.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
    }
}
