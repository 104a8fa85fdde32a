/*
 * Feeds a grid of team tiles from TeamListItemDate entries, with an added first tile that stands
 * for all teams. setList must be called before the grid shows data: it inserts that first entry
 * into the caller's list, with the passed total as its subject count, and keeps the list. getView
 * fills each tile with a name, a picture count and a cover, and styles position 0 apart. A click
 * on position 0 opens ActivityItemChecked for the league given to the constructor; any other
 * position opens ActivityPindaoPlayerDetails for that team. clearList empties and drops the list,
 * after which getCount reports zero.
 */
package com.jalrovik.cc.qiumipai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.activity.ActivityItemChecked;
import com.jalrovik.cc.qiumipai.activity.ActivityPindaoPlayerDetails;
import com.jalrovik.cc.qiumipai.activity.FragmentTansuo;
import com.jalrovik.cc.qiumipai.bean.TeamListItemDate;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;

import java.util.List;

public class TeamGrideAdapter extends BaseAdapter {


    public static final int HOME_PAGE = 10001;
    public static final int ALTER_ORDER = 10002;

    private LayoutInflater    mInflater;
    private Context mContext;
    public DisplayImageOptions options1 = null;
    private List<TeamListItemDate> disDataList;
    /**
     * League value passed on as the "leaguse" extra when the all-teams tile is clicked.
     */
    private String leagues;
    public TeamGrideAdapter(Context context, String lea){
        mInflater = LayoutInflater.from(context);
        mContext = context;
        leagues=lea;
        // Image option set 6 is used for the cover loads.
        options1 = ImageOptionsUtil.getOption(6);
    }
    public void clearList(){
        if(disDataList!=null){
            // clear() also empties the caller's list, since the adapter holds that same list
            // object.
            disDataList.clear();
        }
        disDataList =null;
    }

    public void setList(List<TeamListItemDate> list, String total){

        // The added entry gets only a name and a subject total; its id and cover stay unset. This
        // is why getView and the click handler treat position 0 apart.
        TeamListItemDate posit_0 =new TeamListItemDate();
        posit_0.setTeam_name("所有球队");
        posit_0.setSubjects(total);
        // Inserting at 0 shifts every team one place: 3 teams become 4 entries, with team k at
        // position k+1. Calling setList twice with the same list adds a second all-teams entry.
        list.add(0, posit_0);
        disDataList=list;
    }

    @Override
    public int getCount() {
        // The null guard lets the grid be counted before setList or after clearList.
        return disDataList==null?0:disDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position itself rather than the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @SuppressLint({ "NewApi", "ResourceAsColor" })
    @Override
    public View getView(final int pos, View v, ViewGroup parent) {

        ViewHolder vh;
        if (v != null && v.getTag() != null) {
            vh = (ViewHolder) v.getTag();
        } else {
            vh = new ViewHolder();
            v = mInflater.inflate(R.layout.item_grideteam, null);
            vh.tv_count_comment = (TextView)v.findViewById(R.id.tv_count_comment);
            vh.tv_team_name = (TextView)v.findViewById(R.id.tv_team_name);
            vh.iv_discover_left= (ImageView)v.findViewById(R.id.iv_discover_left);
            v.setTag(vh);
        }


        // This runs only while a list is set, because getCount returns zero otherwise and so
        // bounds pos.
        TeamListItemDate disData =disDataList.get(pos);
        vh.tv_team_name.setText(disData.getTeam_name());
        vh.tv_count_comment.setText(disData.getSubjects()+"张图片");
        // Both labels are drawn at 70% opacity on every bind.
        vh.tv_team_name.setAlpha(0.7f);
        vh.tv_count_comment.setAlpha(0.7f);
        // Position 0 has a red 15sp title and no cover; the others set the layout's black 13sp
        // back, as a recycled view may have been position 0.
        if(pos!=0){
            vh.tv_team_name.setTextColor(Color.BLACK);
            vh.tv_team_name.setTextSize(13.0f);
            ImageLoader.getInstance().displayImage(disData.getCover(), vh.iv_discover_left, options1);
        }else{
            // Clears the image so a recycled tile that showed a cover does not keep it under the
            // all-teams title.
            vh.iv_discover_left.setImageDrawable(null);
            vh.tv_team_name.setTextColor(Color.RED);
            vh.tv_team_name.setTextSize(15.0f);
        }

        // The listener is set on each bind so that a reused tile follows its current position and
        // entry.
        setOnClick(v,disDataList.get(pos),pos);

        return v;
    }

    public  void setOnClick(View v,final TeamListItemDate teamitem,final int pos){
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position picks the target; teamitem is read only for positions other
                // than 0.
                if(pos==0){
                    Intent goListTeams =new Intent(mContext,ActivityItemChecked.class);
                    goListTeams.putExtra("from", FragmentTansuo.TYPTE_TANSUO_TEAMlIST);
                    goListTeams.putExtra("leaguse",leagues);
                    mContext.startActivity(goListTeams);
                }else{
                    Intent goPlayerDetails =new Intent(mContext,ActivityPindaoPlayerDetails.class);
                    goPlayerDetails.putExtra("type","1");
                    goPlayerDetails.putExtra("teamid",teamitem.getId());
                    mContext.startActivity(goPlayerDetails);
                }


            }
        });
    }


    /**
     * Child views of one tile, kept as the tile's tag to avoid repeated lookups.
     */
    public class ViewHolder {
        private  ImageView iv_discover_left;
        private TextView tv_count_comment,tv_team_name;
    }

}
