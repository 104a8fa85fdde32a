/*
 * Runs the launch path from start to finish. It builds and sets up the splash activity, waits for
 * it to start the next activity, then takes the ActivityMain it started and waits for the home
 * feed list to fill. It then prints the label of each bottom tab and the nickname and description
 * of up to the first five feed rows.
 */
package com.jalrovik.cc.qiumipai;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.jalrovik.cc.qiumipai.activity.ActivityMain;
import com.jalrovik.cc.qiumipai.activity.ActivityStart;

/**
 * Starts the app as its launcher would, against the replacement backend, and prints what the main screen
 * shows. Run it with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		ActivityStart splash = Robolectric.buildActivity(ActivityStart.class).setup().get();
		until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		ActivityMain main = started(splash, ActivityMain.class);
		ListView feed = (ListView) main.findViewById(R.id.pull_refresh_list);
		until(() -> rows(feed).getCount() > 0);

		StringBuilder tabs = new StringBuilder();
		for (int id : new int[] { R.id.btn_container_house, R.id.btn_container_conversation, R.id.btn_tackecamera,
				R.id.btn_container_address_list, R.id.btn_container_setting }) {
			View tab = main.findViewById(id);
			// A tab is either a TextView itself or a group whose second child holds its label.
			tabs.append(' ').append(((TextView) (tab instanceof TextView ? tab : ((ViewGroup) tab).getChildAt(1))).getText());
		}
		System.out.println("Main screen tabs:" + tabs);
		System.out.println("Home feed (精选):");
		ListAdapter rows = rows(feed);
		for (int i = 0; i < Math.min(5, rows.getCount()); i++) {
			// Each row is built from the adapter with no recycled view, so the printed text is
			// what the adapter binds for that position.
			View row = rows.getView(i, null, feed);
			System.out.println("  @" + ((TextView) row.findViewById(R.id.ci_nickname_tv)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.ci_desc_tv)).getText());
		}
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// ListView wraps its adapter in a HeaderViewListAdapter once headers are added, and that
		// count includes header rows; unwrapping leaves only the feed items.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}
}
