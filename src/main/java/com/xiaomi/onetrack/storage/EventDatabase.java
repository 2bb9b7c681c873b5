/*
 * Keeps analytics events in a single SQLite table so they can be uploaded later in batches. Events
 * are written by insertEvent. queryEvents reads up to 100 rows that are due for retry into an
 * EventBatch. Handled rows are then removed with deleteEvents or changed with updateStatus. Every
 * database method except clearTable and getCount locks on the shared helper; those two are reached
 * from inside locked methods. The lazily created singleton also schedules a delayed cleanup task
 * that purges rows through cleanExpired.
 */
package com.xiaomi.onetrack.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.client.ClientInfo;
import com.xiaomi.onetrack.client.TaskCallback;
import com.xiaomi.onetrack.config.RetryPolicy;
import com.xiaomi.onetrack.storage.batch.EventBatch;
import com.xiaomi.onetrack.storage.executor.DbExecutor;
import com.xiaomi.onetrack.storage.record.EventRecord;
import com.xiaomi.onetrack.util.Logger;

import ijiami_1011.util.strings.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;

public class EventDatabase {
    private static final String TAG;
    private static final String SORT_ORDER;
    /**
     * Maximum number of rows that one queryEvents call puts into a batch.
     */
    private static final int BATCH_LIMIT = 100;
    private static final int CACHE_LIMIT = 4;
    private static final int CLEANUP_DELAY = 300;
    private static final int MAX_DB_SIZE = 204800;
    private static final int MAX_AGE_DAYS = 7;
    /**
     * Opens the database, and serves as the lock that serializes reads and writes across threads.
     */
    private final DbHelper helper;
    private static EventDatabase instance;

    /**
     * Uses the context from ClientInfo. Each construction queues one delayed cleanup, so with the
     * singleton this happens once per process.
     */
    private EventDatabase() {
        Context context = ClientInfo.getContext();
        this.helper = new DbHelper(context);
        scheduleCleanup();
    }

    /**
     * Lets tasks outside this class reach the private insertEvent on a given instance.
     */
    public static long callInsertEvent(EventDatabase database, EventRecord event) {
        return database.insertEvent(event);
    }

    public static DbHelper getHelper(EventDatabase database) {
        return database.helper;
    }

    /**
     * Creates the singleton on first use, so callers do not need to call init first.
     */
    public static EventDatabase getInstance() {
        if (instance == null) {
            EventDatabase.init(ClientInfo.getContext());
        }
        return instance;
    }

