// Stands in for cn.wandersnail.commons.util.DbUtils: table maintenance in database migrations.
package cn.wandersnail.commons.util;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class DbUtils {
    private DbUtils() {
    }

    public static void deleteTable(SupportSQLiteDatabase db, String table) {
        db.execSQL("DROP TABLE IF EXISTS " + quote(table));
    }

    public static void renameTable(SupportSQLiteDatabase db, String from, String to) {
        db.execSQL("ALTER TABLE " + quote(from) + " RENAME TO " + quote(to));
    }

    // Table names cannot be bound as parameters, so they are quoted as identifiers.
    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
