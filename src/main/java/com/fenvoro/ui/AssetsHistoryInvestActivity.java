/*
 * Shows three accumulated-income totals from the history investment endpoint and opens a separate
 * history screen when one of three bars is tapped. onCreate binds the labels and then sends one
 * request; onRequestResult parses the response data as JSON and copies each sub-object's
 * totalAccumulateIncome into its label. Clicks go through onClick, which starts the activity
 * matching the tapped bar.
 */
package com.fenvoro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvoro.R;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.network.NetworkManager;
import com.fenvoro.network.RequestTask;
import com.fenvoro.response.BaseResponse;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetsHistoryInvestActivity extends BaseActivity implements
		View.OnClickListener
{
	/**
	 * Tag handed back to the request callbacks; only this one request is sent, so onRequestResult
	 * does not branch on it.
	 */
	private static final int REQUEST_HISTORY = 1;
	
	private TextView assetsValueView;
	private TextView gushouAssetsValueView;
	private TextView fundAssetsValueView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assets_history_invest_activity);
		
		// Views are bound before the request is sent so that the result callback always finds the
		// labels set.
		initViews();
		loadHistoryAssets();
	}
	
	private void initViews()
	{
		assetsValueView = (TextView) findViewById(R.id.assets_value);
		gushouAssetsValueView = (TextView) findViewById(R.id.gushou_assets_value);
		fundAssetsValueView = (TextView) findViewById(R.id.fund_assets_value);
		findViewById(R.id.rl_green_hands_bar).setOnClickListener(this);
		findViewById(R.id.rl_gushou_bar).setOnClickListener(this);
		findViewById(R.id.rl_publicly_fund_bar).setOnClickListener(this);
	}
	
	private void loadHistoryAssets()
	{
		RequestParams params = new RequestParams();
		// Empty parameters and a plain BaseResponse; the callbacks report back to this activity.
		RequestTask task = new RequestTask(REQUEST_HISTORY,
				"assets/v101/hisInvest", params, new BaseResponse(),
				this, true);
		NetworkManager.send(this, params, task);
	}
	
	@Override
	public boolean onRequestStart(int requestTag)
	{
		return super.onRequestStart(requestTag);
	}

	@Override
	public boolean onRequestResult(BaseResponse result, int requestTag)
	{
		if (result.isSuccess())
		{
			try
			{
				// Malformed data throws JSONException, which is caught below and leaves every
				// label unchanged.
				JSONObject jobj = new JSONObject(result.getData());
				if (jobj != null)
				{
					// Each sub-object feeds a different label: nsHisAsset goes to assetsValueView,
					// fiHisAsset to gushouAssetsValueView and gmHisAsset to fundAssetsValueView. A
					// missing object leaves its label as laid out, and optString gives "" for a
					// missing key.
					JSONObject gushouObject = jobj.optJSONObject("gmHisAsset");
					JSONObject fixedObject = jobj.optJSONObject("nsHisAsset");
					JSONObject hefenObject = jobj.optJSONObject("fiHisAsset");
					if (fixedObject != null)
					{
						assetsValueView.setText(fixedObject.optString("totalAccumulateIncome"));
					}
					
					if (hefenObject != null)
					{
						gushouAssetsValueView.setText(hefenObject.optString("totalAccumulateIncome"));
					}
					
					if(gushouObject != null)
					{
						fundAssetsValueView.setText(gushouObject.optString("totalAccumulateIncome"));
					}
				}
			}catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		// The super call runs for both success and failure responses.
		return super.onRequestResult(result, requestTag);
	}

	@Override
	public boolean onRequestFinish(int requestTag)
	{
		return super.onRequestFinish(requestTag);
	}

	@Override
	public void onClick(View arg0)
	{
		// Each known bar id starts a fresh activity with no extras; any other id is ignored.
		switch (arg0.getId())
		{
		case R.id.rl_green_hands_bar:
		{
			Intent intent = new Intent(this,NewHandHistoryActivity.class);
			startActivity(intent);
		}break;
		case R.id.rl_gushou_bar:
		{
			Intent intent = new Intent(this,GuShouHistoryActivity.class);
			startActivity(intent);
		}break;
		case R.id.rl_publicly_fund_bar:
		{
			Intent intent = new Intent(this,HistoryInvestActivity.class);
			startActivity(intent);
		}break;
		default:
			break;
		}
	}

}
