/*
 * On each change to the observed content, reads only the newest inbox body and posts the first
 * standalone run of 4 to 6 digits to the handler.
 */
package app.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Watches the SMS inbox and hands the code of the newest message to the handler (what = 1). */
public class SmsObserver extends ContentObserver {
    /**
     * The lookarounds stop part of a longer number from matching: 12345678 gives no match, while
     * "code 4821." gives 4821.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");
    private final Context context;
    private final Handler handler;

    public SmsObserver(Context context, Handler handler) {
        // Because the handler is passed to ContentObserver, onChange runs on that handler's
        // thread.
        super(handler);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Sorting by date descending puts the newest message first, and only the body column is
        // read.
        try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"body"}, null, null, "date desc")) {
            // A null cursor or an empty inbox posts nothing.
            if (cursor != null && cursor.moveToFirst()) {
                Matcher m = CODE.matcher(cursor.getString(0));
                if (m.find()) {
                    handler.obtainMessage(1, m.group()).sendToTarget();
                }
            }
        }
    }
}
