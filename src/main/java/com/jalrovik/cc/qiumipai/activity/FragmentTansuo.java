package com.jalrovik.cc.qiumipai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.adapter.PlayersViewPagerAdapter;
import com.jalrovik.cc.qiumipai.adapter.TeamGrideAdapter;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.bean.LeagueDate;
import com.jalrovik.cc.qiumipai.bean.PlayerDate;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.util.DensityUtil;
import com.jalrovik.cc.qiumipai.util.DialogUtil;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.view.ElasticScrollView;
import com.jalrovik.cc.qiumipai.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Explore tab: six league team grids followed by a paged strip of recommended players, both loaded
 * off the UI thread and applied in mHandler.
 */
public class FragmentTansuo extends Fragment{
	
	private MyApplication myApp;	
	private int commType;

	public final static  int TYPTE_TUIJIAN_lIST = 11;
	public final static  int TYPTE_TANSUO_TEAMlIST = 12;
	
	private Thread mthread;                
	/** Set once the worker has posted its reply: the players request may start while it ends. */
	private volatile boolean replied = false;
	private View rootView;

	/**
	 * The activity this fragment's view was made for.
	 */
	public Context mContext;
	private List<TextView> leagueTextArray;
	private List<GridView> gridViewArray;
	private TeamGrideAdapter indexAdapter;
	
	private LinearLayout linear_container;
	private ViewPager viewPager;
	private DensityUtil densityUtil;
	private View contentview;						// child view placed inside the scroll view
	private LayoutInflater mInflater;
	private ElasticScrollView elasticScrollView;
	private List<TeamGrideAdapter> teamGrideAdapter;
	
	private PlayersViewPagerAdapter pagerAdapter;
	LinearLayout viewLayout;
	LayoutInflater lf ;
	private List<View> dots;

	/**
	 * Selects what the runnable loads: 10000 for team lists, 10001 for players. It is only set
	 * from the main thread, before a thread starts.
	 */
	private int threadMode = 10000;

	/**
	 * Order fixes which grid, title and adapter index each league maps to in the lists built by
	 * initView.
	 */
	private String[] league_code = {"nba","cn","en","esp","de","it"};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		rootView = inflater.inflate(R.layout.escrollview, null);
		myApp = (MyApplication) FragmentTansuo.this.getActivity().getApplication();
		mContext = getActivity();
		densityUtil = new DensityUtil();
		initView();
		initScrollView();
		// load the team lists first, the players follow afterwards
		threadMode = 10000;
		threadStart(1);
		FlurryAgent.onPageView();
		
