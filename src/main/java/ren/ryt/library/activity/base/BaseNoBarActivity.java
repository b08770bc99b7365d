package ren.ryt.library.activity.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 无标题栏的 Activity 基类：依次调用 init、setContentView(setLayoutResourceID())、setUpView、
 * setUpData、initListener
 */
public abstract class BaseNoBarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setContentView(setLayoutResourceID());
        setUpView();
        setUpData();
        initListener();
    }

    /**
     * 返回界面的布局
     */
    protected abstract int setLayoutResourceID();

    protected void init() {
    }

    protected void setUpView() {
    }

    protected void setUpData() {
    }

    protected void initListener() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }
}
