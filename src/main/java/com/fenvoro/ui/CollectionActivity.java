/*
 * Shows the user's favourite funds in a swipe-menu list, deletes one through a swipe button, and
 * opens fund details on tap. All entries are fetched in one request, and the request callbacks
 * drive loadingView and emptyView. A delete stores the row position in currentPosition and removes
 * that row only when the server confirms. Returning from the detail screen reloads the list. A
 * result type of -10000 opens a login dialog that reloads the list after a successful login.
 */
package com.fenvoro.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.entity.FundInfo;
import com.fenvoro.fragment.CollectionListAdapter;
import com.fenvoro.intface.OnLoginListener;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.CollectionPaser;
import com.fenvoro.widget.EmptyView;
import com.fenvoro.widget.LoadingView;
import com.fenvoro.widget.SwipeMenu;
import com.fenvoro.widget.SwipeMenuCreator;
import com.fenvoro.widget.SwipeMenuItem;
import com.fenvoro.widget.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CollectionActivity extends BaseActivity {
	
	private final int REQUEST_ID_Collection = 1;
	private final int REQUEST_ID_CancelCollection = 2;
	private static final int OnActivityResult_RefreshList = 200;
	
	private List<FundInfo> collectionList;
	private CollectionListAdapter mAdapter;
	private SwipeMenuListView mListView;
	/**
	 * Row of the most recent delete request, read back when its response arrives.
	 */
	private int currentPosition = 0;
	private LoadingView loadingView;
	private EmptyView emptyView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		init();
		initGetData();
	}

	private void init() {
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		emptyView = (EmptyView) findViewById(R.id.emptyView);
		collectionList = new ArrayList<FundInfo>();
		mListView = (SwipeMenuListView) findViewById(R.id.listView);
		mAdapter = new CollectionListAdapter(context, collectionList);
		mListView.setAdapter(mAdapter);
		
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// Each row gets one red delete button, 60 dp wide.
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(18);
				deleteItem.setWidth(dp2px(60));
				deleteItem.setTitle("删除");
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);
		
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() 
		{
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only menu item the creator adds, the delete button.
				FundInfo item = collectionList.get(position);
				switch (index) {
				case 0:
					cancelCollection(item, position);
					break;
				}
				return false;
			}
		});
		
		mListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
			
			@Override
			public void onMenuOpen(int position) {
				
			}
			
			@Override
			public void onMenuClose(int position) {
				
			}
		});		
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Toast.makeText(getApplicationContext(), arg2 + " long click", Toast.LENGTH_SHORT).show();
				return false;
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String fundType = collectionList.get(arg2).fundType;
				
				Intent intent = new Intent(CollectionActivity.this.context,FundDetailActivity.class);
				
				// FundType is sent as the constant 1; FundCode comes from the tapped row.
				intent.putExtra("FundType", 1);
				intent.putExtra("FundCode",collectionList.get(arg2).fundCode);
				// Started for a result so that coming back triggers a reload in onActivityResult.
				startActivityForResult(intent,OnActivityResult_RefreshList);
				overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			}
		});
	}
	
	/**
	 * Converts dp to pixels for the current screen density, truncating; at density 2.0, 60 dp
	 * gives 120 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, 
				getResources().getDisplayMetrics());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		int id = item.getItemId();
		// The two menu actions only pass 1 or -1 to the list's swipe direction; other items go to
		// the base class.
		if (id == R.id.action_left) {
			mListView.setSwipeDirection(1);
		} else if (id == R.id.action_right) {
			mListView.setSwipeDirection(-1);
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
	
	private void initGetData(){
		RequestParams requestParams = new RequestParams();
		// Page 1 with a size of 1000 fetches the whole favourites list in one request.
		requestParams.put("pageIndex", "1");
		requestParams.put("pageSize", "1000");
		RequestInfo requestInfo = new RequestInfo(REQUEST_ID_Collection, "favorite/v1/favoriteList",requestParams, new CollectionPaser(), this);
		HttpUtils.requestPostData(context, requestParams, requestInfo);
	}
	
	private void cancelCollection(FundInfo item,int position){
		currentPosition = position;
		RequestParams requestParams = new RequestParams();
		requestParams.put("fundCode", item.fundCode);
		requestParams.put("fundType", item.fundType);
		RequestInfo requestInfo = new RequestInfo(REQUEST_ID_CancelCollection, "favorite/v1/cancelFavorite",requestParams, new BasePaser(), this);
		HttpUtils.requestPostData(context, requestParams, requestInfo);
	}

	@Override
	public boolean onBeforeRequest(int requestId) {
		loadingView.startLoading();
		return super.onBeforeRequest(requestId);
	}

	@Override
	public boolean onResponseSuccess(BasePaser parser, int requestId) {
		loadingView.finished();
		if (parser.getResultSuccess()) {
			switch (requestId) {
			case REQUEST_ID_Collection:
				CollectionPaser fundInfoPaser = (CollectionPaser) parser;
				// The field is replaced and handed to the adapter, so the list that deletes and
				// clicks index into stays the one on screen.
				collectionList = fundInfoPaser.getList();
				mAdapter.setData(collectionList);
				if (collectionList!=null && collectionList.size()>0) {
					emptyView.setVisibility(View.GONE);
				}else {
					emptyView.setVisibility(View.VISIBLE);
				}
				break;
			case REQUEST_ID_CancelCollection:
				// Removes the row locally instead of reloading, using the position stored when the
				// delete was sent.
				collectionList.remove(currentPosition);
				mAdapter.notifyDataSetChanged();
				CommonFunction.ShowToast(context, "删除成功");
				break;
			default:
				break;
			}
		}else {
			// Not logged in: show the login dialog and reload after a successful login
			if (parser.getResultType()==-10000) {
				LoginFragment.GetInstance(-1, new OnLoginListener() {
					
					@Override
					public void OnSuccess(int type) {
						initGetData();
						
					}
					
					@Override
					public void OnFail(int type) {
						
						
					}
				}, null).show(getSupportFragmentManager().beginTransaction(), "login");
				return true;
			}
			CommonFunction.ShowDialog(context, parser.getResponseMsg());
		}
		
		return super.onResponseSuccess(parser, requestId);
	}

	@Override
	public boolean onResponseError(Throwable e, String errorResponse,int requestId) {
		// On a network error the loading view switches to its failure state.
		loadingView.showFaildView();
		return super.onResponseError(e, errorResponse, requestId);
	}

	@Override
	public boolean onFinishRequest(int requestId) {
		loadingView.finished();
		return super.onFinishRequest(requestId);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the detail screen reloads the list, whatever the result code.
		if (requestCode == OnActivityResult_RefreshList) {
			
			initGetData();
		}
	}
	
}
