/*
 * Lists messages stored in the local database through MessageDao, newest first, ten at a time.
 * getPageData queries one page at offset limitCount, and the result is posted to handler. The
 * handler records the shown count in limitCount and binds the list through displayData. Scrolling
 * to the last row loads the next page into msgList, and a swipe menu deletes a row after
 * confirmation. Tapping a row marks it read and opens MessgeDetailActivity; that screen's
 * RESULT_OK makes onActivityResult write the read flag back to the database.
 */
package com.selrarix.DCBShipper.activitys.message;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selrarix.DCBShipper.swipemenulistview.SwipeMenu;
import com.selrarix.DCBShipper.swipemenulistview.SwipeMenuCreator;
import com.selrarix.DCBShipper.swipemenulistview.SwipeMenuItem;
import com.selrarix.DCBShipper.swipemenulistview.SwipeMenuListView;
import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.adapter.CommonAdapter;
import com.selrarix.DCBShipper.adapter.ViewHolder;
import com.selrarix.DCBShipper.interfaces.DialogCallBack;
import com.selrarix.DCBShipper.message.bean.MessageBean;
import com.selrarix.DCBShipper.message.dao.MessageDao;
import com.selrarix.DCBShipper.utils.DialogHelper;
import com.selrarix.DCBShipper.utils.HandlerMessageUtils;
import com.selrarix.DCBShipper.utils.LogUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.UIUtils;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivty implements AbsListView.OnScrollListener{

	private TitleBarUtils titleBarUtils;
	private CommonAdapter<MessageBean> adapter;
	private SwipeMenuListView listview;
	/**
	 * Rows currently shown, in query order; the swipe-delete and tap handlers index into it by
	 * list position.
	 */
	private List<MessageBean> msgList ;
	private MessageDao db_dao;
	/**
	 * Message code that handler treats as a loaded list.
	 */
	private final int CODE = 100;
	/**
	 * Request code for MessgeDetailActivity; only results with this code update the database.
	 */
	private final int UPDATE_CODE = 200; 
	/**
	 * Database offset of the next page, equal to the number of rows held. It is set from the
	 * posted list's size and lowered by one on each delete, so the offset keeps matching the rows
	 * that remain.
	 */
	private int limitCount=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		
		init();
		initTitle();
		initView();
		getData();
		setEventClick();
	}

	
	@Override
	protected View initSuccessView() {
		return null;
	}
	
	@Override
	protected void refreshSuccessView() {
		
	}
	
	@Override
	protected void loadData(LoadingListener loadinglistener) {
	
	}
	
	@Override
	public void readTheStorage() {
		
	}
	
	private void init() {
		titleBarUtils = new TitleBarUtils(this);
		msgList = new ArrayList<MessageBean>();
		db_dao = new MessageDao(this);
	}
	
	private void initTitle() {
		titleBarUtils.setMiddleTitleText("消息列表");
		titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
	}
	
	private void initView(){
		listview = (SwipeMenuListView) findViewById(R.id.message_list);
		listview.setOnScrollListener(this);
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CODE) {
				// The posted list is all of msgList, so its size is the offset for the next page;
				// after two pages of 10 it is 20.
				limitCount = ((ArrayList<MessageBean>) msg.obj).size();
				displayData((ArrayList<MessageBean>) msg.obj);
			}
		}
	};
	
	private void getData(){
		LogUtils.e("起始位置："+limitCount);
		// First page at offset limitCount, which is 0 at creation.
		msgList = getPageData(limitCount);
		HandlerMessageUtils.sendSucMsg(handler, CODE, msgList);
	}
	
	private void setEventClick() {

		titleBarUtils.setLeftImageListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Row opened for reading; kept so onActivityResult can save it once the detail screen returns.
	 */
	private MessageBean update_bean;
	SwipeMenuCreator creater = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem openItem = new SwipeMenuItem(
					MessageListActivity.this);
			
			// One red delete item, 80dp wide, on each row's swipe menu.
			openItem.setBackground(R.color.red);
			openItem.setIcon(R.mipmap.wode_qingchu);
			openItem.setTitle("删除");
			openItem.setTitleColor(getResources().getColor(R.color.white));
			openItem.setWidth(UIUtils.dp2px(80));
			menu.addMenuItem(openItem);
		}
	};
	/**
	 * Creates the adapter on the first call and afterwards passes it the new list; the swipe menu
	 * and both click listeners are set again each time.
	 */
	private void displayData(ArrayList<MessageBean> list) {
		if (null == adapter) {
			adapter = new CommonAdapter<MessageBean>(MessageListActivity.this,
					list, R.layout.item_message_list) {

				@Override
				public void convert(ViewHolder helper,
						MessageBean item, int position) {
					
					helper.setText(R.id.msg_title, item.getMsg_content());
					helper.setText(R.id.msg_date, item.getMsg_date());
					TextView title = (TextView)helper.getView(R.id.msg_title);
					// Read messages are greyed and unread ones are black.
					if (item.is_read()){
						title.setTextColor(getResources().getColor(R.color.txt_gray_bit));
					}else{
						title.setTextColor(getResources().getColor(R.color.black));
					}
				}
			};

			listview.setAdapter(adapter);
		} else {
			adapter.setData(list);
		}
		listview.setMenuCreator(creater);
		
		listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// Passes the database id for deletion and the position for removal from msgList.
				showCustomMessage(msgList.get(position).getId(),position);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marking the row read before starting the detail screen changes the shown row at
				// once; the database copy changes only if the screen returns RESULT_OK.
				update_bean = msgList.get(position);
				update_bean.setIs_read(true);
				msgList.get(position).setIs_read(true);
				Intent intent = new Intent(MessageListActivity.this,MessgeDetailActivity.class);
				intent.putExtra("message", msgList.get(position));
				startActivityForResult(intent, UPDATE_CODE);
			}
		});
	}
	
	private Dialog lDialog;
	private void showCustomMessage(final int id,final int position) {

		lDialog = DialogHelper.creatDialog(this, "是否删除消息？",
				"确定", "取消", new DialogCallBack() {

					@Override
					public void opType(int opType) {
						// Deletion removes the database row first, then lowers limitCount so the
						// next page's offset skips no row, then updates the shown list.
						switch (opType) {
						case 1:
							lDialog.dismiss();
							break;
						case 2:
							lDialog.dismiss();
							
							db_dao.del(id);
							limitCount--;
							msgList.remove(msgList.get(position));
							adapter.notifyDataSetChanged();
							break;
						default:
							break;
						}
					}
				});
		lDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// update_bean was set by the tap that launched this request.
		if (resultCode == RESULT_OK && requestCode == UPDATE_CODE){
			db_dao.update(update_bean);
			adapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当不滚动时,判断滚动条滑动至底部即可(lastVisibleIndex == adapter.getCount()-1)
		if (scrollState == SCROLL_STATE_IDLE) {
			// Loads more only when the list is idle and its last row is visible; an empty page
			// means every stored message is already shown.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				// 加载更多
				List<MessageBean> temp = getPageData(limitCount);
				if (temp.size() == 0) {
					ToastUtils.shortShowStr(MessageListActivity.this, "已经没有数据了");
				} else {
					for (int i = 0; i < temp.size(); i++) {
						msgList.add(temp.get(i));
					}
					// The whole list is posted again so the handler resets limitCount to the new
					// total.
					HandlerMessageUtils.sendSucMsg(handler, CODE, msgList);
				}
			}
		}
	}
	
	private List<MessageBean> getPageData(int startIndex){
		List<MessageBean> list = null;
		try {
			QueryBuilder<MessageBean, Integer> builder = db_dao.queryBuilder();
			// Newest first by msg_date, ten rows from startIndex; on a SQLException the stack
			// trace is printed and null is returned.
			builder.orderBy("msg_date", false);
			builder.offset(startIndex);
			builder.limit(10);
			list = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
}
