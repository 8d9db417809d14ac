/*
 * Wraps a SQLite helper around a single FTS3 table. open() forces creation, which loads one row
 * per non-blank line of the raw word list inside one transaction. query() sends projections
 * through a fixed column map, so callers get _id from the table's rowid. Dictionary.addWord
 * appends rows later and leaves suggest_text_2 unset.
 */
package suggestions.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.dorlebex.emojikeyboard.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * The word database behind the keyboard's suggestions: an FTS table of words and short phrases
 * in suggest_text_1, filled from res/raw/words when it is first created.
 */
public class WordDatabase {

    private static final String DATABASE_NAME = "words.db";
    private static final int DATABASE_VERSION = 1;
    private static final String FTS_TABLE = "words";
    private static final String KEY_WORD = "suggest_text_1";
    private static final String KEY_DETAIL = "suggest_text_2";

    /**
     * The columns that query() takes; _id is the FTS table's row id.
     */
    private static final HashMap<String, String> COLUMNS = new HashMap<String, String>();

    static {
        COLUMNS.put(KEY_WORD, KEY_WORD);
        COLUMNS.put(KEY_DETAIL, KEY_DETAIL);
        // FTS tables have no declared _id column, so the map rewrites _id to the implicit rowid
        // for cursor consumers that need it.
        COLUMNS.put("_id", "rowid AS _id");
    }

    public final Dictionary dictionary;

    public WordDatabase(Context context) {
        dictionary = new Dictionary(context);
    }

    /**
     * Opens the database, creating and filling it on first use.
     */
    public void open() {
        // getWritableDatabase triggers onCreate when the database does not exist yet, so the first
        // query does not have to pay for loading the word list.
        dictionary.getWritableDatabase();
    }

    public Cursor query(String selection, String[] selectionArgs, String[] columns, String limit) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(FTS_TABLE);
        // With a projection map set, asking for a column missing from COLUMNS makes the builder
        // throw. A null columns array selects every mapped column.
        builder.setProjectionMap(COLUMNS);
        return builder.query(dictionary.getReadableDatabase(), columns, selection, selectionArgs,
                null, null, null, limit);
    }

    public static class Dictionary extends SQLiteOpenHelper {

        private final Context context;

        Dictionary(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Each line is trimmed, blank lines are skipped, and every other line becomes one row.
            // All of this happens in one transaction, so a few thousand inserts do not each commit
            // separately.
            db.execSQL("CREATE VIRTUAL TABLE " + FTS_TABLE + " USING fts3 (" + KEY_WORD + ", "
                    + KEY_DETAIL + ")");
            db.beginTransaction();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        context.getResources().openRawResource(R.raw.words), "UTF-8"));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (line.trim().length() > 0) {
                            insert(db, line.trim());
                        }
                    }
                } finally {
                    reader.close();
                }
                db.setTransactionSuccessful();
            } catch (IOException e) {
                // An unreadable list aborts creation. endTransaction without
                // setTransactionSuccessful undoes the inserts made so far, and the exception
                // reaches whoever opened the database.
                throw new IllegalStateException("word list unreadable", e);
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Stores a new entry, found by later lookups.
         */
        public long addWord(String word) {
            // The database is opened writable on each call. The return value is the new rowid, or
            // -1 if the insert fails. FTS has no unique constraint, so adding a duplicate word
            // stores a second row.
            return insert(getWritableDatabase(), word);
        }

        private long insert(SQLiteDatabase db, String word) {
            ContentValues values = new ContentValues();
            values.put(KEY_WORD, word);
            return db.insert(FTS_TABLE, null, values);
        }
    }
}
