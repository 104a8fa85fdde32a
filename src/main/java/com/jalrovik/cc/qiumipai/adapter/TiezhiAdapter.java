/*
 * Supplies square sticker tiles for a list of TieZhiData, each tile a framed image with its name.
 * The constructor takes the tile size in pixels and initialises the shared ImageLoader with
 * defaults if it has not been initialised yet. setList must come before display, since getCount
 * reads the list without a null check. Position 0 always shows a bundled "all stickers" drawable,
 * and the other positions load their picture URL. setSelect records a chosen position, but getView
 * does not read it.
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
import com.jalrovik.cc.qiumipai.bean.TieZhiData;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.util.LogUtil;

import java.util.List;

public class TiezhiAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<TieZhiData> listDatas;
    public DisplayImageOptions options = null;
    /**
     * Selected position set by setSelect; it defaults to 0 and is only stored.
     */
    private int pos = 0;
    /**
     * Width and height in pixels of each tile frame, also used as the label's maximum width.
     */
    private int itmeHeight;

    public TiezhiAdapter(Context c,int ith) {
        mInflater = LayoutInflater.from(c);
        mContext = c;
        itmeHeight=ith;
        // init is skipped when it has already run, so a configuration set elsewhere in the app is
        // not replaced by the default one.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(
                    ImageLoaderConfiguration.createDefault(mContext));
        }
        options = ImageOptionsUtil.getOption(1);
    }

    /**
     * 设置帖纸列表
     *
     * @param listdata
     */
    public void setList(List<TieZhiData> listdata) {
        // Held by reference, so later changes to the caller's list show after
        // notifyDataSetChanged.
        listDatas = listdata;
    }

    /**
     * 设置当前选择的帖纸
     *
     * @param setPos
     */
    public void setSelect(int setPos) {
        pos = setPos;
    }

    @Override
    public int getCount() {
        return listDatas.size();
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
        ViewHolder vh;

        // Every call inflates a new row and ignores the view passed in, so no recycled tile can
        // carry over another position's image or size.
        vh = new ViewHolder();
        view = mInflater.inflate(R.layout.item_filter, null);
        vh.iv_filter = (ImageView) view.findViewById(R.id.iv_filter);
        vh.tv_filter = (TextView) view.findViewById(R.id.tv_filter);
        vh.rl_filter = (RelativeLayout) view.findViewById(R.id.rl_filter);
        RelativeLayout.LayoutParams parmsLayoutParams= new RelativeLayout.LayoutParams(itmeHeight,itmeHeight);
        // Adds 10 px margins on the left and right: a 120 px tile takes 140 px across.
        parmsLayoutParams.setMargins(10, 0, 10, 0);
        vh.rl_filter.setLayoutParams(parmsLayoutParams);
        vh.tv_filter.setText(listDatas.get(position).getName());
        // Caps the name at the tile width so that a long name cannot widen the tile beyond its
        // frame.
        vh.tv_filter.setMaxWidth(itmeHeight);
        vh.rl_filter.setBackgroundResource(R.drawable.bg_filter_item);
        // The first entry gets a fixed background drawable instead of its pic URL.
        if (position == 0) {
            vh.iv_filter
                    .setBackgroundResource(R.drawable.tiezhi_all);
        } else {
            LogUtil.i("","------3344--"+listDatas.get(position).getPic());
            ImageLoader.getInstance().displayImage(
                    listDatas.get(position).getPic(), vh.iv_filter, options);
        }
        view.setTag(vh);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private class ViewHolder {
        private ImageView iv_filter;
        private TextView tv_filter;
        private RelativeLayout rl_filter;
    }
}
