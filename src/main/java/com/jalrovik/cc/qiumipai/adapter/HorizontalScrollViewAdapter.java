/*
 * Offers BaseAdapter-style methods over a JSONArray without extending any framework adapter, so
 * whichever view uses it must call getCount, getItem and getView itself. Each view shows the
 * entry's "profile_image" in a RoundedImageView through ImageLoader, using preset 0.
 */
package com.jalrovik.cc.qiumipai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.util.LogUtil;
import com.jalrovik.cc.qiumipai.view.RoundedImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class HorizontalScrollViewAdapter {
    private Context mContext;
    private JSONArray mDatas;
    private LayoutInflater mInflater;
    public DisplayImageOptions options1 = null;

    public HorizontalScrollViewAdapter(Context context, JSONArray mDatas) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        options1 = ImageOptionsUtil.getOption(0);
    }

    public int getCount() {
        return mDatas.length();

    }

    //获取mdatas里面的值
    public JSONObject getItem(int position) {
        JSONObject jsonObject = null;
        try {
            jsonObject = mDatas.getJSONObject(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a null convertView triggers inflation; a view passed in is assumed to carry a
        // ViewHolder tag from an earlier call.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating against the parent without attaching applies the layout's own size
            // parameters while leaving the caller to add the view.
            convertView = mInflater.inflate(R.layout.activity_index_gallery_item, parent, false);
            viewHolder.mImg = (RoundedImageView) convertView.findViewById(R.id.id_index_gallery_item_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            LogUtil.i("", mDatas.length() + "------666---" + mDatas.getJSONObject(position));
            JSONObject parm = mDatas.getJSONObject(position);
            // A missing "profile_image" key is caught below, so a reused view keeps showing its
            // previous image.
            ImageLoader.getInstance().displayImage(parm.getString("profile_image"), viewHolder.mImg, options1);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private class ViewHolder {
        RoundedImageView mImg;
    }
}
