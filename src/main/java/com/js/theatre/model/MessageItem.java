/*
 * Database entity, mapped to the MessageItem table through xUtils annotations, that groups one
 * message snapshot. It holds an integer key, a total count kept as text, and seven category lists
 * of MessageDetailItem: film, activities, show, coupons, children, car and theatre. The
 * no-argument constructor and setters let reflection-based mapping build instances, and the full
 * constructor fills every column at once. Instances sort by id through compareTo.
 */
package com.js.theatre.model;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The table name is fixed here, so renaming the class does not change which table rows are read
 * from or written to.
 */
@Table(name = "MessageItem")
public class MessageItem implements Comparable<MessageItem>{
    /**
     * isId = true marks this column as the row's primary key. Two items saved with the same id
     * refer to the same row.
     */
    @Column(name = "id",isId = true)
    private int id;
    @Column(name = "totalCount")
    private String totalCount;
    /**
     * Each category list is stored in its own column, named after the field. Changing a column
     * name means existing stored data no longer maps to the field.
     */
    @Column(name = "filmNews")
    private List<MessageDetailItem> filmNews;
    @Column(name = "activitiesNews")
    private List<MessageDetailItem> activitiesNews;
    @Column(name = "showNews")
    private List<MessageDetailItem> showNews;
    @Column(name = "couponsNews")
    private List<MessageDetailItem> couponsNews;
    @Column(name = "childrenNews")
    private List<MessageDetailItem> childrenNews;
    @Column(name = "carNews")
    private List<MessageDetailItem> carNews;
    @Column(name = "theatreNews")
    private List<MessageDetailItem> theatreNews;

    /**
     * Needed for reflective creation when rows are loaded. Every list stays null until it is set,
     * so callers must check for null before iterating.
     */
    public MessageItem() {
    }

    /**
     * Takes the id first, then totalCount, then the seven lists in the fixed order film,
     * activities, show, coupons, children, car, theatre. The lists are stored by reference, not
     * copied.
     */
    public MessageItem( int id,String totalCount, List<MessageDetailItem> filmNews, List<MessageDetailItem> activitiesNews, List<MessageDetailItem> showNews, List<MessageDetailItem> couponsNews, List<MessageDetailItem> childrenNews, List<MessageDetailItem> carNews, List<MessageDetailItem> theatreNews) {
        this.id = id;
        this.totalCount = totalCount;
        this.filmNews = filmNews;
        this.activitiesNews = activitiesNews;
        this.showNews = showNews;
        this.couponsNews = couponsNews;
        this.childrenNews = childrenNews;
        this.carNews = carNews;
        this.theatreNews = theatreNews;
    }

    /**
     * totalCount is text, so arithmetic or numeric comparison on it needs parsing first.
     */
    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public List<MessageDetailItem> getFilmNews() {
        return filmNews;
    }

    public void setFilmNews(List<MessageDetailItem> filmNews) {
        this.filmNews = filmNews;
    }

    public List<MessageDetailItem> getActivitiesNews() {
        return activitiesNews;
    }

    public void setActivitiesNews(List<MessageDetailItem> activitiesNews) {
        this.activitiesNews = activitiesNews;
    }

    public List<MessageDetailItem> getShowNews() {
        return showNews;
    }

    public void setShowNews(List<MessageDetailItem> showNews) {
        this.showNews = showNews;
    }

    public List<MessageDetailItem> getCouponsNews() {
        return couponsNews;
    }

    public void setCouponsNews(List<MessageDetailItem> couponsNews) {
        this.couponsNews = couponsNews;
    }

    public List<MessageDetailItem> getChildrenNews() {
        return childrenNews;
    }

    public void setChildrenNews(List<MessageDetailItem> childrenNews) {
        this.childrenNews = childrenNews;
    }

    public List<MessageDetailItem> getCarNews() {
        return carNews;
    }

    public void setCarNews(List<MessageDetailItem> carNews) {
        this.carNews = carNews;
    }

    public List<MessageDetailItem> getTheatreNews() {
        return theatreNews;
    }

    public void setTheatreNews(List<MessageDetailItem> theatreNews) {
        this.theatreNews = theatreNews;
    }

    @Override
    public String toString() {
        // The lists are printed through their own toString, so the output size grows with the
        // number of entries.
        return "MessageItem{" +
                "id=" + id +
                ", totalCount='" + totalCount + '\'' +
                ", filmNews=" + filmNews +
                ", activitiesNews=" + activitiesNews +
                ", showNews=" + showNews +
                ", couponsNews=" + couponsNews +
                ", childrenNews=" + childrenNews +
                ", carNews=" + carNews +
                ", theatreNews=" + theatreNews +
                '}';
    }

    @Override
    public int compareTo(MessageItem another) {
        // Uses explicit comparisons instead of subtracting the ids, which avoids int overflow.
        // With ids 3 and 7 it returns -1, with 7 and 3 it returns 1, and with equal ids it returns
        // 0. Because equals is not overridden, two distinct objects with the same id compare as 0
        // yet are not equal, so a TreeSet keeps only one of them. A null argument throws
        // NullPointerException.
        return  this.id < another.id ? -1 : this.id > another.id ? 1 : 0;
    }
}
