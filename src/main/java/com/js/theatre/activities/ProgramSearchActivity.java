/*
 * Search screen for shows, combining a keyword box, server-supplied recommended tags and a search
 * history persisted through DBControl as SearchHistoryItem rows. Recommended tags are fetched once
 * in setUpView, split on commas and added as clickable TextViews. The history is mirrored in
 * mListHistory and handed to SearchHistoryListAdapter, and onResume reloads it from the database
 * and resets the screen. Searches can start from the confirm view, the Enter key, a history row or
 * a tag, and all of them go through searchShowList. A non-empty result is placed in ProgramSession
 * before SearchResultActivity opens; otherwise the empty view replaces the history.
 */
package com.js.theatre.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.js.theatre.Dao.AppShowDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.SearchHistoryItem;
import com.js.theatre.model.ShowDev;
import com.js.theatre.session.ProgramSession;
import com.js.theatre.utils.DBControl;
import com.js.theatre.view.SearchHistoryListAdapter;
import com.js.theatre.view.ViewGroupLineWrap;

import java.util.ArrayList;
import java.util.List;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

public class ProgramSearchActivity extends BaseTheatreActivity implements View.OnClickListener {

    private ViewGroup								mViewGroup;
    private ViewGroupLineWrap						mRecommendSearchGroup;
    private TextView 								mTextViewConfirm;
    private ViewGroup 								mViewGroupEmpty;
    private TextView 								mTxtSearch;
    private ViewGroup 								mViewGroupSearchHistory;
    private Button 									mBtnClearHistory;
    private ListView								mListview;
    /**
     * In-memory copy of the history rows; it is passed to the adapter with setList, so it must be
     * refreshed and re-set whenever the database changes.
     */
    private ArrayList<SearchHistoryItem> 			mListHistory = new ArrayList<SearchHistoryItem>();
    /**
     * Called by the adapter when a row's delete control is tapped. It removes that row from the
     * list, refreshes the adapter and deletes it from the database. The size check guards against
     * an empty list, and the clear button is hidden once no rows remain.
     */
    private SearchHistoryListAdapter.CancelCallBack mCancelBack = new SearchHistoryListAdapter.CancelCallBack() {
        @Override
        public void cancel(int position) {
            if (mListHistory.size() > 0) {
                SearchHistoryItem historyItem = mListHistory.get(position);
                mListHistory.remove(historyItem);
                mListAdapter.setList(mListHistory);
                mListAdapter.notifyDataSetChanged();
                DBControl.getInstance().delete(historyItem);
            }
            if (mListHistory.size() < 1) {
                mBtnClearHistory.setVisibility(View.GONE);
            }
        }
    };
    private SearchHistoryListAdapter				mListAdapter;
    
