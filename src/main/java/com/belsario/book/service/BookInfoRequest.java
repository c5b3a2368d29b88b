/*
 * Sends a SOAP call for book records through one shared instance and hands the parsed list to a
 * listener. fetchBookInfo updates the context and listener, then sends only when idle. parseResult
 * sets idle again, then reports either an error message or the list parsed by BookXmlParser to the
 * latest listener.
 */
package com.belsario.book.service;

import android.content.Context;

import com.belsario.book.parser.BookXmlParser;
import com.belsario.core.data.AppKeyManager;
import com.belsario.core.common.Param;
import com.belsario.core.data.SessionManager;
import com.belsario.core.soap.SoapRequest;
import com.belsario.core.util.ErrorHandler;
import com.belsario.core.util.AppConfig;
import com.belsario.core.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class BookInfoRequest extends SoapRequest{
	
	/**
	 * One shared instance; idle lets only one request run at a time, and a call made while busy
	 * sends nothing but makes its listener the one that gets the running request's answer.
	 */
	private static BookInfoRequest instance = null;
	private BookInfoListener listener = null;
	private Context context = null;
	private boolean idle = true;

	 /**
	 * 从网络接口请求图书卡信息，启动HTTP连接获取数据
	 * 返回数据结果
	 */
	public static BookInfoRequest fetchBookInfo( Context context, BookInfoListener listener ){

		if( instance == null ){
			instance = new BookInfoRequest( );
		}
		// The context set here is the one sendRequest reads the server address from.
		instance.context = context;
		instance.listener = listener;
		if( instance.idle ){
			instance.idle = false;
			instance.sendRequest();
		}
       	return instance;
	}
	
	private void sendRequest(){
		//构造需要传递的参数ArrayList<Param>
		List paramList = new ArrayList();

		// The user name and key come from the session and key managers each time a request is
		// sent.
		paramList.add(new Param("username", SessionManager.getInstance().getUserName()));
		paramList.add(new Param("strKey", AppKeyManager.getInstance().getStrKey()));
		
		String url = "http://imp.service.book.sjzx.com";
		// The endpoint is the configured server URL with the BookXMLService path appended.
		requestAsync( url, "jyxxb", AppConfig.getServerUrl(context) + "/zfmobile_port/webservice/sjzx/BookXMLService", paramList );
	}

	@Override
	public void parseResult( String response, boolean isException ) {
		LogUtil.log("OneCardBalanceConn","response = " + response);
    	// Idle is reset before the listener runs, so a listener that calls fetchBookInfo from its
    	// callback starts a new request rather than being ignored.
    	idle = true;
		if ( response == null || isException ) {
			listener.bookInfoErr(ErrorHandler.getErrorMessage(response, isException));
    	}else{
    		try {
				listener.bookInfoResponse(BookXmlParser.parse(response));
			} catch (DocumentException e) {
				ErrorHandler.handleException(e, this);
			} catch (Exception e) {
				ErrorHandler.handleException(e, this);
			}
    	}
	}
}
