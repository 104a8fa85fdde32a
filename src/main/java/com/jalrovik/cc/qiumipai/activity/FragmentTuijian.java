package com.jalrovik.cc.qiumipai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.adapter.HotMatchAdapter;
import com.jalrovik.cc.qiumipai.adapter.PindaoKanAdapter;
import com.jalrovik.cc.qiumipai.adapter.PindaoMatchAdapter;
import com.jalrovik.cc.qiumipai.adapter.PindaoPlayerAdapter;
import com.jalrovik.cc.qiumipai.adapter.PindaoteamAdapter;
import com.jalrovik.cc.qiumipai.bean.MatchData;
import com.jalrovik.cc.qiumipai.bean.PlayerDate;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.util.DensityUtil;
import com.jalrovik.cc.qiumipai.view.ElasticScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Discover tab page 1 (推荐): four recommended rank lists, recommended players and hot matches,
 * in a pull-to-refresh scroll view. Rows open their channel pages.
 */
public class FragmentTuijian extends Fragment {
	private Context mContext;
	private View rootView;
	private View contentview;
	private LayoutInflater mInflater;
	private ElasticScrollView elasticScrollView;
	private Thread mthread;

	/**
	 * Rank ids of the recommended lists (精华, 热门, 新建, 推荐, 球员); each id is also the message
	 * code of its reply.
	 */
	private int[] rankIds = { CommendFunction.TYPE_TUIJIAN_PINDAO_01,
			CommendFunction.TYPE_TUIJIAN_PINDAO_02,
			CommendFunction.TYPE_TUIJIAN_PINDAO_03,
			CommendFunction.TYPE_TUIJIAN_PINDAO_04,
			CommendFunction.TYPE_TUIJIAN_PLAYERLIST };
	private LinearLayout[] rankSections = new LinearLayout[5];
	private TextView[] rankTitles = new TextView[5];
	private ListView[] rankLists = new ListView[5];
	private LinearLayout matchSection;
	private TextView matchTitle;
	private ListView matchList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.escrollview, null);
		mContext = getActivity();
		initView();
		threadStart();
		FlurryAgent.onPageView();
		return rootView;
	}

	/**
	 * Runs the requests one after another on the worker thread. Each "200" reply is posted under
	 * its own code; a last message 0 ends the refresh.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			for (int i = 0; i < rankIds.length; i++) {
				sendResult(rankIds[i], CommendFunction.postPindao_kan(String.valueOf(rankIds[i])));
			}
			sendResult(CommendFunction.TYPE_HOTMATCH, CommendFunction.getHotMatch());
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessage(msg);
		}
	};

	private void sendResult(int commType, CommResult result) {
		if (result.getResponseCode() != null && result.getResponseCode().equals("200")) {
			Message msg = new Message();
			msg.what = commType;
			msg.obj = result.getMessage();
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * A new thread starts only when none exists or the last one has terminated; a call while a
	 * load runs does nothing.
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

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CommendFunction.TYPE_TUIJIAN_PINDAO_01:
				setRankListData(0, (String) msg.obj);
				break;
			case CommendFunction.TYPE_TUIJIAN_PINDAO_02:
				setRankListData(1, (String) msg.obj);
				break;
			case CommendFunction.TYPE_TUIJIAN_PINDAO_03:
				setRankListData(2, (String) msg.obj);
				break;
			case CommendFunction.TYPE_TUIJIAN_PINDAO_04:
				setRankListData(3, (String) msg.obj);
				break;
			case CommendFunction.TYPE_TUIJIAN_PLAYERLIST:
				setRankListData(4, (String) msg.obj);
				break;
			case CommendFunction.TYPE_HOTMATCH:
				try {
					setTitle(matchTitle, (String) msg.obj);
					// Copied, because the parser hands out a list it clears on its next call.
					List<MatchData> matches = new ArrayList<MatchData>(
							ParseFunction.parseHotMatch((String) msg.obj));
					HotMatchAdapter hotMatchAdapter = new HotMatchAdapter(getActivity());
					hotMatchAdapter.setList(matches);
					matchList.setAdapter(hotMatchAdapter);
					showList(matchSection, matchList, matches.size());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 0:
				elasticScrollView.onRefreshComplete();
				break;
			}
		}
	};

	/**
	 * Fills rank list i by the rank's type, as the home feed does for its channel rank: "5"
	 * channels, "1" teams, "2" players, "3" matches. Any other type leaves the section hidden.
	 */
	public void setRankListData(int i, String rel) {
		try {
			JSONObject rank_item = ParseFunction.getResultObject(rel).getJSONObject("rank_item");
			String type = rank_item.getString("type").trim();
			String itemsStr = rank_item.getString("items");
			setTitle(rankTitles[i], rel);
			int size = 0;
			rankLists[i].setOnItemClickListener(null);
			if (type.equals("5")) {
				PindaoKanAdapter adapter = new PindaoKanAdapter(mContext,
						ParseFunction.parsePindaokanDate(itemsStr));
				rankLists[i].setAdapter(adapter);
				size = adapter.getCount();
			} else if (type.equals("1")) {
				PindaoteamAdapter adapter = new PindaoteamAdapter(mContext,
						ParseFunction.parseTeamListDate(itemsStr));
				rankLists[i].setAdapter(adapter);
				size = adapter.getCount();
			} else if (type.equals("2")) {
				// Copied, because the parser hands out a list it clears on its next call.
				List<PlayerDate> players = new ArrayList<PlayerDate>(
						ParseFunction.parseTuijianplays(rel));
				rankLists[i].setAdapter(new PindaoPlayerAdapter(mContext, players));
				setPlayerClick(rankLists[i], players);
				size = players.size();
			} else if (type.equals("3")) {
				List<MatchData> matches = ParseFunction.parseMatchPindaoDate(rel);
				rankLists[i].setAdapter(new PindaoMatchAdapter(mContext, matches));
				setMatchClick(rankLists[i], matches);
				size = matches.size();
			}
			showList(rankSections[i], rankLists[i], size);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Uses the rank's title when the reply has one; otherwise the layout's text stays. */
	private void setTitle(TextView titleView, String rel) {
		try {
			String title = ParseFunction.getResultObject(rel).getJSONObject("rank_item")
					.optString("title").trim();
			if (title.length() > 0) {
				titleView.setText(title);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a section only when its list has rows. The list sits inside a scroll view, so its
	 * height is set from its rows.
	 */
	private void showList(LinearLayout section, ListView list, int size) {
		section.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
		DensityUtil.setListViewHeightBasedOnChildren(list);
	}

	/** Player rows have no click of their own; a tap opens the player's page. */
	private void setPlayerClick(ListView list, final List<PlayerDate> players) {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent goPlayerDetails = new Intent(mContext, ActivityPindaoPlayerDetails.class);
				goPlayerDetails.putExtra("playerid", players.get(position).getId());
				goPlayerDetails.putExtra("type", "2");
				startActivity(goPlayerDetails);
			}
		});
	}

	/** Match rows have no click of their own; a tap opens the match's page. */
	private void setMatchClick(ListView list, final List<MatchData> matches) {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent goMatch = new Intent(mContext, ActivityPindaoMarchDetails.class);
				goMatch.putExtra("martchid", matches.get(position).getId());
				startActivity(goMatch);
			}
		});
	}

	public void initView() {
		elasticScrollView = (ElasticScrollView) rootView.findViewById(R.id.scrollview);
		mInflater = LayoutInflater.from(mContext);
		contentview = mInflater.inflate(R.layout.fragment_tuijian, null);
		int[] sectionIds = { R.id.tuijian_section01, R.id.tuijian_section02,
				R.id.tuijian_section03, R.id.tuijian_section04, R.id.tuijian_section_player };
		int[] titleIds = { R.id.tuijian_title01, R.id.tuijian_title02,
				R.id.tuijian_title03, R.id.tuijian_title04, R.id.tuijian_title_player };
		int[] listIds = { R.id.tuijian_list01, R.id.tuijian_list02,
				R.id.tuijian_list03, R.id.tuijian_list04, R.id.tuijian_list_player };
		for (int i = 0; i < rankIds.length; i++) {
			rankSections[i] = (LinearLayout) contentview.findViewById(sectionIds[i]);
			rankTitles[i] = (TextView) contentview.findViewById(titleIds[i]);
			rankLists[i] = (ListView) contentview.findViewById(listIds[i]);
		}
		matchSection = (LinearLayout) contentview.findViewById(R.id.tuijian_section_match);
		matchTitle = (TextView) contentview.findViewById(R.id.tuijian_title_match);
		matchList = (ListView) contentview.findViewById(R.id.tuijian_list_match);
		elasticScrollView.addChild(contentview);
		// Pull-to-refresh loads every list again.
		elasticScrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				threadStart();
			}
		});
	}
}
