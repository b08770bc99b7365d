/*
 * xUtils entity for one saved search string in the SearchHistoryItem table, keyed by an integer
 * id.
 */
package com.js.theatre.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SearchHistoryItem")
public class SearchHistoryItem {
    /**
     * isId = true makes id the primary key, so saving an item with an existing id targets that
     * same row.
     */
    @Column(name = "id",isId = true)
    private int id;
    /**
     * The column name and the field are both spelled cintent. Renaming the column breaks reading
     * rows that were stored earlier.
     */
    @Column(name = "cintent")
    private String cintent;

    /**
     * Required so that rows can be instantiated reflectively when they are loaded.
     */
    public SearchHistoryItem() {
    }

    /**
     * Takes the id first and the search text second.
     */
    public SearchHistoryItem(int id, String cintent) {
        this.id = id;
        this.cintent = cintent;
    }

    public String getCintent() {
        return cintent;
    }

    public void setCintent(String cintent) {
        this.cintent = cintent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Prints the id unquoted and the text single-quoted.
        return "SearchHistoryItem{" +
                "id=" + id +
                ", cintent='" + cintent + '\'' +
                '}';
    }
}
