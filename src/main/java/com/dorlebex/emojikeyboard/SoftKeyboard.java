/*
 * Runs an Android soft keyboard that types words through a composing buffer, inserts emoji picked
 * by key code, and shows word suggestions. Taps arrive in onKey, which sends separators to the
 * editor, handles delete, shift, layout changes and closing, and hands every other code to
 * commitKey. commitKey and handleBackspace grow or shrink composingText and resend it as the
 * editor's composing region; a separator, commitComposing, a suggestion pick or a cursor move ends
 * that word. With the "prediction" preference on, typed letters start a SuggestionTask that
 * queries the word database off the main thread and fills the candidate strip. onStartInput must
 * run before onStartInputView: it picks the starting layout, decides whether letters compose, and
 * rebuilds the input view with the saved theme.
 */
package com.dorlebex.emojikeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.dorlebex.emojikeyboard.util.AppLog;

import suggestions.data.db.WordDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The service is both the input method and the keyboard view's action listener. onCreateInputView
 * registers it on every new view, so taps and swipes on LatinKeyboardView call back into onKey,
 * onText and the swipe methods here.
 */
public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
	private LatinKeyboardView keyboardView;
	/**
	 * Letter layout, built in onInitializeInterface. onCreateInputView, the mode-change key and
	 * code -11 return to it, and handleShiftKey and updateShiftFromCursor only change letter shift
	 * while this exact instance is showing.
	 */
	private ImeActionKeyboard qwertyKeyboard;
	/**
	 * Layout chosen by onStartInput from the field's input class and shown by onStartInputView;
	 * onFinishInput resets it to qwertyKeyboard. Key handling compares keyboardView.getKeyboard()
	 * instead, so this only fixes which layout a field starts on.
	 */
	private ImeActionKeyboard currentKeyboard;
	private ImeActionKeyboard symbolsKeyboard;
	private ImeActionKeyboard symbolsShiftKeyboard;
	/**
	 * The emoji pages are all built together in onInitializeInterface and reached by code -10, by
	 * the group-cycling codes in onKey, by the page codes in commitKey, or by the swipe sequences.
	 * All comparisons against them are by identity.
	 */
	private ImeActionKeyboard emojiA1;
	private ImeActionKeyboard emojiA2;
	private ImeActionKeyboard emojiA3;
	private ImeActionKeyboard emojiA4;

	private ImeActionKeyboard emojiB1;
	private ImeActionKeyboard emojiB2;

	private ImeActionKeyboard emojiC1;
	private ImeActionKeyboard emojiC2;
	private ImeActionKeyboard emojiC3;
	private ImeActionKeyboard emojiC4;
	private ImeActionKeyboard emojiC5;

	private ImeActionKeyboard emojiD1;
	private ImeActionKeyboard emojiD2;
	private ImeActionKeyboard emojiD3;
	private ImeActionKeyboard emojiE1;
	private ImeActionKeyboard emojiE2;
	private ImeActionKeyboard emojiE3;
	private ImeActionKeyboard emojiE4;

	/**
	 * Mirror of the editor's composing region: every change is followed by setComposingText with
	 * the whole buffer, or by commitText when it is emptied. It holds UTF-16 chars, so an emoji
	 * outside the Basic Multilingual Plane takes two entries. An empty buffer means no word is
	 * pending, which decides how backspace, separators, onText and pickSuggestion behave.
	 */
	private StringBuilder composingText = new StringBuilder();

	/**
	 * Rebuilt each time onCreateInputView runs, so it always belongs to the current input view;
	 * null until the first view is made, which pickSuggestion checks.
	 */
	private CandidateView candidateView;

	/**
	 * Loaded from the word_separators string resource in onCreate; any char in it ends the
	 * composing word in onKey before any other key handling.
	 */
	private String wordSeparators;

	/**
	 * Default shared preferences, read for "theme_index" each time the view is built and for
	 * "prediction" on every suggestion update and pick, so changes apply on the next field or
	 * keystroke.
	 */
	private SharedPreferences prefs;

	/**
	 * Used for the current subtype in onStartInputView and for the input method picker on code
	 * -100.
	 */
	private InputMethodManager inputMethodManager;

	/**
	 * Opened in onCreate and used both by SuggestionTask on a background thread and by
	 * pickSuggestion on the main thread; onDestroy closes its dictionary.
	 */
	public WordDatabase wordDatabase;

	/**
	 * Looks up words for one typed prefix off the main thread, then hands the list to
	 * showSuggestions; AsyncTask runs onPostExecute on the main thread, so touching the candidate
	 * view there is allowed.
	 */
	protected class SuggestionTask extends
			AsyncTask<String, String, ArrayList<String>> {

		@Override
		protected ArrayList<String> doInBackground(String... params) {
			// The queried word itself goes in first, so the list is never empty even when the
			// database finds nothing; two matching rows give a three-entry list.
			ArrayList<String> suggestions = new ArrayList<String>();
			suggestions.add(params[0]);
			// Full-text MATCH on suggest_text_1 with the word bound as the single parameter. The
			// projection puts suggest_text_1 at column index 1, which is the column the loop below
			// reads.
			Cursor cursor = wordDatabase.query("suggest_text_1 MATCH ?", params, new String[] { "_id", "suggest_text_1", "suggest_text_2" },
					"10");
			// The count check skips the loop for an empty result; moveToFirst then positions on
			// row 0, and the do-while reads each row exactly once before moveToNext returns false.
			if (cursor.getCount() != 0 && cursor.moveToFirst()) {
				do {
					suggestions.add(cursor.getString(1));
				} while (cursor.moveToNext());
			}
			// Closed on the worker thread once the strings are copied out, so no cursor is handed
			// to onPostExecute.
			cursor.close();
			return suggestions;
		}

		@Override
		protected void onPostExecute(ArrayList<String> results) {
			// A null result leaves the candidate strip as it was.
			if (results == null) {
				return;
			}
			Log.i("QueryResults", results.toString());
			// Natural String order, compared by UTF-16 value and so case-sensitive; the typed word
			// loses its first place, e.g. ["cat", "apple"] becomes ["apple", "cat"]. Index 0 of
			// the sorted list is the alphabetically first entry, not necessarily the typed word.
			Collections.sort(results);
			// Both flags are true, marking the list as completions with a valid typed word for
			// CandidateView.
			showSuggestions(results, true, true);
		}
	}

	/**
	 * Holds only the most recently started task; earlier tasks still run to the end, and each one
	 * updates the strip when it finishes.
	 */
	private SuggestionTask suggestionTask;
	/**
	 * Meta key state, cleared on a fresh input start and advanced on key-up only while composing.
	 */
	private long metaState;
	/**
	 * Display width of the last layout build. It starts at 0 and is first stored on the second
	 * onInitializeInterface call; layouts are rebuilt only when the width changes.
	 */
	private int maxWidth;
	/**
	 * True only for plain text fields that are not password, email, URI, filter or auto-complete
	 * fields. When false, letters miss commitKey's letter branch and are appended by its final
	 * branch, without suggestion or shift updates.
	 */
	private boolean composing;
	/**
	 * Set in onStartInput for auto-complete fields in fullscreen mode; while true the editor's own
	 * completions fill the strip and updateSuggestions returns without doing anything.
	 */
	private boolean completionMode;
	/**
	 * Last array passed to onDisplayCompletions, possibly null; pickSuggestion commits an entry
	 * from it by index.
	 */
	private CompletionInfo[] completions;

	private void fetchSuggestions(String word) {
		try {
			// A task instance can run only once, so a new one is made on every call. The word is
			// lowercased first so typed capitals still match stored words, using the default
			// locale's rules.
			suggestionTask = new SuggestionTask();
			suggestionTask.execute(word.toLowerCase());
		} catch (Exception e) {
			// Any failure to start the task is printed and the strip keeps its previous contents.
			e.printStackTrace();
		}
	}

	private String getWordSeparators() {
		return wordSeparators;
	}

	/**
	 * Uses the int code-point overload, so codes in the private-use block, such as the emoji key
	 * codes, are not letters and reach commitKey's emoji branches, while accented and non-Latin
	 * letters count as letters.
	 */
	private boolean isLetterCode(int code) {
		return Character.isLetter(code);
	}

	/**
	 * Three cases by buffer length. More than one char drops the last code point (a letter or a
	 * whole emoji) from the composing word. An empty buffer forwards a real Delete key, so the
	 * editor removes committed text.
	 * Exactly one char clears the buffer and commits empty text, which replaces the composing
	 * region with nothing.
	 */
	private void handleBackspace() {
		int buffLength = composingText.length();
		// Worked: a buffer holding only one surrogate-pair emoji has length 2, takes this branch,
		// and ends empty; only a one-char buffer reaches the last branch.
		if (buffLength > 1) {			
			// offsetByCodePoints steps back one code point from the end: for "ab" (length 2) it
			// returns 1 and deletes index 1; for "a" followed by a surrogate-pair emoji (length 3)
			// it also returns 1 and removes both chars of the pair at once.
			composingText.delete(composingText.offsetByCodePoints(buffLength, -1), buffLength);
			getCurrentInputConnection().setComposingText(composingText, 1);
			// Event 2 marks a deletion; updateSuggestions never starts a database query for it,
			// and with a non-empty buffer it shows an empty list.
			updateSuggestions(2);
		}else if(buffLength<=0){
			// The delete goes out as a down/up pair through sendKeyPress, which the editor handles
			// like a hardware delete, including on a selection.
			sendKeyPress(KeyEvent.KEYCODE_DEL);
		}  else {
			composingText.setLength(0);
			getCurrentInputConnection().commitText("", 0);
			updateSuggestions(2);
		}
		// Auto-caps is recomputed after every deletion, so backing up to a sentence start can turn
		// shift back on.
		updateShiftFromCursor(getCurrentInputEditorInfo());
	}

	/**
	 * Sends a complete key, down then up, so editors that act on either event see a full press. No
	 * meta state is attached to either event.
	 */
	private void sendKeyPress(int keyCode) {
		getCurrentInputConnection().sendKeyEvent(
				new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		getCurrentInputConnection().sendKeyEvent(
				new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/**
	 * The pending word is committed before hiding, so it stays in the editor; closing() then shuts
	 * any popup keyboard left open on the view.
	 */
	private void handleClose() {
		commitComposing(getCurrentInputConnection());
		requestHideSelf(0);
		keyboardView.closing();
	}

	private void sendCharacter(int primaryCode) {
		// Newline goes out as an Enter key event so the editor runs its own Enter handling instead
		// of receiving a raw '\n' character.
		if (primaryCode == '\n') {			
			sendKeyPress(KeyEvent.KEYCODE_ENTER);
		} else if (primaryCode >= '0' && primaryCode <= '9') {
			// Maps an ASCII digit char to its key code: '5' is 53, and 53 + KEYCODE_0 (7) - '0'
			// (48) gives 12, which is KEYCODE_5.
			sendKeyPress(primaryCode + KeyEvent.KEYCODE_0-'0');
		} else {
			// Any other separator is committed as one char with the cursor placed after it.
			getCurrentInputConnection().commitText(
					String.valueOf((char) primaryCode), 1);
		}
	}

	/**
	 * Time of the last single shift tap in milliseconds, or 0 right after a double tap so the next
	 * tap starts a new pair.
	 */
	private long lastShiftTime;
	/**
	 * Toggled by two shift taps within 800 ms; while true, handleShiftKey and
	 * updateShiftFromCursor keep the letter layout shifted regardless of the cursor.
	 */
	private boolean capsLock;

	private void handleShiftKey() {
		if (null == keyboardView) {
			return;
		}
		// Decides by the layout actually showing, not by currentKeyboard, so shift works after
		// swipes and mode switches.
		Keyboard currentKeyboard = keyboardView.getKeyboard();
		if (qwertyKeyboard == currentKeyboard) {
			// The tap is recorded before the shift state is set, so capsLock below already
			// reflects a double tap.
			handleShiftTap();

			// Traced from unshifted: a first tap leaves capsLock false and sets shifted to !false
			// = true; a second tap within 800 ms sets capsLock true and shifted stays true; the
			// next tap only stores its time and stays shifted; a quick tap after that clears
			// capsLock and sets shifted to !true = false.
			keyboardView.setShifted(capsLock || !keyboardView.isShifted());
		} else if (currentKeyboard == symbolsKeyboard) {
			symbolsKeyboard.setShifted(true);
			setKeyboardLayout(symbolsShiftKeyboard);
			symbolsShiftKeyboard.setShifted(true);
		} else if (currentKeyboard == symbolsShiftKeyboard) {
			symbolsShiftKeyboard.setShifted(false);
			setKeyboardLayout(symbolsKeyboard);
			symbolsKeyboard.setShifted(false);
		}
	}

	// A second shift tap within 800 ms toggles caps lock.
	private void handleShiftTap() {
		final long now = System.currentTimeMillis();
		// Worked: a tap at 1000 ms stores 1000; a tap at 1500 ms sees 1800 > 1500 and toggles; had
		// it come at 2000 ms, 1800 > 2000 fails and 2000 is stored instead.
		if (lastShiftTime + 800 > now) {
			capsLock = !capsLock;
			// Resetting to 0 makes a third quick tap count as a first tap rather than toggling
			// caps lock again.
			lastShiftTime = 0;
		} else {
			lastShiftTime = now;
		}
	}

	/**
	 * Sets the letter layout's shift from the editor's auto-capitalization state at the cursor;
	 * other layouts keep their own shift state.
	 */
	private void updateShiftFromCursor(EditorInfo attribute) {
		if (attribute == null || keyboardView == null) {
			return;
		}
		if (qwertyKeyboard != keyboardView.getKeyboard()) {
			return;
		}
		int caps = 0;
		// TYPE_NULL fields skip the query, leaving caps at 0.
		EditorInfo editorInfo = getCurrentInputEditorInfo();
		if (editorInfo != null && editorInfo.inputType != InputType.TYPE_NULL) {
			// getCursorCapsMode returns the capitalization flags that apply at the cursor for the
			// requested modes, 0 when none apply; in a sentence-capitalized field it is non-zero
			// right after ". " and 0 in the middle of a word.
			caps = getCurrentInputConnection().getCursorCapsMode(attribute.inputType);
		}
		// Caps lock wins over the cursor: with capsLock true the layout stays shifted even
		// mid-word.
		keyboardView.setShifted(capsLock || caps != 0);
	}

	// Emoji keys send private-use code points; each is mapped to its Unicode emoji.
	private void commitKey(int primaryCode, int keyCodes[]) {
		// While shifted, toUpperCase maps letters; codes with no uppercase form, including the
		// private-use emoji codes, come back unchanged, so shift never changes which branch below
		// is chosen.
		if (isInputViewShown() && keyboardView.isShifted()) {
			primaryCode = Character.toUpperCase(primaryCode);
		}
		
		// In composing mode a letter extends the word and asks for suggestions with event 1. When
		// composing is false, letters skip this branch and reach the final else, which appends
		// them without updating suggestions or shift.
		if (isLetterCode(primaryCode) && composing) {
			composingText.append((char) primaryCode);
			getCurrentInputConnection().setComposingText(composingText, 1);
			// Shift is re-read after each letter, so a one-shot shift from auto-caps drops once
			// the cursor is mid-word, unless caps lock is on.
			updateShiftFromCursor(getCurrentInputEditorInfo());
			updateSuggestions(1);
		} else if (primaryCode == 9999) {
			if (keyboardView.getKeyboard() == emojiA1) {
				keyboardView.setKeyboard(emojiA2);
			}
		} else if (primaryCode == 10000) {
			if(keyboardView.getKeyboard()==emojiA2){
				keyboardView.setKeyboard(emojiA1);
			}
		} else if (primaryCode == 58372) {
			// Every emoji branch follows one pattern: append to the buffer and resend the whole
			// buffer as composing text, with the cursor after it. Suggestions are not refreshed.
			// The emoji stays part of the composing word until a separator, close, suggestion pick
			// or cursor move commits or drops it; a few branches commit the word with it at once.
			composingText.append("\ud83d\ude01");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58386) {
			composingText.append("\ud83d\ude02");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57431) {
			composingText.append("\ud83d\ude03");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58389) {
			composingText.append("\ud83d\ude04");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58374) {
			composingText.append("\ud83d\ude06");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58373) {
			composingText.append("\ud83d\ude09");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57430) {
			composingText.append("\ud83d\ude0a");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58378) {
			composingText.append("\ud83d\ude0c");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57606) {
			composingText.append("\ud83d\ude0d");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58370) {
			composingText.append("\ud83d\ude0f");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58382) {
			composingText.append("\ud83d\ude12");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57608) {
			composingText.append("\ud83d\ude13");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58371) {
			composingText.append("\ud83d\ude14");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58374) {
			composingText.append("\ud83d\ude16");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58392) {
			composingText.append("\ud83d\ude18");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58391) {
			composingText.append("\ud83d\ude1a");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57605) {
			composingText.append("\ud83d\ude1c");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58377) {
			composingText.append("\ud83d\ude1d");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57432) {
			composingText.append("\ud83d\ude1e");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58387) {
			composingText.append("\ud83d\ude22");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58374) {
			composingText.append("\ud83d\ude23");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58369) {
			composingText.append("\ud83d\ude25");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58379) {
			composingText.append("\ud83d\ude28");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58375) {
			composingText.append("\ud83d\ude2b");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58385) {
			composingText.append("\ud83d\ude2d");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57607) {
			composingText.append("\ud83d\ude31");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58384) {
			composingText.append("\ud83d\ude32");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58381) {
			composingText.append("\ud83d\ude33");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58388) {
			composingText.append("\ud83d\ude0b");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58383) {
			composingText.append("\ud83d\ude29");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57433) {
			composingText.append("\ud83d\ude20");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58390) {
			composingText.append("\ud83d\ude21");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58376) {
			composingText.append("\ud83d\ude2a");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58380) {
			composingText.append("\ud83d\ude37");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57626) {
			composingText.append("\ud83d\ude06");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57612) {
			composingText.append("\ud83d\ude47");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58156) {
			composingText.append("\ud83d\udc9b");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58154) {
			composingText.append("\ud83d\udc99");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58157) {
			composingText.append("\ud83d\udc9c");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58152) {
			composingText.append("\ud83d\udc95");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58155) {
			composingText.append("\ud83d\udc9a");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57378) {
			composingText.append("\ud83d\udc9d");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57379) {
			composingText.append("\ud83d\udc94");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58151) {
			composingText.append("\ud83d\udc96");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58153) {
			composingText.append("\ud83d\udc98");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58158) {
			// This symbol is a single UTF-16 char, unlike the surrogate pairs around it; if it is
			// the only thing in the buffer, handleBackspace takes its one-char branch.
			composingText.append("\u2728");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58159) {
			composingText.append("\u2b50");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58165) {
			composingText.append("\u2600");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58164) {
			composingText.append("\ud83d\udca2");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57377) {
			// This "!" enters the composing word rather than going through isWordSeparator,
			// because the key sends its own code; it is committed with the word and removed by
			// backspace like a letter.
			composingText.append("!");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58167) {
			composingText.append("\ud83c\udfb7");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57376) {
			composingText.append("\ud83c\udfb8");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58166) {
			composingText.append("\ud83c\udfba");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57660) {
			composingText.append("\ud83d\udca4");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58160) {
			composingText.append("\ud83d\udca8");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58161) {
			composingText.append("\ud83d\udca6");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58150) {
			composingText.append("\ud83c\udfb6");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 9377) {
			composingText.append("\u2606");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57395) {
			composingText.append("\ud83c\udf84");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57373) {
			composingText.append("\ud83c\udfb5");
			getCurrentInputConnection().setComposingText(composingText, 1);
			// Appends and then commits at once: with "hi" pending, the editor receives "hi" plus
			// this emoji as committed text, the buffer empties, and updateSuggestions(1) clears
			// the strip in prediction mode.
			commitComposing(getCurrentInputConnection());
		} else if (primaryCode == 57876) {
			composingText.append("\ud83c\udd92");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57406) {
			composingText.append("\ud83c\udfb5");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57629) {
			composingText.append("\ud83d\udd25");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57434) {
			composingText.append("\ud83d\udca9");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57358) {
			composingText.append("\ud83d\udc4d");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58401) {
			composingText.append("\ud83d\udc4e");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58400) {
			composingText.append("\ud83d\udc4c");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57357) {
			composingText.append("\ud83d\udc4a");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57360) {
			composingText.append("\u270a");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57361) {
			composingText.append("\u270c");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58398) {
			composingText.append("\ud83d\udc4b");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57362) {
			composingText.append("\u270b");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58402) {
			composingText.append("\ud83d\udc50");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57902) {
			composingText.append("\ud83d\udc46");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57903) {
			composingText.append("\ud83d\udc47");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57905) {
			composingText.append("\ud83d\udc49");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57904) {
			composingText.append("\ud83d\udc48");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58407) {
			composingText.append("\ud83d\ude4c");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58397) {
			composingText.append("\ud83d\ude4f");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57359) {
			composingText.append("\u261d");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58399) {
			composingText.append("\ud83d\udc4f");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57676) {
			composingText.append("\ud83d\udcaa");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57857) {
			composingText.append("\ud83d\udeb6");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57621) {
			composingText.append("\ud83c\udfc3");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58408) {
			composingText.append("\ud83d\udc6b");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58655) {
			composingText.append("\ud83d\udc83");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58409) {
			composingText.append("\ud83d\udc6f");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58404) {
			composingText.append("\ud83d\ude46");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58403) {
			composingText.append("\ud83d\ude45");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57939) {
			composingText.append("\ud83d\udc81");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58406) {
			composingText.append("\ud83d\ude47");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57617) {
			composingText.append("\ud83d\udc8f");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58405) {
			composingText.append("\ud83d\udc91");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58142) {
			composingText.append("\ud83d\udc86");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58143) {
			composingText.append("\ud83d\udc87");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58141) {
			composingText.append("\ud83d\udc85");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57345) {
			composingText.append("\ud83d\udc66");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57346) {
			composingText.append("\ud83d\udc67");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57349) {
			composingText.append("\ud83d\udc69");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57348) {
			composingText.append("\ud83d\udc68");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58650) {
			composingText.append("\ud83d\udc76");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58649) {
			composingText.append("\ud83d\udc75");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58648) {
			composingText.append("\ud83d\udc74");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58645) {
			composingText.append("\ud83d\udc71");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58646) {
			composingText.append("\ud83d\udc72");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58647) {
			composingText.append("\ud83d\udc73");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58651) {
			composingText.append("\ud83d\udc77");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57682) {
			composingText.append("\ud83d\udc6e");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57422) {
			composingText.append("\ud83d\udc7c");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58652) {
			composingText.append("\ud83d\udc78");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58654) {
			composingText.append("\ud83d\udc82");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57628) {
			composingText.append("\ud83d\udc80");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58678) {
			composingText.append("\ud83d\udc63");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57347) {
			composingText.append("\ud83d\udc8b");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58396) {
			composingText.append("\ud83d\udc44");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58395) {
			composingText.append("\ud83d\udc42");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58393) {
			composingText.append("\ud83d\udc40");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58394) {
			composingText.append("\ud83d\udc43");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58657) {
			composingText.append("\ud83d\udc26");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58659) {
			composingText.append("\ud83d\udc24");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58670) {
			composingText.append("\ud83d\udc14");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57429) {
			composingText.append("\ud83d\udc27");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58661) {
			composingText.append("\ud83d\udc1b");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57610) {
			composingText.append("\ud83d\udc19");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57609) {
			composingText.append("\ud83d\udc35");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58658) {
			composingText.append("\ud83d\udc20");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57369) {
			composingText.append("\ud83d\udc1f");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57428) {
			composingText.append("\ud83d\udc33");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58656) {
			composingText.append("\ud83d\udc2c");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58118) {
			composingText.append("\ud83d\udc90");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57392) {
			composingText.append("\ud83c\udf38");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58116) {
			composingText.append("\ud83c\udf37");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57616) {
			composingText.append("\ud83c\udf40");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57394) {
			composingText.append("\ud83c\udf39");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58117) {
			composingText.append("\ud83c\udf3b");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58115) {
			composingText.append("\ud83c\udf3a");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57624) {
			composingText.append("\ud83c\udf41");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58439) {
			composingText.append("\ud83c\udf43");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57625) {
			composingText.append("\ud83c\udf42");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58119) {
			composingText.append("\ud83c\udf34");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58120) {
			composingText.append("\ud83c\udf35");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58436) {
			composingText.append("\ud83c\udf3e");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58433) {
			composingText.append("\ud83c\udf40");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57418) {
			composingText.append("\u2600");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57419) {
			composingText.append("\u2614");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57417) {
			composingText.append("\u2601");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57416) {
			composingText.append("\u26c4");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57420) {
			composingText.append("\ud83c\udf19");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57661) {
			composingText.append("\u26a1");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58435) {
			composingText.append("\ud83c\udf00");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58430) {
			composingText.append("\ud83c\udf0a");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57423) {
			composingText.append("\ud83d\udc31");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57426) {
			composingText.append("\ud83d\udc36");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57427) {
			composingText.append("\ud83d\udc2d");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58660) {
			composingText.append("\ud83d\udc39");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58668) {
			composingText.append("\ud83d\udc30");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58666) {
			composingText.append("\ud83d\udc3a");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58673) {
			composingText.append("\ud83d\udc38");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57424) {
			composingText.append("\ud83d\udc2f");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58663) {
			composingText.append("\ud83d\udc28");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57425) {
			composingText.append("\ud83d\udc3b");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57611) {
			composingText.append("\ud83d\udc37");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58667) {
			composingText.append("\ud83d\udc2e");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58671) {
			composingText.append("\ud83d\udc17");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58664) {
			composingText.append("\ud83d\udc12");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57370) {
			composingText.append("\ud83d\udc34");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57652) {
			composingText.append("\ud83d\udc0e");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58672) {
			composingText.append("\ud83d\udc2b");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58665) {
			composingText.append("\ud83d\udc11");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58662) {
			composingText.append("\ud83d\udc18");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58669) {
			composingText.append("\ud83d\udc0d");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58422) {
			composingText.append("\ud83c\udf8d");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58423) {
			composingText.append("\ud83d\udc9d");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58424) {
			composingText.append("\ud83c\udf8e");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58426) {
			composingText.append("\ud83c\udf92");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58425) {
			composingText.append("\ud83c\udf19");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58427) {
			composingText.append("\ud83c\udf8f");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57623) {
			composingText.append("\ud83c\udf86");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58432) {
			composingText.append("\ud83c\udf87");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58434) {
			composingText.append("\ud83c\udf90");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58438) {
			composingText.append("\ud83c\udf91");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58437) {
			composingText.append("\ud83c\udf83");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57627) {
			composingText.append("\ud83d\udc7b");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58440) {
			composingText.append("\ud83c\udf85");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57395) {
			composingText.append("\ud83c\udf84");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57618) {
			composingText.append("\ud83c\udf81");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58149) {
			composingText.append("\ud83d\udd14");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58130) {
			composingText.append("\ud83c\udf89");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58128) {
			composingText.append("\ud83c\udf88");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57638) {
			composingText.append("\ud83d\udcbf");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57639) {
			composingText.append("\ud83d\udcc0");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57352) {
			composingText.append("\ud83d\udcf7");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57405) {
			composingText.append("\ud83c\udfa5");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57356) {
			composingText.append("\ud83d\udcbb");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57642) {
			composingText.append("\ud83d\udcfa");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57354) {
			composingText.append("\ud83d\udcf1");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57355) {
			composingText.append("\ud83d\udce0");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57353) {
			composingText.append("\u260e");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58134) {
			composingText.append("\ud83d\udcbd");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57641) {
			composingText.append("\ud83d\udcfc");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57665) {
			composingText.append("\ud83d\udd0a");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57666) {
			composingText.append("\ud83d\udce2");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58135) {
			composingText.append("\ud83d\udce3");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57640) {
			composingText.append("\ud83d\udcfb");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57675) {
			composingText.append("\ud83d\udce1");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57873) {
			composingText.append("");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57620) {
			composingText.append("\ud83d\udd0d");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57669) {
			composingText.append("\ud83d\udd13");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57668) {
			composingText.append("\ud83d\udd12");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57407) {
			composingText.append("\ud83d\udd11");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58131) {
			composingText.append("\u2702");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57622) {
			composingText.append("\ud83d\udd28");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57615) {
			composingText.append("\ud83d\udca1");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57604) {
			composingText.append("\ud83d\udcf2");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57603) {
			composingText.append("\ud83d\udce9");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57601) {
			composingText.append("\ud83d\udced");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57602) {
			composingText.append("\ud83d\udcee");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57663) {
			composingText.append("\ud83d\udec0");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57664) {
			composingText.append("\ud83d\udebd");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57631) {
			composingText.append("\ud83d\udcba");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57647) {
			composingText.append("\ud83d\udcb0");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57393) {
			composingText.append("\ud83d\udd31");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58126) {
			composingText.append("\ud83d\udeac");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58129) {
			composingText.append("\ud83d\udca3");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57619) {
			composingText.append("\ud83d\udd2b");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58127) {
			composingText.append("\ud83d\udc8a");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57659) {
			composingText.append("\ud83d\udc89");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57641) {
			composingText.append("\ud83c\udfc8");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58410) {
			composingText.append("\ud83c\udfc0");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57368) {
			composingText.append("\u26bd");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57366) {
			composingText.append("\u26be");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57365) {
			composingText.append("\ud83c\udfbe");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57364) {
			composingText.append("");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58412) {
			composingText.append("\ud83c\udfb1");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58413) {
			composingText.append("\ud83c\udfca");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57367) {
			composingText.append("\ud83c\udfc4");
			getCurrentInputConnection().setComposingText(composingText, 1);
			// Same immediate commit as the other committing branches; any letters typed before
			// this key are committed together with it.
			commitComposing(getCurrentInputConnection());
		} else if (primaryCode == 57363) {
			composingText.append("\ud83c\udfbf");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57870) {
			composingText.append("\u2660");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57868) {
			composingText.append("\u2665");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57871) {
			composingText.append("\u2663");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57869) {
			composingText.append("\u2666");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57649) {
			composingText.append("\ud83c\udfc6");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57643) {
			composingText.append("\ud83d\udc7e");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57648) {
			composingText.append("\ud83c\udfaf");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57645) {
			composingText.append("\ud83c\udc04");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58148) {
			composingText.append("\ud83c\udfac");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58113) {
			composingText.append("\ud83d\udcdd");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57672) {
			composingText.append("\ud83d\udcd6");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58626) {
			composingText.append("\ud83c\udfa8");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57404) {
			composingText.append("\ud83c\udfa4");
			getCurrentInputConnection().setComposingText(composingText, 1);
			commitComposing(getCurrentInputConnection());
		} else if (primaryCode == 58122) {
			composingText.append("\ud83c\udfa7");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57410) {
			composingText.append("\ud83c\udfba");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57408) {
			composingText.append("\ud83c\udfb7");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57409) {
			composingText.append("\ud83c\udfb8");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57644) {
			composingText.append("\u303d");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57351) {
			composingText.append("\ud83d\udc5e");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58138) {
			composingText.append("\ud83d\udc61");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57662) {
			composingText.append("\ud83d\udc60");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58139) {
			composingText.append("\ud83d\udc62");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57350) {
			composingText.append("\ud83d\udc55");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58114) {
			composingText.append("\ud83d\udc54");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58137) {
			composingText.append("\ud83d\udc57");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58145) {
			composingText.append("\ud83d\udc58");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58146) {
			composingText.append("\ud83d\udc59");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58132) {
			composingText.append("\ud83c\udf80");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58627) {
			composingText.append("\ud83c\udfa9");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57614) {
			composingText.append("\ud83d\udc51");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58136) {
			composingText.append("\ud83d\udc52");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58428) {
			composingText.append("\ud83c\udf02");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57630) {
			composingText.append("\ud83d\udcbc");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58147) {
			composingText.append("\ud83d\udc5c");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58140) {
			composingText.append("\ud83d\udc84");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57396) {
			composingText.append("\ud83d\udc8d");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57397) {
			composingText.append("\ud83d\udc8e");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57413) {
			composingText.append("\u2615");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58168) {
			composingText.append("\ud83c\udf75");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57415) {
			composingText.append("\ud83c\udf7a");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58124) {
			composingText.append("\ud83c\udf7b");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57412) {
			composingText.append("\ud83c\udf78");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58123) {
			composingText.append("\ud83c\udf76");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57411) {
			composingText.append("\ud83c\udf74");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57632) {
			composingText.append("\ud83c\udf54");
			getCurrentInputConnection().setComposingText(composingText, 1);
			commitComposing(getCurrentInputConnection());
		} else if (primaryCode == 58171) {
			composingText.append("\ud83c\udf5f");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58175) {
			composingText.append("\ud83c\udf5d");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58177) {
			composingText.append("\ud83c\udf5b");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58188) {
			composingText.append("\ud83c\udf71");
			getCurrentInputConnection().setComposingText(composingText, 1);
			commitComposing(getCurrentInputConnection());
		} else if (primaryCode == 58180) {
			composingText.append("\ud83c\udf63");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58178) {
			composingText.append("\ud83c\udf59");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58173) {
			composingText.append("\ud83c\udf58");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58174) {
			composingText.append("\ud83c\udf5a");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58176) {
			composingText.append("\ud83c\udf5c");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58189) {
			composingText.append("\ud83c\udf72");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58169) {
			composingText.append("\ud83c\udf5e");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57671) {
			composingText.append("");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58179) {
			composingText.append("\ud83c\udf62");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58172) {
			composingText.append("\ud83c\udf61");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58170) {
			composingText.append("\ud83c\udf66");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58431) {
			composingText.append("\ud83c\udf67");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58187) {
			composingText.append("\ud83c\udf82");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57414) {
			composingText.append("\ud83c\udf70");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58181) {
			composingText.append("\ud83c\udf4e");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58182) {
			composingText.append("\ud83c\udf4a");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58184) {
			composingText.append("\ud83c\udf49");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58183) {
			composingText.append("\ud83c\udf53");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58186) {
			composingText.append("\ud83c\udf46");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58185) {
			composingText.append("\ud83c\udf45");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57398) {
			composingText.append("\ud83c\udfe0");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57687) {
			composingText.append("\ud83c\udfeb");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57400) {
			composingText.append("\ud83c\udfe2");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57683) {
			composingText.append("\ud83c\udfe3");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57685) {
			composingText.append("\ud83c\udfe5");
			getCurrentInputConnection().setComposingText(composingText, 1);
			commitComposing(getCurrentInputConnection());
		} else if (primaryCode == 57677) {
			composingText.append("\ud83c\udfe6");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57686) {
			composingText.append("\ud83c\udfea");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58625) {
			composingText.append("\ud83c\udfe9");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57688) {
			composingText.append("\ud83c\udfe8");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58429) {
			composingText.append("\ud83c\udfe9");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57399) {
			composingText.append("\u26ea");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58628) {
			composingText.append("\ud83c\udfec");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58442) {
			composingText.append("\ud83c\udf07");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57670) {
			composingText.append("\ud83c\udf06");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58634) {
			composingText.append("\ud83c\udf67");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58629) {
			composingText.append("\ud83c\udfef");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58630) {
			composingText.append("\ud83c\udff0");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57634) {
			composingText.append("\u26fa");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58632) {
			composingText.append("\ud83c\udfed");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58633) {
			composingText.append("\ud83d\uddfc");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57403) {
			composingText.append("\ud83d\uddfb");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57421) {
			composingText.append("\ud83c\udf04");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58441) {
			composingText.append("\ud83c\udf05");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58443) {
			composingText.append("\ud83c\udf03");
			getCurrentInputConnection().setComposingText(composingText, 1);
			commitComposing(getCurrentInputConnection());
		} else if (primaryCode == 58653) {
			composingText.append("\ud83d\uddfd");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58444) {
			composingText.append("\ud83c\udf08");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57636) {
			composingText.append("\ud83c\udfa1");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57633) {
			composingText.append("\u26f2");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58419) {
			composingText.append("\ud83c\udfa2");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57858) {
			composingText.append("\ud83d\udea2");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57653) {
			composingText.append("\ud83d\udea4");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57372) {
			composingText.append("\u26f5");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57373) {
			composingText.append("\u2708");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57613) {
			composingText.append("\ud83d\ude80");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57654) {
			composingText.append("\ud83d\udeb2");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58414) {
			composingText.append("\ud83d\ude99");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57371) {
			composingText.append("\ud83d\ude97");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57690) {
			composingText.append("\ud83d\ude95");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57689) {
			composingText.append("\ud83d\ude8c");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58418) {
			composingText.append("\ud83d\ude93");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58416) {
			composingText.append("\ud83d\ude92");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58417) {
			composingText.append("\ud83d\ude91");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58415) {
			composingText.append("\ud83d\ude9a");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57374) {
			composingText.append("\ud83d\ude83");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57401) {
			composingText.append("\ud83d\ude89");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58421) {
			composingText.append("\ud83d\ude84");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57375) {
			composingText.append("\ud83d\ude85");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57637) {
			composingText.append("");
			getCurrentInputConnection().setComposingText(composingText, 1);
			commitComposing(getCurrentInputConnection());
		} else if (primaryCode == 57402) {
			composingText.append("\u26fd");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57678) {
			composingText.append("\ud83d\udea5");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57938) {
			composingText.append("\u26a0");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57655) {
			composingText.append("\ud83d\udea7");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57865) {
			composingText.append("\ud83d\udd30");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57684) {
			composingText.append("\ud83c\udfe7");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57651) {
			composingText.append("");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57680) {
			composingText.append("\ud83d\ude8f");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58144) {
			composingText.append("\ud83d\udc88");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57635) {
			composingText.append("\u2668");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57650) {
			composingText.append("\ud83c\udfc1");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57667) {
			composingText.append("\ud83c\udf8c");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58635) {
			composingText.append("");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58644) {
			composingText.append("");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58643) {
			composingText.append("");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58636) {
			composingText.append("");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58637) {
			composingText.append("");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58641) {
			composingText.append("");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58639) {
			composingText.append("");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58642) {
			composingText.append("");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58640) {
			composingText.append("");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58638) {
			composingText.append("");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57884) {
			// These keys add ASCII digits to the composing word, so they are removed one at a time
			// by backspace and committed with the word, unlike separator keys that go out through
			// sendCharacter.
			composingText.append("1");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57885) {
			composingText.append("2");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57886) {
			composingText.append("3");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57887) {
			composingText.append("4");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57888) {
			composingText.append("5");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57889) {
			composingText.append("6");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57890) {
			composingText.append("7");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57891) {
			composingText.append("8");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57892) {
			composingText.append("9");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57893) {
			composingText.append("0");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57872) {
			composingText.append("2");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57906) {
			composingText.append("\u2b06");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57907) {
			composingText.append("\u2b07");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57909) {
			composingText.append("\u2b05");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57908) {
			composingText.append("\u27a1");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57910) {
			composingText.append("\u2197");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57911) {
			composingText.append("\u2196");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57912) {
			composingText.append("\u2198");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57913) {
			composingText.append("\u2199");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57915) {
			composingText.append("\u25c0");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57914) {
			composingText.append("\u25b6");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57917) {
			composingText.append("\u23ea");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57916) {
			composingText.append("\u23e9");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57933) {
			composingText.append("\ud83c\udd97");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57874) {
			composingText.append("\ud83c\udd95");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57932) {
			composingText.append("\ud83d\udd1d");
			getCurrentInputConnection().setComposingText(composingText, 1);
			commitComposing(getCurrentInputConnection());
		} else if (primaryCode == 57875) {
			composingText.append("\ud83c\udd99");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57876) {
			composingText.append("\ud83c\udd92");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58631) {
			composingText.append("\ud83c\udfa6");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57859) {
			composingText.append("\ud83c\ude01");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57867) {
			composingText.append("\ud83d\udcf6");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57898) {
			composingText.append("\ud83c\ude32");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57899) {
			composingText.append("\ud83c\ude33");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57894) {
			composingText.append("");
			getCurrentInputConnection().setComposingText(composingText, 1);
			commitComposing(getCurrentInputConnection());
		} else if (primaryCode == 57895) {
			composingText.append("\ud83c\ude35");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57900) {
			composingText.append("\ud83c\ude2f");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57901) {
			composingText.append("\ud83c\ude3a");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57877) {
			composingText.append("\ud83c\ude36");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57878) {
			composingText.append("\ud83c\ude1a");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57879) {
			composingText.append("\ud83c\ude37");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57880) {
			composingText.append("\ud83c\ude38");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57896) {
			composingText.append("\ud83c\ude02");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57681) {
			composingText.append("\ud83d\udebb");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57656) {
			composingText.append("\ud83d\udeb9");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57657) {
			composingText.append("\ud83d\udeba");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57658) {
			composingText.append("\ud83d\udebc");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57864) {
			composingText.append("\ud83d\udead");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57679) {
			composingText.append("\ud83c\udd7f");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57866) {
			composingText.append("\u267f");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58420) {
			composingText.append("\ud83d\ude87");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58121) {
			composingText.append("\ud83d\udebe");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58133) {
			composingText.append("\u3299");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58125) {
			composingText.append("\u3297");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57863) {
			composingText.append("\ud83d\udd1e");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57897) {
			composingText.append("\ud83c\udd94");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57862) {
			composingText.append("\u2733");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57861) {
			composingText.append("\u2734");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57860) {
			composingText.append("\ud83d\udc9f");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57646) {
			composingText.append("\ud83c\udd9a");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57936) {
			composingText.append("\ud83d\udcf3");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57937) {
			composingText.append("\ud83d\udcf4");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57674) {
			composingText.append("\ud83d\udcb9");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57673) {
			composingText.append("\ud83d\udcb1");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57919) {
			composingText.append("\u2648");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57920) {
			composingText.append("\u2649");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57921) {
			composingText.append("\u264a");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57922) {
			composingText.append("\u264b");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57923) {
			composingText.append("\u264c");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57924) {
			composingText.append("\u264d");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57925) {
			composingText.append("\u264e");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57926) {
			composingText.append("\u264f");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57927) {
			composingText.append("\u2650");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57928) {
			composingText.append("\u2651");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57929) {
			composingText.append("\u2652");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57930) {
			composingText.append("\u2653");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57931) {
			composingText.append("\u26ce");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57918) {
			composingText.append("\ud83d\udd2f");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58674) {
			composingText.append("\ud83c\udd70");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58675) {
			composingText.append("\ud83c\udd71");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58676) {
			composingText.append("\ud83c\udd8e");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58677) {
			composingText.append("\ud83c\udd7e");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57882) {
			composingText.append("");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57881) {
			composingText.append("\ud83d\udd34");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57883) {
			composingText.append("");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57391) {
			composingText.append("\ud83d\udd5b");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57380) {
			composingText.append("\ud83d\udd50");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57381) {
			composingText.append("\ud83d\udd51");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57382) {
			composingText.append("\ud83d\udd52");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57383) {
			composingText.append("\ud83d\udd53");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57384) {
			composingText.append("\ud83d\udd54");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57385) {
			composingText.append("\ud83d\udd55");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57386) {
			composingText.append("\ud83d\udd56");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57387) {
			composingText.append("\ud83d\udd57");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57388) {
			composingText.append("\ud83d\udd58");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57389) {
			composingText.append("\ud83d\udd59");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57390) {
			composingText.append("\ud83d\udd5a");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58162) {
			composingText.append("\u2b55");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58163) {
			composingText.append("\u274c");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57934) {
			// A single-char symbol, so it is one buffer entry and one backspace removes it.
			composingText.append("\u00a9");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 57935) {
			composingText.append("\ud83d\ude4c");
			getCurrentInputConnection().setComposingText(composingText, 1);
		} else if (primaryCode == 58679) {
			composingText.append("\u2122");
			getCurrentInputConnection().setComposingText(composingText, 1);
		}
		else {
			// Codes with no branch, and letters while composing is false, are appended as one
			// char; no suggestion or shift update happens here.
			composingText.append(String.valueOf((char) primaryCode));
			getCurrentInputConnection().setComposingText(composingText, 1);
		}
	}

	/**
	 * Advances one step through the given cycle and wraps at the end. The loop keeps the last
	 * index whose layout is showing; if none matches, the index stays 0 and keyboards[1] is shown,
	 * or keyboards[0] for a one-entry array. Worked: for {A1, A2, A3, A4} with A4 showing, the
	 * index is 3, 4 is not < 4, so A1 is shown.
	 */
	public void nextKeyboard(ImeActionKeyboard[] keyboards) {
		int selectionIndex = 0;
		ImeActionKeyboard actionKeyboard;
		for (int i = 0; i < keyboards.length; i++) {
			actionKeyboard = keyboards[i];
			// Identity comparison against the instances built in onInitializeInterface.
			if (actionKeyboard == keyboardView.getKeyboard()) {
				selectionIndex = i;
			}
		}
		Keyboard next;
		selectionIndex += 1;
		if (selectionIndex < keyboards.length) {
			next = keyboards[selectionIndex];
			keyboardView.setKeyboard(next);
		} else {
			next = keyboards[0];
			keyboardView.setKeyboard(next);
		}
	}

	/**
	 * The input method manager, separators, preferences and word database are set up once per
	 * service lifetime. The database stays open for the background queries until onDestroy.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Separators must be loaded before any key arrives, since onKey tests them first.
		wordSeparators = getResources().getString(R.string.word_separators);

		prefs = PreferenceManager.getDefaultSharedPreferences(this
				.getApplicationContext());
		// open() runs before any SuggestionTask or pickSuggestion can use the database.
		wordDatabase = new WordDatabase(getApplicationContext());
		wordDatabase.open();
	}

	@Override
	public void onDestroy() {
		// Closes the dictionary reached through wordDatabase before the base teardown.
		wordDatabase.dictionary.close();
		super.onDestroy();
	}

	@Override
	public View onCreateCandidatesView() {
		// A new strip is made each time onCreateInputView runs, which installs it with
		// setCandidatesView; setService gives the strip this service.
		candidateView = new CandidateView(this);
		candidateView.setService(this);
		// Passes the layout onStartInput chose; the field is null until the first onStartInput or
		// onFinishInput.
		candidateView.setCurrentKeyboard(currentKeyboard);

		return candidateView;
	}

	@Override
	public View onCreateInputView() {
		// Inflated fresh on each call; onStartInput calls this for every field, so the view, its
		// background and its listener are rebuilt each time input starts.
		keyboardView = (LatinKeyboardView) getLayoutInflater()
				.inflate(R.layout.input, null);
		// 0 is used when the preference is absent. Values 0 to 22 each pick a background below;
		// any other value keeps the background from the layout file.
		int theme = prefs.getInt("theme_index", 0);
		
		AppLog.debug("onCreateInputView "+theme);
		
		if(theme==0){
			keyboardView.setBackgroundResource(R.drawable.misspinkey);
		}else if(theme==1){
			keyboardView.setBackgroundResource(R.drawable.lovender);
		}else if(theme==2){
			keyboardView.setBackgroundResource(R.drawable.sci_fi);
		}else if(theme==3){
			keyboardView.setBackgroundResource(R.drawable.teal);
		}else if(theme==4){
			keyboardView.setBackgroundResource(R.drawable.rose);
		}else if(theme==5){
			keyboardView.setBackgroundResource(R.drawable.republic);
		}else if(theme==6){
			keyboardView.setBackgroundResource(R.drawable.valentine);
		}else if(theme==7){
			keyboardView.setBackgroundResource(R.drawable.theme1);
		}else if(theme==8){
			keyboardView.setBackgroundResource(R.drawable.theme2);
		}else if(theme==9){
			keyboardView.setBackgroundResource(R.drawable.theme3);
		}else if(theme==10){
			keyboardView.setBackgroundResource(R.drawable.theme4);
		}else if(theme==11){
			keyboardView.setBackgroundResource(R.drawable.theme5);
		}else if(theme==12){
			keyboardView.setBackgroundResource(R.drawable.theme6);
		}else if(theme==13){
			keyboardView.setBackgroundResource(R.drawable.theme7);
		}else if(theme==14){
			keyboardView.setBackgroundResource(R.drawable.theme8);
		}else if(theme==15){
			keyboardView.setBackgroundResource(R.drawable.theme9);
		}else if(theme==16){
			keyboardView.setBackgroundResource(R.drawable.theme10);
		}else if(theme==17){
			keyboardView.setBackgroundResource(R.drawable.theme11);
		}else if(theme==18){
			keyboardView.setBackgroundResource(R.drawable.theme12);
		}else if(theme==19){
			keyboardView.setBackgroundResource(R.drawable.theme13);
		}else if(theme==20){
			keyboardView.setBackgroundResource(R.drawable.theme14);
		}else if(theme==21){
			keyboardView.setBackgroundResource(R.drawable.theme15);
		}else if(theme==22){
			keyboardView.setBackgroundResource(R.drawable.theme16);
		}
		// The candidate strip is rebuilt together with the input view so both belong to the same
		// instance set.
		setCandidatesView(onCreateCandidatesView());
		keyboardView.setOnKeyboardActionListener(this);
		// Always starts on qwerty; onStartInputView then switches to currentKeyboard.
		keyboardView.setKeyboard(qwertyKeyboard);
		// Key previews stay off on every layout, because the setting lives on the view.
		keyboardView.setPreviewEnabled(false);
		return keyboardView;
	}

	/**
	 * Shows the given layout on the current view; used by the symbol shift swap and by
	 * onStartInputView.
	 */
	private void setKeyboardLayout(ImeActionKeyboard keyboard) {

		keyboardView.setKeyboard(keyboard);

	}

	@Override
	public void onCurrentInputMethodSubtypeChanged(InputMethodSubtype newSubtype) {
		// Updates the space key for the new subtype; keyboardView must already exist when this is
		// called.
		keyboardView.setSubtypeOnSpaceKey(newSubtype);
	}

	@Override
	public void onDisplayCompletions(CompletionInfo[] completions) {
		// Completions are ignored unless onStartInput enabled completion mode.
		if (completionMode) {
			// Stored even when null so pickSuggestion indexes the same array the strip was built
			// from.
			this.completions = completions;
			if (completions == null) {
				// A null array passes a null list, which clears the strip's contents but does not
				// hide it, since showSuggestions only ever shows the strip.
				showSuggestions(null, false, false);
				return;
			}

			List<String> list = new ArrayList<String>();
			for (int i = 0; i < completions.length; i++) {
				CompletionInfo ci = completions[i];
				// Null entries are skipped when building the displayed list.
				if (null != ci) {
					list.add(ci.getText().toString());
				}
			}
			showSuggestions(list, true, true);
		}
	}

	@Override
	public void onFinishInput() {
		super.onFinishInput();
		// Leaving a field empties the buffer; updateSuggestions(1) then clears the strip in
		// prediction mode, and the strip is hidden.
		composingText.setLength(0);
		updateSuggestions(1);
		setCandidatesViewShown(false);
		// The next field starts on qwerty unless onStartInput picks another layout.
		currentKeyboard = qwertyKeyboard;
		if (null == keyboardView) {
			return;
		}
		// closing() shuts popups on the old view; skipped when no view was ever created.
		keyboardView.closing();
	}

	@Override
	public void onInitializeInterface() {
		// The first call builds every layout unconditionally. Later calls compare the display
		// width: maxWidth is 0 at first, so a second call at width 1080 stores 1080 and rebuilds,
		// and a third call at 1080 returns early.
		if (qwertyKeyboard != null) {
			int displayWidth = getMaxWidth();
			if (displayWidth == maxWidth) {
				return;
			}
			maxWidth = displayWidth;
		}
		// All layouts are recreated together, since the Keyboard base class sizes keys from the
		// display width when it is constructed.
		qwertyKeyboard = new ImeActionKeyboard(this, R.xml.qwerty);
		symbolsKeyboard = new ImeActionKeyboard(this, R.xml.symbols);
		symbolsShiftKeyboard = new ImeActionKeyboard(this,
				R.xml.symbols_shift);
		emojiA1 = new ImeActionKeyboard(this, R.xml.emoji_a1);
		emojiA2 = new ImeActionKeyboard(this, R.xml.emoji_a2);
		emojiA3 = new ImeActionKeyboard(this, R.xml.emoji_a3);
		emojiA4 = new ImeActionKeyboard(this, R.xml.emoji_a4);

		emojiB1 = new ImeActionKeyboard(this, R.xml.emoji_b1);
		emojiB2 = new ImeActionKeyboard(this, R.xml.emoji_b2);

		emojiC1 = new ImeActionKeyboard(this, R.xml.emoji_c1);
		emojiC2 = new ImeActionKeyboard(this, R.xml.emoji_c2);
		emojiC3 = new ImeActionKeyboard(this, R.xml.emoji_c3);
		emojiC4 = new ImeActionKeyboard(this, R.xml.emoji_c4);
		emojiC5 = new ImeActionKeyboard(this,
				R.xml.emoji_c5);

		emojiD1 = new ImeActionKeyboard(this, R.xml.emoji_d1);
		emojiD2 = new ImeActionKeyboard(this, R.xml.emoji_d2);
		emojiD3 = new ImeActionKeyboard(this, R.xml.emoji_d3);
		emojiE1 = new ImeActionKeyboard(this, R.xml.emoji_e1);
		emojiE2 = new ImeActionKeyboard(this, R.xml.emoji_e2);
		emojiE3 = new ImeActionKeyboard(this, R.xml.emoji_e3);
		emojiE4 = new ImeActionKeyboard(this, R.xml.emoji_e4);
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		AppLog.debug("OnKey ");
		// Separators are tested first, so a char in the separator string is never treated as a
		// command, letter or emoji code; if space is a separator, space after "hello" commits
		// "hello" and then commits " ".
		if (isWordSeparator(primaryCode)) {
			if (composingText.length() > 0) {
				// The pending word goes to the editor before the separator, so the separator lands
				// after the word.
				commitComposing(getCurrentInputConnection());
			}
			sendCharacter(primaryCode);
			// Auto-caps is re-read after the separator, so shift can turn on after ". ".
			updateShiftFromCursor(getCurrentInputEditorInfo());
		} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
			handleBackspace();
		} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
			handleShiftKey();
		} else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
			handleClose();
		} else if (primaryCode == -100) {
			// Code -100 opens the system input method picker.
			showImePicker();
		} else if (primaryCode == -12 && null != keyboardView) {
			// Code -12 shows the symbols page, unshifted. Like the other layout codes, it falls
			// through to commitKey when there is no view.
			keyboardView.setKeyboard(symbolsKeyboard);
			keyboardView.setShifted(false);
		} else if (primaryCode == -11 && null != keyboardView) {
			keyboardView.setKeyboard(qwertyKeyboard);
		} else if (primaryCode == -10 && null != keyboardView) {
			// Code -10 opens the first emoji page; codes -21 to -61 then step within one group
			// through nextKeyboard.
			keyboardView.setKeyboard(emojiA1);
		} else if (primaryCode == -21 && null != keyboardView) {
			nextKeyboard(new ImeActionKeyboard[]{
					emojiA1, emojiA2, emojiA3, emojiA4});
		} else if (primaryCode == -31 && null != keyboardView) {
			nextKeyboard(new ImeActionKeyboard[]{emojiB1, emojiB2});
		} else if (primaryCode == -41 && null != keyboardView) {
			// The C group cycles through C1, C2 and C4 only; C3 and C5 are reached by swiping.
			nextKeyboard(new ImeActionKeyboard[]{emojiC1, emojiC2,emojiC4});
		} else if (primaryCode == -51 && null != keyboardView) {
			nextKeyboard(new ImeActionKeyboard[]{emojiD1, emojiD2});	
		} else if (primaryCode == -61 && null != keyboardView) {
			// A one-entry cycle: nextKeyboard wraps back to index 0, so this code always shows E2.
			nextKeyboard(new ImeActionKeyboard[]{emojiE2});
		} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && null != keyboardView) {
			// Mode change toggles letters and symbols: from either symbol page it goes to qwerty,
			// from any other layout, emoji pages included, to symbols, which is then unshifted.
			Keyboard current = keyboardView.getKeyboard();
			Keyboard next= symbolsKeyboard;
            if (current== symbolsKeyboard || current==symbolsShiftKeyboard) {
                next= qwertyKeyboard;
            }
            keyboardView.setKeyboard(next);
            if (next!= symbolsKeyboard) return;
            symbolsKeyboard.setShifted(false);
		} else {
			// Everything else, including letters, emoji codes and the page codes 9999 and 10000,
			// goes to commitKey.
			commitKey(primaryCode, keyCodes);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware key handling; returning false leaves the event to the editor.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		    // Only the first press of Back is considered. If the view closes something of its own,
		    // handleBack returns true and the event is consumed; otherwise the InputMethodService
		    // default runs.
		    if (event.getRepeatCount() != 0) return super.onKeyDown(keyCode, event);
            if (keyboardView == null) return super.onKeyDown(keyCode, event);
            if (keyboardView.handleBack()) return true;
            return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_DEL:
			// With a pending word, a hardware delete edits the buffer through onKey so the
			// composing text and suggestions stay in step; with none, the default handling passes
			// it on to the editor.
			if (this.composingText.length() > 0) {
				onKey(Keyboard.KEYCODE_DELETE, null);
				return true;
			}
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_ENTER:
			// Enter is not consumed and reaches the editor unchanged.
			break;
		case KeyEvent.KEYCODE_SPACE:
			// Alt+Space types the word "android" as key presses.
			if ((event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
				InputConnection connection = getCurrentInputConnection();
				if (connection != null) {
					// Alt is cleared first so the editor does not read the key presses that follow
					// as Alt combinations.
					connection.clearMetaKeyStates(KeyEvent.META_ALT_ON);
					sendKeyPress(KeyEvent.KEYCODE_A);
					sendKeyPress(KeyEvent.KEYCODE_N);
					sendKeyPress(KeyEvent.KEYCODE_D);
					sendKeyPress(KeyEvent.KEYCODE_R);
					sendKeyPress(KeyEvent.KEYCODE_O);
					sendKeyPress(KeyEvent.KEYCODE_I);
					sendKeyPress(KeyEvent.KEYCODE_D);
					return true;
				}
			}
			break;
		}

		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// MetaKeyKeyListener.handleKeyUp updates the stored meta state when a meta key is
		// released; this happens only while composing.
		if (composing) {
			metaState = MetaKeyKeyListener.handleKeyUp(metaState, keyCode,
					event);
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Press and release callbacks are required by the listener interface; nothing happens on
	 * either.
	 */
	@Override
	public void onPress(int primaryCode) {

	}

	@Override
	public void onRelease(int primaryCode) {

	}

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		super.onStartInput(attribute, restarting);
		// Each field starts with an empty buffer; updateSuggestions(1) then clears the strip in
		// prediction mode.
		composingText.setLength(0);
		updateSuggestions(1);
		if (!restarting) {
			// A restart of the same field keeps the meta state; a new field clears it.
			metaState = 0;
		}
		// All three flags reset to off; the input class below turns composing back on only for
		// plain text.
		composing = false;
		completionMode = false;
		completions = null;
		// Worked: a password field has inputType 0x81; masking with TYPE_MASK_CLASS (0x0f) gives
		// 1, TYPE_CLASS_TEXT, and with TYPE_MASK_VARIATION (0xff0) gives 0x80, the password
		// variation, so composing ends up false.
		int typeClass = attribute.inputType & InputType.TYPE_MASK_CLASS;
		switch (typeClass) {
		case InputType.TYPE_CLASS_TEXT:
			currentKeyboard = qwertyKeyboard;
			composing = true;
			int variation = attribute.inputType
					& InputType.TYPE_MASK_VARIATION;
			if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
					|| variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				composing = false;
			}
			if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
					|| variation == InputType.TYPE_TEXT_VARIATION_URI
					|| variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
				composing = false;
			}
			// Auto-complete fields get their completions from the editor; completionMode becomes
			// true only in fullscreen, and only then does onDisplayCompletions fill the strip.
			if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
				composing = false;
				completionMode = isFullscreenMode();
			}
			// keyboardView is still the previous view here, or null on the first start, in which
			// case nothing changes.
			updateShiftFromCursor(attribute);
			break;
		case InputType.TYPE_CLASS_NUMBER:
		case InputType.TYPE_CLASS_DATETIME:
		case InputType.TYPE_CLASS_PHONE:
			// Numbers, dates and phone numbers start on the symbols layout with composing off.
			currentKeyboard = symbolsKeyboard;
			break;
		case InputType.TYPE_NULL:
		default:
			currentKeyboard = qwertyKeyboard;
			updateShiftFromCursor(attribute);
			break;
		}
		// Passes the field's imeOptions to the chosen layout before it is shown.
		currentKeyboard.setImeOptions(getResources(), attribute.imeOptions);
		// Rebuilding the input view for every field also re-reads the theme and replaces the
		// candidate strip.
		setInputView(onCreateInputView());
	}
	

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);

		// Shows the layout onStartInput picked, replacing the qwerty set by onCreateInputView.
		setKeyboardLayout(currentKeyboard);
		// closing() shuts any popup left over from the previous field.
		keyboardView.closing();
		// The current subtype is read at each view start, so the space key always reflects the
		// active subtype.
		final InputMethodSubtype subtype = inputMethodManager.getCurrentInputMethodSubtype();
        keyboardView.setSubtypeOnSpaceKey(subtype);
	}

	@Override
	public void onText(CharSequence text) {
		InputConnection connection = getCurrentInputConnection();
		if (null == connection) {
			return;
		}
		// A batch edit makes committing the pending word and the new text one editor update; with
		// "hi" pending and the text ".com", the editor gets "hi.com" in one step.
		connection.beginBatchEdit();
		if (composingText.length() > 0) {
			commitComposing(connection);
		}
		connection.commitText(text, 1);
		connection.endBatchEdit();
		// Shift is refreshed because the inserted text may end a sentence.
		updateShiftFromCursor(getCurrentInputEditorInfo());
	}

	@Override
	public void onUpdateSelection(int oldSelStart, int oldSelEnd,
			int newSelStart, int newSelEnd, int candidatesStart,
			int candidatesEnd) {
		super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
				candidatesStart, candidatesEnd);

		// A cursor or selection that no longer sits at the end of the composing region means the
		// user moved away: for a word composed at 10 to 13, tapping at 5 gives newSelStart 5 !=
		// 13, so the buffer is dropped. Typing keeps the cursor at 13, so this does not fire.
		if (composingText.length() > 0
				&& (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
			composingText.setLength(0);
			updateSuggestions(1);
			InputConnection connection = getCurrentInputConnection();
			if (null == connection) {
				return;
			}
			// finishComposingText keeps the text in the editor and only removes the composing
			// mark; the buffer is already empty at this point even without a connection.
			connection.finishComposingText();
		}

	}

	@Override
	public void swipeDown() {
		// Swipe down closes like the cancel key, committing the pending word first.
		handleClose();
	}

	@Override
	public void swipeLeft() {
		Log.d("Main", "swipe left");
		// Steps forward through all 21 layouts in a fixed order, wrapping from emojiE4 back to
		// qwerty; a layout not in the list moves to symbolsKeyboard, index 1.
		nextKeyboard(new ImeActionKeyboard[]{
				qwertyKeyboard, symbolsKeyboard, symbolsShiftKeyboard,
				emojiA1, emojiA2, emojiA3, emojiA4,
				emojiB1, emojiB2,
				emojiC1, emojiC2, emojiC3, emojiC4, emojiC5,
				emojiD1, emojiD2, emojiD3, 
				emojiE1, emojiE2, emojiE3, emojiE4});
	}

	@Override
	public void swipeRight() {
		Log.d("Main", "swipe right");
		// The same list backwards: from qwerty, index 0, it wraps to emojiE4, and a layout not in
		// the list moves to emojiE3, index 19.
		previousKeyboard(new ImeActionKeyboard[]{
				qwertyKeyboard, symbolsKeyboard, symbolsShiftKeyboard,
				emojiA1, emojiA2, emojiA3, emojiA4,
				emojiB1, emojiB2,
				emojiC1, emojiC2, emojiC3, emojiC4, emojiC5,
				emojiD1, emojiD2, emojiD3, 
				emojiE1, emojiE2, emojiE3, emojiE4});
	}

	@Override
	public void swipeUp() {

	}

	/**
	 * Casts the code to one char and searches the separator string; negative command codes become
	 * chars near 0xFFFF, e.g. -5 becomes U+FFFB.
	 */
	public boolean isWordSeparator(int code) {
		return getWordSeparators().contains(String.valueOf((char) code));
	}

	/**
	 * Handles a tap on a candidate index. In prediction mode (API 18 or later with the
	 * "prediction" preference, absent counts as off), a valid index replaces the
	 * composing word with the choice, and index 0 also adds that entry to the word dictionary.
	 * Otherwise, a valid index in completion mode commits the editor's own completion. An invalid
	 * index commits the pending word, or does nothing when the buffer is empty.
	 */
	public void pickSuggestion(int index, List<String> results) {
		Log.e("position", "" + index);
		// Uses the same prediction test as updateSuggestions, so a pick follows the mode that
		// produced the list.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2 && prefs.getBoolean("prediction", false)){
			if (results.size() > 0 && index >= 0 && index < results.size()) {
				if (index == 0) {
					// Only the entry at index 0 is added to the dictionary, and this happens
					// before it replaces the word.
					wordDatabase.dictionary.addWord(results.get(index));
				}
			
			// The buffer and the editor both take the chosen word as composing text, so it stays
			// editable and is committed by the next separator; with "helo" pending, picking
			// "hello" leaves "hello" composing.
			composingText.setLength(0);
			composingText.append(results.get(index));					
			getCurrentInputConnection().setComposingText(results.get(index), 1);
			if (null != candidateView) {
				candidateView.clear();
			}
			updateShiftFromCursor(getCurrentInputEditorInfo());
			return;
			} else if (composingText.length() <= 0) {
				return;
			}
		}else{
			if (completionMode && completions != null && index >= 0
					&& index < completions.length) {
					// commitCompletion lets the editor insert its own completion; the buffer is
					// not touched here.
					CompletionInfo ci = completions[index];
					getCurrentInputConnection().commitCompletion(ci);
					if (null != candidateView) {
						candidateView.clear();
					}
					updateShiftFromCursor(getCurrentInputEditorInfo());
					return;
			} else if (composingText.length() <= 0) {
					return;
				}
			}
		// Reached only with a pending word and no valid pick: the word is committed as typed.
		commitComposing(getCurrentInputConnection());
	}

	/**
	 * Commits the whole buffer with the cursor after it and empties it; with an empty buffer the
	 * editor is not touched. The connection must be non-null whenever the buffer has text.
	 */
	private void commitComposing(InputConnection connection) {
		if (composingText.length() > 0) {
			connection.commitText(composingText, 1);
			composingText.setLength(0);
			updateSuggestions(1);
		}
	}

	public void previousKeyboard(ImeActionKeyboard[] keyboards) {
		int selectionIndex = keyboards.length - 1;
		ImeActionKeyboard actionKeyboard;
		// i runs from length-1 down to 0, so the lowest matching index wins. If none matches, the
		// index stays length-1 and keyboards[length-2] is shown; on qwerty at index 0 the index
		// becomes -1 and the last entry is shown.
		for (int i = keyboards.length; --i >= 0;) {
			actionKeyboard = keyboards[i];
			if (actionKeyboard == keyboardView.getKeyboard()) {
				selectionIndex = i;
			}
		}

		Keyboard next;
		selectionIndex -= 1;
		if (selectionIndex >= 0) {
			next = keyboards[selectionIndex];
			keyboardView.setKeyboard(next);
		} else {
			next = keyboards[keyboards.length - 1];
			keyboardView.setKeyboard(next);
		}
	}

	private void showImePicker() {
		inputMethodManager.showInputMethodPicker();
	}

	public void showSuggestions(List<String> suggestions, boolean completions,
			boolean typedWordValid) {
		// The strip is shown when there is something to list or the extract view is visible, and
		// never hidden here; an empty or null list keeps its current visibility.
		if ((suggestions != null && suggestions.size() > 0)
				|| isExtractViewShown()) {
			setCandidatesViewShown(true);
		}
		if (null != candidateView) {
			// The list is passed on as it is, null included.
			candidateView.setCandidates(suggestions, completions, typedWordValid);
		}
	}

	/**
	 * Event 1 comes from typing, commits and resets; event 2 comes from backspace. Only event 1 in
	 * prediction mode queries the database.
	 */
	private void updateSuggestions(int event) {
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2 && prefs.getBoolean("prediction", false) && event == 1){
			if (completionMode) {
				return;
			}
			// A non-empty buffer starts a lookup whose result arrives later through onPostExecute;
			// an empty one clears the strip at once.
			if (composingText.length() > 0) {
				fetchSuggestions(composingText.toString());
			} else {
					showSuggestions(null, false, false);
			}
		}else{
		// Without prediction, or for event 2, a non-empty buffer shows an empty list: backspacing
		// "cat" to "ca" in prediction mode takes this path, so the strip is emptied rather than
		// given new words. An empty buffer leaves the strip as it is.
		if (completionMode) {
			return;
		}
		if (composingText.length() > 0) {
			List<String> list = new ArrayList<String>();
			showSuggestions(list, true, true);
		}
	}
	}

}
