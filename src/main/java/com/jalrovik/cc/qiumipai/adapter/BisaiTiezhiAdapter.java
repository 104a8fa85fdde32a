/*
 * Supplies the sticker cells of a grid or list. The cell count comes from tiezhiNum, and each
 * cell's layout is picked from tiezhiMode and the cell's position. Callers first hand over match
 * data, count, mode and a favourite team name through setTiezhiInfo, then the hosting view asks
 * getView for cells. In mode 0 every cell is a blank transparent image. In modes 1 and 2 the first
 * three cells show match details, a run of cells shows one goal each via getGoalInfo, and the tail
 * cells show team logos. All binding helpers read the shared tInfoData field, and logos are loaded
 * asynchronously by the Universal Image Loader singleton with options built in the constructor.
 */
package com.jalrovik.cc.qiumipai.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.bean.ScoresInfoData;
import com.jalrovik.cc.qiumipai.bean.TeamInfoData;
import com.jalrovik.cc.qiumipai.impl.HomeTiezhiICallBack;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.util.LogUtil;

import java.util.List;

/**
 * The layout of a cell depends only on tiezhiMode, tiezhiNum and position, and setTiezhiInfo does
 * not call notifyDataSetChanged itself, so cells already drawn keep their old content until the
 * caller triggers a refresh.
 */
