package com.jalrovik.cc.qiumipai.base;

import android.app.Activity;

import com.jalrovik.cc.qiumipai.util.DensityUtil;
import com.jalrovik.cc.qiumipai.util.ShowUtil;
import com.jalrovik.cc.qiumipai.util.StringUtil;

/**
 * Base of the app's screens: the helpers every screen uses, ready before its own code runs.
 */
public class BaseActivity extends Activity {
	protected ShowUtil showUtil = new ShowUtil(this);
	protected StringUtil stringUtil = new StringUtil();
	protected DensityUtil densityUtil = new DensityUtil();
}
