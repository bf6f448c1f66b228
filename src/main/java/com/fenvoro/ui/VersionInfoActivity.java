/*
 * Checks the installed app version against the one the server reports and, when they differ,
 * offers to download and install the new package. onCreate shows the local version name and posts
 * the version request. A successful response stores the server version and download link, then a
 * worker thread compares the versions and posts a message code to the main-thread handler, which
 * shows a toast or the update dialog. Choosing to update downloads the package on another thread
 * and checks that its package name and signing certificates match the installed app before opening
 * the installer. Failures on that path report through the same handler.
 */
package com.fenvoro.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvoro.R;
import com.fenvoro.biz.HttpUtils;
import com.fenvoro.biz.RequestInfo;
import com.fenvoro.common.BaseActivity;
import com.fenvoro.common.CommonFunction;
import com.fenvoro.common.DownLoadManager;
import com.fenvoro.common.Log;
import com.fenvoro.common.Utils;
import com.loopj.android.http.RequestParams;
import com.fenvoro.responseparser.BasePaser;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;

public class VersionInfoActivity extends BaseActivity
{
	private final String TAG = getClass().getName();
	private TextView txtAppVersion;
	/**
	 * localVersion comes from the package manager. version and link come from the server response
	 * and stay null until setUpdateInfo parses them.
	 */
	private String localVersion, version, link;
	
	//信息 异常 常量
    private final int UPDATA_NONEED = 0;
    /**
     * These four codes are the only Message.what values the handler reacts to; any other code
     * falls through the switch and is ignored.
     */
    private final int UPDATA_CLIENT = 1;
    private final int GET_UNDATAINFO_ERROR = 2;
    private final int DOWN_ERROR = 3;  
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		setContentView(R.layout.activity_versioninfo);
		
		this.init();
		
