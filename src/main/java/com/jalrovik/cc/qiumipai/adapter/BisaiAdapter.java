/*
 * Supplies fixed-size square tiles for a list of TeamListItemDate entries, each showing the team
 * name and its logo loaded through ImageLoader. An entry named "添加" shows a local drawable instead
 * of a logo. setListData must be called before the adapter is attached, because getCount reads the
 * list directly. The constructor initialises the global ImageLoader with a default configuration
 * only when nothing has initialised it yet.
 */
package com.jalrovik.cc.qiumipai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.bean.TeamListItemDate;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;

import java.util.List;

public class BisaiAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private String[] filterStr = new String[]{"添加比赛"};
    private int[] filterImg = new int[]{R.drawable.tiezhi_tianjia};
    private List<TeamListItemDate> listTeamCheckDates;
    private int pos = 0;
    /**
     * Used as both width and height of every tile, in pixels.
     */
    private int itmeHeight;
    public DisplayImageOptions options = null;

    public BisaiAdapter(Context c, int h) {
        this.mInflater = LayoutInflater.from(c);
        this.mContext = c;
        itmeHeight = h;
        // A configuration installed earlier elsewhere is kept; the default is applied only when
        // none exists.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
        }
        options = ImageOptionsUtil.getOption(1);
    }

    public void setListData(List<TeamListItemDate> listteam) {
        this.listTeamCheckDates = listteam;
    }

    public void setSelect(int setPos) {
        this.pos = setPos;
    }

    @Override
    public int getCount() {
        return listTeamCheckDates.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        // Every call inflates a new row and ignores the recycled view, so no state from one row
        // can carry into another.
        ViewHolder vh = new ViewHolder();
        view = mInflater.inflate(R.layout.item_filter, null);
        vh.iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
        vh.tv_filter = (TextView) view.findViewById(R.id.tv_filter);
        vh.rl_filter = (RelativeLayout) view.findViewById(R.id.rl_filter);
        // Square params with 10 px left and right margins; for example, h=120 gives a 120x120 tile
        // that takes 140 px of width including margins.
        RelativeLayout.LayoutParams parmsLayoutParams = new RelativeLayout.LayoutParams(itmeHeight, itmeHeight);
        parmsLayoutParams.setMargins(10, 0, 10, 0);
        vh.rl_filter.setLayoutParams(parmsLayoutParams);
        vh.tv_filter.setText(listTeamCheckDates.get(position).getTeam_name());
        // A team named exactly "添加" acts as the add tile and gets the local drawable as its
        // background instead of a loaded logo.
        if (listTeamCheckDates.get(position).getTeam_name().equals("添加")) {
            vh.iv_filter.setBackgroundResource(R.drawable.tiezhi_tianjia);
        } else {
            ImageLoader.getInstance().displayImage(listTeamCheckDates.get(position).getLogo(), vh.iv_filter, options);
        }
        view.setTag(vh);
        return view;
    }

    private class ViewHolder {
        private ImageView iv_filter;
        private TextView tv_filter;
        private RelativeLayout rl_filter;
    }

}
