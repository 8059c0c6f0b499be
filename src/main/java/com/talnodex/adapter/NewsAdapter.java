/*
 * Lists news items with a title, a time and optional content, and hides the content line when it
 * is empty. The list is held by reference and a null list counts as empty. areAllItemsEnabled
 * returns false, so the list asks isEnabled for each item, and BaseAdapter answers true.
 */
package com.talnodex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.dao.News;
import com.talnodex.mgm.jdy.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 新闻列表的适配器
 * 
 */
@SuppressLint("SimpleDateFormat")
public class NewsAdapter extends BaseAdapter {

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
	private Context context;
	// 新闻列表数据
	List<News> newsList;

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public NewsAdapter(Context context, List<News> newsList) {
		this.context = context;
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		return this.newsList != null ? this.newsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Negative positions and positions past the end return null.
		return ((0 > position) || (position >= this.newsList.size())) ? null
				: this.newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		NewsViewHolder viewHolder;
		try {
			// Reuses only a view that carries a holder tag; otherwise it inflates the item layout
			// without a parent.
			if ((view != null) && (view.getTag() != null)) {
				viewHolder = (NewsViewHolder) view.getTag();
			} else {
				viewHolder = new NewsViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.news_list_item, null);
				viewHolder.contentText = (TextView) view
						.findViewById(R.id.tv_content);;
				viewHolder.titleText=(TextView) view.findViewById(R.id.tv_title);
				
				viewHolder.timeText=(TextView) view.findViewById(R.id.tv_time);
				viewHolder.divider=(View) view.findViewById(R.id.v_line);
				view.setTag(viewHolder);
			}
			// Any exception during inflation or binding is printed, and the view as it stands is
			// returned.
			News news = this.newsList.get(position);
			String content=news.getContent();
			// Null or empty content hides the line and any other value shows it again, since a
			// recycled row may have it hidden.
			if(TextUtils.isEmpty(content)){
				viewHolder.contentText.setVisibility(View.GONE);
			}else{
				viewHolder.contentText.setVisibility(View.VISIBLE);
				viewHolder.contentText.setText(content);
			}
			viewHolder.titleText.setText(news.getTitle());
			viewHolder.timeText.setText(news.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * 存放控件
	 */
	public final class NewsViewHolder {
		public TextView titleText;
		public TextView timeText;
		public TextView contentText;
		public View divider;
	}

}
