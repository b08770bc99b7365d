/*
 * Checks DBControl's singleton store under Robolectric, through the calls the screens make.
 * findAll returns null when a table has no rows. createTable inserts a row, delete and deleteById
 * remove rows, saveOrUpdate replaces a row with the same id, and dropTable empties a table. Each
 * test works on its own model class.
 */
package com.js.theatre.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.js.theatre.ble.model.BleUUID;
import com.js.theatre.model.MessageMovieItem;
import com.js.theatre.model.SearchHistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The local store as the screens use it: search history (ProgramSearchActivity), messages
 * (MainActivity, MessageActivity, MessageDetailActivity), beacon UUIDs (HomeDao).
 */
@RunWith(RobolectricTestRunner.class)
public class DBControlTest {

    /**
     * One shared instance, as the screens use it.
     */
    private final DBControl db = DBControl.getInstance();

    @Test
    public void savesAndFindsTextWithQuotesAndDeletesARow() {
        // Null, not an empty list, when nothing has been stored yet.
        assertNull(db.findAll(SearchHistoryItem.class));
        // Single and double quotes in the text must be stored and read back unchanged.
        db.createTable(new SearchHistoryItem(0, "It's \"Hamlet\""));
        db.createTable(new SearchHistoryItem(1, "Swan Lake"));

        List<SearchHistoryItem> items = db.findAll(SearchHistoryItem.class);
        assertEquals(2, items.size());
        assertEquals("It's \"Hamlet\"", items.get(0).getCintent());
        assertEquals("Swan Lake", items.get(1).getCintent());

        db.delete(items.get(0));
        items = db.findAll(SearchHistoryItem.class);
        assertEquals(1, items.size());
        // The remaining row keeps id 1, so deleting a row does not renumber the others.
        assertEquals(1, items.get(0).getId());
    }

    @Test
    public void takenIdKeepsBothMessagesAndStringIdDeletes() {
        // Both messages are created with id 0; the check below shows the second one is stored with
        // message id 1 and does not replace the first.
        db.createTable(new MessageMovieItem(0, "2017-01-01", "开场 'A'", "web", "http://a"));
        db.createTable(new MessageMovieItem(0, "2017-01-02", "开场 \"B\"", "order", ""));

        List<MessageMovieItem> items = db.findAll(MessageMovieItem.class);
        assertEquals(2, items.size());
        assertEquals(1, items.get(1).getMessageId());
        assertEquals("开场 \"B\"", items.get(1).getContent());

        // MessageDetailActivity passes the id as the String of MessageDetailItem.getId()
        db.deleteById(MessageMovieItem.class, "1");
        // Passing the id as the String "1" still removes one row, leaving one message.
        assertEquals(1, db.findAll(MessageMovieItem.class).size());
    }

    @Test
    public void saveOrUpdateReplacesRowWithSameIdAndDropEmptiesTable() {
        db.saveOrUpdate(Arrays.asList(uuid("A", "2017-01-01"), uuid("B", "2017-01-01")));
        // A second save of uuid A replaces its date, so the table still holds 2 rows and only A
        // shows the new date.
        db.saveOrUpdate(uuid("A", "2017-02-02"));

        List<BleUUID> uuids = db.findAll(BleUUID.class);
        assertEquals(2, uuids.size());
        for (BleUUID u : uuids) {
            assertEquals("A".equals(u.uuid) ? "2017-02-02" : "2017-01-01", u.date);
        }

        db.dropTable(BleUUID.class);
        // After the drop, findAll returns null again, as it does for a table that was never
        // written.
        assertNull(db.findAll(BleUUID.class));
    }

    /**
     * Fills the public uuid and date fields that saveOrUpdate stores.
     */
    private static BleUUID uuid(String id, String date) {
        BleUUID u = new BleUUID();
        u.uuid = id;
        u.date = date;
        return u;
    }
}
