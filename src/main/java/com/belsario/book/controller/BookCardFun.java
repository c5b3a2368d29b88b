/*
 * Abstract activity base that asks BookInfoRequest for book records, passing itself as both
 * context and listener. It turns the listener callbacks into three outcomes for subclasses: data,
 * error or no data. A request clears the stored list and sets isLoading; a response clears
 * isLoading, hides the progress display and stores the list only when it is non-empty.
 */
package com.belsario.book.controller;

import com.belsario.AppBaseActivity;
import com.belsario.book.service.BookInfoListener;
import com.belsario.book.service.BookInfoRequest;

import java.util.List;

/**
 * 定义图书卡逻辑
 */
public abstract class BookCardFun extends AppBaseActivity implements BookInfoListener{

	private List bookInfoList = null;
	private boolean isLoading = false;
	
	public BookCardFun() {
		super();
		addView(this);
	}  
	
	/**
	 * 重新加载图书卡数据
	 */
	public void againGetOnCardInfo(){
		this.bookInfoList = null;
		this.isLoading = true;
		showProgressDataLoading("正在加载数据", true);
		getBookInfo();
	}
	
	public void bookInfoErr(String err){
		// Only the subclass error callback runs here; isLoading stays true and the progress
		// display is not hidden by this method.
		getBookCardInfoErrCallBack();
	}
	
	public void bookInfoResponse(List bookInfoList){
		this.isLoading = false;
		hideProgressDataLoading();
		// A null list counts as an error and an empty list as no data. The list is stored only
		// after the subclass has been handed it.
		if( bookInfoList == null ){
			getBookCardInfoErrCallBack();
			return;
		}
		if( bookInfoList.size() == 0 ){
			getBookCardInfoNoDataCallBack();
			return;
		}
		this.getBookCardInfoCallBack(bookInfoList);
		this.bookInfoList = bookInfoList;
	}
	
	public abstract void getBookCardInfoCallBack(List bookInfoList);
	public abstract void getBookCardInfoErrCallBack();
	public abstract void getBookCardInfoNoDataCallBack();
	public abstract void showProgressDataLoading(String title, boolean cancelable);
	public abstract void hideProgressDataLoading();
	
	protected abstract void resetBookListAdapter();
	
	/**
	 * If a request is already in flight, fetchBookInfo sends no other, and this listener gets
	 * that request's response.
	 */
	public void getBookInfo(){
		this.bookInfoList = null;
		this.isLoading = true;
		showProgressDataLoading("正在加载数据", true);
		// This activity is both the Context used for the server address and the listener that
		// receives the result.
		BookInfoRequest.fetchBookInfo(this, this);
	}
	
}
