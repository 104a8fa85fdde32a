/*
 * Binds a JSON array of sticker entries to list rows that show a caption from "name" and an
 * animated image. On devices whose SDK level is at or above Lollipop the row loads "thumb_url"
 * through the shared ImageLoader. Below that level it downloads "url" with the adapter's
 * AsyncHttpClient and decodes the bytes into a GifDrawable. setItemClick attaches a listener that
 * passes an entry's "url" to getTiezhiBitmap, which downloads and saves the image on a background
 * thread and posts 10000 to mHandler on success or 56 on failure. headPath and textContent are
 * instance fields that every getView call rewrites.
 */
package com.jalrovik.cc.qiumipai.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.util.FileSaveUtil;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.util.LogUtil;
import com.jalrovik.cc.qiumipai.util.bitmap.BitmapUtil;
import com.jalrovik.cc.qiumipai.util.diviceInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class BiaoqingListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The caller's array itself is kept, not a copy, and getCount reads its length on every call.
     */
    private JSONArray listdate;
    private Activity biaoqingActivity;
    private AsyncHttpClient asyncHttpClient;
    /**
     * Preset 2 from ImageOptionsUtil, used only by the ImageLoader branch of getView.
     */
    public DisplayImageOptions options1 = null;
    /**
     * Scratch values overwritten for each row in getView, so the network callback works from a
     * final local copy instead of these fields.
     */
    String headPath = "";
    String textContent = "";
    private int dialogMode = 100;
    /**
     * Written by the background thread in getTiezhiBitmap before it posts its result message.
     */
    private String tiezhiPath = "";
    private Bitmap myBitmap;
    /**
     * Created without an explicit Looper, so it is bound to the looper of the thread that
     * constructs the adapter, and that is where messages from getTiezhiBitmap arrive.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    public BiaoqingListAdapter(Context c, JSONArray listBean, Activity ac) {
        this.mInflater = LayoutInflater.from(c);
        this.mContext = c;
        this.listdate = listBean;
        this.biaoqingActivity = ac;
        asyncHttpClient = new AsyncHttpClient();
        options1 = ImageOptionsUtil.getOption(2);
    }

    @Override
    public int getCount() {
        return listdate.length();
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

        // A recycled view is reused only when it carries a ViewHolder tag; otherwise a new row is
        // inflated and its child views are cached in a fresh holder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_weixinbiaoqing, null);
            holder.iv_itemimge = (GifImageView) convertView.findViewById(R.id.gifimageview);
            holder.tv_content = (TextView) convertView.findViewById(R.id.textView1);
            holder.btnImageView = (ImageView) convertView.findViewById(R.id.btn_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // A missing "name" or "url" key throws into the outer catch before the views are set,
            // so a recycled row keeps the content it was last bound with.
            final JSONObject currObject = listdate.getJSONObject(position);
            textContent = currObject.getString("name");
            headPath = currObject.getString("url");
            // Final copy so the asynchronous callback below can reach this row's image view.
            final ViewHolder itemHolder = holder;

            holder.tv_content.setText(textContent);
            final diviceInfo phoneDiviceInfo = new diviceInfo(mContext);
            LogUtil.i("", "===66666===" + phoneDiviceInfo.getSdkVisionNum());
            // The SDK level picks the loading path: a device reporting 19 takes the download
            // branch, and one reporting 21 or higher takes the ImageLoader branch.
            if (phoneDiviceInfo.getSdkVisionNum() >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // headPath is replaced by the thumbnail address, so this branch never loads
                    // "url"; a missing "thumb_url" is only logged and the image view is not
                    // touched.
                    headPath = currObject.getString("thumb_url");
                    ImageLoader.getInstance().displayImage(headPath, holder.iv_itemimge, options1);
                } catch (Exception e) {
                    LogUtil.i("", "===-=-=22-=" + e);
                    e.printStackTrace();
                }
            } else {
                // The callback fires after the request completes; the image view is tagged with the
                // address it waits for, so a view recycled for another row meanwhile is left alone.
                final String rowPath = headPath;
                holder.iv_itemimge.setTag(rowPath);
                asyncHttpClient.get(headPath, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] header, byte[] bytes) {
                        GifDrawable gifDrawable;
                        try {
                            // The whole response body is decoded at once; bytes that are not a
                            // valid GIF raise IOException and the row keeps its previous image.
                            gifDrawable = new GifDrawable(bytes);
                            if (rowPath.equals(itemHolder.iv_itemimge.getTag())) {
                                itemHolder.iv_itemimge.setImageDrawable(gifDrawable);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] header, byte[] bytes, Throwable throwable) {
                        // On failure only a toast is shown; the image view is left as it was and
                        // the request is not retried.
                        Toast.makeText(mContext, "加载网络图片出错", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, so rebinding skips findViewById.
     */
    private class ViewHolder {
        private GifImageView iv_itemimge;
        private ImageView btnImageView;
        private TextView tv_content;
    }

    /**
     * "url" is read only when the view is clicked; if the key is missing, the exception is caught
     * and no download starts.
     */
    public void setItemClick(View v, final JSONObject kandata) {
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    String url = kandata.getString("url");
                    getTiezhiBitmap(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each call starts its own thread, which writes myBitmap and tiezhiPath and then posts the
     * outcome to mHandler.
     */
    public void getTiezhiBitmap(final String headurl) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    URL url = new URL(headurl);
                    myBitmap = BitmapUtil.getusericon(url);
                    tiezhiPath = FileSaveUtil.savaImage(myBitmap);
                    // Success needs both a decoded bitmap and a non-empty saved path; if either is
                    // missing, 56 is sent.
                    if (myBitmap != null && !tiezhiPath.equals("")) {
                        mHandler.sendEmptyMessage(10000);
                    } else {
                        mHandler.sendEmptyMessage(56);
                    }
                } catch (MalformedURLException e) {
                    mHandler.sendEmptyMessage(56);
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
