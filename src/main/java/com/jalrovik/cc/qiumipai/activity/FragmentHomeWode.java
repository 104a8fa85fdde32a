/*
 * Shows the signed-in user's profile page: a header with avatar, name, four tabs and a channel
 * block, placed over a pull-to-refresh list. Each tab maps to a mode number stored in modeThread.
 * threadStart runs one background request for that mode, the runnable posts the reply to mHandler,
 * and the handler fills either the paged image list (tabs 0 to 2) or three channel lists (tab 3).
 * Scrolling the footer into view loads the next page; footFlag, isLoading and isLoaded gate those
 * requests, and getparmMap derives begin_id from the last loaded item. Changing the avatar chains
 * activity results: camera or gallery, then crop into origUri, then decode and upload as mode
 * 10005.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.jalrovik.cc.qiumipai.R;
import com.jalrovik.cc.qiumipai.adapter.ChannelAdapter;
import com.jalrovik.cc.qiumipai.adapter.ChannelImageAdapter;
import com.jalrovik.cc.qiumipai.base.MyApplication;
import com.jalrovik.cc.qiumipai.bean.ChannelData;
import com.jalrovik.cc.qiumipai.bean.MatchData;
import com.jalrovik.cc.qiumipai.bean.PindaokanDate;
import com.jalrovik.cc.qiumipai.bean.PlayerDate;
import com.jalrovik.cc.qiumipai.bean.TeamListItemDate;
import com.jalrovik.cc.qiumipai.http.CommResult;
import com.jalrovik.cc.qiumipai.http.CommendFunction;
import com.jalrovik.cc.qiumipai.http.ParseFunction;
import com.jalrovik.cc.qiumipai.impl.ShareICallBack;
import com.jalrovik.cc.qiumipai.service.UpdateService;
import com.jalrovik.cc.qiumipai.util.DialogUtil;
import com.jalrovik.cc.qiumipai.util.FileSaveUtil;
import com.jalrovik.cc.qiumipai.util.ImageOptionsUtil;
import com.jalrovik.cc.qiumipai.util.LogUtil;
import com.jalrovik.cc.qiumipai.util.PreferenceUtil;
import com.jalrovik.cc.qiumipai.util.ShowUtil;
import com.jalrovik.cc.qiumipai.util.StringUtil;
import com.jalrovik.cc.qiumipai.view.HandleProgressDialog;
import com.jalrovik.cc.qiumipai.view.PullToRefreshListView;
import com.jalrovik.cc.qiumipai.view.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click, share-callback and item-click listener. initView and takePic attach it to
 * their views, and initPulltoRef registers it with the adapter and the list.
 */
public class FragmentHomeWode extends Fragment implements View.OnClickListener, ShareICallBack, AdapterView.OnItemClickListener {

	private LinearLayout pindao_layout;
	private PullToRefreshListView ImageListView;
	public DisplayImageOptions options1;
	public DisplayImageOptions options2;

	private TextView tv_edit_userinfo;
	private RoundedImageView head_imageview;
	private View thisView;
	private View layout_head;
	private Button btn_cancel;
	private TextView tvTitlsetTool;
	/**
	 * The single background worker. threadStart replaces it once it has ended or has set replied.
	 */
	private Thread mthread;
	/** Set once the worker has posted its reply: the next request may start while it ends. */
	private volatile boolean replied = false;
	private File protraitFile;
	private MyApplication myapp;
	private Bitmap head1;
	private RelativeLayout rl_cancel;
	private RelativeLayout rl_choice_pic;
	private RelativeLayout rl_take_pic;
	private Dialog dialog2;
	/**
	 * Set by the worker to the message code for the current mode, just before it builds the reply
	 * message.
	 */
	private int commType;
	private ProgressBar pb_lv;
	private TextView tv_lv_more;
	private View loadFooter;
	private TextView tv_title;
	private Context mContext;
	private Dialog takePic;
	private ImageView imageView1;
	private RelativeLayout text_tag;
	private HandleProgressDialog progress;
	/**
	 * Path sent as the avatar on upload. formUrl sets it, the gallery lookup may overwrite it, and
	 * after the crop it becomes origUri's path.
	 */
	private String protraitPath;
	private TextView tv_name;
	private LayoutInflater mInflater;
	private Dialog verDialog;
	private PreferenceUtil pf;
	public ShowUtil showUtil;
	/**
	 * Last decoded avatar bitmap. It is recycled before the next decode replaces it.
	 */
	private Bitmap bm;
	private RelativeLayout text_tag01;
	private RelativeLayout text_tag02;
	/**
	 * File Uri built by formUrl. The camera writes to it, the crop writes its output to it, and
	 * the upload step decodes from it. Being static, it is shared by every instance of the
	 * fragment.
	 */
	private static Uri origUri;
	/** The picture the crop reads: the picked image, or origUri for a camera photo. */
	private static Uri cropUri;
	/**
	 * The four tab containers in tab-index order. changeTab casts each one's child at position 1
	 * to a TextView and recolours it.
	 */
	private RelativeLayout[] bottomTabs;
	/**
	 * Tab currently shown as selected. It is static, so a new instance of the fragment starts from
	 * the same tab.
	 */
	private static int currentTabIndex = 0;
	/**
	 * Selected tab, 0 to 3. onResume, the end-of-list scroll and pull-to-refresh all map it to a
	 * mode.
	 */
	private static int index = 0;

