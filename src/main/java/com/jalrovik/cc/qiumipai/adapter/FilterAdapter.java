/*
 * Supplies a fixed strip of eighteen filter tiles, each pairing the caption in filterStr with the
 * preview resource in filterImg at the same index. The tile whose index equals the value given to
 * setSelect is highlighted. getCount takes its length from filterStr, so both arrays must keep the
 * same length and order.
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

import com.jalrovik.cc.qiumipai.R;

public class FilterAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private String[] filterStr = new String[]{"原始图片", "万人瞩目", "希望之星", "冷漠杀手",
            "车轮战术", "中路渗透", "高光时刻", "青涩新秀", "定海神针", "世界波",
            "家有一老", "名人堂", "边路快马", "火眼金睛", "马赛回旋", "伊斯坦布尔", "上帝之手", "好基友"};
    /**
     * Index 0 is a drawable and the rest are raw resources; each is set as a tile background in
     * getView.
     */
    private int[] filterImg = new int[]{R.drawable.filter_1, R.raw.f_amaro, R.raw.f_rise, R.raw.f_hudson,
            R.raw.f_xproii, R.raw.f_sierra, R.raw.f_lomofi, R.raw.f_earlybird, R.raw.f_sutro,
            R.raw.f_toaster, R.raw.f_brannan, R.raw.f_inkwell, R.raw.f_walden, R.raw.f_hefe,
            R.raw.f_valencia, R.raw.f_nashville, R.raw.f_n1977, R.raw.f_lordkelvin};
    /**
     * Selected index, 0 by default so the first tile starts highlighted; after setSelect the list
     * must be refreshed through notifyDataSetChanged for the change to appear.
     */
    private int pos = 0;
    private int itmeHeight;

    public FilterAdapter(Context c, int h) {
        this.mInflater = LayoutInflater.from(c);
        this.mContext = c;
        itmeHeight = h;
    }

    public void setSelect(int setPos) {
        this.pos = setPos;
    }

    @Override
    public int getCount() {
        return filterStr.length;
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
        // A new row is inflated on every call, so the highlight state below never leaks between
        // recycled views.
        ViewHolder vh = new ViewHolder();
        view = mInflater.inflate(R.layout.item_filter, null);
        vh.iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
        vh.tv_filter = (TextView) view.findViewById(R.id.tv_filter);
        vh.rl_filter = (RelativeLayout) view.findViewById(R.id.rl_filter);
        RelativeLayout.LayoutParams parmsLayoutParams = new RelativeLayout.LayoutParams(itmeHeight, itmeHeight);
        parmsLayoutParams.setMargins(10, 0, 10, 0);
        vh.rl_filter.setLayoutParams(parmsLayoutParams);
        vh.tv_filter.setText(filterStr[position]);
        vh.iv_filter.setBackgroundResource(filterImg[position]);
        view.setTag(vh);
        // For example, after setSelect(3) only 冷漠杀手 gets the white background and every other tile
        // gets bg_filter_item.
        if (pos == position) {
            vh.rl_filter.setBackgroundResource(R.drawable.white);
        } else {
            vh.rl_filter.setBackgroundResource(R.drawable.bg_filter_item);
        }
        return view;
    }

    private class ViewHolder {
        private ImageView iv_filter;
        private TextView tv_filter;
        private RelativeLayout rl_filter;
    }
}
