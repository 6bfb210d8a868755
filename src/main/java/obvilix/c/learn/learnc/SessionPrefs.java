/*
 * Reads and writes single ints by file name and key in private SharedPreferences; a key never
 * written reads as -1.
 */
package obvilix.c.learn.learnc;

import android.content.Context;

/**
 * Ints kept in a named SharedPreferences file. The lesson screens keep each chapter's reading
 * progress here, where -1 stands for a chapter not yet started.
 */
public class SessionPrefs {

    public static int getInt(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, -1);
    }

    public static void setInt(Context context, String file, String key, int value) {
        // apply writes to disk in the background, while the in-memory value is visible to getInt
        // at once.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
