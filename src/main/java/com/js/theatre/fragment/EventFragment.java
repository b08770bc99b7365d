/*
 * Lists the stored activity news with the newest first and opens a tapped item's page.
 * onCreateView builds the list and its adapter once. Each onResume reloads the table into that
 * adapter, so items saved while the screen was away appear when it returns.
 */
package com.js.theatre.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.base.BaseFragment;
import com.js.theatre.model.MessageActivityItem;
import com.js.theatre.utils.DBControl;
import com.js.theatre.utils.PagesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Events: the theatre's activity news that MainActivity keeps in the MessageActivityItem table,
 * newest first; a tap opens the activity's page (PagesUtil).
 */
public class EventFragment extends BaseFragment {

    private ListView listView;
    private TextView emptyView;
    /**
     * Created in onCreateView and refilled in onResume, so onResume depends on the view having
     * been created first.
     */
    private ArrayAdapter<MessageActivityItem> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event, container, false);
        listView = view.findViewById(R.id.event_list);
        emptyView = view.findViewById(R.id.event_empty);
        // getView is overridden, so each row is inflated here by hand and its content and time
        // text views are filled directly.
        adapter = new ArrayAdapter<MessageActivityItem>(getActivity(), R.layout.item_event_list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as it is, and only its two texts are replaced.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_event_list, parent, false);
                }
                MessageActivityItem item = getItem(position);
                ((TextView) convertView.findViewById(R.id.event_content)).setText(item.getContent());
                ((TextView) convertView.findViewById(R.id.event_time)).setText(item.getTime());
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageActivityItem item = adapter.getItem(position);
                // buildIntent may return null for a code it cannot map; the tap then does nothing.
                Intent to = PagesUtil.buildIntent(getActivity(), item.getContent(), item.getAppClick(), item.getAppUrl());
                if (to != null) {
                    startActivityWithIntent(to);
                }
            }
        });
        return view;
    }

    /**
     * The list is read again on every resume, as new activity news arrives with the message list.
     */
    @Override
    public void onResume() {
        super.onResume();
        List<MessageActivityItem> items = DBControl.getInstance().findAll(MessageActivityItem.class);
        // A null result from the database is treated as an empty table, so the empty view shows
        // instead of an error.
        if (items == null) {
            items = new ArrayList<MessageActivityItem>();
        }
        // The items' natural order is reversed, which gives the newest-first order.
        Collections.sort(items, Collections.reverseOrder());
        // clear followed by addAll replaces the rows rather than appending, so repeated resumes
        // never show duplicates.
        adapter.clear();
        adapter.addAll(items);
        // The empty view is the only feedback when the table has no rows; the list stays attached
        // either way.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
