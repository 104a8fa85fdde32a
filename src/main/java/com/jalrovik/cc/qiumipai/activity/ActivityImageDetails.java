/*
 * Shows the details of one image subject as a single-row list. The subject id comes from the
 * "subject_id" intent extra. A worker thread fetches the details with
 * CommendFunction.getImageDetail and the logged-in user id, then hands the raw response text to
 * mHandler. The handler runs on the main thread, parses the JSON, and binds a ChannelImageAdapter
 * once it has at least one item.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.adapter.ChannelImageAdapter;
import com.jalrovik.cc.qiumipai.base.BaseActivity;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityImageDetails extends BaseActivity {
	private Context mContext;
	
	private MyApplication myapp;
	private ListView listView01;
	private TextView tv_back;
	private String subject_id="";
	private ChannelImageAdapter nImageAdapter;
	private Thread mthread;
	/**
	 * Each successful "result" response appends one item here, and nothing clears it, so every
	 * handled message binds the whole set collected so far.
	 */
	private JSONArray jsonArray;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagedetail);
		mContext=this;
		myapp=(MyApplication) getApplication();
		myapp.addDisActivity(this);
		jsonArray=new JSONArray();
		initview();
		threadStart();
		FlurryAgent.onPageView();
	}	
	/**
	 * Starts a new worker when none exists or the last one has terminated, and resumes one that
	 * reports itself interrupted; while a worker is still running the call does nothing.
	 */
	public void threadStart() { 
		if (mthread == null) {
			mthread = new Thread(runnable);
			mthread.start();
		} else if (mthread.isInterrupted()) {
			mthread.resume();
		} else if (mthread.getState() == Thread.State.TERMINATED) {
			mthread = new Thread(runnable);
			mthread.start();
		}
	}
	
	public void initview(){
		tv_back=(TextView) findViewById(R.id.tv_back);
		listView01=(ListView) findViewById(R.id.listView01);
		subject_id=getIntent().getStringExtra("subject_id");
		// The fetch starts here only when an id was passed; onCreate calls threadStart again right
		// after, and that call is a no-op while this worker is still running.
		if (subject_id.length()>0) {
			threadStart();
		}
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	Runnable runnable=new Runnable() {			
		@Override
		public void run() {
			CommResult mRes=new CommResult();
			mRes=CommendFunction.getImageDetail(myapp.getLoginUserId(),subject_id);
			// A null or non-200 code ends the worker without posting a message, so the list stays
			// empty and no toast appears.
			if (mRes.getResponseCode()==null||!mRes.getResponseCode().equals("200")) {
				return;
			}
			Message msgobj=new Message();
			// The code 100 matches the only case mHandler handles.
			msgobj.what=100;
			msgobj.obj=mRes.getMessage();
			mHandler.sendMessage(msgobj);
		}
	};
	public Handler mHandler=new Handler(){
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				String resString=(String) msg.obj;
				try {
					JSONObject resobj=new JSONObject(resString);
					// An "error" object shows its msg as a toast and adds nothing; otherwise
					// "result.item" is appended, and a parse failure only prints the stack trace.
					if (resobj.has("error")) {	
						showUtil.toast(Toast.LENGTH_SHORT, resobj.getJSONObject("error").getString("msg"));
						
					}else if (resobj.has("result")) {
						JSONObject obj = resobj.getJSONObject("result");
						jsonArray.put(obj.getJSONObject("item"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (jsonArray.length()>0) {
					// A new adapter is built and bound on each message, which avoids depending on
					// an earlier adapter instance.
					nImageAdapter=new ChannelImageAdapter(mContext, myapp.getWidth(),"ActivityImageDetails");
					listView01.setAdapter(nImageAdapter);
					nImageAdapter.setList(jsonArray);
					nImageAdapter.notifyDataSetChanged();
				}		
				break;
			}
		}
	};
}
