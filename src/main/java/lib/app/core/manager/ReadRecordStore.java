/*
 * Persists unlocked article ids as boolean keys in the "article_unlock" preferences file. isRead
 * is false for any id never marked, and markRead only ever writes true, so an unlock lasts until
 * the file is cleared.
 */
package lib.app.core.manager;

import com.blankj.utilcode.util.SPUtils;

/**
 * Ids of the articles unlocked by a reward ad, kept in shared preferences across launches.
 */
public class ReadRecordStore {

    private static final ReadRecordStore INSTANCE = new ReadRecordStore();

    // SPUtils finds the application itself, so no Context is passed.
    private final SPUtils sp = SPUtils.getInstance("article_unlock");

    public static ReadRecordStore getInstance() {
        return INSTANCE;
    }

    public boolean isRead(String id) {
        return sp.getBoolean(id);
    }

    public void markRead(String id) {
        sp.put(id, true);
    }
}
