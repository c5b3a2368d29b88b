/*
 * Backs a list view with book records added one at a time. Each row shows the book's name, its
 * start-to-end date range and, for two states, a prompt icon. getView inflates a row only when no
 * recycled view is passed in, and keeps the three child views in a holder stored as the row's tag.
 * The book is refreshed on every bind before its state and dates are read.
 */
package com.belsario.book.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.book.R;
import com.belsario.book.entity.BookInfo;
import com.belsario.book.entity.BookState;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书卡业务里面显示详细数据的Adapter
 */
public class BookListAdapter extends BaseAdapter {
	
	private List bookList = null;
	private Context context = null;
	private Resources resources;
	/**
	 * @param context  可以充气的上下文,如Activity
	 */
	public BookListAdapter(Context context) {
		super();
		this.context = context;
		this.resources = this.context.getResources();
		// Starting with an empty list lets getCount return 0 and addBook work before any data
		// arrives.
		this.bookList = new ArrayList();
		}
	
	public void clearBooks() {
		if(this.bookList != null){
			this.bookList.clear();
		}
	}
	
	public void addBook(BookInfo book){
		this.bookList.add(book);
	}
	
	public int getCount() {
		return this.bookList.size();
	}

	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the BookInfo at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BookViewHolder holder;
		// A recycled row already carries its holder as its tag, so the findViewById lookups run
		// once per inflated row.
		if (null == convertView) {
			holder = new BookViewHolder();  
			convertView = LayoutInflater.from(context).inflate(R.layout.book_adapter_booklist, null);
			holder.tvBookName = (TextView)convertView.findViewById(R.id.tv_bookcard_list_item_bookname);
			holder.tvDate = (TextView)convertView.findViewById(R.id.btn_busschedule_subscribe_date);
			holder.ivState = (ImageView)convertView.findViewById(R.id.iv_bookcard_list_item_state_ico);
			
			convertView.setTag(holder);
		} else {
			holder = (BookViewHolder) convertView.getTag();
		}
		 
		BookInfo book = (BookInfo)this.bookList.get(position);
		book.refresh();

		// CQWH always shows its icon; JJDQ shows its icon only when endDate is non-null and
		// non-empty. Every other case sets GONE, so a recycled row does not keep the previous
		// book's icon.
		if(book.state == BookState.CQWH){
			holder.ivState.setVisibility(View.VISIBLE);
			holder.ivState.setBackgroundDrawable(resources.getDrawable(R.drawable.book_prompt_cqwh));
		}else if(book.state==BookState.JJDQ&&book.endDate!=null&&!book.endDate.equals("")){
			holder.ivState.setVisibility(View.VISIBLE);
			holder.ivState.setBackgroundDrawable(resources.getDrawable(R.drawable.book_prompt_jjdq));
		}else{
			holder.ivState.setVisibility(View.GONE); 
		}
		holder.tvBookName.setText(book.bookName);
		holder.tvDate.setText(book.startDate + " 至 " + book.endDate);
		return convertView;
	}
}