	private UpdateService updateService;
	private ChannelImageAdapter nImageAdapter;
	private ListView list_pindaoofme;
	private ListView list_guanzhu_my;
	private ListView list_pindao_my;
	/**
	 * Mode the worker reads when it runs. 10000, 10001 and 10002 are the lists of tabs 0, 1 and 2,
	 * 10004 is the channel block and 10005 is the avatar upload.
	 */
	private int modeThread = 10000;

	/**
	 * Every item loaded so far for the current list tab, in page order. The id of its last item
	 * sets the next page's begin_id.
	 */
	private JSONArray allImageDataArray = new JSONArray();
	/**
	 * The three channel replies under keys 0 to 2. The worker fills it for mode 10004,
	 * setPindaoListData reads it, and changeTab clears it when the user enters tab 3.
	 */
	HashMap<Integer, CommResult> resmap = new HashMap<Integer, CommResult>();
	/**
	 * Starts the single worker thread that runs the request chosen by modeThread. The mode
	 * argument is not read here; the runnable reads modeThread when it runs, so callers set
	 * modeThread first. If a worker is still running, the call starts nothing; the handler runs
	 * the mode asked for last once that worker replies.
	 */
	public void threadStart(int mode) {
		// The first call creates and starts the worker.
		if (mthread == null) {
			mthread = new Thread(runnable);
			mthread.start();
		} else if (mthread.isInterrupted()) {
			mthread.resume();
		} else if (mthread.getState() == Thread.State.TERMINATED || replied) {
			replied = false;
			mthread = new Thread(runnable);
			mthread.start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// ActivityMain.index_frameWode equal to 0 forces tab 0 once. It is then set to 1, so later
		// resumes keep the current tab before reloading its mode.
		if (myapp.isLogin()) {
			if (ActivityMain.index_frameWode == 0) {
				index = 0;
				changeTab();
				ActivityMain.index_frameWode = 1;
			}
			if (index == 0) {
				modeThread = 10000;
			} else if (index == 1) {
				modeThread = 10001;
			} else if (index == 2) {
				modeThread = 10002;
			} else if (index == 3) {
				modeThread = 10004;
			}
			threadStart(modeThread);
		} else {
			// Signed out: the list is emptied and the placeholder shows, using the channel picture
			// on tab 3 and the general one on the others.
			nImageAdapter.clearList();
			pindao_layout.setVisibility(View.GONE);
			imageView1.setVisibility(View.VISIBLE);
			
			if (index == 3) {
				imageView1.setImageDrawable(getResources().getDrawable(R.drawable.mychannel));
			} else {
				imageView1.setImageDrawable(getResources().getDrawable(R.drawable.image02));
			}
		}

		// Runs in both cases, so name, title and avatar follow the current login state.
		initUserDate();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// myapp, mContext and pf are set before initView because initView reads myapp.getWidth and
		// calls initUserDate. initPulltoRef comes after initView because it uses ImageListView and
		// loadFooter.
		thisView = inflater.inflate(R.layout.fragment_wode, null);

		myapp = (MyApplication) getActivity().getApplication();
		mContext = getActivity();
		pf = new PreferenceUtil("UserInfo", mContext);
		showUtil = new ShowUtil(mContext);
		initView(thisView);
		initPulltoRef();

		FlurryAgent.onPageView();
		return thisView;
	}

	/**
	 * Runs on the worker thread. Its only way back to the UI is mHandler.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			CommResult result = new CommResult();
			Map<String, Object> parameters = new HashMap<String, Object>();
			// The mode picks both the request and commType. commType becomes the message code that
			// mHandler switches on; the mode goes with the reply as arg1.
			int ran = modeThread;
			// The three list modes call getparmMap here on the worker thread, so begin_id comes
			// from footFlag and allImageDataArray as they stand when the worker runs.
			if (ran == 10000) {
				commType = CommendFunction.TYPE_IMAGE_WODE;
				result = CommendFunction.getMyListImage(getparmMap());
			} else if (ran == 10001) {
				commType = CommendFunction.TYPE_PINGLUN_WODE;
				result = CommendFunction.getMyPinlunImage(getparmMap());
			} else if (ran == 10002) {
				commType = CommendFunction.TYPE_ZAN_WODE;
				result = CommendFunction.getMyZanImage(getparmMap());
			} else if (ran == 10004) {
				// pindao
				commType = CommendFunction.TYPE_PINDAO_WODE;

				// The three channel requests run one after another on this thread. Two of them
				// pass "0" as their second argument.
				CommResult result01 = CommendFunction.postPindao_createofme(myapp.getLoginUserId());
				CommResult result02 = CommendFunction.postPindao_guanzhu(myapp.getLoginUserId(), "0");
				CommResult result03 = CommendFunction.postPindao_my(myapp.getLoginUserId(), "0");
				// The keys 0, 1 and 2 match the order of listArraList, so each reply fills the
				// ListView at the same position.
				resmap.put(0, result01);
				resmap.put(1, result02);
				resmap.put(2, result03);
				// The code is forced to "200" so the handler always receives TYPE_PINDAO_WODE.
				// Each of the three stored results is read in setPindaoListData.
				result.setResponseCode("200");

			} else if (ran == 10005) {
				commType = CommendFunction.TYPE_UPDATE_USERHEAD;
				// For the upload, protraitPath is the crop output path set in onActivityResult
				// just before mode 10005 was started.
				parameters.put("avatar", protraitPath);
				parameters.put("user_id", myapp.getLoginUserId());
				parameters.put("authorize", myapp.getAuthorize());
				parameters.put("userName", pf.getStrPreference("userName", null));
				result = CommendFunction.postUpdateUserImage(parameters);
			}

			// A null or non-"200" code sends TYPE_NETWORK_FAILURE, which ends the avatar dialog and
			// the loading state.
			replied = true;
			// arg1 carries the mode so the handler can tell stale list replies apart. obj carries
			// the reply body that the parsers read.
			if (result.getResponseCode() != null && result.getResponseCode().equals("200")) {
				Message msg = new Message();
				msg.what = commType;
				msg.arg1 = ran;
				msg.obj = result.getMessage();
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = CommendFunction.TYPE_NETWORK_FAILURE;
				msg.arg1 = ran;
				mHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Created on the thread that builds the fragment, so its messages are handled there. Every
	 * view change in this class goes through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A list reply for a mode no longer asked for (the tab changed while it ran, so that
			// request was not started) is dropped, and the mode asked for last runs now.
			if (msg.arg1 != modeThread && msg.arg1 != 10005) {
				threadStart(modeThread);
				return;
			}
			switch (msg.what) {
			// Tabs 0, 1 and 2 share setImageListData, and the second argument picks the JSON key
			// to read.
			case CommendFunction.TYPE_IMAGE_WODE:
				setImageListData((String) msg.obj, 0);
				break;
			case CommendFunction.TYPE_PINGLUN_WODE:
				setImageListData((String) msg.obj, 1);
				break;
			case CommendFunction.TYPE_ZAN_WODE:
				setImageListData((String) msg.obj, 2);
				break;
			case CommendFunction.TYPE_PINDAO_WODE:
				// The worker has just stored three entries, so a reply for this mode normally
				// shows the channel block.
				if (resmap.size() > 0) {
					if (ImageListView != null)
						ImageListView.onRefreshComplete("");
					pindao_layout.setVisibility(View.VISIBLE);

					setPindaoListData(resmap);

				} else {
					pindao_layout.setVisibility(View.GONE);
				}
				break;

			case CommendFunction.TYPE_UPDATE_USERHEAD:
				pb_lv.setVisibility(View.GONE);
				if (progress != null) {
					progress.dismiss();
				}
				// On success the new avatar URL is saved to preferences, where initUserDate reads
				// it on later resumes.
				String imgUri = ParseFunction.parseUpdataUserImg((String) msg.obj);
				if (imgUri != null && !imgUri.equals("")) {
					pf.saveStrPreference("userImage", imgUri);
					showUtil.toast(Toast.LENGTH_SHORT, "用户头像更新成功");
				}
				// Both image caches are cleared and the loader is re-initialised with the default
				// configuration before it shows the new URL, so it fetches the image again instead
				// of serving a cached copy.
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiscCache();
				ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
				ImageLoader.getInstance().displayImage(imgUri, head_imageview, options1);
				break;

			case CommendFunction.TYPE_NETWORK_FAILURE:
				// A failed request: the avatar dialog closes and paging and refresh work again.
				pb_lv.setVisibility(View.GONE);
				if (progress != null) {
					progress.dismiss();
				}
				ImageListView.onRefreshComplete();
				isLoading = false;
				showUtil.toast(Toast.LENGTH_SHORT, "网络不给力哟");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * begin_id of the latest list request. An empty value marks a first page, which
	 * setImageListData treats as a fresh load that replaces the array.
	 */
	private String feedId = "";
	private boolean myImge = false;
	/**
	 * True from a scroll-triggered request until its reply or failure, which blocks a second page
	 * request meanwhile.
	 */
	private boolean isLoading = false;
	/**
	 * Whether the last page had items. The end-of-list scroll asks for more only while it is true.
	 */
	private boolean isLoaded = true;
	/**
	 * True for a scroll-end page request and false after a refresh or tab change. It chooses how
	 * begin_id is built.
	 */
	private boolean footFlag = false;

	public HashMap<String, String> getparmMap() {
		// 分页参数

		if (footFlag == false) {
			// An empty begin_id asks for the first page.
			feedId = "";
		} else {
			// When paging, begin_id is one less than the id of the last loaded item: a last id of
			// "57" gives "56". If the id does not parse, the exception is printed and feedId keeps
			// its previous value.
			int size = allImageDataArray.length();
			if (size > 0) {
				try {

					feedId = allImageDataArray == null ? "" : allImageDataArray.getJSONObject(size - 1).getString("id");
					feedId = (Integer.parseInt(feedId) - 1) + "";
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// Paging with nothing loaded yet asks from the start.
				feedId = "";
			}
		}
		LogUtil.i("", "---------------" + feedId);

		HashMap<String, String> parm = new HashMap<String, String>();
		parm.put("user_id", myapp.getLoginUserId());
		parm.put("authorize", myapp.getAuthorize());
		// Ten items per page.
		parm.put("num", "10");
		parm.put("begin_id", feedId);
		return parm;
	};

	public void setImageListData(String parm, int index) {
		// Closes any progress dialog shown through DialogUtil before the list updates.
		DialogUtil.getDialogInit().closePgDlg();
		try {
			// An index other than 0, 1 or 2 leaves itemArray null, and the method then handles it
			// like an empty page.
			JSONObject resobject = ParseFunction.getResultObject(parm);
			JSONArray itemArray = null;
			if (index == 0) {
				itemArray = resobject.getJSONObject("subject_search").getJSONArray("items");
			} else if (index == 1) {
				itemArray = resobject.getJSONObject("comment_subject_items").getJSONArray("items");
			} else if (index == 2) {
				itemArray = resobject.getJSONObject("like_search").getJSONArray("items");
			}
			if (itemArray != null && itemArray.length() > 0) {

				try {

					// A first page empties the array before the new items are added and puts the
					// update time in the refresh header.
					if (feedId.equals("")) {
						allImageDataArray = new JSONArray("[]");
						String dataStr = new java.util.Date().toLocaleString();
						dataStr = dataStr.substring(12, dataStr.length());
						ImageListView.onRefreshComplete("最近更新:" + dataStr);

					}

					// The first items replace the array; later pages are appended in order by
					// joinJSONArray.
					if (allImageDataArray == null || allImageDataArray.length() == 0) {
						allImageDataArray = itemArray;
					} else {
						allImageDataArray = StringUtil.joinJSONArray(allImageDataArray, itemArray);
					}

					isLoaded = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// An empty page shows the no-more-data toast. isLoaded stays false, so scrolling to
				// the end asks no more until a refresh or a tab change sets it again.
				isLoaded = false;
				showUtil.toast(Toast.LENGTH_SHORT, "没有更多数据啦");
			}
			// The placeholder shows only while nothing at all is loaded, so an empty later page
			// keeps the list visible.
			if (allImageDataArray.length() > 0) {
				imageView1.setVisibility(View.GONE);
			} else {
				imageView1.setVisibility(View.VISIBLE);

			}

			// The adapter receives the whole accumulated array each time, not just the new page.
			nImageAdapter.setList(allImageDataArray);
			nImageAdapter.notifyDataSetChanged();

			ImageListView.onRefreshComplete();
			// isLoaded is computed again from this page, so it ends true only when the page had
			// items.
			isLoaded = itemArray != null && itemArray.length() > 0;
			ImageListView.setTag(3);
			tv_lv_more.setText("加载完成");
			pb_lv.setVisibility(View.GONE);
			isLoading = false;

		} catch (Exception e) {
			e.printStackTrace();
			// A reply without the expected keys still ends the refresh and the loading state.
			ImageListView.onRefreshComplete();
			pb_lv.setVisibility(View.GONE);
			isLoading = false;
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cancel controls close the picture dialog and also dialog2 if that was ever shown.
		case R.id.btn_cancel:
		case R.id.rl_cancel:
			if (takePic != null) {
				takePic.dismiss();
			}
			if (dialog2 != null) {
				dialog2.dismiss();
			}
			break;
		// formUrl runs first so origUri exists before the camera writes there. The result comes
		// back as request 10002.
		case R.id.rl_take_pic:
			formUrl();
			takePic.dismiss();
			Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent2.putExtra("orientation", 0);
			intent2.putExtra("return-data", true);
			intent2.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
			startActivityForResult(intent2, 10002);

			break;
		// Gallery pick, returned as request 10001. formUrl is still needed because the crop writes
		// its output to origUri.
		case R.id.rl_choice_pic:
			formUrl();
			takePic.dismiss();
			Intent intent1 = new Intent(Intent.ACTION_PICK, null);
			intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent1, 10001);

			break;
		// The picture dialog opens only when signed in. takePic builds a new dialog on every tap.
		case R.id.head_imageview:
			if (myapp.isLogin()) {
				takePic();
				takePic.show();
			} else {
				goIntent(new Intent(mContext, ActivityLogin.class));
			}
			break;

		case R.id.tv_edit_userinfo:
			// Compares the label with the signed-out text set by initUserDate to pick between
			// login and profile editing.
			if (tv_edit_userinfo.getText().equals("登陆")) {
				goIntent(new Intent(mContext, ActivityLogin.class));
			} else {
				goIntent(new Intent(mContext, ActivitySetUserInfo.class));
			}

			break;

		// Each tab button only sets index and lets changeTab do the reload.
		case R.id.btn_container_fabiao:
			index = 0;
			changeTab();
			break;
		case R.id.btn_container_pinglun:
			index = 1;
			changeTab();
			break;
		case R.id.btn_container_zan:
			index = 2;
			changeTab();
			break;
		case R.id.btn_container_pindao:
			index = 3;
			changeTab();
			break;
		case R.id.tvTitlsetTool:
			goIntent(new Intent(mContext, ActivitySetting.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Recolours the tab labels and reloads data for the tab in index, then records it as
	 * currentTabIndex.
	 */
	public void changeTab() {
		// indexArray holds 0 to 3, so this condition is true for every valid tab. Tapping the
		// current tab therefore recolours it and reloads it as well, except the channel tab.
		if (index != currentTabIndex || indexArray.contains(index)) {
			((TextView) bottomTabs[currentTabIndex].getChildAt(1)).setTextColor(getResources().getColor(R.color.text_false));
			((TextView) bottomTabs[index].getChildAt(1)).setTextColor(getResources().getColor(R.color.text_true));
			// Entering tab 3 from another tab clears the old channel results and list rows and
			// then loads mode 10004. Tapping tab 3 again only recolours it.
			if (index == 3 && currentTabIndex != index) {
				imageView1.setImageDrawable(getResources().getDrawable(R.drawable.mychannel));
				imageView1.setVisibility(View.VISIBLE);
				if (myapp.isLogin()) {
					resmap.clear();
					nImageAdapter.clearList();
					modeThread = 10004;
					threadStart(modeThread);
				}

			} else if (index != 3) {
				// The list tabs reset every paging flag so the first page is requested and
				// replaces the array.
				pindao_layout.setVisibility(View.GONE);
				imageView1.setImageDrawable(getResources().getDrawable(R.drawable.image02));
				if (myapp.isLogin()) {

					feedId = "";
					isLoading = false;
					isLoaded = true;
					footFlag = false;
					if (index == 0) {
						modeThread = 10000;
					} else if (index == 1) {
						modeThread = 10001;
					} else if (index == 2) {
						modeThread = 10002;
					}
					threadStart(modeThread);

					// The array is emptied after threadStart. The worker reads it only when
					// footFlag is true, and footFlag was just cleared.
					try {
						allImageDataArray = new JSONArray("[]");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
			currentTabIndex = index;
		} else {
			return;
		}

	}

	/**
	 * The tab indexes 0 to 3 that changeTab checks.
	 */
	private List<Integer> indexArray = new ArrayList<Integer>() {
		{
			add(0);
			add(1);
			add(2);
			add(3);
		}
	};

	/**
	 * 
	 * 获取图片的Uri
	 */
	public void formUrl() {

		// The timestamp goes down to the second, so each photo or pick gets its own file name
		// under the cache folder.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String origFileName = "qiumipai_" + timeStamp + ".jpg";

		// Creates the cache folder if it is missing, so the camera and the crop have somewhere to
		// write.
		File hdfile = new File(FileSaveUtil.cacheFolder);
		if (!hdfile.exists()) {
			hdfile.mkdirs();
		}

		// protraitPath, protraitFile and origUri all name the same file.
		protraitPath = FileSaveUtil.cacheFolder + origFileName;

		protraitFile = new File(protraitPath);
		origUri = Uri.fromFile(protraitFile);
	}

	/**
	 * Starts the activity through the stored context rather than through the fragment.
	 */
	public void goIntent(Intent intent) {
		mContext.startActivity(intent);
	}

	@Override
	public void shareMyImage(int pos) {
		return;

	}

	/**
	 * Builds the header and footer, collects the views the rest of the class uses, and attaches
	 * the header to the list.
	 */
	public void initView(View v) {
		ImageListView = (PullToRefreshListView) v.findViewById(R.id.pull_refwod_list);
		ImageListView.setDivider(null); // 取消默认分割线
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		tvTitlsetTool = ((TextView) v.findViewById(R.id.tvTitlsetTool));
		tvTitlsetTool.setOnClickListener(this);
		mInflater = LayoutInflater.from(mContext);
		// The footer's text and spinner show the paging state. The scroll listener detects the end
		// of the list when the footer becomes the last visible row.
		loadFooter = mInflater.inflate(R.layout.listview_footer, null);
		tv_lv_more = (TextView) loadFooter.findViewById(R.id.tv_lv_more);
		pb_lv = (ProgressBar) loadFooter.findViewById(R.id.pb_lv);
		ImageListView.addFooterView(loadFooter); // 添加底部视图 必须在setAadapter前
		// The header holds the profile, the tabs and the channel block. It is added as a list
		// header, so it scrolls with the items.
		layout_head = mInflater.inflate(R.layout.layout_wode_head, null);

		pindao_layout = (LinearLayout) layout_head.findViewById(R.id.pindao_layout);
		tv_edit_userinfo = (TextView) layout_head.findViewById(R.id.tv_edit_userinfo);
		imageView1 = (ImageView) layout_head.findViewById(R.id.imageView1);

		list_pindaoofme = (ListView) layout_head.findViewById(R.id.list_pindaoofme);
		list_guanzhu_my = (ListView) layout_head.findViewById(R.id.list_guanzhu_my);
		list_pindao_my = (ListView) layout_head.findViewById(R.id.list_pindao_my);

		text_tag = (RelativeLayout) layout_head.findViewById(R.id.text_tag);
		text_tag01 = (RelativeLayout) layout_head.findViewById(R.id.text_tag01);
		text_tag02 = (RelativeLayout) layout_head.findViewById(R.id.text_tag02);

		// The order of this list matches the resmap keys 0 to 2 used in setPindaoListData.
		listArraList.add(list_pindaoofme);
		listArraList.add(list_guanzhu_my);
		listArraList.add(list_pindao_my);

		tv_name = (TextView) layout_head.findViewById(R.id.tv_name);

		head_imageview = (RoundedImageView) layout_head.findViewById(R.id.head_imageview);
		// The placeholder image is a square as wide as myapp.getWidth().
		LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(myapp.getWidth(), myapp.getWidth());
		imageView1.setLayoutParams(parm);

		head_imageview.setOnClickListener(this);
		tv_edit_userinfo.setOnClickListener(this);

		// 获取底部导航按钮并设置监听
		bottomTabs = new RelativeLayout[4];

		// The array slots follow the tab indexes 0 to 3 used by changeTab and onClick.
		bottomTabs[0] = (RelativeLayout) layout_head.findViewById(R.id.btn_container_fabiao);
		bottomTabs[1] = (RelativeLayout) layout_head.findViewById(R.id.btn_container_pinglun);
		bottomTabs[2] = (RelativeLayout) layout_head.findViewById(R.id.btn_container_zan);
		bottomTabs[3] = (RelativeLayout) layout_head.findViewById(R.id.btn_container_pindao);

		for (int i = 0; i < 4; i++) {
			bottomTabs[i].setOnClickListener(this);
		}

		// Added after addFooterView and before initPulltoRef sets the adapter.
		ImageListView.addHeaderView(layout_head);

		initUserDate();

	}

	/**
	 * Fills the header from the "UserInfo" preferences when signed in; otherwise it shows the
	 * default avatar and the login label.
	 */
	private void initUserDate() {
		if (myapp.isLogin()) {
			tv_name.setVisibility(View.VISIBLE);
			tv_edit_userinfo.setText("编辑资料");
			tv_title.setText(pf.getStrPreference("userName", ""));
			tv_name.setText(pf.getStrPreference("userName", ""));

			ImageLoader.getInstance().displayImage(pf.getStrPreference("userImage", ""), head_imageview,
					ImageOptionsUtil.getOption(0));

		} else {
			tv_edit_userinfo.setText("登陆");
			head_imageview.setImageDrawable(getResources().getDrawable(R.drawable.default_avatar));
			tv_name.setVisibility(View.GONE);
			tv_title.setText("设置");
		}
	}

	/**
	 * Builds the bottom dialog offering take photo, choose picture and cancel, and points all of
	 * its controls at onClick.
	 */
	private void takePic() {
		takePic = DialogUtil.getDialogInit().createDlg(R.style.rglg_dlg, R.layout.dialog_update_userimg, true, Gravity.BOTTOM, mContext);

		// Full display width and height. The false flag makes the dialog ignore the back key.
		setWindow(takePic, 1, 1, false);
		btn_cancel = (Button) takePic.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		rl_choice_pic = (RelativeLayout) takePic.findViewById(R.id.rl_choice_pic);
		rl_take_pic = (RelativeLayout) takePic.findViewById(R.id.rl_take_pic);
		rl_cancel = (RelativeLayout) takePic.findViewById(R.id.rl_cancel);
		rl_choice_pic.setOnClickListener(this);
		rl_take_pic.setOnClickListener(this);
		rl_cancel.setOnClickListener(this);
	}

	/**
	 * width and height are fractions of the display size: 0.5 on a display 1080 px wide gives 540
	 * px.
	 */
	public void setWindow(Dialog dia, double width, double height, boolean flag) {
		dia.setCancelable(flag);
		Window w = dia.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		w.setGravity(Gravity.BOTTOM);
		lp.width = (int) (w.getWindowManager().getDefaultDisplay().getWidth() * width);
		lp.height = (int) (w.getWindowManager().getDefaultDisplay().getHeight() * height);
		w.setAttributes(lp);
	}

	/**
	 * 回调返回头像信息
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode == Activity.RESULT_OK)

		{
			// Requests 10001 (gallery) and 10002 (camera) both lead to the crop, whose result
			// returns as 10003.
			switch (requestCode) {
			case 10001: {

				if (data != null) {
					Uri u = data.getData();
					if (u != null) {
						String[] proj = { MediaStore.Images.Media.DATA };
						// Looks up the file path of the picked image. If the column is missing or
						// the cursor is empty, protraitPath keeps formUrl's path.
						Cursor c = this.getActivity().managedQuery(u, proj, null, null, null);
						// This local index hides the tab field of the same name inside this block.
						int index = c == null ? -1 : c.getColumnIndex(MediaStore.Images.Media.DATA);
						if (index >= 0 && c.moveToFirst()) {
							protraitPath = c.getString(index);
						}
						// The crop reads the picked image and writes to the file Uri from formUrl,
						// so the picked image is left as it was.
						cropUri = data.getData();
						cropPhoto();

					} else {
						showUtil.toast(Toast.LENGTH_SHORT, "请重新选择");
					}
				}
			}
				break;
			case 10002:

				// The camera wrote to origUri, so the crop reads and writes the same file.
				cropUri = origUri;
				cropPhoto();

				break;
			case 10003:
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 2;
				// The previous bitmap is recycled before the crop output is decoded into bm.
				if (bm != null) {
					bm.recycle();
				}
				// Reads the crop output that cropPhoto directed to origUri.
				bm = decodeUriAsBitmap(origUri);

				if (bm != null) {
					head_imageview.setImageBitmap(bm);
					progress = new HandleProgressDialog(mContext, "更改头像中...");
					progress.show();

					// The avatar upload starts only after a bitmap was decoded. The upload sends
					// protraitPath, not the bitmap: the crop's output file.
					protraitPath = origUri.getPath();
					modeThread = 10005;
					threadStart(modeThread);

				}
				break;
			}
		}
	}

	/**
	 * Returns null when opening or reading the stream throws IOException.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream in = mContext.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	public void cropPhoto() {
		try {
			// The crop reads cropUri; its output is a 1:1 square of 160 by 160 pixels, written as
			// JPEG to origUri.
			// return-data is false, so no bitmap comes back in the result Intent. If no activity
			// handles this action, the exception is caught and nothing happens.
			Intent intent = new Intent("com.android.camera.action.CROP");
			// The crop's result arrives in onActivityResult as request 10003.
			intent.setDataAndType(cropUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 160);
			intent.putExtra("outputY", 160);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", false);
			intent.putExtra("output", origUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // no face
														// detection
			startActivityForResult(intent, 10003);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates the adapter and connects paging and pull-to-refresh to the worker.
	 */
	public void initPulltoRef() {
		// 为ListView对象适配适配器
		nImageAdapter = new ChannelImageAdapter(mContext, myapp.getWidth(), "FragmentHomeWode");
		// The adapter reports share events back to this fragment through shareMyImage.
		nImageAdapter.setICallback(this);
		ImageListView.setAdapter(nImageAdapter);
		// 设置ListView对象针对item的点击事件监听
		ImageListView.setOnItemClickListener(this);
		// 设置ListView拉动事件监听
		ImageListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Passes the scroll state on to the list so its own pull handling keeps working.
				ImageListView.onScrollStateChanged(view, scrollState);
				boolean scrollEnd = false;
				try {
					// The end counts as reached when the footer is the last visible row. If the
					// lookup throws, it counts as not reached.
					if (view.getPositionForView(loadFooter) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				// A page is requested only at the end, after a page that had items, and with no
				// page already in flight.
				if (scrollEnd && isLoaded && !isLoading) {
					if (myapp.isLogin()) {
						tv_lv_more.setText("加载更多");
						pb_lv.setVisibility(View.VISIBLE);
						isLoading = true;
						footFlag = true;
						if (index == 0) {
							modeThread = 10000;
						} else if (index == 1) {
							modeThread = 10001;
						} else if (index == 2) {
							modeThread = 10002;
						} else if (index == 3) {
							// Tab 3 has no paging, so modeThread keeps its last value and the
							// footer spinner is hidden again.
							pb_lv.setVisibility(View.GONE);
						}
						threadStart(modeThread);
					} else {
						pb_lv.setVisibility(View.GONE);
					}

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Passed on so the list can track the pull gesture.
				ImageListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});

		// 为ListView设置下拉刷新监听器
		ImageListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh clears footFlag so begin_id is empty and enables paging again.
				if (myapp.isLogin()) {
					footFlag = false;
					isLoaded = true;
					if (index == 0) {
						modeThread = 10000;
					} else if (index == 1) {
						modeThread = 10001;
					} else if (index == 2) {
						modeThread = 10002;
					} else if (index == 3) {
						modeThread = 10004;
					}
					threadStart(modeThread);
				} else {
					// Signed out: the refresh just ends without a request.
					pb_lv.setVisibility(View.GONE);
					ImageListView.onRefreshComplete();
				}

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Sums each row's measured height plus the dividers between rows. The result lets a ListView
	 * placed in the header show every row without scrolling itself. For example, 3 rows of 100 px
	 * with 2 px dividers give 304 px.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes unspecified specs, so each row reports its natural size.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// There are count minus one dividers, one between each pair of rows.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度

		listView.setLayoutParams(params);
	}

	/**
	 * The three channel ListViews, added in initView in resmap-key order.
	 */
	private List<ListView> listArraList = new ArrayList<ListView>();

	/**
	 * Turns the three channel replies into ChannelData rows and gives each list a new adapter
	 * sized to its rows.
	 */
	public void setPindaoListData(HashMap<Integer, CommResult> mapRes) {
		// Uses keys 0 to 2 of mapRes, which must all be present.
		for (int i = 0; i < 3; i++) {

			String res = mapRes.get(i).getMessage();
			JSONObject obj = null;
			List<ChannelData> channelList = new ArrayList<ChannelData>();
			JSONArray itemArray = null;
			// Key 0 keeps this default, so all of its rows are typed "5".
			String type = "5";
			JSONObject jsonObject;
			if (i == 0) {
				// A null body for key 0 returns at once, so lists 1 and 2 keep their previous
				// rows.
				if (res == null)
					return;
				try {
					obj = ParseFunction.getResultObject(res);
					// Key 0 reads search_result.items.
					JSONObject partake = obj.getJSONObject("search_result");
					itemArray = partake.getJSONArray("items");

					type = "5";

					if (itemArray != null && itemArray.length() > 0) {
						for (int j = 0; j < itemArray.length(); j++) {
							ChannelData channel = new ChannelData();
							jsonObject = itemArray.getJSONObject(j);
							channel.setType(type);

							channel.setTitle(jsonObject.getString("channel_name"));
							channel.setSubject_num(jsonObject.getString("subjects"));
							channel.setComments("");
							channel.setToday_subjects(jsonObject.getString("today_subjects"));
							channel.setImagePath(jsonObject.getString("logo"));

							// Gson maps the whole item into the bean kept on the row.
							PindaokanDate pindaobean = ParseFunction.gson.fromJson(jsonObject.toString(), new TypeToken<PindaokanDate>() {
							}.getType());
							channel.setPersonbean(pindaobean);
							channelList.add(channel);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The section tag shows and the placeholder hides only when the list has rows.
				if (channelList.size() > 0) {

					text_tag.setVisibility(View.VISIBLE);
					imageView1.setVisibility(View.GONE);

				}

				// The adapter is set even when empty, which clears old rows from the list.
				ChannelAdapter pdaoAdapter = new ChannelAdapter(mContext, channelList);
				listArraList.get(i).setAdapter(pdaoAdapter);

				setListViewHeightBasedOnChildren(listArraList.get(i));
			} else if (i == 1 || i == 2) {
				try {
					obj = ParseFunction.getResultObject(res);
					if (i == 1) {
						itemArray = obj.getJSONArray("items");

						if (itemArray.length() > 0) {
							text_tag01.setVisibility(View.VISIBLE);
							imageView1.setVisibility(View.GONE);
						}
					} else if (i == 2) {
						JSONObject partake = obj.getJSONObject("partake_channel_items");
						itemArray = partake.getJSONArray("items");

						if (itemArray.length() > 0) {
							text_tag02.setVisibility(View.VISIBLE);
							imageView1.setVisibility(View.GONE);
						}

					}
					for (int j = 0; j < itemArray.length(); j++) {
						ChannelData channel = new ChannelData();
						jsonObject = itemArray.getJSONObject(j);
						channel.setSubject_num(jsonObject.getString("subjects"));
						channel.setToday_subjects(jsonObject.getString("today_subjects"));

						if (i == 1) {
							type = jsonObject.getString("channel_type");
						}
						if (i == 2) {
							type = jsonObject.getString("type");
						}

						channel.setType(type);
						// The type picks title, image and bean. Types other than "1", "2", "3" and
						// "5" get only the two counts.
						if (type.equals("1")) {
							channel.setImagePath(jsonObject.getString("logo"));
							channel.setTitle(jsonObject.getString("team_name"));
							TeamListItemDate teambean = ParseFunction.gson.fromJson(jsonObject.toString(), new TypeToken<TeamListItemDate>() {
							}.getType());
							channel.setTeambean(teambean);
						} else if (type.equals("2")) {
							channel.setTitle(jsonObject.getString("player_name"));
							channel.setImagePath(jsonObject.getString("logo"));
							PlayerDate playerbean = ParseFunction.gson.fromJson(jsonObject.toString(), new TypeToken<PlayerDate>() {
							}.getType());
							channel.setPlayerbean(playerbean);
						} else if (type.equals("3")) {
							// A match row's title joins home and away with "VS", and its image
							// comes from league.
							channel.setTitle(jsonObject.getString("home") + "VS" + jsonObject.getString("away"));
							channel.setImagePath(jsonObject.getString("league"));
							MatchData matchBean = ParseFunction.gson.fromJson(jsonObject.toString(), new TypeToken<MatchData>() {
							}.getType());
							channel.setMatchbean(matchBean);
						} else if (type.equals("5")) {
							channel.setImagePath(jsonObject.getString("logo"));
							channel.setTitle(jsonObject.getString("channel_name"));
							PindaokanDate pindaobean = ParseFunction.gson.fromJson(jsonObject.toString(), new TypeToken<PindaokanDate>() {
							}.getType());
							channel.setPersonbean(pindaobean);
						}
						channelList.add(channel);
					}

					// Reached only when every item parsed, so a failure leaves this list's
					// previous adapter in place.
					ChannelAdapter pdaoAdapter = new ChannelAdapter(mContext, channelList);
					listArraList.get(i).setAdapter(pdaoAdapter);

					setListViewHeightBasedOnChildren(listArraList.get(i));
				} catch (Exception e) {
					// A failure for key 1 leaves the loop running, so key 2 is still processed.
					e.printStackTrace();
				}
			}
		}

	}

}
