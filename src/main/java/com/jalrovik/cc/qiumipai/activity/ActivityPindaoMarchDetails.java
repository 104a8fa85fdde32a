package com.jalrovik.cc.qiumipai.activity;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.bean.MatchData;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;

/**
 * Channel page of a match (extra "martchid"): the team/player page with a header from the match
 * details; a photo taken here is linked to the match and shows its title.
 */
public class ActivityPindaoMarchDetails extends ActivityPindaoPlayerDetails {
	private MatchData matchItem;
	/** "home VS away", handed to the photo flow. */
	private String matchTitle = "";

	@Override
	protected void readTarget() {
		// A match is type "3" in every request.
		type = "3";
		targetId = getIntent().getStringExtra("martchid");
	}

	@Override
	protected CommResult getDetails() {
		return CommendFunction.channel_match_des(targetId);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_takephoto && myapp.isLogin()) {
			MyApplication.marchTitle = matchTitle;
		}
		super.onClick(v);
	}

	/**
	 * Fills the header from "match_item": "home VS away", the home logo and the photo count.
	 */
	@Override
	public void setdata(String res) {
		try {
			matchItem = ParseFunction.parseMatchDetailDate(res);
			matchTitle = matchItem.getHome() + " VS " + matchItem.getAway();
			ImageLoader.getInstance().displayImage(matchItem.getHome_logo(), logo_iv, options1);
			tv_title.setText(matchTitle);
			canyu_num.setText(matchItem.getSubjects());
			desc_tv.setText(matchTitle);
			showConcern(ParseFunction.getResultObject(res).getJSONObject("match_item"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
