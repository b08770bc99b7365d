/*
 * Part of the backend stand-in (see BackendServer): shows, show types and search words (/appshow/*).
 * Shows are the rows of the "shows" table (ShowDev fields); search words and how often they were
 * searched are the rows of "searchWords" ({word, count}), counted up by each keyword search.
 */
package server;

import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class ShowApi {

    /** How many recommended search words are returned. */
    private static final int RECOMMEND_COUNT = 6;

    private final BackendServer s;

    ShowApi(BackendServer server) {
        s = server;
        s.route("/appshow/getShowList", this::getShowList);
        s.route("/appshow/getShowType", this::getShowType);
        s.route("/appshow/getRecommendSearch", this::getRecommendSearch);
    }

    /**
     * One page (pageNum from 1, perCount rows) of the shows not yet over, soonest first, that run in
     * the dateType period, are of showType and whose name, performer, venue or type contain keyword;
     * an empty filter is no filter.
     */
    private Object getShowList(BackendServer.Req req) {
        LocalDate today = LocalDate.now();
        LocalDate[] period = period(req.get("dateType"), today);
        String showType = req.get("showType").trim();
        String keyword = req.get("keyword").trim().toLowerCase();
        if (!keyword.isEmpty()) {
            countSearch(keyword);
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        synchronized (s.table("shows")) {
            for (JsonObject show : s.table("shows")) {
                if (!runsIn(show, today, LocalDate.MAX) || period != null && !runsIn(show, period[0], period[1])) {
                    continue;
                }
                if (!showType.isEmpty() && !showType.equals(text(show, "producttypeaname"))) {
                    continue;
                }
                if (!keyword.isEmpty() && !(text(show, "name") + "\n" + text(show, "performer") + "\n"
                        + text(show, "vname") + "\n" + text(show, "producttypeaname")).toLowerCase().contains(keyword)) {
                    continue;
                }
                rows.add(show);
            }
        }
        rows.sort((a, b) -> text(a, "begindate").compareTo(text(b, "begindate")));
        return s.toArray(BackendServer.page(rows, req.getInt("pageNum", 1), req.getInt("perCount", 10)));
    }

    /** "全部" (the menu's all-types entry) and then each show type in the order first listed. */
    private Object getShowType(BackendServer.Req req) {
        Set<String> types = new LinkedHashSet<String>();
        types.add("全部");
        synchronized (s.table("shows")) {
            for (JsonObject show : s.table("shows")) {
                if (!text(show, "producttypeaname").isEmpty()) {
                    types.add(text(show, "producttypeaname"));
                }
            }
        }
        return String.join(",", types);
    }

    /** The most searched words, comma-separated. */
    private Object getRecommendSearch(BackendServer.Req req) {
        List<JsonObject> words;
        synchronized (s.table("searchWords")) {
            words = new ArrayList<JsonObject>(s.table("searchWords"));
        }
        words.sort((a, b) -> Integer.compare(b.get("count").getAsInt(), a.get("count").getAsInt()));
        List<String> out = new ArrayList<String>();
        for (JsonObject word : BackendServer.page(words, 1, RECOMMEND_COUNT)) {
            out.add(word.get("word").getAsString());
        }
        return String.join(",", out);
    }

    private void countSearch(String keyword) {
        synchronized (s.table("searchWords")) {
            JsonObject row = s.find("searchWords", "word", keyword);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("word", keyword);
                row.addProperty("count", 0);
                s.table("searchWords").add(row);
            }
            row.addProperty("count", row.get("count").getAsInt() + 1);
        }
    }

    /**
     * The first and last day of a dateType period, or null for "" (any time): today, tomorr(ow),
     * tswk (the rest of this week), weekend, thisMonth (the rest of it), nextMonth (the month after).
     */
    static LocalDate[] period(String dateType, LocalDate today) {
        switch (dateType) {
            case "today":
                return new LocalDate[]{today, today};
            case "tomorr":
                return new LocalDate[]{today.plusDays(1), today.plusDays(1)};
            case "tswk":
                return new LocalDate[]{today, today.with(DayOfWeek.SUNDAY)};
            case "weekend":
                LocalDate saturday = today.with(DayOfWeek.SATURDAY);
                return new LocalDate[]{saturday.isBefore(today) ? today : saturday, today.with(DayOfWeek.SUNDAY)};
            case "thisMonth":
                return new LocalDate[]{today, today.withDayOfMonth(today.lengthOfMonth())};
            case "nextMonth":
                LocalDate first = today.withDayOfMonth(1).plusMonths(1);
                return new LocalDate[]{first, first.withDayOfMonth(first.lengthOfMonth())};
            default:
                return null;
        }
    }

    /** Whether the show's begindate..enddate overlaps from..to. */
    private static boolean runsIn(JsonObject show, LocalDate from, LocalDate to) {
        LocalDate begin = LocalDate.parse(text(show, "begindate"));
        LocalDate end = text(show, "enddate").isEmpty() ? begin : LocalDate.parse(text(show, "enddate"));
        return !begin.isAfter(to) && !end.isBefore(from);
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }
}
