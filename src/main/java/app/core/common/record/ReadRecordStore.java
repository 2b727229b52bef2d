/*
 * Process-wide, in-memory set of the ids whose list rows were opened; ArticleAdapter asks it for
 * each row's read mark, so the marks last only while the process lives.
 */
package app.core.common.record;

import java.util.HashSet;
import java.util.Set;

/**
 * Ids of the list rows opened, for the read mark. Not the unlock store of the detail screen.
 */
public class ReadRecordStore {

    private static final ReadRecordStore INSTANCE = new ReadRecordStore();
    private final Set<String> ids = new HashSet<>();

    public static ReadRecordStore getInstance() {
        return INSTANCE;
    }

    public void addRecord(String id) {
        ids.add(id);
    }

    public boolean contains(String id) {
        return ids.contains(id);
    }
}
