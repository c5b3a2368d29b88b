/*
 * Activity that shows the book list. onCreate builds the views, shows the loading display and
 * requests the data. The results come back through the BookCardFun callbacks, which either fill
 * the adapter or show a message in the page's progress view. showProgressDataLoading and
 * hideProgressDataLoading switch between the list and that progress view. onDestroy nulls the
 * views, and the callbacks check for null before using them.
 */
package com.belsario.book.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.book.R;
import com.belsario.book.adapter.BookListAdapter;
import com.belsario.book.entity.BookInfo;
import com.belsario.book.controller.BookCardFun;
import com.belsario.core.view.PageInnerLoadingView;

import java.util.List;

public class BookCardActivity extends BookCardFun implements
		View.OnClickListener {

	private ListView lvBookList = null;
	private BookListAdapter adapterBookList = null;
	private Button btnBack = null;
	private PageInnerLoadingView progressMore = null;
	private PageInnerLoadingView progress = null;

	private void getFirstPage() {
		getBookInfo();
	}

	/**
	 * A page number of 1 or less puts the message in the full-page progress view; later pages use
	 * the load-more view.
	 */
	public void bookInfoErr(int pageNo, int pageSize, String err) {
		if (pageNo <= 1) {
			showProgressDataLoading(err, false);
		} else {
			progressMore.showMessage(err, false, false);
		}
	}

	public void getBookCardInfoCallBack(List bookInfoList) {
		// A response may arrive after onDestroy has cleared the adapter.
		if (adapterBookList == null) {
			return;
		}
		// Rows are appended after the adapter's existing rows, so a repeat load adds to the list
		// unless resetBookListAdapter ran first.
		for( int i = 0; i < bookInfoList.size(); i++){
			adapterBookList.addBook((BookInfo)bookInfoList.get(i));
		}
		adapterBookList.notifyDataSetChanged();
		// The adapter is set again after each load, together with the divider and cache-colour
		// settings.
		if (lvBookList != null) {
			// 不显示分割线
			lvBookList.setDividerHeight(0);
			lvBookList.setCacheColorHint(Color.TRANSPARENT);
			// 显示列表
			lvBookList.setAdapter(adapterBookList);
		}
	}
	
	public void getBookCardInfoErrCallBack(){
		showProgressDataLoading(getResources().getString(R.string.str_tv_get_data_err_text), false);
	}
	
	public void getBookCardInfoNoDataCallBack(){
		showProgressDataLoading(getResources().getString(R.string.str_tv_no_data_text), false);
	}

	public void hideProgressDataLoading() {
		// Both views must still exist; once onDestroy has nulled them, this does nothing.
		if (lvBookList != null && progress != null) {
			progress.stopLoading();
			progress.setVisibility(View.INVISIBLE);
			lvBookList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载页面控件
	 */
	public void initViews() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		if(getIntent()!=null){
			// The title comes from the intent's "title" extra.
			tvTitle.setText(getIntent().getStringExtra("title"));
		}else{
			tvTitle.setText(R.string.str_tv_book_title);
		}
		// 返回按钮
		btnBack = (Button) findViewById(R.id.b_back);
		// 为按钮设置监听
		btnBack.setOnClickListener(this);
		
		// The header is inflated with no parent and added before setAdapter, since older ListView
		// versions reject addHeaderView after an adapter is set.
		LinearLayout headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.book_listview_text_header, null);
		TextView tvHeaderTitle = (TextView)headerLayout.findViewById(R.id.tv_header_title);
		tvHeaderTitle.setText(R.string.str_tv_book_booklistheader);

		// 加载列表
		lvBookList = (ListView) findViewById(R.id.lv_bookcard_list);
		lvBookList.setDividerHeight(0);
		// 加载列表头
		lvBookList.addHeaderView(headerLayout);
		adapterBookList = new BookListAdapter(this);
		lvBookList.setAdapter(adapterBookList);

		// 加载首页
		progress = (PageInnerLoadingView) findViewById(R.id.booksloading);
		progress.setOnClickListener(this);
		// 加载更多
		progressMore = new PageInnerLoadingView(this);
		// The id is the current time in seconds cast to int. onClick matches this view by
		// reference, not by id.
		progressMore.setId((int) (System.currentTimeMillis() / 1000));
		progressMore.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		// The back button is matched by id and the two progress views by reference. The isLoading
		// checks stop a second tap from sending another request while one is showing.
		if (v.getId() == R.id.b_back) {
			finish();
		} else if (v == progress) {
			// 加载首页信息
			if (!progress.isLoading()) {
				showProgressDataLoading(getResources().getString(
						R.string.msg_loadWord), true);
				getFirstPage();
			}
		} else if (v == progressMore) {
			// 加载更多信息
			if (!progressMore.isLoading()) {
				// getBookInfo also hides the list behind the full-page progress view before the
				// load-more message is shown.
				getBookInfo();
				progressMore.showMessage(getResources().getString(
						R.string.msg_loadWord), false, true);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_page);
		initViews();
		// 加载首页
		showProgressDataLoading(getResources().getString(R.string.msg_loadWord), true);
		getFirstPage();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	protected void onDestroy() {
		// Loading is stopped before the references are nulled; the nulls make later callbacks skip
		// their view updates.
		progress.stopLoading();
		progressMore.stopLoading();
		progress = null;
		progressMore = null;
		lvBookList = null;
		btnBack = null;
		adapterBookList = null;
		super.onDestroy();
	}

	public void resetBookListAdapter() {
		if (adapterBookList != null) {
			adapterBookList.clearBooks();
		}
	}

	@Override
	public void showProgressDataLoading(String title, boolean cancelable) {
		// The list becomes INVISIBLE rather than GONE, so it keeps its layout space while the
		// progress view shows the message.
		if (lvBookList != null && progress != null) {
			lvBookList.setVisibility(View.INVISIBLE);
			progress.setVisibility(View.VISIBLE);
			progress.showMessage(title, false, cancelable);
		}
	}

}
