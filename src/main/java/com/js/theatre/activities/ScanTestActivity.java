package com.js.theatre.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.utils.PagesUtil;

/**
 * Scan: reads a code and acts on it. Without a camera the preview area stays plain and the code's
 * text is typed in; a web address opens its page, any other text is shown.
 */
public class ScanTestActivity extends BaseTheatreActivity {

    private EditText codeInput;
    private Button scanBtn;
    private TextView resultView;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_scan_test;
    }

    @Override
    protected void setUpView() {
        setTitle("扫一扫");
        codeInput = $(R.id.scan_code_input);
        scanBtn = $(R.id.scan_btn);
        resultView = $(R.id.scan_result);
    }

    @Override
    protected void initListener() {
        super.initListener();
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input of only spaces counts as empty, and only the trimmed text is
                // shown or opened.
                onScanned(codeInput.getText().toString().trim());
            }
        });
    }

    /**
     * Handles the text of a scanned code.
     */
    private void onScanned(String code) {
        if (TextUtils.isEmpty(code)) {
            resultView.setText("未识别到二维码");
            return;
        }
        // The text is shown before any page opens, so it is still there on return.
        resultView.setText(code);
        if (code.startsWith("http://") || code.startsWith("https://")) {
            Intent to = PagesUtil.buildIntent(this, "扫描结果", "web", code);
            startActivityWithIntent(to);
        }
    }
}
