/*
 * Lets the user pick a limited number of teams, players or channels from a list, or open a player
 * or team details page, depending on the integer "from" extra. initViews wires the views, then
 * sets the title, the pick limit and threadMode for that mode before calling threadStart. The
 * worker runnable chooses a request from threadMode and activity_frame, then posts the response to
 * mHandler with commType as the message code. mHandler parses the response and binds the matching
 * adapter on the main thread. Picks live in the public static teamMap, playerMap and pindaoMap,
 * keyed by list position, together with the static checkNum count, so they outlive the activity.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.adapter.AllpindaoListAdapter;
import com.jalrovik.cc.qiumipai.adapter.AllplayerListAdapter;
import com.jalrovik.cc.qiumipai.adapter.AllteamListAdapter;
import com.jalrovik.cc.qiumipai.base.BaseActivity;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.bean.PindaokanDate;
import com.jalrovik.cc.qiumipai.bean.PlayerDate;
import com.jalrovik.cc.qiumipai.bean.TeamListItemDate;
import com.jalrovik.cc.qiumipai.bean.ViewHolder;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.util.CharacterParser;
import com.jalrovik.cc.qiumipai.util.PinyinComparator;
import com.jalrovik.cc.qiumipai.util.ShowUtil;
import com.jalrovik.cc.qiumipai.view.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityItemChecked extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private TextView titleTxt, tv_sub;
	private MyApplication myapp;
	private Thread mthread;
	private SideBar sideBar;
	private TextView dialog;
	private AllteamListAdapter teamListAdapter;
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	private AllplayerListAdapter playerListAdapter;
	private AllpindaoListAdapter pindaoListAdapter;

	private String leaguse;
	private int commType;
	/**
	 * initViews sets this to 3 for modes 1, 2 and 5, to 5 for TYPE_ATTENT_TEAMS, and to 1 for
	 * modes 11 and 12; any other mode keeps 0, so every tick is undone.
	 */
	private int maxCheckNum = 0; // 可选择的条目数量
	private int activity_frame;
	/**
	 * Reset to 0 in onCreate, and set to teamMap.size() when a team list arrives.
	 */
	public  static int checkNum;
	private ListView sortListView;
	/**
	 * 10000 loads the list for activity_frame, 10001 loads one league's teams (mode 12), and 10002
	 * submits the followed teams.
	 */
	private int threadMode = 10000;

	/* 球队列表对象集合 */
	List<TeamListItemDate> teamList = new ArrayList<TeamListItemDate>();
	// 频道数据
	List<PindaokanDate> pindaoList = new ArrayList<PindaokanDate>();
	// 球员列表数据
	List<PlayerDate> playerList = new ArrayList<PlayerDate>();
	// 关注的球队列表
	List<String> addAttendList;

	/* 被选择的条目 */
	public static HashMap<Integer, TeamListItemDate> teamMap;
	public static HashMap<Integer, PlayerDate> playerMap;
	public static HashMap<Integer, PindaokanDate> pindaoMap;

	private ShowUtil toastshow;

	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listchecked);
		mContext = this;
		FlurryAgent.onPageView();
		initViews();
		// myapp is assigned after initViews has already started the worker; only the 10002 submit
		// path reads it, and that path starts later from a click.
		myapp = (MyApplication) this.getApplication();
		myapp.addDisActivity(this);
		toastshow = new ShowUtil(mContext);
		// The handler only runs after onCreate returns, so this reset comes before any
		// TYPE_TEAMLIST message overwrites checkNum.
		checkNum=0;
	}

	/**
	 * Follows the same rules as elsewhere: a new thread starts when none exists or the last one
	 * has terminated, and a call made while a worker is still running does nothing.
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

	Runnable runnable = new Runnable() {
		public void run() {
			CommResult mRes = new CommResult();
			if (threadMode == 10000) {
				if (activity_frame == 1 || activity_frame == ActivityFilter.TYPE_ATTENT_TEAMS) {
					commType=CommendFunction.TYPE_TEAMLIST;
					mRes = CommendFunction.postTeamListget();
				} else if (activity_frame == 2 || activity_frame == 11) {
					commType=CommendFunction.TYPE_PALERLIST;
					mRes = CommendFunction.postStarListget();
				} else if (activity_frame == 5) {
					commType=CommendFunction.TYPE_PINDAOLIST;
					mRes = CommendFunction.postPindaoListget();
					// Parsed on the worker thread, so the TYPE_PINDAOLIST case only has to attach the
					// adapter.
					pindaoList=ParseFunction.parsePindaoMyDate(mRes.getMessage());
				}
			} else if (threadMode == 10001) {
				commType=CommendFunction.TYPE_LEAGUSE_TEAMLIST;
				mRes = CommendFunction.getTeamGride(leaguse);
				teamList = ParseFunction.parseAllTeamList(mRes.getMessage());
			} else if (threadMode == 10002) {
				commType=CommendFunction.TYPE_ADDATTENT_TEAMS;	
				// For example, ["12", "7"] prints as "[12, 7]"; the substring drops the brackets
				// and the replace removes the spaces, giving "12,7".
				String teams = addAttendList.toString().trim().substring(1,
						addAttendList.toString().length() - 1)
						.replace(" ", "");
				mRes = CommendFunction.add_attentTeams(
						myapp.getLoginUserId(), myapp.getAuthorize(), teams);
			} 
			// A non-200 code stops here, so finish() on TYPE_ADDATTENT_TEAMS only happens after a
			// successful submit.
			if (mRes.getResponseCode() == null
					|| !mRes.getResponseCode().equals("200")) {
				return;
			}
			Message msgobj = new Message();
			// commType routes the message to the matching case in mHandler.
			msgobj.what = commType;
			msgobj.obj = mRes.getMessage();
			mHandler.sendMessage(msgobj);
		}
	};
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CommendFunction.TYPE_TEAMLIST:
				String res01 = (String) msg.obj;
				teamList = ParseFunction.parseAllTeamList(res01);
				teamListAdapter = new AllteamListAdapter(mContext, teamList,
						true, activity_frame, type);
				// Brings the count in line with the teams already held in teamMap.
				checkNum = teamMap.size();
				sortListView.setAdapter(teamListAdapter);
				break;
			case CommendFunction.TYPE_PALERLIST:
				String res02 = (String) msg.obj;
				playerList = ParseFunction.parseAllPlayerList(res02);
				// Only modes 2 and 11 reach this case, because the runnable sets TYPE_PALERLIST
				// only for them; mode 11 passes false as the adapter flag and mode 2 passes true.
				if (activity_frame == 11) {
					playerListAdapter = new AllplayerListAdapter(mContext,
							playerList, false, type);
				} else if (activity_frame == 2) {
					playerListAdapter = new AllplayerListAdapter(mContext,
							playerList, true, type);
				}
				sortListView.setAdapter(playerListAdapter);
				break;
			case CommendFunction.TYPE_PINDAOLIST:
				pindaoListAdapter=new AllpindaoListAdapter(mContext, pindaoList);
				sortListView.setAdapter(pindaoListAdapter);
				break;
			case CommendFunction.TYPE_ADDATTENT_TEAMS:
				// This case is reached only after a 200 response to the submit, so the screen
				// closes once the follows are saved.
				finish();
				break;
			case CommendFunction.TYPE_LEAGUSE_TEAMLIST:
				String resString=(String) msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(resString);
					// The expected shape is result.players[0], which holds an "items" string and a
					// "league_name" that replaces the title; any parse error leaves the list
					// unbound and prints the stack trace.
					JSONArray jsonObject01=jsonObject.getJSONObject("result").getJSONArray("players");
					String itemArray=jsonObject01.getJSONObject(0).getString("items");
					String league_name=jsonObject01.getJSONObject(0).getString("league_name");
					titleTxt.setText(league_name);
					teamList = ParseFunction.parseTeamListDate(itemArray);
					teamListAdapter = new AllteamListAdapter(mContext, teamList,
							false, activity_frame, type);
					sortListView.setAdapter(teamListAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@SuppressLint("UseSparseArrays")
	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		titleTxt = (TextView) findViewById(R.id.ivTitleName);
		tv_sub = (TextView) findViewById(R.id.tv_sub);
		tv_sub.setOnClickListener(this);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = 0;
				// Section lookups only cover the team and player modes; modes 5 and 12 hide the
				// sidebar, and a position of -1 means the letter has no entry.
				if (activity_frame == 1 || activity_frame == ActivityFilter.TYPE_ATTENT_TEAMS) {
					position = teamListAdapter.getPositionForSection(s
							.charAt(0));
				} else if (activity_frame == 2 || activity_frame == 11) {
					position = playerListAdapter
							.getPositionForSection(s.charAt(0));
				}

				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		teamMap = new HashMap<Integer, TeamListItemDate>();
		playerMap = new HashMap<Integer, PlayerDate>();
		pindaoMap = new HashMap<Integer, PindaokanDate>();

		// 当点击列表项时，改变图片显示状态
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("UseValueOf")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The checkbox is toggled first, and its new state then decides whether the tap
				// counts as a pick or an unpick.
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.check_image.toggle(); // 改变CheckBox状态

				// Modes 11 and 12 open the details page and finish, yet the code below still runs
				// and counts the tap.
				if(activity_frame==11){
					Intent goPlayerDetails=new Intent(mContext, ActivityPindaoPlayerDetails.class);
					goPlayerDetails.putExtra("playerid",((PlayerDate) playerListAdapter.getItem(position)).getId());
					goPlayerDetails.putExtra("type", "2");
					startActivity(goPlayerDetails);
					finish();
				}else if(activity_frame==12){
					Intent goPlayerDetails=new Intent(mContext, ActivityPindaoPlayerDetails.class);
					goPlayerDetails.putExtra("teamid",((TeamListItemDate) teamListAdapter.getItem(position)).getId());
					goPlayerDetails.putExtra("type", "1");
					startActivity(goPlayerDetails);
					finish();
				}
				if (holder.check_image.isChecked()) {
					checkNum++;
					// For example, with a limit of 3 and three picks, a fourth tick makes checkNum
					// 4; the toast shows, the box is untoggled, the count returns to 3, and the
					// return skips the map and selection updates.
					if (checkNum > maxCheckNum) {
						toastshow.toast(Toast.LENGTH_LONG, "最多选择" + maxCheckNum + "项");
						holder.check_image.toggle();
						checkNum--;
						return;
					} else {
						if (activity_frame == 1 || activity_frame == ActivityFilter.TYPE_ATTENT_TEAMS) {
							teamMap.put(new Integer(position), (TeamListItemDate) teamListAdapter
									.getItem(position));
						} else if (activity_frame == 2) {
							playerMap.put(new Integer(position), (PlayerDate) playerListAdapter
									.getItem(position));
						}else if (activity_frame == 5) {
							pindaoMap.put(new Integer(position), (PindaokanDate) pindaoListAdapter
									.getItem(position));
						}
					}
				} else {
					// Unpicking removes the entry by its position key, so each position holds at
					// most one entry.
					checkNum--;
					if (activity_frame == 1 || activity_frame == ActivityFilter.TYPE_ATTENT_TEAMS){
						teamMap.remove(new Integer(position));
					} else if (activity_frame == 2) {
						playerMap.remove(new Integer(position));
					}else if (activity_frame == 5) {
						pindaoMap.remove(new Integer(position));
					}
				}
				// Stores the final checked state for the position in the adapter class's static
				// selection map.
				if (activity_frame == 1 || activity_frame == ActivityFilter.TYPE_ATTENT_TEAMS) {
					AllteamListAdapter.getIsSelected().put(position,
							holder.check_image.isChecked());
				} else if (activity_frame == 2) {
					AllplayerListAdapter.getIsSelected().put(position,
							holder.check_image.isChecked());
				}else if (activity_frame == 5) {
					AllpindaoListAdapter.getIsSelected().put(position,
							holder.check_image.isChecked());
				}
			}
		});

		// The listeners above read activity_frame only when tapped, so setting it this late is
		// enough for them.
		activity_frame = this.getIntent().getExtras().getInt("from");
		if (activity_frame == 1) {
			titleTxt.setText("选中提到的球队");
			type = getIntent().getStringExtra("type");
			maxCheckNum = 3;
		} else if (activity_frame == 2) {
			titleTxt.setText("选中提到的球星");
			type = getIntent().getStringExtra("type");
			maxCheckNum = 3;
		} else if (activity_frame == 5) {
			titleTxt.setText("发到哪个频道");
			maxCheckNum = 3;
			sideBar.setVisibility(View.GONE);
		} else if (activity_frame == ActivityFilter.TYPE_ATTENT_TEAMS) {
			maxCheckNum = 5;
			titleTxt.setText("选择关注的球队");
		}else if (activity_frame == 11) {
			maxCheckNum=1;
			titleTxt.setText("所有球员");
			tv_sub.setVisibility(View.GONE);
		}else if (activity_frame == 12) {
			maxCheckNum=1;
			tv_sub.setVisibility(View.GONE);
			leaguse=getIntent().getStringExtra("leaguse");
			titleTxt.setText(leaguse);
			sideBar.setVisibility(View.GONE);
			// Switches the worker to loading the teams of the passed league instead of the full
			// list.
			threadMode=10001;
		}
		// Starts only after the mode setup, because the runnable reads both activity_frame and
		// threadMode.
		threadStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sub:
			// Collects the ids of the picked teams and submits them; every other mode just
			// finishes and leaves its picks in the static maps.
			if (activity_frame == ActivityFilter.TYPE_ATTENT_TEAMS) {
				addAttendList = new ArrayList<String>();
				Iterator iterator = teamMap.keySet().iterator();
				while (iterator.hasNext()) {
					int nextkey = (Integer) iterator.next();
					addAttendList.add(teamMap.get(nextkey).getId());
				}
				// threadStart starts the submit only when the load thread has terminated; if it is
				// still running, the tap sends nothing.
				threadMode=10002;
				threadStart();
			} else
				finish(); 
			break;
		}
	}

}
