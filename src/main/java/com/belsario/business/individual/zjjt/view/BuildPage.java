/*
 * Screen whose only control is a back button. The button and the hardware back key both call
 * goBack from BuildFun. The title bar is removed before the page_build layout is set.
 */
package com.belsario.business.individual.zjjt.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.belsario.business.individual.zjjt.controller.BuildFun;

public class BuildPage extends BuildFun implements View.OnClickListener{

	//返回按钮
	private Button btnBack = null;
	
	private void initViews(){
		btnBack = (Button)findViewById(com.belsario.ButtonResIds.btn_build_back);
		btnBack.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		if ( v.getId() == com.belsario.ButtonResIds.btn_build_back) { 
			goBack();	
		}
	}
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView, and throws an exception if
		// the order is reversed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.belsario.LayoutResIds.page_build);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default handling does not run as well as
		// goBack.
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			goBack();  
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
