package com.js.theatre;

import static com.js.theatre.AccountTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.js.theatre.activities.MessageActivity;
import com.js.theatre.activities.MessageDetailActivity;
import com.js.theatre.activities.PerformanceSSOActivity;
import com.js.theatre.base.BaseWebActivity;
import com.js.theatre.config.Constants;
import com.js.theatre.model.MessageActivityItem;
import com.js.theatre.model.MessageCarItem;
import com.js.theatre.model.MessageChildrenItem;
import com.js.theatre.model.MessageCouponsItem;
import com.js.theatre.model.MessageMovieItem;
import com.js.theatre.model.MessageShowItem;
import com.js.theatre.model.MessageTheatreItem;
import com.js.theatre.session.Session;
import com.js.theatre.utils.DBControl;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** Messages: message categories with unread marks, the list of one category, a tap opening its page. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test gives every test the same seeded messages and users.
        server = Backend.start();
        // Empty the local table of every message category first, so rows stored by an earlier test
        // do not add to the count checked below.
        for (Class<?> table : new Class<?>[]{MessageMovieItem.class, MessageCouponsItem.class, MessageActivityItem.class,
                MessageShowItem.class, MessageChildrenItem.class, MessageCarItem.class, MessageTheatreItem.class}) {
            DBControl.getInstance().dropTable(table);
        }
        // Log in only after the tables are dropped, so the first list load refills them from the
        // server.
        Backend.login("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        // Clear the session before stopping the server, so the next test starts logged out.
        Session.getInstance().clear();
        server.stop();
    }

    @Test
    public void categoriesThenListThenPage() throws Exception {
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity messages = controller.get();
        ListView list = messages.findViewById(R.id.message_list);
        // The categories arrive asynchronously; wait until all five rows are present.
        Backend.await(() -> list.getAdapter().getCount() == 5);
        assertEquals("观影提醒", text(list, 0, R.id.message_title));
        assertEquals("《茶馆》明晚开演，请提前入场", text(list, 0, R.id.message_prof));   // newest of the category
        for (int i = 0; i < 5; i++) {
            // Every category starts with its unread mark showing.
            assertEquals(View.VISIBLE, row(list, i).findViewById(R.id.message_hint).getVisibility());
        }
        // The first load stores the two film reminders locally.
        assertEquals(2, DBControl.getInstance().findAll(MessageMovieItem.class).size());

        // Opening 剧院消息 marks that category read; 车辆失位 keeps its own mark.
        list.performItemClick(row(list, 4), 4, 4);
        // This call takes the intent off the queue, so it is read once and reused below.
        Intent toDetail = shadowOf(messages).getNextStartedActivity();
        assertEquals("剧院消息", toDetail.getStringExtra("title"));
        assertFalse(Hawk.get(Constants.HAWK_THEATRE_UNREAD, false));
        assertTrue(Hawk.get(Constants.HAWK_CAR_UNREAD, false));
        // Pausing and resuming makes the screen rebuild the list and read the marks again.
        controller.pause().resume();
        // The rebuild is asynchronous, so wait for the theatre row to lose its mark.
        Backend.await(() -> row(list, 4).findViewById(R.id.message_hint).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.message_hint).getVisibility());
        // The server sends each message once, so the store is not filled again.
        assertEquals(2, DBControl.getInstance().findAll(MessageMovieItem.class).size());

        // Built from the intent the list sent, so it shows the 剧院消息 category.
        MessageDetailActivity theatre = Robolectric.buildActivity(MessageDetailActivity.class, toDetail).setup().get();
        ListView items = theatre.findViewById(R.id.message_detail_list);
        assertEquals(1, items.getAdapter().getCount());
        // a long press asks to delete and is consumed, so it opens no page
        assertTrue(items.getOnItemLongClickListener().onItemLongClick(items, null, 0, 0));
        // A null view is passed, so the click handler must work from the position alone.
        items.performItemClick(null, 0, 0);
        Intent page = shadowOf(theatre).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://theatre.example/website/theatreActivities/9", page.getStringExtra(BaseWebActivity.KEY_URL));

        // The title extra alone selects which category the detail screen shows.
        Intent toFilm = new Intent().putExtra("title", "观影提醒");
        MessageDetailActivity film = Robolectric.buildActivity(MessageDetailActivity.class, toFilm).setup().get();
        ListView films = film.findViewById(R.id.message_detail_list);
        assertEquals(2, films.getAdapter().getCount());
        films.performItemClick(null, 0, 0);
        page = shadowOf(film).getNextStartedActivity();
        assertEquals(PerformanceSSOActivity.class.getName(), page.getComponent().getClassName());
        // The ticket page URL travels under the key "dev".
        assertEquals("http://m.theatre.example/ticket-102.html", page.getStringExtra("dev"));
    }

    @Test
    public void swipeDeleteDropsCategory() throws Exception {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.message_list);
        Backend.await(() -> list.getAdapter().getCount() == 5);
        // Row 1 is the coupon category; getView with no recycled view builds a fresh row.
        ViewGroup couponRow = (ViewGroup) list.getAdapter().getView(1, null, list);
        ((TextView) couponRow.getChildAt(1)).performClick();          // the 删除 button of the swipe menu
        Dialog confirm = ShadowDialog.getLatestDialog();
        find(confirm.getWindow().getDecorView(), "确定").performClick();
        // The count drops at once after confirming, with no wait.
        assertEquals(4, list.getAdapter().getCount());
        // An emptied table reads back as null, not as an empty list.
        assertNull(DBControl.getInstance().findAll(MessageCouponsItem.class));
        assertFalse(Hawk.get(Constants.HAWK_COUPONS_UNREAD, false));
    }

    /**
     * Builds a fresh view on each call, so it reflects the adapter's state at that moment.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
