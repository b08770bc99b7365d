/*
 * Lists the shows held in ProgramSession and opens the ticket page of the one tapped. setUpView
 * creates the list's PerformanceAdapter and click handler. setUpData then copies the session list
 * into that adapter, so it relies on setUpView having run first.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.js.theatre.R;
import com.js.theatre.adapter.PerformanceAdapter;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.ShowDev;
import com.js.theatre.session.ProgramSession;

public class SearchResultActivity extends BaseTheatreActivity {

    private PerformanceAdapter adapter;
    private ListView performanceListview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void setUpView() {
        setTitle("搜索列表");

        performanceListview = findViewById(R.id.search_result_list);
        adapter = new PerformanceAdapter(this);
        performanceListview.setAdapter(adapter);

        performanceListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Null items are ignored, so a tap on one opens nothing.
                ShowDev showDev  = adapter.getItem(position);
                if(showDev!=null)
                {
                    Intent intent = new Intent();
                    // The page URL is built from the show's product id and passed to
                    // PerformanceSSOActivity under the "dev" extra.
                    intent.putExtra("dev","http://m.theatre.example/ticket-"  + showDev.getProductid() + ".html");
                    startActivityWithIntent(PerformanceSSOActivity.class,intent);
                }
            }
        });

    }

    @Override
    protected void setUpData() {
        super.setUpData();

        // A null or empty session list leaves the adapter untouched, so the list stays empty.
        if(ProgramSession.getInstance().getListShow()!=null && ProgramSession.getInstance().getListShow().size()>0){
            adapter.addItem(ProgramSession.getInstance().getListShow());
            adapter.notifyDataSetChanged();
        }

    }
}
