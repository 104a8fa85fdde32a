/*
 * Shows ChannelData rows with a title, a count of today's updates, a total count drawn in a
 * bundled font, and an icon, and opens a details screen when a row is tapped. Type "3" rows take
 * their icon from maplogo, keyed by the row's image path string such as "nba". All other types
 * load the image path through ImageLoader. getView reattaches the click listener through
 * setItemClick on every bind, so a recycled row always routes to the entry it currently shows. The
 * target screen and its extras are chosen by the type string "1", "2", "3" or "5".
 */
package com.jalrovik.cc.qiumipai.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.activity.ActivityPindaoMarchDetails;
import com.jalrovik.cc.qiumipai.activity.ActivityPindaoPersonDetails;
import com.jalrovik.cc.qiumipai.activity.ActivityPindaoPlayerDetails;
import com.jalrovik.cc.qiumipai.bean.ChannelData;
import com.jalrovik.cc.qiumipai.bean.MatchData;
import com.jalrovik.cc.qiumipai.bean.PindaokanDate;
import com.jalrovik.cc.qiumipai.bean.PlayerDate;
import com.jalrovik.cc.qiumipai.bean.TeamListItemDate;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.util.LogUtil;
import com.jalrovik.cc.qiumipai.view.RoundedImageView;

import java.util.HashMap;
import java.util.List;

public class ChannelAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<ChannelData> listdate;
    public DisplayImageOptions options1 = null;
    /**
     * Maps league codes to bundled icon ids; only type "3" rows read it.
     */
    private HashMap<String, Integer> maplogo;

    public ChannelAdapter(Context c, List<ChannelData> listBean) {
        this.mInflater = LayoutInflater.from(c);
        this.mContext = c;
        this.listdate = listBean;
        options1 = ImageOptionsUtil.getOption(0);
        // Double-brace initialisation creates an anonymous HashMap subclass that holds a reference
        // to this adapter.
        maplogo = new HashMap<String, Integer>() {
            {
                put("nba", R.drawable.nba_icon);
                put("en", R.drawable.en_icon);
                put("it", R.drawable.it_icon);
                put("esp", R.drawable.esp_icon);
                put("de", R.drawable.de_icon);
                put("fr", R.drawable.fr_icon);
                put("cn", R.drawable.cn_icon);
            }
        };
    }

    @Override
    public int getCount() {
        return listdate.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Same reuse rule as the other adapters: a view without a ViewHolder tag is inflated
        // again.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_pindao, null);
            holder.iv_itemimge = (RoundedImageView) convertView.findViewById(R.id.pindao_iv);
            holder.tv_content = (TextView) convertView.findViewById(R.id.pindao_content_tv);
            holder.tv_pinlun = (TextView) convertView.findViewById(R.id.pindao_pinlun_tv);
            holder.tv_num = (TextView) convertView.findViewById(R.id.pinlun_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ChannelData itemdate = listdate.get(position);
        holder.tv_content.setText(itemdate.getTitle());
        // For example, a today_subjects value of 4 renders as 今天更新了4条内容.
        holder.tv_pinlun.setText("今天更新了" + itemdate.getToday_subjects() + "条内容");
        // The font is loaded from assets on each bind, and the path must match a file under
        // assets/fonts.
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Krungthep.ttf");
        // 设置字体
        holder.tv_num.setTypeface(typeFace);
        holder.tv_num.setText(itemdate.getSubject_num());
        if (itemdate.getType().equals("3")) {
            // For type "3" the image path must be one of the seven keys in maplogo; an unknown key
            // makes get return null, and unboxing that null throws.
            holder.iv_itemimge.setImageDrawable(mContext.getResources().getDrawable(maplogo.get(itemdate.getImagePath())));
        } else {
            ImageLoader.getInstance().displayImage(itemdate.getImagePath(), holder.iv_itemimge, options1);
        }
        // Set again on every bind so the listener captures this row's ChannelData, not the one the
        // view first showed.
        setItemClick(convertView, itemdate);

        return convertView;
    }

    private class ViewHolder {
        private RoundedImageView iv_itemimge;
        private TextView tv_content;
        private TextView tv_pinlun;
        private TextView tv_num;
    }

    public void setItemClick(View v, final ChannelData kandata) {

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts with no target; only the branches for types "1", "2", "3" and "5" set a
                // class, and the check below depends on that.
                Intent goIntent = new Intent();
                String type = kandata.getType();
                // Types "1" and "2" open the same activity, and the "type" extra tells it whether
                // to read "teamid" or "playerid".
                if (type.equals("1")) {
                    TeamListItemDate bean = kandata.getTeambean();
                    goIntent.setClass(mContext, ActivityPindaoPlayerDetails.class);
                    goIntent.putExtra("type", "1");
                    goIntent.putExtra("teamid", bean.getId());
                } else if (type.equals("2")) {
                    PlayerDate bean = kandata.getPlayerbean();
                    goIntent.setClass(mContext, ActivityPindaoPlayerDetails.class);
                    goIntent.putExtra("playerid", bean.getId());
                    goIntent.putExtra("type", "2");
                } else if (type.equals("3")) {
                    MatchData bean = kandata.getMatchbean();
                    goIntent.setClass(mContext, ActivityPindaoMarchDetails.class);
                    goIntent.putExtra("martchid", bean.getId());
                    goIntent.putExtra("type", "3");
                } else if (type.equals("4")) {
                    // no details page for this type
                } else if (type.equals("5")) {
                    PindaokanDate bean = kandata.getPersonbean();
                    LogUtil.i("", "====" + new Gson().toJson(bean));
                    goIntent.setClass(mContext, ActivityPindaoPersonDetails.class);
                    goIntent.putExtra("type", "5");
                    // Person rows pass their channel id rather than a person id.
                    goIntent.putExtra("channelId", bean.getChannel_id());
                }
                // an intent without a target cannot be started
                if (goIntent.getComponent() != null) {
                    mContext.startActivity(goIntent);
                }
            }
        });
    }
}