		// The request is sent on every creation, so the check runs each time this screen opens.
		this.getVersionInfo();
	}
	
	private void init()
	{
		try 
		{
			// If this throws, the view is never bound and localVersion stays null.
			// version.equals(null) is then false, so the check reports an update whenever the
			// server returns a version.
			localVersion = this.getVersionName();
			
			txtAppVersion = (TextView)this.findViewById(R.id.txt_app_version);
			txtAppVersion.setText("V" + localVersion);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取当前软件版本号
	 * @return
	 * @throws Exception 
	 */
	private String getVersionName() throws Exception
	{
		PackageManager packageManager = getPackageManager();
		// Flags 0 ask only for basic package info, which is enough for versionName.
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		return packInfo.versionName;
	}
	
	private void getVersionInfo()
	{
		RequestParams requestParams = new RequestParams();
		// Passing this as the listener routes the reply to onResponseSuccess or onResponseError
		// below.
		RequestInfo rInfo = new RequestInfo("version/v1/2", requestParams, new BasePaser(), this);
		HttpUtils.requestPostData(this, requestParams, rInfo);
	}
	
	private void setUpdateInfo(BasePaser bpParser)
	{
		String data = bpParser.getobj();
		
		try
		{
			// Expects a JSON object with string keys version and link. Bad JSON or a missing key
			// is printed and swallowed, leaving the earlier values. If version is still null, the
			// check thread hits a NullPointerException and posts GET_UNDATAINFO_ERROR.
			JSONObject jOBJData = new JSONObject(data);
			
			this.version = jOBJData.getString("version");
			this.link = jOBJData.getString("link");
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onResponseSuccess(BasePaser bpParser, int requestId) {
		// A failed result only shows the server message, and no version check is started.
		if (bpParser.getResultSuccess())
		{
			this.setUpdateInfo(bpParser);
			
			// The comparison runs off the main thread and reports back only through handler
			// messages.
			CheckVersionTask cv = new CheckVersionTask();
			new Thread(cv).start();
		}
		else
		{
			CommonFunction.ShowDialog(this.context, bpParser.getResponseMsg());
		}
		return super.onResponseSuccess(bpParser, requestId);
	}
	
	@Override
	public boolean onResponseError(Throwable error, String content, int requestId) {		
		return super.onResponseError(error, content, requestId);
	}
	
    /**
     * Built during field initialization on the main thread, so the no-argument Handler binds to
     * the main Looper and handleMessage may touch the UI.
     */
    @SuppressLint("HandlerLeak")
	Handler handler = new Handler()
    {
        @SuppressLint("ShowToast")
		public void handleMessage(Message msg) 
        {
            super.handleMessage(msg);
            
            switch (msg.what)
            {
                // 无需更新
                case UPDATA_NONEED :
                    // 提示语
                	Toast toast = Toast.makeText(getApplicationContext(), "当前已是最新版本", Toast.LENGTH_LONG);
        			toast.setGravity(Gravity.CENTER, 0, 0);
        			toast.show();
                	break;
                // 需要更新
                case UPDATA_CLIENT :
                    // 提示更新
                	showUpdataDialog();
                     
                    break;
                // 获取网络版本信息失败
                case GET_UNDATAINFO_ERROR :
                    // 提示语
                	Toast.makeText(getApplicationContext(),
                			"获取服务器更新信息失败", Toast.LENGTH_LONG).show();
                    break;
                case DOWN_ERROR : 
                    // 提示语
                	Toast.makeText(getApplicationContext(), "下载新版本失败", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    
    public class CheckVersionTask implements Runnable
    {
        public void run() 
        {
            try
            {
                // Plain string inequality counts as an update in both directions. For example,
                // local "2.1" against server "2.0" still posts UPDATA_CLIENT.
                if (!version.equals(localVersion))
                {
                    Log.i(TAG, "版本号不相同 ");

                    Message msg = new Message();
                    msg.what = UPDATA_CLIENT;
                    handler.sendMessage(msg);
				}
                else
                {
                	Log.i(TAG, "版本号相同");
                    Message msg = new Message();
                    msg.what = UPDATA_NONEED;
                    handler.sendMessage(msg);
                  
                }
            } 
            catch (Exception e)
            {
                // Reached mainly when version is null; the user gets the fetch-failure toast.
                Message msg = new Message();
                msg.what = GET_UNDATAINFO_ERROR;
                handler.sendMessage(msg);
                e.printStackTrace();
            }
        }         
    }
	  
    protected void showUpdataDialog()
    {
    	AlertDialog.Builder builer = new AlertDialog.Builder(this);
    	// Shows the server version string after a V prefix, e.g. V2.0.
    	builer.setMessage("检测到新版本V" + this.version);
    	builer.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
				// Drops rapid repeat taps so a second download thread is not started.
				if (!Utils.isFastDoubleClick())
				{
					downLoadApk();	
				}
			}
		});
    	
    	// Does nothing beyond the default dismissal of the dialog.
    	builer.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{

			}
		});
    	
    	AlertDialog dialog = builer.create();
    	dialog.show();
    }
  
    protected void downLoadApk()
    {
        // The dialog is handed to DownLoadManager along with the link. The number format renders
        // progress as "x M/y M".
        final ProgressDialog pd;    //进度条对话框
        pd = new  ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载最新版本，请稍等");
        pd.setProgressNumberFormat("%1d M/%2d M");
        pd.show();
        new Thread(){
            @Override
            public void run() 
            {
                try
                {
                    File file = DownLoadManager.getFileFromServer(link, pd);
                    sleep(1000);
                    // A mismatch is thrown as SecurityException, so it produces the same
                    // DOWN_ERROR toast as a failed download.
                    if (!isSignedLikeThisApp(file))
                    {
                        throw new SecurityException("apk signature mismatch");
                    }
                    installApk(file);
                } 
                catch (Exception e) 
                {
                    Message msg = new Message();
                    msg.what = DOWN_ERROR;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                } 
                finally
                {
                    // Runs on success and on failure, so the progress dialog never stays open.
                    pd.dismiss(); //结束掉进度条对话框
                }
            }}.start();
    }
  
    /**
     * Returns false for a null file, an unparsable archive, a different package name or missing
     * signatures. Otherwise it returns true only when the two certificate sets are equal, ignoring
     * order and duplicates.
     */
    private boolean isSignedLikeThisApp(File file) throws Exception
    {
        if (file == null)
        {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null)
        {
            return false;
        }
        PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        if (installed.signatures == null || installed.signatures.length == 0)
        {
            return false;
        }
        return new HashSet<Signature>(Arrays.asList(installed.signatures))
                .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
    }
  
    /**
     * 安装新版本APK
     * @param file
     */
    protected void installApk(File file)
    {
    	// For an .apk file this yields the package-archive type, which lets ACTION_VIEW offer the
    	// file to the installer.
    	String type = this.getMIMEType(file);
    	
    	Intent intent = new Intent();        
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        startActivity(intent);
    }
    
    public static String getMIMEType(File f)
    {
    	String type = "*";
        String fName = f.getName();
        /* 获取扩展名 */
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

        /* 依扩展名的类型决定MimeType */
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }
        
        if (!end.equals("apk")) {
            type += "/*";
        }
        
        return type;
    }
}