		return rootView;
	}
	// Loads team lists (mode 10000) or recommended players (mode 10001)
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			CommResult result = new CommResult();
			
			if(threadMode == 10000){
				commType = CommendFunction.TYPE_TANSUO_LEAGUE;
      			// Runs on a worker thread; results go back through mHandler, because views may
      			// only be touched on the main thread.
      			result =  CommendFunction.getTeamGride("en,it,esp,de,cn,nba");
			}else if(threadMode == 10001){
				commType = 114;
                result = CommendFunction.getTansuo_plays();
			}
			// Any response other than "200", including a null code, is sent as
			// TYPE_NETWORK_FAILURE, which closes the progress dialog and ends a pull-to-refresh.
			replied = true;
			if(result.getResponseCode() != null && result.getResponseCode().equals("200")){
				Message msg = new Message();
				msg.what = commType;
				msg.obj = result.getMessage();
				mHandler.sendMessage(msg);
				
			}else{
				Message msg = new Message();
				msg.what = CommendFunction.TYPE_NETWORK_FAILURE;
				mHandler.sendMessage(msg);
			}
		}
	};
	/**
	 * Starts the loading thread, or starts a new one once the previous has replied.
	 */
	public void threadStart(int show){
		// A new thread starts only when none exists or the last one has replied; a call while a
		// load runs does nothing.
		if(mthread == null){
			mthread = new Thread(runnable);
			mthread.start();
		}else{
			if(mthread.isInterrupted()){
				mthread.resume();
			}else if(mthread.getState() == java.lang.Thread.State.TERMINATED || replied){
				replied = false;
				mthread = new Thread(runnable);
				mthread.start();
			}
		}
	}
	
	/**
	 * @param listSize number of items
	 * @param gv	   grid views to resize
	 * @param itemHe   height of one row in dip
	 */
	public void setGirdViewHeight(int listSize, List<GridView> gv,int itemHe){
		if(gv != null && gv.size() > 0){
			for(int i = 0 ;i < gv.size();i ++){
				int row = getRow(listSize);
				int px = densityUtil.dip2px(mContext, itemHe);
				ViewGroup.LayoutParams params = gv.get(i).getLayoutParams();
				params.height = px * row;
				gv.get(i).setLayoutParams(params);								
			}
		}
	}
	
	/**
	 * @param size number of items
	 * @return number of rows with three items per row
	 */
	public int getRow(int size){
		// Rounds up so a partly filled row still counts. Example: 7 items give 3 rows, 6 give 2.
		return size % 3 == 0? size /3 : (size / 3 ) + 1; 
	}
	
	public void initView() {
		elasticScrollView = (ElasticScrollView) rootView.findViewById(R.id.scrollview);
		mInflater = LayoutInflater.from(mContext);
		contentview = mInflater.inflate(R.layout.fragment_tansuo, null);
		gridViewArray = new ArrayList<GridView>();
		teamGrideAdapter = new ArrayList<TeamGrideAdapter>();
		leagueTextArray = new ArrayList<TextView>();
		linear_container = (LinearLayout) contentview.findViewById(R.id.linear_container);
		viewPager = (ViewPager) contentview.findViewById(R.id.player_vp);
		lf = LayoutInflater.from(mContext);
		// page indicator dots of the view pager
		dots = new ArrayList<View>();
		dots.add(contentview.findViewById(R.id.v_dot0));
		dots.add(contentview.findViewById(R.id.v_dot1));
		dots.add(contentview.findViewById(R.id.v_dot2));
		
		// one grid with its title per league
		for (int i = 0; i < league_code.length; i++){
			LinearLayout viewLayout = (LinearLayout) lf.inflate(R.layout.gride_team, null);
			GridView gridview_item = (GridView) viewLayout.findViewById(R.id.gv_discover);
			TextView textView_item = (TextView) viewLayout.findViewById(R.id.club_name);
			indexAdapter = new TeamGrideAdapter(getActivity(),league_code[i]);
			gridview_item.setAdapter(indexAdapter);
			gridViewArray.add(gridview_item);
			leagueTextArray.add(textView_item);
			teamGrideAdapter.add(indexAdapter);
			
			linear_container.addView(viewLayout);				
		}
		elasticScrollView.addChild(contentview);
	}
	
	private List<LinearLayout> viewList = new ArrayList<LinearLayout>();
	private List<RoundedImageView> imageList = new ArrayList<RoundedImageView>();
	private void setDataAdapter(List<PlayerDate> listplayers){
		LayoutInflater lf = LayoutInflater.from(mContext);
		// Pages hold 6 cells each and a part page counts as a page. Example: 12 entries give 2
		// pages; 10 give 2 pages, the second with 4 players and 2 empty cells.
		int page_num = (listplayers.size()+5) / 6;
		int i = (listplayers.size()+1) % 6;
		// A refresh builds the pages anew.
		viewList.clear();
		imageList.clear();
		
			
		for (int j = 0; j < page_num; ++j) {
			viewLayout = (LinearLayout) lf.inflate(
					R.layout.item_tansuo_verpager, null);
			// Reuses i as the cell index; the remainder assigned above is overwritten.
			for(i = 0; i < 6; i ++){
				RelativeLayout aaLayout = (RelativeLayout) viewLayout.getChildAt(i);
				TextView tv_total = (TextView) aaLayout.getChildAt(1);
				RoundedImageView aaImageView = (RoundedImageView) aaLayout.getChildAt(0);
				imageList.add(aaImageView);
				
				// the first cell shows the total count
				if(j == 0 && i == 0)
					tv_total.setVisibility(View.VISIBLE);
			}
			viewList.add(viewLayout);
		}
		
		// Starts at 1 because entry 0 is the count placeholder; it gets no image and opens the
		// full list.
		for (int k = 1; k < listplayers.size(); ++k) {
			ImageLoader.getInstance().displayImage(listplayers.get(k).getLogo(),
					imageList.get(k), ImageOptionsUtil.getOption(0));
			setOnClick(imageList.get(k), listplayers.get(k));
		}
		
		setOnClick(imageList.get(0), null);
		
		pagerAdapter = new PlayersViewPagerAdapter(mContext, viewList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		
	}
	
	public void setOnClick(RoundedImageView item, PlayerDate player) {		
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				if(player != null){
					Intent goPlayerDetails = new Intent(mContext,
							ActivityPindaoPlayerDetails.class);
					goPlayerDetails.putExtra("playerid", player.getId());
					goPlayerDetails.putExtra("type", "2");
					startActivity(goPlayerDetails);
				}else{
					Intent goListplayer = new Intent(mContext,
							ActivityItemChecked.class);
						goListplayer.putExtra("from", TYPTE_TUIJIAN_lIST);
					mContext.startActivity(goListplayer);
				}
			}
		});
	}
	

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Closes the progress dialog for every outcome, including TYPE_NETWORK_FAILURE.
			DialogUtil.getDialogInit().closePgDlg();
			switch (msg.what) {
			case CommendFunction.TYPE_NETWORK_FAILURE:
				elasticScrollView.onRefreshComplete();
				break;
			case 114:
				elasticScrollView.onRefreshComplete();
				String itemArryString = (String) msg.obj;
				String total = "";
				try {
					
					// On a parse error total stays empty and the whole raw response is passed to
					// parseplays.
					JSONObject itemsdate = new JSONObject(itemArryString).getJSONObject("result").getJSONObject("players");
					total = itemsdate.getString("total");
					itemArryString = itemsdate.getString("items");
				} catch (Exception e) {
					e.printStackTrace();
				}
				playerListData = ParseFunction.parseplays(itemArryString);
				PlayerDate player_no1 = new PlayerDate();
				player_no1.setNickname(total);
				// Index 0 holds a placeholder whose nickname carries the total, matching the count
				// cell in setDataAdapter.
				playerListData.add(0, player_no1);
				setDataAdapter(playerListData);
				break;
			case CommendFunction.TYPE_TANSUO_LEAGUE:
				String msgStr = (String) msg.obj;

				JSONArray jsonArray;
				try {
					
					JSONObject jsonObject = new JSONObject(msgStr).getJSONObject("result");
					jsonArray = jsonObject.getJSONArray("players");
					teamListItemDates = ParseFunction.parseArrayLeaguList(jsonArray);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// On a parse error, the list from the previous load is used.
				int disSize = teamListItemDates.size();
				// All grids are sized for 6 teams, i.e. 2 rows of 118dip, whatever the actual
				// counts.
				setGirdViewHeight(6, gridViewArray,118);
				if(disSize > 0){
					
					for(int i = 0 ;i < league_code.length; i++){
						for(int j= 0;j < disSize; j++){
							// A league_code missing from the response leaves its grid and title
							// unchanged; codes are trimmed before matching.
							if(league_code[i].equals(teamListItemDates.get(j).getLeague_code().trim())){
								String totalnum = teamListItemDates.get(j).getTotal_team_original();
								teamGrideAdapter.get(i).setList(teamListItemDates.get(j).getItems(),totalnum);
								leagueTextArray.get(i).setText(teamListItemDates.get(j).getLeague_name());
								teamGrideAdapter.get(i).notifyDataSetChanged();
							}
						}
					}
					// Players load only after a team list with at least one league arrives, so the
					// two loads never share threadMode.
					threadMode = 10001;
					threadStart(0);
				}else{
					elasticScrollView.onRefreshComplete();
				}
				break;
			}
		}
	};
	private List<LeagueDate> teamListItemDates = new ArrayList<LeagueDate>();
	private List<PlayerDate> playerListData = new ArrayList<PlayerDate>();
	
	private int currentItem = 0; // current page, starting at 0

	// Moves the indicator dot when the page changes
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Previous dot, reset to normal before the new one is focused; there are three dots, so
		 * more than three pages would go past the list.
		 */
		private int oldPosition = 0;

		/** This method will be invoked when a new page becomes selected. */
		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}
public void initScrollView(){
		
		// Pull-to-refresh restarts with team lists, which then chain into players again.
		elasticScrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {	
			@Override
			public void onRefresh() {
				threadMode = 10000;
				threadStart(0);
			}
		});
	}
}
