/*
 * Developer screen for choosing which server the app talks to. A checked radio button supplies the
 * address from its label; otherwise the four octet fields are joined into a dotted IP, and Server
 * stores the result. The port is validated and saved first, before any address is chosen.
 */
package com.js.theatre.activities.setting;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.config.Server;

import ren.ryt.library.utils.ToastUtils;

public class SettingServer extends BaseTheatreActivity {

	private EditText ip_1, ip_2, ip_3, ip_4, ip_port;
	private EditText[] txts;
	private Button ipBtn;
	private RadioButton mRadioWx1, mRadio103, mRadioUpdate103, mRadio104, mRadio105, mRadio94,mRadioCancel, mRadio122;
	private TextView mTextCur;
	private RadioButton[] mArrRadio;
	@Override protected int setLayoutResourceID() {
		return R.layout.activity_server_set;
	}

	@Override
    protected void setUpView() {
		setTitle("设置IP");
		ip_1 = $(R.id.txt_ip_f);ip_2 = $(R.id.txt_ip_s);ip_3 = $(R.id.txt_ip_t);	ip_4 = $(R.id.txt_ip_l);txts=new EditText[]{ip_1, ip_2, ip_3, ip_4};
		ip_port = $(R.id.txt_ip_port);ipBtn = $(R.id.btn_ip_setting);mRadioWx1 = $(R.id.text_server_wx1_jsartcentre_org);
		mRadio103 = $(R.id.text_server_103);mRadio104 = $(R.id.text_server_104);mRadio105 = $(R.id.text_server_105);mRadio94 = $(R.id.text_server_94);
		mRadio122 = $(R.id.text_server_122);mRadioUpdate103 = $(R.id.text_103_update);mRadioCancel = $(R.id.text_server_cancel);
		// The array order, not the declaration order, decides which radio setIp treats as last.
		mArrRadio= new RadioButton[]{mRadioWx1,mRadio103,mRadioUpdate103,mRadio104,mRadio105,mRadio94,mRadio122,mRadioCancel};
		mTextCur = $(R.id.txt_cur_ip);
    }

	@Override
    protected void setUpData() {
        super.setUpData();
		String ip = Server.getInstance().getServerIp();
		// The dot is escaped because split takes a regex; the fields are filled only when at least
		// four parts exist, so an address with fewer dots leaves them empty.
		String[] ips=ip.split("\\.");
		if(ips.length>3) {
			ip_1.setText(ips[0]);ip_2.setText(ips[1]);ip_3.setText(ips[2]);ip_4.setText(ips[3]);
		}
		String port = Server.getInstance().getServerPort();
		ip_port.setText(port);
		mTextCur.setText(ip);
    }

    @Override
    protected void initListener() {
        super.initListener();
		ipBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setIp();
				}
			});
    }

    private void setIp() {
		String port=ip_port.getText().toString();

		// The port is saved before the address is checked, so a later address error still leaves
		// the new port stored.
		if(!TextUtils.isEmpty(port)){
			Server.getInstance().setServerPort(port);
		}else{
			ToastUtils.getInstance().showToast("服务器端口设置不正确");
			return;
		}
		// The first checked radio wins and returns at once, skipping the manual fields.
		for(int i=0;i<mArrRadio.length;i++){
			if(mArrRadio[i].isChecked()) {
				String server= "";
				// The last array entry, the cancel option, is skipped, so checking it falls through to
				// manual entry.
				if(i==mArrRadio.length-1){
					continue;
				} else {
					server= mArrRadio[i].getText().toString().trim();
					Server.getInstance().setServerIp(server);
					mTextCur.setText(server);
                    ToastUtils.getInstance().showToast("服务器地址设置成功");
                    return;
				}
			}
		}
		String ip="";
		for (EditText editText : txts) {
			if(TextUtils.isEmpty(editText.getText())){
                //没有输入ip
				ToastUtils.getInstance().showToast("服务器地址设置不正确");
				return;
			}
			// Each part gets a trailing dot, so "10","0","0","1" builds "10.0.0.1." before the
			// last dot is cut.
			ip += editText.getText()+".";
		}
		ip=ip.substring(0,ip.length()-1);
		Server.getInstance().setServerIp(ip);
		ToastUtils.getInstance().showToast("服务器地址设置成功");
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back closes the screen with a reverse slide animation; other keys go to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
