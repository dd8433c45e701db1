/*
 * Screen that sends a phone number, an SMS verification code and a password to the server, with a
 * separate button to request that code. Both buttons go through onClick, which validates the
 * input, shows a progress dialog and posts a form body with HttpUtil. The callbacks close the
 * dialog and then either finish the screen or start a 60-second countdown on the code button.
 */
package com.solvino.mf.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.solvino.mf.R;
import com.solvino.mf.base.BaseActivity;
import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.utils.CountDownTimerUtils;
import com.solvino.mf.utils.HttpUtil;
import com.solvino.mf.utils.Utils;
import com.solvino.mf.view.CustomTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//忘记密码界面
public class ForgetActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = "ForgetActivity";
	/**
	 * Launches this screen with an explicit intent, and no extras are needed.
	 */
	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ForgetActivity.class);
		context.startActivity(intent);
	}

	@Bind(R.id.titleBar)
	CustomTitleBar titleBar;//标题栏
	
	@Bind(R.id.tel)
	EditText tel;//手机号
	
	@Bind(R.id.edit_yanz)
	EditText edit_yanz;//验证码
	@Bind(R.id.psw)
	EditText psw;//密码
	
	@Bind(R.id.btn)
	Button btn;//确定
	@Bind(R.id.yanz)
	Button yanz;//验证码


	@Override
	public void init() {
		super.init();

	}

	@Override
	public void initView() {
		super.initView();
		titleBar.setLeftIconOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				outActivity();
			}
		});
		btn.setOnClickListener(this);
		yanz.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();

		
	}

	@Override
	public void onClick(View v) {
		// Checks run in the order phone, code, password. The first failure shows its toast and
		// returns, so at most one message appears and no request is sent.
		switch (v.getId()) {
		case R.id.btn:					//确定
			//登陆请求
			if (!Utils.isPhoneNumEditText(tel)) {// 判断手机号是否有效
				Toask("请输入正确手机号");
				return;
			}
			if (edit_yanz.getText().toString().equals("")) {
				Toask("请输入验证码");
				return;
			}
			if (psw.getText().toString().equals("")) {
				Toask("请输入密码");
				return;
			}
				// The submit button stays unclickable while the request is in flight, and both
				// callbacks make it clickable again, so a second tap cannot send a duplicate
				// request.
				showDialog();
				btn.setClickable(false);
				try {
					Map<String, String> map1 = new HashMap<String, String>();
					map1.put("phone", tel.getText().toString());
					map1.put("password", psw.getText().toString());
					map1.put("code", edit_yanz.getText().toString());
					HttpUtil.getAsyncPostBody("http://203.0.113.10:8888/user/basic/loginByPhone", map1,
							new NetCallBack() {

								@Override
								public void onSucceed(String body) {
									Log.e("ForgetActivity", "成功：" + body);
									btn.setClickable(true);

									try {
										JSONObject jo = new JSONObject(body);
										// Only a response whose code field is the string "0"
										// closes the screen, but the server's msg is shown in
										// every parsed case. A body that is not JSON, or that
										// lacks code or msg, is only logged, and the dialog is
										// closed afterwards either way.
										if (jo.getString("code").equals("0")) {
											outActivity();
										}
										Toask(jo.getString("msg"));
									} catch (Exception e) {
										Log.e("ForgetActivity", e.toString());
									}
									closeDialog();
								}

								@Override
								public void onFailure(String Message) {
									Log.e("ForgetActivity", Message);
									closeDialog();
									btn.setClickable(true);
								}

							});

				} catch (Exception e) {

				}
			
			
			break;
		case R.id.yanz:					//获取验证码
			if (!Utils.isPhoneNumEditText(tel)) {// 判断手机号是否有效
				Toask("请输入正确手机号");
				return;
			}
			
				showDialog();

				Map<String, String> map = new HashMap<String, String>();
				map.put("phone", tel.getText().toString());
				map.put("Type", "2");
				HttpUtil.getAsyncPostBody("http://203.0.113.10:8888/user/basic/sendMessage", map,
						new NetCallBack() {

							@Override
							public void onSucceed(String body) {
								closeDialog();
								// Any successful response, whatever its content, runs the
								// countdown utility on the code button for 60000 ms in 1000 ms
								// ticks. A failure starts no countdown, so the user can ask again
								// at once.
								CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(yanz, 60000, 1000);
								mCountDownTimerUtils.start();

							}

							@Override
							public void onFailure(String Message) {
								Log.e("TAG onFailure", Message);

								closeDialog();

							}

						});

			
			
			
			
			break;
		default:
			break;
		}
	}

	@Override
	protected int provideContentViewId() {
		return R.layout.activity_forget;
	}

}
