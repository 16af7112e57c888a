/*
 * Turns one semicolon-separated text line into ContentValues for the lingue table, putting its
 * first three fields into _id, lingue and lin in that order.
 */
package app.data;

import android.content.ContentValues;

import java.util.StringTokenizer;

final class LanguageRow {
    public static ContentValues parseLanguageRow(String line) {
        ContentValues qr= new ContentValues();
        // Empty fields are skipped, so a line with fewer than three tokens throws
        // NoSuchElementException.
        StringTokenizer stk = new StringTokenizer(line,";");
        qr.put("_id",stk.nextToken());
        qr.put("lingue",stk.nextToken());
        qr.put("lin",stk.nextToken());
        return qr;
    }

}