public class BisaiTiezhiAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater mInflater;
	public HomeTiezhiICallBack homeICallBack; // 回调接口
	public static int myTiezhi = -1;
	
	/**
	 * Selects the getView branch; a value outside 0 to 2 makes getView return the incoming
	 * convertView untouched.
	 */
	public int tiezhiMode = 0; // 0-自定义 1-贴纸模板 2-vs模版
	
	/**
	 * Also the adapter count; in modes 1 and 2 the positions of the goal, I Love and team-logo
	 * cells are all measured back from this value.
	 */
	public int tiezhiNum = 0; // 贴纸数量
	/**
	 * Compared with the trimmed home team name in mode 2 to pick which logo the last three cells
	 * show; equals is called on it there, so it must not be null by then.
	 */
	private String teamName = ""; // 喜欢球队名称
	/**
	 * Stays null until setTiezhiInfo receives non-null data; modes 1 and 2 dereference it for
	 * every cell, so it must be set before those modes draw anything.
	 */
	private TeamInfoData tInfoData; // 贴纸数据结构
	
	/**
	 * Built once in the constructor and shared by every displayImage call in this adapter.
	 */
	public DisplayImageOptions options = null; // DisplayImageOptions是用于设置图片显示的类
	public BisaiTiezhiAdapter(Activity activity) {
		this.activity = activity;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The image loader is a process-wide singleton, so it is initialised with the default
		// configuration only when no other code has done so, keeping any existing configuration.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance()
					.init(ImageLoaderConfiguration
							.createDefault(activity));
		}
		options = ImageOptionsUtil.getOption(5);
	}

	public void setHomeTiezhiICallBack(HomeTiezhiICallBack homeICallBack) {
		this.homeICallBack = homeICallBack;
	}
	
	/**
	 * Mode and team name are always replaced, but data and count change only when t is non-null.
	 * Example: setTiezhiInfo(null, 10, 2, name) switches to mode 2 while getCount keeps its old
	 * value and the old match data stays.
	 */
	public void setTiezhiInfo(TeamInfoData t, int num, int mode, String tname){
		this.tiezhiMode = mode;
		this.teamName = tname;
		if(t!=null){
			this.tInfoData = t;
			tiezhiNum = num;
		}
	}
	
	@Override
	public int getCount() {
		return tiezhiNum;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder1 viewItem1=  null;
		ViewHolder2 viewItem2 = null;
		ViewHolder3 viewItem3 = null;
		ViewHolder4 viewItem4 = null;
		ViewHolder5 viewItem5 = null;
		ViewHolder6 viewItem6 = null;
		ViewHolder7 viewItem7 = null;
		ViewHolder8 viewItem8 = null;
		ViewHolder9 viewItem9 = null;
		
		
		// Every position gets the same image cell, cleared to the transparent colour so the cell
		// draws nothing of its own.
		if(tiezhiMode==0){ // 自定义
			
			viewItem1 =  new ViewHolder1();
			// Inflated with a null parent, so the parent does not apply the item root's layout
			// parameters.
			convertView = mInflater.inflate(R.layout.item_image, null);
			viewItem1.iv_home_ad = (ImageView) convertView.findViewById(R.id.iv_my_tiezhi);
			viewItem1.iv_home_ad.setImageResource(R.color.transparent);
		}else if(tiezhiMode == 1){ // 贴纸模版
			
			// Both logo URLs are read once per cell and passed to the helpers, which also read
			// tInfoData directly for scores, date and stadium.
			String homeLogo = tInfoData.getHome_logo();
			String awayLogo = tInfoData.getAway_logo();
			
			// Positions 0 to 2 use the same three header cells in modes 1 and 2.
			if(position==0){
				
				// 比赛信息
				viewItem2 = new ViewHolder2();
				convertView = mInflater.inflate(R.layout.item_tiezhi_mb1, null);
				theFirstItem(viewItem2, convertView, homeLogo, awayLogo);
				
			}else if(position==1){ // logo+主队VS客队
				
				viewItem3 = new ViewHolder3();
				convertView = mInflater.inflate(R.layout.item_tiezhi_mb2, null);
				theItemMuban2(viewItem3, convertView, homeLogo, awayLogo);
				
			}else if(position==2){ // 半透明框
				viewItem4 = new ViewHolder4();
				convertView = mInflater.inflate(R.layout.item_tiezhi_mb3, null);
				theItemMuban3(viewItem4, convertView, homeLogo, awayLogo);
				
			}else if(position>=3 && position < tiezhiNum-2){ // GOAL!!!!!!
				
				viewItem5 = new ViewHolder5();
				convertView = mInflater.inflate(R.layout.item_tiezhi_mb4, null);
				theItemMuban4(viewItem5, convertView, homeLogo, awayLogo, position);
				
			}else{
				
				// 最后两项: 主队与客队的 I Love 贴纸
				viewItem6 = new ViewHolder6();
				convertView = mInflater.inflate(R.layout.item_tiezhi_mb_ilove, null);
				theItemILove(viewItem6, convertView, homeLogo, awayLogo, position, tiezhiMode);
			}
		}else if(tiezhiMode == 2){
			
			String homeLogo = tInfoData.getHome_logo();
			String awayLogo = tInfoData.getAway_logo();
			// Logs both logo URLs under an empty tag each time a mode 2 cell is drawn.
			LogUtil.i("", awayLogo+"=============666====="+homeLogo);
			// Trimmed before the comparison with teamName, so surrounding spaces in the home name
			// do not change which logo is chosen; a null home name throws here.
			String homeName = tInfoData.getHome().trim();
			
			if(position==0){
				
				// 比赛信息
				viewItem2 = new ViewHolder2();
				convertView = mInflater.inflate(R.layout.item_tiezhi_mb1, null);
				theFirstItem(viewItem2, convertView, homeLogo, awayLogo);
				
			}else if(position==1){ // logo+主队VS客队
				
				viewItem3 = new ViewHolder3();
				convertView = mInflater.inflate(R.layout.item_tiezhi_mb2, null);
				theItemMuban2(viewItem3, convertView, homeLogo, awayLogo);
				
			}else if(position==2){ // 半透明框
				viewItem4 = new ViewHolder4();
				convertView = mInflater.inflate(R.layout.item_tiezhi_mb3, null);
				theItemMuban3(viewItem4, convertView, homeLogo, awayLogo);
				
			}else if(position>=3 && position < tiezhiNum-5){ // GOAL!!!!!!
				
				viewItem5 = new ViewHolder5();
				convertView = mInflater.inflate(R.layout.item_tiezhi_mb4, null);
				theItemMuban4(viewItem5, convertView, homeLogo, awayLogo, position);
				
			}else if(position>=tiezhiNum-5 && position < tiezhiNum-3){
				
				viewItem6 = new ViewHolder6();
				convertView = mInflater.inflate(R.layout.item_tiezhi_mb_ilove, null);
				theItemILove(viewItem6, convertView, homeLogo, awayLogo, position, tiezhiMode);
				
			}else if(position==tiezhiNum-3){
				
				viewItem7 = new ViewHolder7();
				convertView = mInflater.inflate(R.layout.item_tiezhi_mb_brsz, null);
				viewItem7.iv_team_logo = (ImageView) convertView.findViewById(R.id.iv_team_logo);
				// The home logo is the default; any teamName that differs from the trimmed home
				// name switches to the away logo, even a name that matches neither team.
				String teamLogo = homeLogo;
				if(!teamName.equals(homeName)){
					teamLogo = awayLogo;
				}
				ImageLoader.getInstance().displayImage(teamLogo, viewItem7.iv_team_logo, options);
				
			}else if(position == tiezhiNum-2){
				viewItem8 = new ViewHolder8();
				convertView = mInflater.inflate(R.layout.item_tiezhi_mb_no1f, null);
				viewItem8.rl_like_tiezhi = (RelativeLayout) convertView.findViewById(R.id.rl_like_tiezhi);
				// Uses the same 150 of 255 alpha as the other translucent panels, about 59 percent
				// opaque.
				viewItem8.rl_like_tiezhi.getBackground().setAlpha(150); 
				viewItem8.iv_team_logo = (ImageView) convertView.findViewById(R.id.iv_team_logo);
				String teamLogo = homeLogo;
				if(!teamName.equals(homeName)){
					teamLogo = awayLogo;
				}
				ImageLoader.getInstance().displayImage(teamLogo, viewItem8.iv_team_logo, options);
				
			}else if(position == tiezhiNum-1){
				
				viewItem9 = new ViewHolder9();
				convertView = mInflater.inflate(R.layout.item_tiezhi_mb_ncf, null);
				viewItem9.rl_like_tiezhi = (RelativeLayout) convertView.findViewById(R.id.rl_like_tiezhi);
				viewItem9.rl_like_tiezhi.getBackground().setAlpha(150); 
				viewItem9.iv_team_logo = (ImageView) convertView.findViewById(R.id.iv_team_logo);
				String teamLogo = homeLogo;
				if(!teamName.equals(homeName)){
					teamLogo = awayLogo;
				}
				ImageLoader.getInstance().displayImage(teamLogo, viewItem9.iv_team_logo, options);
			}
		}
		
		// Every position is covered in modes 0 to 2, so this is null only when the mode is outside
		// that range and the caller passed no convertView.
		return convertView;
	}
	
	/**
	 * Holders are created per getView call and dropped when it returns; they only group the found
	 * views for the binding helpers.
	 */
	private class ViewHolder1 {  // 自定义贴纸
		private ImageView iv_home_ad;
	}
	
	private class ViewHolder2 { // 第一个布局 处理
		private RelativeLayout rl_match_info,rl_home_goal_info,rl_away_goal_info,rl_V,rl_S;
		private ImageView iv_home_logo, iv_away_logo;
		private TextView tv_home_scores, tv_away_scores, tv_match_time, tv_match_loca;
		private TextView tv_match_status;
		public TextView tv_home_goal_1,tv_home_goal_2,tv_home_goal_3,tv_home_goal_4,tv_home_goal_5;
		public TextView tv_away_goal_1,tv_away_goal_2,tv_away_goal_3,tv_away_goal_4,tv_away_goal_5;
	}
	
	private class ViewHolder3 { // logo + 主队 VS 客队
		private RelativeLayout rl_match_info_title;
		private ImageView iv_home_logo, iv_away_logo;
		private TextView tv_home_vs_away, tv_match_time, tv_match_loca;
	}
	
	private class ViewHolder4 { // logo + 主队 VS 客队
		private LinearLayout ll_view;
		private ImageView iv_home_logo, iv_away_logo;
		private TextView tv_home_vs_away, tv_match_time, tv_match_loca;
	}
	
	private class ViewHolder5 { // GOAAAALLL!
		private RelativeLayout rl_match_info,rl_V,rl_S;
		private ImageView iv_home_logo, iv_away_logo;
		private TextView tv_home_scores, tv_away_scores, tv_match_time, tv_match_loca;
		private TextView tv_goal_info;
	}
	
	private class ViewHolder6 { // I Love 
		private RelativeLayout rl_team_logo;
		private ImageView iv_team_logo;
	}
	
	private class ViewHolder7 { // brsz
		private ImageView iv_team_logo;
	}
	
	private class ViewHolder8 { // no1f
		private RelativeLayout rl_like_tiezhi;
		private ImageView iv_team_logo;
	} 
	
	private class ViewHolder9 { // ncf
		private RelativeLayout rl_like_tiezhi;
		private ImageView iv_team_logo;
	} 
	
	/**
	 * Binds the match info cell: logos, scores or V and S placeholders, date, stadium, a status
	 * line and up to five scorers per side in list order, each shown as player name plus minute
	 * string.
	 */
	public void theFirstItem(ViewHolder2 viewItem2, View convertView, String homeLogo, String awayLogo){
		
		viewItem2.rl_match_info =  (RelativeLayout) convertView.findViewById(R.id.rl_match_info);
		// 150 of 255 gives a background about 59 percent opaque.
		viewItem2.rl_match_info.getBackground().setAlpha(150);  // 0~255透明度值 
		
		viewItem2.rl_V =  (RelativeLayout) convertView.findViewById(R.id.rl_V);
		viewItem2.rl_S =  (RelativeLayout) convertView.findViewById(R.id.rl_S);
		viewItem2.rl_V.setBackgroundResource(R.drawable.black);
		viewItem2.rl_S.setBackgroundResource(R.drawable.black);
		
		viewItem2.rl_home_goal_info =  (RelativeLayout) convertView.findViewById(R.id.rl_home_goal_info);
		viewItem2.rl_away_goal_info =  (RelativeLayout) convertView.findViewById(R.id.rl_away_goal_info);
		viewItem2.tv_home_goal_1 = (TextView) convertView.findViewById(R.id.tv_home_goal_1);
		viewItem2.tv_home_goal_2 = (TextView) convertView.findViewById(R.id.tv_home_goal_2);
		viewItem2.tv_home_goal_3 = (TextView) convertView.findViewById(R.id.tv_home_goal_3);
		viewItem2.tv_home_goal_4 = (TextView) convertView.findViewById(R.id.tv_home_goal_4);
		viewItem2.tv_home_goal_5 = (TextView) convertView.findViewById(R.id.tv_home_goal_5);
		viewItem2.tv_away_goal_1 = (TextView) convertView.findViewById(R.id.tv_away_goal_1);
		viewItem2.tv_away_goal_2 = (TextView) convertView.findViewById(R.id.tv_away_goal_2);
		viewItem2.tv_away_goal_3 = (TextView) convertView.findViewById(R.id.tv_away_goal_3);
		viewItem2.tv_away_goal_4 = (TextView) convertView.findViewById(R.id.tv_away_goal_4);
		viewItem2.tv_away_goal_5 = (TextView) convertView.findViewById(R.id.tv_away_goal_5);
		
		// All ten scorer rows are cleared and hidden first, so a side with fewer goals shows only
		// as many rows as it has entries.
		viewItem2.tv_home_goal_1.setText("");
		viewItem2.tv_home_goal_2.setText("");
		viewItem2.tv_home_goal_3.setText("");
		viewItem2.tv_home_goal_4.setText("");
		viewItem2.tv_home_goal_5.setText("");
		viewItem2.tv_away_goal_1.setText("");
		viewItem2.tv_away_goal_2.setText("");
		viewItem2.tv_away_goal_3.setText("");
		viewItem2.tv_away_goal_4.setText("");
		viewItem2.tv_away_goal_5.setText("");
		
		viewItem2.tv_home_goal_1.setVisibility(View.GONE);
		viewItem2.tv_home_goal_2.setVisibility(View.GONE);
		viewItem2.tv_home_goal_3.setVisibility(View.GONE);
		viewItem2.tv_home_goal_4.setVisibility(View.GONE);
		viewItem2.tv_home_goal_5.setVisibility(View.GONE);
		viewItem2.tv_away_goal_1.setVisibility(View.GONE);
		viewItem2.tv_away_goal_2.setVisibility(View.GONE);
		viewItem2.tv_away_goal_3.setVisibility(View.GONE);
		viewItem2.tv_away_goal_4.setVisibility(View.GONE);
		viewItem2.tv_away_goal_5.setVisibility(View.GONE);
		
		viewItem2.iv_home_logo = (ImageView) convertView.findViewById(R.id.iv_home_logo);
		viewItem2.iv_away_logo = (ImageView) convertView.findViewById(R.id.iv_away_logo);
		
		viewItem2.tv_home_scores = (TextView) convertView.findViewById(R.id.tv_home_scores);
		viewItem2.tv_away_scores = (TextView) convertView.findViewById(R.id.tv_away_scores);
		viewItem2.tv_match_time = (TextView) convertView.findViewById(R.id.tv_match_time);
		viewItem2.tv_match_loca = (TextView) convertView.findViewById(R.id.tv_match_loca);
		viewItem2.tv_match_status = (TextView) convertView.findViewById(R.id.tv_match_status);
		
		ImageLoader.getInstance().displayImage( homeLogo, viewItem2.iv_home_logo, options );
		ImageLoader.getInstance().displayImage( awayLogo, viewItem2.iv_away_logo, options );
		

		// Either list may be null, which counts as zero goals; entries after the fifth are not
		// shown in this cell.
		List<ScoresInfoData> homeList = tInfoData.getHomeList();
		List<ScoresInfoData> awayList = tInfoData.getAwayList();
		
		int homeSize = 0;
		if(homeList!=null) homeSize = homeList.size();
		if(homeSize>=1){
			ScoresInfoData sInfoData = homeList.get(0);
			viewItem2.tv_home_goal_1.setVisibility(View.VISIBLE);
			viewItem2.tv_home_goal_1.setText(sInfoData.getPlayer_a()+" "+sInfoData.getMin_str());
		}
		if(homeSize>=2){
			ScoresInfoData sInfoData = homeList.get(1);
			viewItem2.tv_home_goal_2.setVisibility(View.VISIBLE);
			viewItem2.tv_home_goal_2.setText(sInfoData.getPlayer_a()+" "+sInfoData.getMin_str());
		}
		if(homeSize>=3){
			ScoresInfoData sInfoData = homeList.get(2);
			viewItem2.tv_home_goal_3.setVisibility(View.VISIBLE);
			viewItem2.tv_home_goal_3.setText(sInfoData.getPlayer_a()+" "+sInfoData.getMin_str());
		}
		if(homeSize>=4){
			ScoresInfoData sInfoData = homeList.get(3);
			viewItem2.tv_home_goal_4.setVisibility(View.VISIBLE);
			viewItem2.tv_home_goal_4.setText(sInfoData.getPlayer_a()+" "+sInfoData.getMin_str());
		}
		if(homeSize>=5){
			ScoresInfoData sInfoData = homeList.get(4);
			viewItem2.tv_home_goal_5.setVisibility(View.VISIBLE);
			viewItem2.tv_home_goal_5.setText(sInfoData.getPlayer_a()+" "+sInfoData.getMin_str());
		}
		
		int awaySize = 0;
		if(awayList!=null) awaySize = awayList.size();
		if(awaySize>=1){
			ScoresInfoData sInfoData = awayList.get(0);
			viewItem2.tv_away_goal_1.setVisibility(View.VISIBLE);
			viewItem2.tv_away_goal_1.setText(sInfoData.getPlayer_a()+" "+sInfoData.getMin_str());
		}
		if(awaySize>=2){
			ScoresInfoData sInfoData = awayList.get(1);
			viewItem2.tv_away_goal_2.setVisibility(View.VISIBLE);
			viewItem2.tv_away_goal_2.setText(sInfoData.getPlayer_a()+" "+sInfoData.getMin_str());
		}
		if(awaySize>=3){
			ScoresInfoData sInfoData = awayList.get(2);
			viewItem2.tv_away_goal_3.setVisibility(View.VISIBLE);
			viewItem2.tv_away_goal_3.setText(sInfoData.getPlayer_a()+" "+sInfoData.getMin_str());
		}
		if(awaySize>=4){
			ScoresInfoData sInfoData = awayList.get(3);
			viewItem2.tv_away_goal_4.setVisibility(View.VISIBLE);
			viewItem2.tv_away_goal_4.setText(sInfoData.getPlayer_a()+" "+sInfoData.getMin_str());
		}
		if(awaySize>=5){
			ScoresInfoData sInfoData = awayList.get(4);
			viewItem2.tv_away_goal_5.setVisibility(View.VISIBLE);
			viewItem2.tv_away_goal_5.setText(sInfoData.getPlayer_a()+" "+sInfoData.getMin_str());
		}
		
		// Both scorer panels are shown by default and hidden again below only for a match that has
		// not started.
		viewItem2.rl_home_goal_info.setVisibility(View.VISIBLE);
		viewItem2.rl_away_goal_info.setVisibility(View.VISIBLE);

		
		// Status codes map to not started (-1), finished (0) and live (1). Any other value leaves
		// the status line empty and shows the scores, and a null status throws on the first
		// equals.
		String status = tInfoData.getMatch_status();
		String statusStr ="";
		String statusStr_ ="";
		if(status.equals("-1")){
			statusStr = "未开赛";
			// Shows the first five characters of the kick-off time, so getTime must return at
			// least five characters or substring throws.
			statusStr_ = tInfoData.getTime().substring(0, 5);
			viewItem2.rl_home_goal_info.setVisibility(View.GONE);
			viewItem2.rl_away_goal_info.setVisibility(View.GONE);
		}
		if(status.equals("0")){
			statusStr = "已结束";
			statusStr_ = statusStr;
		}
		// A live match shows which half it is in when a minute count is present, and falls back to
		// the live text when m_time is null or empty. Example: 46 gives the second-half text.
		if(status.equals("1")){
			statusStr = "直播中";
			String timeLong = tInfoData.getM_time();
			if(timeLong==null || timeLong.equals("")){
				statusStr_ = "直播中";
			}else{
				// m_time must be numeric when it is present, otherwise valueOf throws. Up to 45
				// minutes is the first half.
				int timeLongNum = Integer.valueOf(timeLong);
				if(timeLongNum>45){
					statusStr_ = "下半场";
				}else{
					statusStr_ = "上半场";
				}
			}
		}
		viewItem2.tv_match_status.setText(statusStr_);
		// Tests the not-started text rather than the status code. A match that has not started
		// shows the letters V and S in place of the two scores.
		if(statusStr.equals("未开赛")){
			viewItem2.tv_home_scores.setText("V");
			viewItem2.tv_away_scores.setText("S");
		}else{
			viewItem2.tv_home_scores.setText(tInfoData.getHome_scores());
			viewItem2.tv_away_scores.setText(tInfoData.getAway_scores());
		}
		// Date and stadium are set for every status, including not started.
		viewItem2.tv_match_time.setText(tInfoData.getDate());
		viewItem2.tv_match_loca.setText(tInfoData.getStadium());
		
	}
	
	/**
	 * Binds the logos-and-VS title cell; its view ids carry a 2 suffix, unlike the otherwise
	 * matching layout used by theItemMuban3.
	 */
	public void theItemMuban2(ViewHolder3 viewItem3, View convertView, String homeLogo, String awayLogo){
		
		viewItem3.rl_match_info_title = (RelativeLayout) convertView.findViewById(R.id.rl_match_info_title);
		viewItem3.rl_match_info_title.getBackground().setAlpha(150);
		
		viewItem3.iv_home_logo = (ImageView) convertView.findViewById(R.id.iv_home_logo2);
		viewItem3.iv_away_logo = (ImageView) convertView.findViewById(R.id.iv_away_logo2);
		viewItem3.tv_home_vs_away = (TextView) convertView.findViewById(R.id.tv_home_vs_away2);
		viewItem3.tv_match_time = (TextView) convertView.findViewById(R.id.tv_match_time2);
		viewItem3.tv_match_loca = (TextView) convertView.findViewById(R.id.tv_match_loca2);
		
		ImageLoader.getInstance().displayImage( homeLogo, viewItem3.iv_home_logo, options );
		ImageLoader.getInstance().displayImage( awayLogo, viewItem3.iv_away_logo, options );
		
		
		String scores = " VS ";
		// A home score of -1 means the match has no score yet; otherwise the line reads like 2 -
		// 1. getHome_scores must not be null.
		if(!tInfoData.getHome_scores().equals("-1")){ // 已经开赛
			scores = tInfoData.getHome_scores()+" - "+tInfoData.getAway_scores();
		}
		
		viewItem3.tv_home_vs_away.setText(scores);
		viewItem3.tv_match_loca.setText(tInfoData.getStadium());
		viewItem3.tv_match_time.setText(tInfoData.getDate());
	}
	
	/**
	 * Same binding as theItemMuban2, but on the translucent box layout, whose background view is a
	 * LinearLayout.
	 */
	public void theItemMuban3(ViewHolder4 viewItem4, View convertView, String homeLogo, String awayLogo){
		
		viewItem4.ll_view = (LinearLayout) convertView.findViewById(R.id.ll_view);
		viewItem4.ll_view.getBackground().setAlpha(150);
		
		viewItem4.iv_home_logo = (ImageView) convertView.findViewById(R.id.iv_home_logo);
		viewItem4.iv_away_logo = (ImageView) convertView.findViewById(R.id.iv_away_logo);
		viewItem4.tv_home_vs_away = (TextView) convertView.findViewById(R.id.tv_home_vs_away);
		viewItem4.tv_match_time = (TextView) convertView.findViewById(R.id.tv_match_time);
		viewItem4.tv_match_loca = (TextView) convertView.findViewById(R.id.tv_match_loca);
		LogUtil.i("", awayLogo+"==============444====="+homeLogo);
		ImageLoader.getInstance().displayImage( homeLogo, viewItem4.iv_home_logo, options );
		ImageLoader.getInstance().displayImage( awayLogo, viewItem4.iv_away_logo, options );
		
		
		String scores = " VS ";
		if(!tInfoData.getHome_scores().equals("-1")){ // 已经开赛
			scores = tInfoData.getHome_scores()+" - "+tInfoData.getAway_scores();
		}
		
		viewItem4.tv_home_vs_away.setText(scores);
		viewItem4.tv_match_loca.setText(tInfoData.getStadium());
		viewItem4.tv_match_time.setText(tInfoData.getDate());
	}
	
	/**
	 * Binds one goal cell: the scoreboard as in theFirstItem but without a status line, plus the
	 * one scorer that getGoalInfo picks for this cell's position.
	 */
	public void theItemMuban4(ViewHolder5 viewItem5, View convertView, String homeLogo, String awayLogo, int position){
		
		viewItem5.rl_match_info =  (RelativeLayout) convertView.findViewById(R.id.rl_match_info);
		viewItem5.rl_match_info.getBackground().setAlpha(150);  // 0~255透明度值 
		
		viewItem5.rl_V =  (RelativeLayout) convertView.findViewById(R.id.rl_V);
		viewItem5.rl_S =  (RelativeLayout) convertView.findViewById(R.id.rl_S);
		viewItem5.rl_V.setBackgroundResource(R.drawable.black);
		viewItem5.rl_S.setBackgroundResource(R.drawable.black);
		
		viewItem5.iv_home_logo = (ImageView) convertView.findViewById(R.id.iv_home_logo);
		viewItem5.iv_away_logo = (ImageView) convertView.findViewById(R.id.iv_away_logo);
		
		viewItem5.tv_home_scores = (TextView) convertView.findViewById(R.id.tv_home_scores);
		viewItem5.tv_away_scores = (TextView) convertView.findViewById(R.id.tv_away_scores);
		viewItem5.tv_match_time = (TextView) convertView.findViewById(R.id.tv_match_time);
		viewItem5.tv_match_loca = (TextView) convertView.findViewById(R.id.tv_match_loca);
		
		viewItem5.tv_goal_info = (TextView) convertView.findViewById(R.id.tv_goal_info);
		
		// Here the -1 home score is the not-started test, while theFirstItem uses the status code,
		// so the two cells can disagree if those fields do.
		if(tInfoData.getHome_scores().equals("-1")){
			viewItem5.tv_home_scores.setText("V");
			viewItem5.tv_away_scores.setText("S");
		}else{
			viewItem5.tv_home_scores.setText(tInfoData.getHome_scores());
			viewItem5.tv_away_scores.setText(tInfoData.getAway_scores());
		}
		
		viewItem5.tv_match_time.setText(tInfoData.getDate());
		viewItem5.tv_match_loca.setText(tInfoData.getStadium());
		
		ImageLoader.getInstance().displayImage( homeLogo, viewItem5.iv_home_logo, options );
		ImageLoader.getInstance().displayImage( awayLogo, viewItem5.iv_away_logo, options );
		
		// An empty result still shows the GOALLL prefix on its own.
		String goalInfoStr = getGoalInfo(position);
		viewItem5.tv_goal_info.setText("GOALLL!!  "+goalInfoStr);
	}
	
	/**
	 * Shows one team logo per I Love cell; which logo depends on the position and the mode passed
	 * in.
	 */
	public void theItemILove(ViewHolder6 viewItem6, View convertView, String hLogo, String aLogo, int position, int tzMode){
		
		viewItem6.rl_team_logo = (RelativeLayout) convertView.findViewById(R.id.rl_team_logo);
		viewItem6.rl_team_logo.getBackground().setAlpha(150);
		
		viewItem6.iv_team_logo = (ImageView) convertView.findViewById(R.id.iv_team_logo);
		
		// The home cell is the first of the I Love pair: tiezhiNum-5 for any mode except 1, and
		// tiezhiNum-2 in mode 1. Every other position gets the away logo. Example: mode 1 with
		// tiezhiNum 7 puts home at 5 and away at 6.
		int myPos = tiezhiNum-5;
		if(tzMode==1) myPos = tiezhiNum-2;
		if(position==myPos){
			ImageLoader.getInstance().displayImage(hLogo, viewItem6.iv_team_logo, options);
		}else{
			ImageLoader.getInstance().displayImage(aLogo, viewItem6.iv_team_logo, options);
		}
		
	}
	
	/**
	 * Maps goal cell positions 3 to 9 to goal number k = pos - 3, counting all home goals first
	 * and then away goals. Home entry k is used when the home list has more than k entries;
	 * otherwise away entry k minus homeGoal is used. Example: 2 home and 3 away goals put home 0
	 * and 1 at positions 3 and 4, then away 0, 1 and 2 at 5, 6 and 7.
	 */
	public String getGoalInfo(int pos){
		String goalInfo = "";
		
		// Null lists count as zero goals, so no branch below indexes a null list.
		int homeGoal =0;
		int awayGoal =0;
		if(tInfoData.getHomeList()!=null) homeGoal = tInfoData.getHomeList().size();
		if(tInfoData.getAwayList()!=null) awayGoal = tInfoData.getAwayList().size();
		
		// With no goals on either side, position 3 returns an empty string.
		if(pos==3){
			if(homeGoal>=1){
				ScoresInfoData homeSInfo = tInfoData.getHomeList().get(0);
				goalInfo = homeSInfo.getPlayer_a()+" "+homeSInfo.getMin_str();
			}else if(awayGoal>=1){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(0);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}
		}
		// From here, each away branch fixes homeGoal exactly, so the away index is k minus
		// homeGoal. Example: at position 4 with one home goal, the away list's first entry is
		// used.
		if(pos==4){
			if(homeGoal>=2){
				ScoresInfoData homeSInfo = tInfoData.getHomeList().get(1);
				goalInfo = homeSInfo.getPlayer_a()+" "+homeSInfo.getMin_str();
			}else if(awayGoal>=2 && homeGoal==0){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(1);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=1 && homeGoal==1){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(0);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}
		}
		if(pos==5){
			if(homeGoal>=3){
				ScoresInfoData homeSInfo = tInfoData.getHomeList().get(2);
				goalInfo = homeSInfo.getPlayer_a()+" "+homeSInfo.getMin_str();
			}else if(awayGoal>=3 && homeGoal==0){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(2);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=2 && homeGoal==1){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(1);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=1 && homeGoal==2){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(0);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}
		}
		if(pos==6){
			if(homeGoal>=4){
				ScoresInfoData homeSInfo = tInfoData.getHomeList().get(3);
				goalInfo = homeSInfo.getPlayer_a()+" "+homeSInfo.getMin_str();
			}else if(awayGoal>=4 && homeGoal==0){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(3);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=3 && homeGoal==1){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(2);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=2 && homeGoal==2){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(1);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=1 && homeGoal==3){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(0);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}
		}
		if(pos==7){
			if(homeGoal>=5){
				ScoresInfoData homeSInfo = tInfoData.getHomeList().get(4);
				goalInfo = homeSInfo.getPlayer_a()+" "+homeSInfo.getMin_str();
			}else if(awayGoal>=5 && homeGoal==0){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(4);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=4 && homeGoal==1){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(3);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=3 && homeGoal==2){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(2);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=2 && homeGoal==3){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(1);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=1 && homeGoal==4){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(0);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}
		}
		if(pos==8){
			if(homeGoal>=6){
				ScoresInfoData homeSInfo = tInfoData.getHomeList().get(5);
				goalInfo = homeSInfo.getPlayer_a()+" "+homeSInfo.getMin_str();
			}else if(awayGoal>=6 && homeGoal==0){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(5);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=5 && homeGoal==1){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(4);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=4 && homeGoal==2){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(3);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=3 && homeGoal==3){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(2);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=2 && homeGoal==4){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(1);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=1 && homeGoal==5){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(0);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}
		}
		
		// Position 9 is the last one handled; any goal cell at 10 or later gets an empty string,
		// so at most seven scorers appear across the goal cells.
		if(pos==9){
			if(homeGoal>=7){
				ScoresInfoData homeSInfo = tInfoData.getHomeList().get(6);
				goalInfo = homeSInfo.getPlayer_a()+" "+homeSInfo.getMin_str();
			}else if(awayGoal>=7 && homeGoal==0){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(6);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=6 && homeGoal==1){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(5);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=5 && homeGoal==2){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(4);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=4 && homeGoal==3){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(3);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=3 && homeGoal==4){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(2);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=2 && homeGoal==5){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(1);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}else if(awayGoal>=1 && homeGoal==6){
				ScoresInfoData awaySInfo = tInfoData.getAwayList().get(0);
				goalInfo = awaySInfo.getPlayer_a()+" "+awaySInfo.getMin_str();
			}
		}
		
		// Each entry is formatted as player name, a space, then the minute string, the same form
		// theFirstItem uses.
		return goalInfo;
	}

}