    //搜索添词输入框
    private EditText                                mEditText;
    /**
     * Tapping a history row re-runs its stored text (getCintent) without adding a new history
     * entry.
     */
    private SearchHistoryListAdapter.SearchCallBack mSearchCallBack  = new SearchHistoryListAdapter.SearchCallBack() {
        @Override
        public void confirm(int position) {
            hideSoftInputMethod();
            searchShowList(mListHistory.get(position).getCintent());
            
        }
    };
    //Recommend Search
	private String[] tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_program_search;
    }

    @Override
    protected void setUpView() {
        showTitleBar(false);
        mRecommendSearchGroup=$(R.id.recommend_search_layout);
        mListview = $(R.id.listview);
        // The adapter is created after both callback fields are initialised, so they are non-null
        // when it receives them.
        mListAdapter = new SearchHistoryListAdapter(this, mCancelBack, mSearchCallBack);
        mListview.setAdapter(mListAdapter);
        mEditText = $(R.id.search_edt);
        // mTextViewConfirm and mTxtSearch below both bind the same view id; only mTxtSearch is
        // read or written in this class.
        mViewGroup = $(R.id.search_confirm);
        mTextViewConfirm = $(R.id.search_confirm_content);
        mBtnClearHistory = $(R.id.clear_search_history);
        mViewGroupEmpty = $(R.id.search_result_empty_bg);
        mViewGroupEmpty.setVisibility(View.GONE);
        mViewGroupSearchHistory = $(R.id.search_history);
        mTxtSearch = $(R.id.search_confirm_content);
        // Requests the recommended tags as soon as the views are bound; the result is applied on
        // the UI thread.
        getRecommendSearch();
       

    }

    @Override
    protected void setUpData() {
        super.setUpData();

    }

    @Override
    protected void initListener() {
        super.initListener();
        mViewGroup.setOnClickListener(this);
        mBtnClearHistory.setOnClickListener(this);

        // The watcher switches the confirm view's label between search and cancel, and onClick
        // later reads that label.
        mEditText.addTextChangedListener(mTextWatcher);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume clears the input and restores the history view, so returning
        // from the results screen shows a fresh search page.
        updateUi();
    }
    
    /**
     * A null or empty string hides the tag group. Otherwise each comma-separated piece becomes one
     * tag view; for example "a,b,c" adds three views. Tags are appended to whatever the group
     * already holds.
     */
    private void updateRecommendSearch(String content){
    	if(content == null ||content.length() == 0){
    		mRecommendSearchGroup.setVisibility(View.GONE);
    		return;
    	}
    	tags=content.split(",");
    	if(tags == null ||tags.length <0){
    		mRecommendSearchGroup.setVisibility(View.GONE);
    		return;
    	}
    	LayoutInflater inflater = getLayoutInflater();
    	for(int i=0;i<tags.length;i++){
    	    final    TextView textview = (TextView) inflater.inflate(R.layout.programsearch_textview_item, null);
    	    textview.setOnClickListener(new View.OnClickListener() {
        
        
                @Override
                public void onClick(View v) {
                    Log.d("tracer", " textview.getText().toString()=" + textview.getText().toString());
                    hideSoftInputMethod();
                    // A tag click searches the tag's trimmed text and does not record it in
                    // history.
                    searchShowList(textview.getText().toString().trim());
                }
            });
    	    textview.setText(tags[i]);
    	    mRecommendSearchGroup.addView(textview);
    	}
    }
    /**
     * If the table has rows, mListHistory is replaced with them. If it is empty, only the clear
     * button is hidden and the list keeps its current contents.
     */
    private void updateUi() {

        ArrayList<SearchHistoryItem> listNormal = (ArrayList<SearchHistoryItem>) DBControl.getInstance().findAll(
                SearchHistoryItem.class);

        if (listNormal != null && listNormal.size() > 0) {
            if (mListHistory != null) {
                mListHistory.clear();
                mListHistory.addAll(listNormal);
            }
        } else {
            mBtnClearHistory.setVisibility(View.GONE);
        }

        mListAdapter.setList(mListHistory);
        mListAdapter.notifyDataSetChanged();
        // Clearing the text fires the watcher, which sets the label back to the cancel string.
        mEditText.setText("");
        mViewGroupSearchHistory.setVisibility(View.VISIBLE);
        mViewGroupEmpty.setVisibility(View.GONE);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_confirm:
                // The label reads the confirm string only while the input is non-empty (see
                // mTextWatcher), so this branch searches and any other label simply closes the
                // screen.
                if (mTxtSearch.getText().toString().trim().equals(getResources().getText(R.string.search_confirm))) {
                	hideSoftInputMethod();
                    // Only this path shows the loading view; closeLoadingView in both search
                    // callbacks dismisses it.
                    showLoadingView();
                    // History is written before the request, so a keyword is recorded even if the
                    // search fails or finds nothing.
                    addSearchHistory();
                    searchShowList(mEditText.getText().toString().trim());

                } else {
                	hideSoftInputMethod();
                    finish();
                }
                break;
            case R.id.clear_search_history:
                ArrayList<SearchHistoryItem> listAll = (ArrayList<SearchHistoryItem>) DBControl.getInstance().findAll(
                        SearchHistoryItem.class);
                if (listAll != null && listAll.size() > 0) {
                    // The table is dropped only when it has rows; the in-memory list is cleared
                    // either way.
                    DBControl.getInstance().dropTable(SearchHistoryItem.class);
                }
                mListHistory.clear();
                mListAdapter.setList(mListHistory);
                mListAdapter.notifyDataSetChanged();
                Log.d("tracer", " --- clear_search_history ");
                break;
            default:
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        // Acting only on ACTION_DOWN makes one Enter press trigger a single search. Returning true
        // consumes the event, while every other key goes to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d("tracer", " --- dispatchKeyEvent ");
            hideSoftInputMethod();
            addSearchHistory();
            searchShowList(mEditText.getText().toString().trim());

            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    /**
     * Inserts the current trimmed input with an index equal to the existing row count; with three
     * rows already stored, the new item gets index 3, and the first item gets 0. No duplicate
     * check is made, so repeating a keyword stores another row. The list is then reloaded from the
     * database and the clear button is shown.
     */
    private void addSearchHistory() {
        ArrayList<SearchHistoryItem> listNormal = (ArrayList<SearchHistoryItem>) DBControl.getInstance().findAll(
                SearchHistoryItem.class);

        if (listNormal != null && listNormal.size() > 0) {
            int index = 0;

            index = listNormal.size();
            DBControl.getInstance().createTable(
                    new SearchHistoryItem(index, mEditText.getText().toString().trim()));
        } else {
            DBControl.getInstance().createTable(new SearchHistoryItem(0, mEditText.getText().toString().trim()));
        }

        if (mListHistory != null) {
            mListHistory.clear();
        }
        mListHistory.addAll(DBControl.getInstance().findAll(SearchHistoryItem.class));
        if (mListHistory.size() > 0) {
            mBtnClearHistory.setVisibility(View.VISIBLE);
        }

        mListAdapter.setList(mListHistory);
    }

    /**
     * Takes a non-empty result to ProgramSession, clearing the previous list first, and opens
     * SearchResultActivity. A null or empty result clears the input, hides the history and shows
     * the empty view.
     */
    private void updateList(ArrayList<ShowDev> listShow) {
        if (listShow != null && listShow.size() > 0) {
            ProgramSession.getInstance().clearList();
            ProgramSession.getInstance().setList(listShow);
            startActivityWithoutExtras(SearchResultActivity.class);
        } else {
            mEditText.setText("");
            mViewGroupSearchHistory.setVisibility(View.GONE);
            mViewGroupEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void hideSoftInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive reports whether the input method is active, and the keyboard is hidden using
        // the currently focused view's window token.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void searchShowList(String keyword) {
        showSnackbar(mEditText, "正在搜索...");
        // Passes two empty strings, the keyword and the numbers 1 and 10 to
        // AppShowDao.getShowList; the result arrives on a callback and is handed to the UI thread.
        AppShowDao.getInstance().getShowList(ProgramSearchActivity.this, "", "", keyword, 1, 10, new HttpAuthCallBack<List<ShowDev>>() {
            @Override
            public void onSucceeded(final List<ShowDev> successObj) {
                Log.d("tracer", " --- searchShowList successObj=" + successObj.size());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingView();
                        // The cast relies on the DAO delivering an ArrayList.
                        ArrayList<ShowDev> listShow = (ArrayList<ShowDev>) successObj;
                        updateList(listShow);
                    }
                });
            }

            @Override
            public void onFailed(final ResultModel failObj) {
                Log.d("tracer", " --- searchShowList failObj=" + failObj.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingView();
                        // A failure goes through updateList(null), so it shows the same empty view
                        // as a search with no matches.
                        ArrayList<ShowDev> listShow = null;
                        updateList(listShow);
                    }
                });
            }
        });
    }
    
    /*
     * get Recommend Search
     */
    private void getRecommendSearch(){
    	
    	AppShowDao.getInstance().dogetRecommendSearch(this, new HttpAuthCallBack<String>() {

			@Override
			public void onSucceeded(final String successObj) {
				runOnUiThread(new Runnable() {
				
					@Override
					public void run() {
						updateRecommendSearch(successObj);
						
					}
				});
			}

			@Override
			public void onFailed(ResultModel failObj) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// A failed tag request is treated as empty content, which hides the tag
						// group.
						updateRecommendSearch("");
						
					}
				});
			}
    		
		});
    	
    }

    /**
     * Only onTextChanged does work: any non-empty text sets the label to the confirm string, and
     * empty text sets it to the cancel string.
     */
    private TextWatcher mTextWatcher    = new TextWatcher() {

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                if ((s != null) && (s.length() > 0)) {
                                                    mTxtSearch.setText(getResources().getText(R.string.search_confirm));
                                                } else {
                                                    mTxtSearch.setText(getResources().getText(R.string.search_cancel));
                                                }
                                            }

                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) {

                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {

                                            }
                                        };
}