    /**
     * Double-checked locking: the outer null test skips the lock after creation, and the inner
     * test stops two racing threads from both constructing.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
    }

    /**
     * Returns the new row id, or -1 when the event is invalid or the insert throws.
     * SQLiteDatabase.insert also returns -1 on its own failures.
     */
    private long insertEvent(EventRecord event) {
        synchronized (helper) {
            try {
                if (!event.isValid()) {
                    Logger.warn(TAG, StringDecoder.decode(new byte[]{}, "") + event.getEventName());
                    return -1L;
                }
                SQLiteDatabase db = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(new byte[]{}, ""), event.getAppId());
                values.put(StringDecoder.decode(new byte[]{}, ""), event.getEventType());
                values.put(StringDecoder.decode(new byte[]{}, ""), event.getEventName());
                values.put(StringDecoder.decode(new byte[]{}, ""), event.getTimestamp());
                values.put(StringDecoder.decode(new byte[]{}, ""), event.getData());
                String table = StringDecoder.decode(new byte[]{}, "");
                long id = db.insert(table, null, values);
                Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + id);
                // Counting rows costs an extra query, so it runs only when debug logging is on.
                if (Logger.debugEnabled) {
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + getCount());
                }
                return id;
            }
            catch (Throwable throwable) {
                Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + throwable.getMessage());
                return -1L;
            }
        }
    }

    /**
     * A null where clause deletes every row. This method takes no lock itself; it is called from
     * queryEvents, which already holds the helper lock.
     */
    private void clearTable() {
        try {
            String table = StringDecoder.decode(new byte[]{}, "");
            this.helper.getWritableDatabase().delete(table, null, null);
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds one where clause from all the ids and deletes them in a single statement. It returns
     * the number of rows removed, or 0 for null, empty or failing input.
     */
    public int deleteEvents(ArrayList<Integer> ids) {
        synchronized (helper) {
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                // Only a capacity hint based on the first id's length, and the builder grows if
                // later ids are longer. For example, ids [12, 345, 6] give 16 + (1 + 2) * 3 = 25.
                StringBuilder sql = new StringBuilder(16 + (1 + Long.toString(ids.get(0).intValue()).length()) * ids.size());
                sql.append(StringDecoder.decode(new byte[]{}, "")).append(StringDecoder.decode(new byte[]{}, ""));
                // The first id goes in before the loop so separators land only between ids. For
                // [3, 7, 9] the order is 3, separator, 7, separator, 9.
                sql.append(ids.get(0));
                int size = ids.size();
                int index = 1;
                while (index < size) {
                    sql.append(StringDecoder.decode(new byte[]{}, "")).append(ids.get(index));
                    ++index;
                }
                sql.append(StringDecoder.decode(new byte[]{}, ""));
                String table = StringDecoder.decode(new byte[]{}, "");
                int deleted = db.delete(table, sql.toString(), null);
                Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + deleted);
                if (Logger.debugEnabled) {
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + getCount());
                }
                return deleted;
            }
            catch (Exception e) {
                Logger.error(TAG, StringDecoder.decode(new byte[]{}, "") + e);
                return 0;
            }
        }
    }

    /**
     * Runs the callback work on the database executor rather than the caller's thread. Scheduling
     * failures are only logged.
     */
    public void process(TaskCallback callback) {
        try {
            DbExecutor.execute(new CallbackTask(this, callback));
        }
        catch (Throwable throwable) {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + throwable.getMessage());
        }
    }

    // An event may be retried while its retry count is below 4 and the interval for the previous attempt has passed.
    public boolean shouldRetry(long currentTimestamp, long lastTimestamp, int retryCount) {
        // A count of zero or less means the event was never attempted, so it is due at once.
        if (retryCount <= 0) {
            return true;
        }
        if (retryCount < 4) {
            // The interval is looked up by the previous attempt's index; retryCount 2 uses
            // getRetryInterval(1). The absolute difference still works if the clock has moved
            // backwards.
            long retryInterval = RetryPolicy.getRetryInterval(retryCount - 1);
            return Math.abs(currentTimestamp - lastTimestamp) >= retryInterval;
        }
        return false;
    }

    /**
     * Returns null when the query fails, so callers must check for null before reading the batch.
     */
    public EventBatch queryEvents() {
        synchronized (helper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                byte[] encoded = new byte[]{84, 11, 10, 12, 71, 14, 74};
                String table = StringDecoder.decode(encoded, "");
                // Reads all columns of all rows, ordered by SORT_ORDER. Eligibility is decided row
                // by row below, not in SQL.
                cursor = db.query(table, null, null, null, null, null, SORT_ORDER);
                encoded = new byte[]{102, 89, 7};
                // Column indexes are resolved once so the row loop only reads values.
                int columnId = cursor.getColumnIndex(StringDecoder.decode(encoded, ""));
                // These columns are looked up but not read here
                encoded = new byte[]{88, 69, 18, 15, 0};
                cursor.getColumnIndex(StringDecoder.decode(encoded, ""));
                encoded = new byte[]{71, 84, 86, 88, 82, 84, 93};
                cursor.getColumnIndex(StringDecoder.decode(encoded, ""));
                encoded = new byte[]{6, 19, 92, 86, 69, 108, 86, 4, 9, 92};
                cursor.getColumnIndex(StringDecoder.decode(encoded, ""));
                encoded = new byte[]{64, 91, 88, 81, 17, 64, 89, 8, 20};
                int columnTimestamp = cursor.getColumnIndex(StringDecoder.decode(encoded, ""));
                encoded = new byte[]{77, 65, 14};
                int columnData = cursor.getColumnIndex(StringDecoder.decode(encoded, ""));
                encoded = new byte[]{17, 84, 15, 80, 110, 5, 87, 16, 10, 77};
                int columnRetry = cursor.getColumnIndex(StringDecoder.decode(encoded, ""));
                ArrayList<EventRecord> eventList = new ArrayList<>();
                long currentTimestamp = System.currentTimeMillis();
                int count = 0;
                while (cursor.moveToNext()) {
                    int retryCount = cursor.getInt(columnRetry);
                    long timestamp = cursor.getLong(columnTimestamp);
                    // Rows not yet due are skipped and do not count toward the batch limit.
                    if (!shouldRetry(currentTimestamp, timestamp, retryCount)) continue;
                    int eventId = cursor.getInt(columnId);
                    String data = cursor.getString(columnData);
                    EventRecord event = new EventRecord();
                    event.setData(data);
                    event.setId(eventId);
                    event.setTimestamp(timestamp);
                    event.setRetryCount(retryCount);
                    eventList.add(event);
                    // count rises only for added rows, so it always equals eventList.size().
                    if (++count >= BATCH_LIMIT) break;
                }
                // True when no further rows are left to read
                boolean reachedEnd;
                // The loop can only break right after adding a row. An empty list therefore means
                // every row was read. With a non-empty list, a cursor not past its last row means
                // the loop stopped at the limit.
                if (eventList.size() > 0) {
                    encoded = new byte[]{3, 81, 23, 65, 3, 82, 24, 8, 11, 87, 12, 68, 11, 70, 67, 18, 11, 76, 93, 69, 94};
                    Logger.debug(TAG, StringDecoder.decode(encoded, "") + eventList.size());
                    if (!cursor.isAfterLast()) {
                        reachedEnd = false;
                    } else {
                        encoded = new byte[]{85, 17, 20, 64, 90, 64, 24, 12, 23, 120, 3, 68, 83, 22, 42, 82, 70, 70};
                        Logger.debug(TAG, StringDecoder.decode(encoded, ""));
                        reachedEnd = true;
                    }
                } else {
                    reachedEnd = true;
                }
                // The flag tells the caller whether another query may still find rows.
                return new EventBatch(count, eventList, reachedEnd);
            }
            catch (SQLiteBlobTooBigException e) {
                byte[] encoded = new byte[]{91, 90, 90, 4, 19, 16, 87, 10, 68, 91, 12, 87, 25, 28, 31, 76};
                Logger.error(TAG, StringDecoder.decode(encoded, ""), e);
                clearTable();
                return null;
            }
            catch (Exception e) {
                Logger.debug(TAG, "", e);
                return null;
            }
            finally {
                // Closed on every path, including both catch branches.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Runs one formatted statement per id inside a single transaction. If any statement throws,
     * the transaction is never marked successful, and no update from this call is kept.
     */
    public void updateStatus(ArrayList<Integer> ids) {
        synchronized (helper) {
            try {
                if (ids == null || ids.size() <= 0) return;
                SQLiteDatabase db = null;
                try {
                    db = helper.getWritableDatabase();
                    db.beginTransaction();
                    Iterator<Integer> iterator = ids.iterator();
                    while (iterator.hasNext()) {
                        int id = iterator.next();
                        String sql = StringDecoder.decode(new byte[]{}, "");
                        Object[] objectArray = new Object[5];
                        objectArray[0] = StringDecoder.decode(new byte[]{}, "");
                        objectArray[1] = StringDecoder.decode(new byte[]{}, "");
                        objectArray[2] = StringDecoder.decode(new byte[]{}, "");
                        objectArray[3] = StringDecoder.decode(new byte[]{}, "");
                        objectArray[4] = id;
                        db.execSQL(String.format(sql, objectArray));
                    }
                    db.setTransactionSuccessful();
                }
                catch (Exception e) {
                    Logger.error(TAG, StringDecoder.decode(new byte[]{}, "") + e.getMessage());
                }
                finally {
                    if (db != null) {
                        try {
                            // endTransaction commits only if setTransactionSuccessful was reached;
                            // otherwise it rolls back.
                            db.endTransaction();
                            // The connection is closed after each update; the helper opens it
                            // again on the next getWritableDatabase call.
                            db.close();
                        }
                        catch (Exception exception) {
                            Logger.error(TAG, StringDecoder.decode(new byte[]{}, "") + exception.getMessage());
                        }
                    }
                }
            }
            catch (Throwable throwable) {
                Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + throwable.getMessage());
            }
        }
    }

    /**
     * CleanupTask runs on the database executor 1000 ms later, away from the constructing thread.
     */
    public void scheduleCleanup() {
        DbExecutor.executeDelayed(new CleanupTask(this), 1000L);
    }

    public void cleanExpired() {
        synchronized (helper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                String selection = StringDecoder.decode(new byte[]{}, "");
                // The single bound argument is 4, the same number as the retry cap in shouldRetry.
                String[] args = new String[]{Long.toString(4L)};
                String table = StringDecoder.decode(new byte[]{}, "");
                String[] columns = new String[]{StringDecoder.decode(new byte[]{}, "")};
                cursor = db.query(table, columns, selection, args, null, null, SORT_ORDER);
                // The query serves only as a match check, so delete runs just when some row fits
                // the selection.
                if (cursor.getCount() != 0) {
                    int deleteCount = db.delete(StringDecoder.decode(new byte[]{}, ""), selection, args);
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + deleteCount);
                }
                if (Logger.debugEnabled) {
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + getCount());
                }
            }
            catch (Exception e) {
                // Failures are logged at info level and swallowed, so cleanup never throws to the
                // executor.
                Logger.info(TAG, StringDecoder.decode(new byte[]{}, "") + e);
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Returns 0 when the count fails, so a 0 result cannot tell an empty table from an error.
     */
    public long getCount() {
        try {
            SQLiteDatabase db = this.helper.getReadableDatabase();
            String table = StringDecoder.decode(new byte[]{}, "");
            return DatabaseUtils.queryNumEntries(db, table);
        }
        catch (Exception e) {
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, "") + e.getMessage());
            return 0L;
        }
    }

    static {
        // Set once when the class loads, before any instance method can log or sort.
        TAG = StringDecoder.decode(new byte[]{}, "");
        SORT_ORDER = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Opens the event database at schema version 1 and creates its single table the first time the
     * file is made.
     */
    public static class DbHelper
    extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;
        public static final String COLUMN_ID = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_TYPE = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_CONTENT = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_KEY = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_STATUS = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_PRIORITY = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_TIME = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_DATA = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_EXTRA = StringDecoder.decode(new byte[]{}, "");
        private static final String CREATE_TABLE_SQL = StringDecoder.decode(new byte[]{}, "");

        public DbHelper(Context context) {
            // A null cursor factory makes SQLite use its default cursors.
            super(context, StringDecoder.decode(new byte[]{}, ""), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper calls this only when the database file does not yet exist.
            db.execSQL(CREATE_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

}
