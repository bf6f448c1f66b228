/*
 * Home screen that loads four kinds of data over HTTP (advert groups, product income rates,
 * recommended products and an unread message count) and fills the matching widgets when each
 * response arrives. Each query builds a RequestInfo with its own request id and parser and passes
 * this fragment as the handler, so onResponseSuccess switches on that id to cast the parser and
 * update the view. initView looks up every widget and then fires the first three queries; a
 * pull-down refresh fires them again, plus the message count query when logged in. A single-thread
 * scheduler advances the banner carousel while the fragment is started and not hidden.
 */
package com.fenvoro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.galberia.library.interfaces.Refreshable;
import com.galberia.library.listener.OnRefreshListener;
import com.galberia.library.widget.ReFreshOverScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvoro.biz.AnimateFirstDisplayListener;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseFragment;
import com.fenvoro.common.CacheManager;
import com.fenvoro.common.Log;
import com.fenvoro.common.Utils;
import com.fenvoro.entity.Activities;
import com.fenvoro.entity.HotProducts;
import com.fenvoro.entity.MainActivities;
import com.fenvoro.entity.NewuserAndSevendays;
import com.fenvoro.intface.ICycleImage;
import com.fenvoro.intface.OnLoginListener;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.ActivitiesPaser;
import com.fenvoro.responseparser.BasePaser;
import com.fenvoro.responseparser.HotProductPaser;
import com.fenvoro.responseparser.NewuserAndSevendaysPaser;
import com.fenvoro.ui.FundDetailActivity;
import com.fenvoro.ui.LoginFragment;
import com.fenvoro.ui.NewUserProductActivity;
import com.fenvoro.ui.OpenAccountActivity;
import com.fenvoro.ui.PromotionH5Activity;
import com.fenvoro.ui.TaijinBaoActivity;
import com.fenvoro.ui.Xintuo_ZiguanDetailActivity;
import com.fenvoro.widget.CountView;
import com.fenvoro.widget.CycleImagesGroup;
import com.fenvoro.widget.HotProductListLay;
import com.fenvoro.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseFragment implements
		View.OnClickListener, 
		HotProductListLay.OnReservingListener,
		OnRefreshListener{
	private ReFreshOverScrollView reFreshScrollView;
	private ScrollView scrollView;
	private CycleImagesGroup image_group;//轮播界面
	private CountView expectedreturn,sevendaysreturn,expectedreturn_gslc;//预期年化收益
	private LinearLayout new_user,lay_gslc;//新手专享，稳健有保障
	private LinearLayout taijinbao;//泰金宝收益
	private HotProductListLay productlay;//热门产品
	private LoadingView loadingView;
	private ImageView img_bar;//活动
	/**
	 * Banner entries taken from the first advert group, which is kept only when its flag is "1".
	 */
	private List<Activities> pageList;
	/**
	 * Second advert group, shown in img_bar; null until an advert response with a second group
	 * flagged "2" arrives, so onClick checks it first.
	 */
	private MainActivities img_barData;
	/**
	 * Replaced on every startTask and set to null by stopTask, so at most one carousel scheduler
	 * exists at a time.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private List<HotProducts> hotlist;
	private NewuserAndSevendays newuser;
	/**
	 * Request ids tell the shared callbacks which query a response belongs to; each query here
	 * needs its own value.
	 */
	private final int REQUEST_ID_GetImageGroup=1;
	private final int REQUEST_ID_GetNewuser=2;
	private final int REQUEST_ID_GetHotProduct=4;
	private final int REQUEST_ID_GetFindMessage=5;
    private ImageLoader imageLoader;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;
	public MainFragment() {
		imageLoader = ImageLoader.getInstance();
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view= inflater.inflate(R.layout.view_main_scrollview,null);
		initView();
		return view;
	}
	
	private void initView(){
		reFreshScrollView = (ReFreshOverScrollView) view.findViewById(R.id.freshscrollview);
		// The lookups below search view, so they find the content widgets only once this scroll
		// view is set as the refresh view's content.
		scrollView = (ScrollView) View.inflate(activity, R.layout.fragment_main, null);
		reFreshScrollView.setContentView(scrollView);
		reFreshScrollView.setIsViewPage(true);
		
		image_group=(CycleImagesGroup) view.findViewById(R.id.image_group);
		img_bar=(ImageView) view.findViewById(R.id.img_bar);
		expectedreturn=(CountView) view.findViewById(R.id.expectedreturn);
		sevendaysreturn=(CountView) view.findViewById(R.id.sevendaysreturn);
		expectedreturn_gslc=(CountView) view.findViewById(R.id.expectedreturn_gslc);
		new_user=(LinearLayout) view.findViewById(R.id.new_user);
		taijinbao=(LinearLayout) view.findViewById(R.id.taijinbao);
		lay_gslc=(LinearLayout) view.findViewById(R.id.lay_gslc);

		productlay=(HotProductListLay) view.findViewById(R.id.productlay);
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		reFreshScrollView.setOnRefreshListener(this);
		reFreshScrollView.setFreshable(true);
		
		productlay.setOnReservingListener(this);
		
		SetListener();
		// Built before the first query so options exist when an advert response calls
		// displayImage; each image fades in over 300 ms and is cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
		QueryActivitImages();
	    image_group.setOnItemClickListener(new CycleImagesGroup.OnItemClickListener(){

			@Override
			public void onItemClick(ICycleImage obj, int position) {
				// The cast holds because SetImageGroupData fills the carousel only with Activities
				// items; an entry with an empty url does nothing when tapped.
				Activities act=(Activities)obj;
				if(!TextUtils.isEmpty(act.url))
				{
					GoH5(act.url,act.title);
				}
			}
	    });

		QueryDataHotProducts();
		QueryDataValue();
	}
	
	private void SetListener()
	{

		img_bar.setOnClickListener(this);
		new_user.setOnClickListener(this);
		taijinbao.setOnClickListener(this);
		lay_gslc.setOnClickListener(this);
	}
	
	private void QueryActivitImages()
	{
		com.loopj.android.http.RequestParams pramas=new com.loopj.android.http.RequestParams();
		RequestInfo requestInfo=new RequestInfo(REQUEST_ID_GetImageGroup,"home/v1/adverts", pramas, new ActivitiesPaser(), this);
		HttpUtils.requestGetData(activity, pramas, requestInfo);
	}
	
	private void QueryDataValue()
	{
		com.loopj.android.http.RequestParams pramas=new com.loopj.android.http.RequestParams();
		RequestInfo requestInfo=new RequestInfo(REQUEST_ID_GetNewuser,"home/v1/products-income", pramas, new NewuserAndSevendaysPaser(), this);
		HttpUtils.requestGetData(activity, pramas, requestInfo);
	}
	
	private void QueryDataHotProducts()
	{
		com.loopj.android.http.RequestParams pramas=new com.loopj.android.http.RequestParams();
		// Asks for the first page with up to 100 products, so the list shows at most 100 entries.
		pramas.put("pageIndex", "1");
		pramas.put("pageSize", "100");
		RequestInfo requestInfo=new RequestInfo(REQUEST_ID_GetHotProduct,"home/v1/queryAdviseFund", pramas, new HotProductPaser(), this);
		HttpUtils.requestGetData(activity, pramas, requestInfo);
	}

	private void queryFindMessage()
	{
		com.loopj.android.http.RequestParams pramas=new com.loopj.android.http.RequestParams();
		RequestInfo requestInfo=new RequestInfo(REQUEST_ID_GetFindMessage,"messageCenter/v1/findNewMessageCount", pramas, new BasePaser(), this,false);
		HttpUtils.requestGetData(activity, pramas, requestInfo);
	}
	
	public boolean onBeforeRequest(int requestId)
	{
		// Only the product query shows the spinner and hides the list; onResponseSuccess or
		// onFinishRequest makes the list visible again.
		if(requestId==REQUEST_ID_GetHotProduct)
		{
			loadingView.startLoading();
			productlay.setVisibility(View.GONE);
		}
		return super.onBeforeRequest(requestId);
	}
	
	public boolean onResponseSuccess(BasePaser basePaser, int requestID)
	{
		// A response whose result is not successful changes nothing, and every path returns false.
		if(basePaser.getResultSuccess())
		{
			switch (requestID) {
			case REQUEST_ID_GetImageGroup:
				ActivitiesPaser acti=(ActivitiesPaser)basePaser;
				SetImageData(acti);
				break;
			case REQUEST_ID_GetNewuser:
				NewuserAndSevendaysPaser paser=(NewuserAndSevendaysPaser)basePaser;
				newuser=paser.getResulte();
				if(newuser!=null)
				{
					expectedreturn.showNumberWithAnimation(newuser.noviceSpecialPreviousIncomeRatio, 1);
					sevendaysreturn.showNumberWithAnimation(newuser.taiPreviousIncomeRatio, 4);
					expectedreturn_gslc.showNumberWithAnimation(newuser.fixedPreviousIncomeRatio, 1);
					//泰金宝七日年化收益
					CacheManager.setStringValue(CacheManager.TJB_rate, String.format("%.4f", Float.valueOf(newuser.taiPreviousIncomeRatio)));
				}
				break;
			case REQUEST_ID_GetHotProduct:
				loadingView.finished();
				productlay.setVisibility(View.VISIBLE);
				HotProductPaser hotpaser=(HotProductPaser)basePaser;
				hotlist=hotpaser.getList();
				// A null or empty list keeps whatever products were set before.
				if(hotlist!=null&&hotlist.size()>0)
				{
					Log.i("wx", ">>hotlist>>"+hotlist.size());
					productlay.setData(hotlist);
				}
				
				break;
			case REQUEST_ID_GetFindMessage:
				// The count is read from the raw response text; only a count above 0 sends the
				// broadcast, so a count of 0 sends nothing.
				String responseStr = basePaser.getobj();
				if(responseStr !=null){
					try {
						JSONObject responseJsonObject = new JSONObject(
								responseStr);
						int msgcount = responseJsonObject.optInt("count");
						if (msgcount > 0) {
							Intent mIntent = new Intent("IsHadUnreadMsg");
				            mIntent.putExtra("IsHadUnreadMsg", true);
				            activity.sendBroadcast(mIntent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
		return false;
	}
	
	@Override
    public boolean onFinishRequest(int requestId) {
        // Runs for every request id, so the pull-down indicator is ended by whichever of the
        // refresh queries finishes first.
        loadingView.finished();
		if(requestId==REQUEST_ID_GetHotProduct)
		{
			productlay.setVisibility(View.VISIBLE);
		}
		reFreshScrollView.refreshComplete();
		return super.onFinishRequest(requestId);
    }
	
	private void SetImageData(ActivitiesPaser activitiesPaser)
	{
		// Expects the first group to carry the carousel (flag "1") and the second the activity bar
		// (flag "2"); a group in another position or with another flag is ignored.
		if(!activitiesPaser.getList().isEmpty())
		{
			if("1".equals(activitiesPaser.getList().get(0).flag))
			{
				pageList=activitiesPaser.getList().get(0).advertList;
				SetImageGroupData(pageList);
			}
			
			if(activitiesPaser.getList().size()>1&&"2".equals(activitiesPaser.getList().get(1).flag))
			{
				img_barData=activitiesPaser.getList().get(1);
				GetMainActivities();
			}
		}
	}
	
	private void GetMainActivities() {
		// Only the first advert image of the group is loaded into img_bar, matching the entry
		// onClick opens.
		if(!img_barData.advertList.isEmpty())
		{
			imageLoader.displayImage(img_barData.advertList.get(0).imageUrl, img_bar, options, animateFirstListener);
		}
	}
	
	private void SetImageGroupData(List<Activities> list){
		List<ICycleImage> img_list;
		// A null or empty list leaves the carousel with its previous data.
		if (list != null && list.size()>0) {
			img_list=new ArrayList<ICycleImage>();
			for (Activities item:list) {
				img_list.add(item);
			}	
			image_group.setData(img_list);
		}else {
			return;
		}	
	}
	
	/**back键监听
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Pops one child fragment and returns true to consume the key; with an empty back stack it
		// returns false so the caller handles back.
		if(getChildFragmentManager().getBackStackEntryCount()>0){
			getChildFragmentManager().popBackStack();
			return true;
		}
		return false;
	}
	/**按钮监听*/
	@Override
	public void onClick(View v) {
		// Taps that Utils.isFastDoubleClick reports as too close together are dropped, so one tap
		// opens one screen.
		if(Utils.isFastDoubleClick())
			return ;
		 
		if(v==new_user){
			/**新手专享产品*/
			Intent intent = new Intent(activity, NewUserProductActivity.class);
			startActivity(intent);
			activity.overridePendingTransition(R.anim.activity_in,
					R.anim.activity_out);
		}else if(v==taijinbao){
			//泰金宝
			Intent intent = new Intent(activity, TaijinBaoActivity.class);
			startActivity(intent);
		}else if(v==img_bar){
			// 活动数据尚未加载时不响应
			if(img_barData==null||img_barData.advertList.isEmpty())
				return;
			Activities URLData =img_barData.advertList.get(0);
			GoH5(URLData.url,URLData.title);
		}else if(v == lay_gslc){
			((MainActivity)activity).TurnNewFragment(101, 1004);
		}
	}
	
	/**
	 * Opens the promotion page, passing the link and page title as the "URL" and "Title" extras.
	 */
	private void GoH5(String URL,String title){
		Intent intent = new Intent(activity, PromotionH5Activity.class);
		intent.putExtra("URL", URL);
		intent.putExtra("Title", title);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_in,
				R.anim.activity_out);
	}
	
	/**登录以及判断开户**/
	private void GoToTJB()
	{
		// A logged-in user goes straight to the account check; otherwise a login dialog is shown
		// whose success callback runs the same check, while a failed login does nothing.
		if(Utils.CheckIsLogined())
		{
			CheckOpenAccountGoToTJB();
		}else
		{
			LoginFragment.GetInstance(taijinbao.getId(), new OnLoginListener(){
				@Override
				public void OnSuccess(int type) {
					CheckOpenAccountGoToTJB();
				}
	
				@Override
				public void OnFail(int type) {
					
				}}, null).show(getFragmentManager(),null);
		}
	}
	
	private void CheckOpenAccountGoToTJB()
	{
		// Reads newuser, which is set only by the income response; without an opened account it
		// opens OpenAccountActivity with request code 24, handled in onActivityResult.
		if(Utils.CheckIsOpenAcount())
		{
			Intent intent = new Intent(activity,
					TaijinBaoActivity.class);
			intent.putExtra("latestWeeklyYield", newuser.taiPreviousIncomeRatio);
			startActivity(intent);
		}else
		{
			Intent intent = new Intent(activity,
					OpenAccountActivity.class);
			this.startActivityForResult(intent, 24);
		}
		activity.overridePendingTransition(R.anim.activity_in,
				R.anim.activity_out);
	}

	@Override
	public void onReserving(HotProducts hotproduct) {
		Log.i("wx", ">>onReserving>>"+hotproduct.fundName);
		GoToFundDetail(hotproduct);
		
	}
	
	private void GoToFundDetail(HotProducts hotproduct)
	{
		if(!TextUtils.isEmpty(hotproduct.fundClassCode))
		{
			Intent intent = new Intent();
			// Parses the class code as an integer: 1 or 2 opens FundDetailActivity, any other
			// value, e.g. 3, opens Xintuo_ZiguanDetailActivity; request code 200 makes the return
			// reload the product list.
			int FundType=Integer.valueOf(hotproduct.fundClassCode);
			Log.i("wx", ">>GoToFundDetail>>FundType>>"+FundType);
	        if(FundType==1||FundType==2)
	        {
	        	intent.setClass(activity,FundDetailActivity.class);
	        }else
	        {
	        	intent.setClass(activity,Xintuo_ZiguanDetailActivity.class);
	        }
			intent.putExtra("FundType", FundType);
			intent.putExtra("FundCode", hotproduct.fundCode);
			this.startActivityForResult(intent, 200);
			activity.overridePendingTransition(R.anim.activity_in,
					R.anim.activity_out);
		}
		
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 200 reloads products whatever the resultCode; code 24 only logs, and only when the
		// returned extras hold IsOpenSuccess as true.
		if(requestCode==200)
		{
			QueryDataHotProducts();
		}else if(requestCode==24)
		{
			if(data!=null)
			{
	            boolean dd = data.getExtras().getBoolean("IsOpenSuccess");
	            if(dd == true){
	            	Log.i("wx", ">>MainFragment>>onActivityResult>>");
	            }
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Started here and stopped in onStop and when hidden, so the carousel only moves while the
		// screen can be seen.
		startTask();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			stopTask();
		} else {
			startTask();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		stopTask();
	}

	@Override
	public void onHeaderRefresh(Refreshable listView) {
		QueryActivitImages();
		QueryDataHotProducts();
		QueryDataValue();
		if(Utils.CheckIsLogined()) {
			queryFindMessage();
		}
	}
	
	private void startTask() {
		// Stopping first keeps a repeated start from leaving an older scheduler running; the first
		// scroll comes 5 s after start, then one every 4 s.
		stopTask();
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 4, TimeUnit.SECONDS);
	}

	private void stopTask() {
		if (scheduledExecutorService != null) {
			// shutdown stops further periodic runs; a scroll already in progress still completes.
			scheduledExecutorService.shutdown();
			scheduledExecutorService = null;
		}
	}

	private class ScrollTask implements Runnable{

		@Override
		public void run() {
			// Runs on the scheduler's thread, not the main thread.
			image_group.scrollToNext();
		}
	}
	
}
