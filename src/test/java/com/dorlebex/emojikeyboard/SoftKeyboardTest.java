/*
 * Exercises SoftKeyboard through ImeHost, which binds the keyboard to a real EditText and records
 * the key events sent to it. The tests cover typing and composing, backspace, shift and caps lock,
 * layout choice by field type, command keys and swipes that switch layouts, emoji keys, Enter
 * labels and the space key's subtype label. Layouts are compared by the sequence of their keys'
 * codes, because the service builds its own Keyboard instances. Text and composing checks read the
 * field itself, so they see the editor's state rather than the service's.
 */
package com.dorlebex.emojikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {

    private static final int TEXT = InputType.TYPE_CLASS_TEXT;
    /**
     * The 21 layouts in the order that swipes visit them: letters, two symbol pages, then 18 emoji
     * pages. Index 0 is qwerty, so a left swipe from the start lands on index 1.
     */
    private static final int[] SWIPE_ORDER = {R.xml.qwerty, R.xml.symbols, R.xml.symbols_shift,
            R.xml.emoji_a1, R.xml.emoji_a2, R.xml.emoji_a3, R.xml.emoji_a4, R.xml.emoji_b1,
            R.xml.emoji_b2, R.xml.emoji_c1, R.xml.emoji_c2, R.xml.emoji_c3, R.xml.emoji_c4,
            R.xml.emoji_c5, R.xml.emoji_d1, R.xml.emoji_d2, R.xml.emoji_d3, R.xml.emoji_e1,
            R.xml.emoji_e2, R.xml.emoji_e3, R.xml.emoji_e4};

    private final Application app = RuntimeEnvironment.getApplication();

    private ImeHost bind(int inputType) {
        // IME_NULL carries no action, so Enter keeps its plain label and reaches the field as a
        // key event.
        return ImeHost.bind(app, inputType, EditorInfo.IME_NULL);
    }

    /** A layout told apart from the others by its keys' codes. */
    private static String codes(Keyboard keyboard) {
        StringBuilder codes = new StringBuilder();
        for (Keyboard.Key key : keyboard.getKeys()) {
            // Only each key's first code is used, so two layouts with the same codes in the same
            // order compare as equal.
            codes.append(key.codes[0]).append(',');
        }
        return codes.toString();
    }

    private String codes(int xml) {
        // A plain Keyboard is enough for comparison, because ImeActionKeyboard changes only a
        // label and never a code.
        return codes(new Keyboard(app, xml));
    }

    private static boolean composing(ImeHost host) {
        // A negative start means the field has no composing span, so no word is still being built.
        return BaseInputConnection.getComposingSpanStart(host.field.getText()) >= 0;
    }

    @Test
    public void typesWordsPunctuationAndEnter() {
        ImeHost host = bind(TEXT);
        host.type("hi");
        assertEquals("hi", host.text());
        assertTrue(composing(host));
        // Punctuation ends the word: after ',' and a space, all the text is committed and no
        // composing span remains.
        host.type(',', ' ');
        assertEquals("hi, ", host.text());
        assertFalse(composing(host));
        host.type('7');
        assertEquals("hi, 7", host.text());
        host.type('\n');
        // Enter reaches the field as a single KEYCODE_ENTER down event, and it is the only key
        // event in the whole sequence. Letters, punctuation and digits all went in as text.
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_ENTER), host.keysSent);
    }

    @Test
    public void committedTextLeavesTheCursorRightAfterIt() {
        ImeHost host = bind(TEXT);
        host.field.setText("end");
        // The cursor sits at the start of existing text, so each commit must land before "end" and
        // leave the cursor just past itself.
        host.field.setSelection(0);
        host.type("go ");
        assertEquals("go end", host.text());
        host.ime.onText(":)"); // a key with output text, as the keyboard view hands it on
        host.type("x");
        // Trace: "go " goes in at 0 and leaves the cursor at 3, ":)" lands at 3, and "x" lands at
        // 5, so "end" stays untouched at the end.
        assertEquals("go :)xend", host.text());
    }

    @Test
    public void backspaceShortensTheWordThenClearsItThenDeletesInTheEditor() {
        ImeHost host = bind(TEXT);
        host.type("ab");
        host.type(58378); // an emoji: two chars, one code point
        // One delete removes the whole emoji, both chars, and the word falls back to "ab".
        host.type(Keyboard.KEYCODE_DELETE);
        assertEquals("ab", host.text());
        host.type(Keyboard.KEYCODE_DELETE);
        assertEquals("a", host.text());
        assertTrue(composing(host));
        // Deleting the last letter empties the composing word without sending any key event. Only
        // when nothing is composing does a delete go to the editor as KEYCODE_DEL.
        host.type(Keyboard.KEYCODE_DELETE);
        assertEquals("", host.text());
        assertTrue(host.keysSent.isEmpty());
        host.type(Keyboard.KEYCODE_DELETE);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_DEL), host.keysSent);
    }

    @Test
    public void shiftTogglesAndAQuickDoubleTapLocksCaps() throws InterruptedException {
        ImeHost host = bind(TEXT);
        host.showInputView();
        LatinKeyboardView view = host.view();
        host.type(Keyboard.KEYCODE_SHIFT);
        assertTrue(view.isShifted());
        // A single shift capitalises one letter and then clears itself.
        host.type("a");
        assertEquals("A", host.text());
        assertFalse(view.isShifted());

        Thread.sleep(900); // the keyboard times the taps on the wall clock
        // Two shifts sent back to back count as a double tap and lock caps, and the lock then
        // lasts through "b" and "c".
        host.type(Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT);
        host.type("bc");
        assertEquals("ABC", host.text());
        assertTrue(view.isShifted());
        // caps lock holds through a single tap; a quick second one turns it off
        Thread.sleep(900); // the keyboard times the taps on the wall clock
        host.type(Keyboard.KEYCODE_SHIFT);
        assertTrue(view.isShifted());
        host.type(Keyboard.KEYCODE_SHIFT);
        assertFalse(view.isShifted());
    }

    @Test
    public void capsFollowTheCursorInSentenceFields() {
        // With CAP_SENTENCES, shift follows the text before the cursor: it is off after "a", on
        // after ". ", and off again once "b" is typed.
        ImeHost host = bind(TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        LatinKeyboardView view = host.view();
        host.type("a");
        assertFalse(view.isShifted());
        host.type('.', ' ');
        assertTrue(view.isShifted());
        host.type("b");
        assertFalse(view.isShifted());
    }

    @Test
    public void closeKeyAndSwipeDownCommitTheWord() {
        ImeHost host = bind(TEXT);
        host.type("ok");
        // The close key commits the composing word rather than dropping it.
        host.type(Keyboard.KEYCODE_CANCEL);
        assertEquals("ok", host.text());
        assertFalse(composing(host));
        host.type("go");
        // swipeDown also commits the word, appending "go" right after "ok" with no space added.
        host.ime.swipeDown();
        assertEquals("okgo", host.text());
        assertFalse(composing(host));
    }

    @Test
    public void movingTheCursorOutOfTheWordEndsIt() {
        ImeHost host = bind(TEXT);
        host.type("cat");
        // The arguments are the old selection, the new selection and the composing range 0 to 3.
        host.ime.onUpdateSelection(2, 2, 3, 3, 0, 3); // still at the word's end
        assertTrue(composing(host));
        // Moving the cursor to 1, inside the word, commits the word unchanged and removes the
        // span.
        host.ime.onUpdateSelection(3, 3, 1, 1, 0, 3);
        assertFalse(composing(host));
        assertEquals("cat", host.text());
    }

    @Test
    public void fieldTypePicksTheLayout() {
        ImeHost host = bind(TEXT);
        assertEquals(codes(R.xml.qwerty), codes(host.layout()));
        // Number, date-time and phone fields all get the symbols layout. Each start reuses the
        // same host and field.
        for (int type : new int[] {InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_DATETIME,
                InputType.TYPE_CLASS_PHONE}) {
            host.start(type, EditorInfo.IME_NULL);
            assertEquals(codes(R.xml.symbols), codes(host.layout()));
        }
        // The password variation still gets the letter layout.
        host.start(TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, EditorInfo.IME_NULL);
        assertEquals(codes(R.xml.qwerty), codes(host.layout()));
    }

    @Test
    public void hardwareDeleteAndAltSpace() {
        ImeHost host = bind(TEXT);
        KeyEvent del = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        // With nothing composing, hardware delete returns false and is left to the editor. While a
        // word is composing, the service consumes the delete and shortens the word itself.
        assertFalse(host.ime.onKeyDown(KeyEvent.KEYCODE_DEL, del));
        host.type("ab");
        assertTrue(host.ime.onKeyDown(KeyEvent.KEYCODE_DEL, del));
        assertEquals("a", host.text());

        KeyEvent altSpace = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE, 0,
                KeyEvent.META_ALT_ON);
        // Alt+Space is consumed and answered with the fixed run of seven key events listed below,
        // all recorded as sent to the field.
        assertTrue(host.ime.onKeyDown(KeyEvent.KEYCODE_SPACE, altSpace));
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_D,
                KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_D),
                host.keysSent);
        // Hardware Enter is not consumed, so it goes on to the editor's default handling.
        assertFalse(host.ime.onKeyDown(KeyEvent.KEYCODE_ENTER,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
    }

    @Test
    public void commandKeysSwitchLayouts() {
        ImeHost host = bind(TEXT);
        // MODE_CHANGE toggles between letters and symbols. On the symbols pages, shift flips
        // between symbols and symbols_shift instead of changing case.
        host.type(Keyboard.KEYCODE_MODE_CHANGE);
        assertEquals(codes(R.xml.symbols), codes(host.layout()));
        host.type(Keyboard.KEYCODE_SHIFT);
        assertEquals(codes(R.xml.symbols_shift), codes(host.layout()));
        host.type(Keyboard.KEYCODE_SHIFT);
        assertEquals(codes(R.xml.symbols), codes(host.layout()));
        host.type(Keyboard.KEYCODE_MODE_CHANGE);
        assertEquals(codes(R.xml.qwerty), codes(host.layout()));

        // From letters, -10 opens emoji_a1. 9999 then moves to emoji_a2 and stays there when
        // pressed again, and 10000 returns to emoji_a1.
        host.type(-10);
        assertEquals(codes(R.xml.emoji_a1), codes(host.layout()));
        host.type(9999);
        assertEquals(codes(R.xml.emoji_a2), codes(host.layout()));
        host.type(9999);
        assertEquals(codes(R.xml.emoji_a2), codes(host.layout()));
        host.type(10000);
        assertEquals(codes(R.xml.emoji_a1), codes(host.layout()));
        // None of these command codes types anything.
        assertEquals("", host.text());
        host.type(Keyboard.KEYCODE_MODE_CHANGE);
        assertEquals(codes(R.xml.symbols), codes(host.layout()));
        // After MODE_CHANGE has left the emoji pages for symbols, -11 goes to letters and -12 back
        // to symbols.
        host.type(-11);
        assertEquals(codes(R.xml.qwerty), codes(host.layout()));
        host.type(-12);
        assertEquals(codes(R.xml.symbols), codes(host.layout()));
    }

    @Test
    public void groupKeysCycleWithinTheirGroup() {
        ImeHost host = bind(TEXT);
        // Each row lists a group key and then the pages it cycles through, in order. A group may
        // skip pages, as C skips c3, and E holds only e2.
        int[][] cycles = {{-21, R.xml.emoji_a1, R.xml.emoji_a2, R.xml.emoji_a3, R.xml.emoji_a4},
                {-31, R.xml.emoji_b1, R.xml.emoji_b2},
                {-41, R.xml.emoji_c1, R.xml.emoji_c2, R.xml.emoji_c4},
                {-51, R.xml.emoji_d1, R.xml.emoji_d2},
                {-61, R.xml.emoji_e2}};
        for (int[] cycle : cycles) {
            host.type(-10); // from A1, outside every cycle but A's: the group key shows its second page
            for (int step = 0; step < cycle.length; step++) {
                host.type(cycle[0]);
                // The expected page after step s is cycle[1 + (s + 1) % pages]. For C's three
                // pages the presses give c2, c4, c1, c2, so each loop wraps once; E's single page
                // gives e2 every time.
                assertEquals(codes(cycle[1 + (step + 1) % (cycle.length - 1)]), codes(host.layout()));
            }
        }
    }

    @Test
    public void swipesCycleThroughAll21Layouts() {
        ImeHost host = bind(TEXT);
        for (int i = 1; i <= SWIPE_ORDER.length; i++) {
            host.ime.swipeLeft();
            // i runs from 1 to 21, so the last left swipe wraps from emoji_e4 back to qwerty (21 %
            // 21 = 0).
            assertEquals(codes(SWIPE_ORDER[i % SWIPE_ORDER.length]), codes(host.layout()));
        }
        // Right swipes then walk back from index 20 to 0, and the first one wraps from qwerty to
        // emoji_e4.
        for (int i = SWIPE_ORDER.length - 1; i >= 0; i--) {
            host.ime.swipeRight();
            assertEquals(codes(SWIPE_ORDER[i]), codes(host.layout()));
        }
    }

    @Test
    public void everyEmojiKeyTypesItsLabel() {
        ImeHost host = bind(TEXT);
        List<String> wrong = new ArrayList<>();
        // Starting at 3 skips the letter layout and both symbol pages.
        for (int i = 3; i < SWIPE_ORDER.length; i++) {
            for (Keyboard.Key key : new Keyboard(app, SWIPE_ORDER[i]).getKeys()) {
                int code = key.codes[0];
                // Negative codes, 9999 and 10000 switch pages instead of typing, so they are
                // skipped.
                if (code < 0 || code == 9999 || code == 10000) {
                    continue;
                }
                host.type(code);
                // Earlier output stays in the field, so only the end of the text is checked. The
                // space typed after each key ends the word before the next key.
                if (!host.text().endsWith(key.label.toString())) {
                    wrong.add(code + " " + key.label);
                }
                host.type(' ');
            }
        }
        // Failures are collected, so a single run reports every wrong key rather than stopping at
        // the first.
        assertEquals(new ArrayList<String>(), wrong);

        // a key whose branch commits at once keeps the word before it, and the next letter after
        host.type("go");
        host.type(57367);
        host.type("x");
        assertTrue(host.text().endsWith(" go\ud83c\udfc4x"));
    }

    @Test
    public void enterKeyFollowsTheImeAction() {
        ImeHost host = bind(TEXT);
        int[] actions = {EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_NEXT,
                EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_DONE,
                EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_ENTER_ACTION};
        String[] labels = {"Go", "Next", "Search", "Send", "Done", "Enter"};
        for (int i = 0; i < actions.length; i++) {
            host.start(TEXT, actions[i]);
            // Combining DONE with IME_FLAG_NO_ENTER_ACTION falls outside every case of
            // ImeActionKeyboard's masked switch, hence "Enter". The expected labels are the
            // English strings.
            assertEquals(labels[i], label(host.layout(), '\n'));
        }
    }

    @Test
    public void spaceKeyShowsTheCurrentSubtype() {
        InputMethodSubtype subtype = new InputMethodSubtype.InputMethodSubtypeBuilder()
                .setSubtypeNameResId(R.string.subtype_en_US).setSubtypeLocale("en_US")
                .setSubtypeMode("keyboard").build();
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The subtype is set as current before bind, so the keyboard already sees it on the first
        // start.
        shadowOf(imm).setCurrentInputMethodSubtype(subtype);
        ImeHost host = bind(TEXT);
        assertEquals("English (US)", label(host.layout(), ' '));
        // A null subtype is ignored, so the previous label survives.
        host.view().setSubtypeOnSpaceKey(null);
        assertEquals("English (US)", label(host.layout(), ' '));
    }

    /**
     * Returns the label of the first key whose first code matches, or null, in which case the
     * caller's comparison fails.
     */
    private static String label(Keyboard keyboard, int code) {
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes[0] == code) {
                return key.label.toString();
            }
        }
        return null;
    }
}
