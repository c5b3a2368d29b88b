/*
 * Home screen of the app center: it shows a greeting for the time of day with the user's name,
 * fills a grid from app category data and routes taps. initViews shows the greeting and runs
 * AppInitializer; loadAppList then binds any cached list and starts AppItemTypeTask, whose result
 * returns through onAppListLoaded. AppItemClickListener writes the launch fields and calls
 * openApp, which starts APP_SERVICE and WEB_SERVICE activities with a slide transition. Exiting
 * needs two back presses, and the second one exits only when isKillProcess accepts the time of the
 * first.
 */
package com.belsario.business.newjw.appcenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.business.jw.appcenter.model.AppItemType;
import com.belsario.business.jw.appcenter.parser.AppItemTypeParser;
import com.belsario.business.jw.appcenter.service.task.AppItemTypeListener;
import com.belsario.business.jw.appcenter.service.task.AppItemTypeTask;
import com.belsario.business.jw.appcenter.view.adapter.AppGridAdapter;
import com.belsario.business.mh.appcenter.model.AppServiceMapping;
import com.belsario.business.newjw.appcenter.controller.NewJwAppCenterFun;
import com.belsario.business.newjw.set.view.NewJwMorePage;
import com.belsario.common.init.AppInitializer;
import com.belsario.core.data.SessionManager;
import com.belsario.core.data.CacheManager;
import com.belsario.core.util.AppConfig;
import com.belsario.core.util.NetworkUtil;
import com.belsario.core.view.LoadingDialog;
import com.belsario.ButtonResIds;
import com.belsario.LayoutResIds;
import com.belsario.StringResIds;
import com.belsario.AnimResIds;
import com.belsario.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NewJwAppCenterPage extends NewJwAppCenterFun implements View.OnClickListener, AppItemTypeListener {
	
	
	/*******************  变量  **********************/	
	
	private GridView appGrid = null;		//应用grid
	
	/**
	 * 统计返回按钮按下的次数
	 */
	private int backPressCount = 0;
	private ImageView settingButton = null;
	/**
	 * Null until the first back press, and reset to null whenever the press count returns to 0.
	 */
	private Date lastBackTime = null;		//最后一次按返回按钮的时间
	/**
	 * These four fields are written by AppItemClickListener for APP_APPLICATION items; a click on
	 * any other type clears packageName.
	 */
	String packageName;
	String appCode;
	String appAddress;
	String appTitle;
    /**
     * Created lazily by AppItemClickListener when launching a package throws.
     */
    LoadingDialog noticeDialog;


    /*******************  方法  **********************/
	
	private void initViews() {
		//显示问候语
		showGreeting();
		
		appGrid = (GridView)findViewById(ButtonResIds.gv_appcenter);
		settingButton = (ImageView)findViewById(ButtonResIds.bt_jw_setting);
		settingButton.setOnClickListener(this);
		AppInitializer.getInstance(this).init();
		loadAppList();
	}
	
	/**
	 * 打开应用
	 */
	final void openApp(Integer position, long id, ArrayList list) {
		// The id is the item's index inside the category at position, and the same index is passed
		// to every getter below.
		int index = (int) id;
		String type = ((AppItemType) list.get(position)).getType(index);
		// getType must not return null here, because equals is called on the result.
		if (type.equals("APP_SERVICE")) {
			// AppServiceMapping chooses the target activity from the item index alone.
			Intent intent = new Intent(this, AppServiceMapping.getActivityClass(index));
			// The title is sent under both "title" and "StrName" for the receiving activity.
			intent.putExtra("title", ((AppItemType) list.get(position.intValue())).getTitle(index));
			intent.putExtra("StrName", ((AppItemType) list.get(position.intValue())).getTitle(index));
			intent.putExtra("url", ((AppItemType) list.get(position.intValue())).getUrl(index));
			startAppIntent(intent);
		} else if (type.equals("WEB_SERVICE")) {
			// The other-flag setting chooses between the two web module activities, which also
			// differ in their extras: procode or StrName.
			if (((AppItemType) list.get(position)).hasOtherFlag(index)) {
				try {
					// The class is looked up by name at run time; if it is absent, the stack trace
					// is printed and nothing opens.
					Class activityClass = Class.forName("com.belsario.webmodule.view.OtherFlagActivity");
					Intent intent = new Intent(this, activityClass);
					intent.putExtra("title", ((AppItemType) list.get(position.intValue())).getTitle(index));
					intent.putExtra("procode", ((AppItemType) list.get(position.intValue())).getProCode(index));
					intent.putExtra("url", ((AppItemType) list.get(position.intValue())).getUrl(index));
					startAppIntent(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				try {
					Class activityClass = Class.forName("com.belsario.webmodule.view.WebModuleOaActivity");
					Intent intent = new Intent(this, activityClass);
					intent.putExtra("title", ((AppItemType) list.get(position.intValue())).getTitle(index));
					intent.putExtra("StrName", ((AppItemType) list.get(position.intValue())).getTitle(index));
					intent.putExtra("url", ((AppItemType) list.get(position.intValue())).getUrl(index));
					startAppIntent(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 显示问候语
	 */
	private void showGreeting() {
		TextView tv = (TextView)findViewById(ButtonResIds.tv_lgoin_user_name);

		Calendar ca = Calendar.getInstance();    
	    int hour = ca.get(Calendar.HOUR_OF_DAY);	//24 小时 
	    String greeting = null;
	    // HOUR_OF_DAY runs 0–23: hours 0–11 give morning, 12–17 afternoon and 18–23 evening, so
	    // 17:59 has hour 17 and shows afternoon.
	    if (hour <= 11) {
	    	greeting = this.getString(com.belsario.StringResIds.str_prompt_goodmorning);
	    } else if (hour <= 17) {
	    	greeting = this.getString(com.belsario.StringResIds.str_prompt_goodafternoon);
	    } else {
	    	greeting = this.getString(com.belsario.StringResIds.str_prompt_goodevening);
	    }
	    
	    // The greeting is set first so that it shows even when no user type is stored.
	    tv.setText(greeting);
	    
	    //组拼用户问候语
	    String userType = SessionManager.getInstance(this).getUserType();
	    if (!StringUtil.isEmpty(userType)) {
	    	// "JS" gets the teacher suffix, and any other non-empty type gets the student suffix
	    	// after the user name.
	    	if (userType.equals("JS")) {
	    		greeting += SessionManager.getInstance(this).getUserName() + this.getString(StringResIds.str_prompt_teacher);
	    	} else {
	    		greeting += SessionManager.getInstance(this).getUserName() + this.getString(StringResIds.str_prompt_student);
	    	}
	    	tv.setText(greeting);
	    }

	}
	
	
	/**
	 * 读取应用类型配置列表
	 */
	private void loadAppList() {
		String data = CacheManager.getInstance(this).get("AppItemTypeDataListConnjw");
		// A cached list is bound at once; the network task below runs either way, and its result
		// rebinds through onAppListLoaded.
		if (data != null) {
			ArrayList list = AppItemTypeParser.parse(data);
			bindAppList(list);
			System.out.println("******************AppItemTypeDataListConn走了缓存**********************");
		}
		new AppItemTypeTask(this, this,"jw", AppConfig.getServerUrl(this) + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService", NetworkUtil.getRequestToken(getApplicationContext()));
	}
	
	/**
	 * 启动应用的intent
	 * @param intent
	 */
	public void startAppIntent(Intent intent) {
		startActivity(intent);
		overridePendingTransition(AnimResIds.push_left_in, AnimResIds.push_left_out);
	}

	
	/**
	 * 显示一个提示
	 */
	@Override
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 绑定应用列表数据
	 *
	 */
	@Override
	public void onAppListLoaded(ArrayList list) {
		bindAppList(list);
	}

	
	
	/**
	 * 绑定应用列表数据
	 * @param list
	 */
	public void bindAppList(ArrayList list) {
		// Every non-null category sets the adapter, tag and listener on the same grid, so the last
		// one wins: with three non-null categories, the grid shows category 2 with tag 2. An empty
		// list leaves the grid unchanged.
		for (int i = 0; i < list.size(); i++) {
			AppItemType appItemType = (AppItemType) list.get(i);

			if (appItemType != null) {
				ArrayList appDataList = appItemType.getAppList();
				appGrid.setAdapter(new AppGridAdapter(this, appDataList));
				appGrid.setTag(i);
				// The listener gets the whole list so it can find the category through the grid's
				// tag.
				appGrid.setOnItemClickListener(new AppItemClickListener(this, list));
			}
		}
	}

	/**
	 * 按钮事件处理
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ButtonResIds.bt_jw_setting) {
			changeView(NewJwMorePage.class, null, false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutResIds.new_jw_page_appcenter);
		initViews();
	}
	
	@Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    	boolean result = false;
    	
    	// The first press stores its time and shows a toast. On the second press the process is
    	// killed only if isKillProcess accepts that time; otherwise the count resets, so the next
    	// press starts over with a toast.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	if (this.backPressCount == 0) {
				this.backPressCount = 1;
				this.lastBackTime = new Date();
				String msg = this.getResources().getString(StringResIds.msg_againBackWord) + this.getResources().getString(StringResIds.app_name);
				
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}else if (this.backPressCount == 1) {
				if (this.isKillProcess(this.lastBackTime)) {
	    			this.killProcess();
	    			
	    			result = true;
	    		} else {
	    			this.lastBackTime = null;
	    			this.backPressCount = 0;
	    		}
			}else {
				this.lastBackTime = null;
				this.backPressCount = 0;
			}
    	}
    	
    	// The result is true only after killProcess has been called, and other keys return false
    	// without reaching super.
    	return result;
    }

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
}
