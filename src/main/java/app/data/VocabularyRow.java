/*
 * Splits one comma-separated text line into ContentValues for the vocaboli table: _id, categoria,
 * then fourteen word columns in the fixed order ita through tai.
 */
package app.data;

import android.content.ContentValues;

import java.util.StringTokenizer;

final class VocabularyRow {
    public static ContentValues parseVocabularyRow(String line) {
        ContentValues qr= new ContentValues();
        // A field cannot hold a comma. An empty field is skipped, which shifts every later value
        // one column left. Fewer than sixteen tokens throws NoSuchElementException, and tokens
        // after the sixteenth are ignored.
        StringTokenizer stk = new StringTokenizer(line,",");
        qr.put("_id",stk.nextToken());
        qr.put("categoria", stk.nextToken());
        qr.put("ita", stk.nextToken());
        qr.put("eng", stk.nextToken());
        qr.put("fra", stk.nextToken());
        qr.put("spa", stk.nextToken());
        qr.put("ger", stk.nextToken());
        qr.put("por", stk.nextToken());
        qr.put("cin", stk.nextToken());
        qr.put("jap", stk.nextToken());
        qr.put("cor", stk.nextToken());
        qr.put("ara", stk.nextToken());
        qr.put("gre", stk.nextToken());
        qr.put("hin", stk.nextToken());
        qr.put("rus", stk.nextToken());
        qr.put("tai", stk.nextToken());
        return qr;
    }

}
