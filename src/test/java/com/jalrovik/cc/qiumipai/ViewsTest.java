/*
 * Exercises the custom views on their own, without an activity. Each test builds a view, sizes it
 * with lay, feeds it synthetic MotionEvents through touch and drag, then reads listener calls,
 * scroll positions or drawn pixels. touch advances a shared clock, so each press comes 1000 ms
 * after the previous event and other events 50 ms apart. drag holds 500 ms before lifting, so the
 * last move before release is slow. Native graphics mode makes draw and getPixel return rendered
 * pixels.
 */
package com.jalrovik.cc.qiumipai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalrovik.cc.qiumipai.view.CropImageView;
import com.jalrovik.cc.qiumipai.view.ElasticScrollView;
import com.jalrovik.cc.qiumipai.view.HorizontalListView;
import com.jalrovik.cc.qiumipai.view.PullToRefreshListView;
import com.jalrovik.cc.qiumipai.view.SideBar;
import com.jalrovik.cc.qiumipai.view.SingleTouchView;
import com.jalrovik.cc.qiumipai.view.ViewFlow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** What the screens rely on from the custom views, driven by touches as a finger would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Event time in ms, shared by every touch in a test; it only grows.
	 */
	private long time;

	private void touch(View v, int action, float x, float y) {
		time += action == MotionEvent.ACTION_DOWN ? 1000 : 50; // a new touch is no double tap
		MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
		// dispatchTouchEvent runs the view's touch handling in the same order a real touch would.
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger from (x0, y0) to (x1, y1) in four steps, held still, then lifted. */
	private void drag(View v, float x0, float y0, float x1, float y1) {
		touch(v, MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 4; i++) {
			// Step i of 4 lands at the fraction i/4 of the way; for x0 = 100 and x1 = 300, the
			// moves go to 150, 200, 250 and 300.
			touch(v, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
		}
		time += 500;
		touch(v, MotionEvent.ACTION_MOVE, x1, y1);
		touch(v, MotionEvent.ACTION_UP, x1, y1);
	}

	private static void lay(View v, int w, int h) {
		// EXACTLY specs force the given size whatever the view asks for, and layout then places it
		// at the origin.
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
	}

	private static Bitmap draw(View v) {
		// The view must already be laid out, because the bitmap size comes from its last layout.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** An adapter of TextViews "0", "1", … of the given size. */
	private ArrayAdapter<String> pages(int n, final int w, final int h) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			items.add(String.valueOf(i));
		}
		return new ArrayAdapter<String>(ctx, 0, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView t = new TextView(getContext());
				t.setText(getItem(position));
				// A fixed item size puts items at known positions, such as 100 px wide items in
				// the horizontal list.
				t.setLayoutParams(new ViewGroup.LayoutParams(w, h));
				return t;
			}
		};
	}

	@Test
	public void theCropReturnsThePixelsOfTheBoxAFingerMoves() {
		Bitmap pic = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		pic.eraseColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		new Canvas(pic).drawRect(0, 0, 100, 100, red);
		CropImageView crop = new CropImageView(ctx);
		crop.setDrawable(new BitmapDrawable(pic), 50, 50, 200, 100); // as ActivityChoiceImage, before layout

		Bitmap middle = crop.getCropImage();
		assertEquals(50, middle.getWidth());
		assertEquals(50, middle.getHeight());
		// The box starts centred at x 75 to 125, so crop x 10 is picture x 85 in the red half and
		// crop x 40 is picture x 115 in the blue half.
		assertEquals(Color.RED, middle.getPixel(10, 25));
		assertEquals(Color.BLUE, middle.getPixel(40, 25));
		drag(crop, 100, 50, 300, 50); // the box stops at the picture's right edge
		// A 200 px drag to the right would put the box at 275 to 325; held at 150 to 200, its last
		// column is blue.
		assertEquals(Color.BLUE, crop.getCropImage().getPixel(49, 25));
	}

	@Test
	public void aPullPastTheHeaderRefreshesOnceUntilComplete() {
		final int[] calls = { 0 };
		PullToRefreshListView list = new PullToRefreshListView(ctx);
		list.setAdapter(pages(3, 480, 100));
		list.setOnRefreshListener(() -> calls[0]++);
		lay(list, 480, 800);
		drag(list, 100, 10, 100, 40); // a short pull only shows the header
		assertEquals(0, calls[0]);
		// A 600 px pull goes past the header and starts a refresh.
		drag(list, 100, 10, 100, 610);
		// A second full pull while the refresh runs does not call the listener again, so the count
		// stays at 1.
		drag(list, 100, 10, 100, 610);
		assertEquals(1, calls[0]);
		// onRefreshComplete ends the refresh, so the next full pull calls the listener again.
		list.onRefreshComplete("最近更新:12:00");
		drag(list, 100, 10, 100, 610);
		assertEquals(2, calls[0]);

		ElasticScrollView scroll = new ElasticScrollView(ctx);
		// ElasticScrollView follows the same rule with its own child and listener; the shared
		// counter continues from 2.
		scroll.addChild(new TextView(ctx));
		scroll.setonRefreshListener(() -> calls[0]++);
		lay(scroll, 480, 800);
		drag(scroll, 100, 10, 100, 40);
		drag(scroll, 100, 10, 100, 610);
		drag(scroll, 100, 10, 100, 610);
		// Again only one of the two full pulls refreshed.
		assertEquals(3, calls[0]);
		scroll.onRefreshComplete();
		drag(scroll, 100, 10, 100, 610);
		assertEquals(4, calls[0]);
	}

	@Test
	public void theHorizontalListReportsTheTappedPositionAlsoAfterAScroll() {
		final List<Integer> taps = new ArrayList<Integer>();
		HorizontalListView bar = new HorizontalListView(ctx);
		bar.setAdapter(pages(5, 100, 80));
		bar.setOnItemClickListener((parent, view, position, id) -> taps.add(position));
		// At 250 px wide with 100 px items, item 0 spans 0 to 100 and item 1 spans 100 to 200, so
		// x 150 hits item 1.
		lay(bar, 250, 80);
		touch(bar, MotionEvent.ACTION_DOWN, 150, 40);
		touch(bar, MotionEvent.ACTION_UP, 150, 40);
		// A 100 px drag to the left shifts the items by one, so x 150 then falls on item 2.
		drag(bar, 200, 40, 100, 40); // one item to the left
		// Laid out again after the scroll, before the second tap is matched to a child.
		lay(bar, 250, 80);
		touch(bar, MotionEvent.ACTION_DOWN, 150, 40);
		touch(bar, MotionEvent.ACTION_UP, 150, 40);
		assertEquals(Arrays.asList(1, 2), taps);
	}

	@Test
	public void viewFlowShowsTheSelectedPageAndADragTurnsIt() {
		ViewFlow flow = new ViewFlow(ctx);
		flow.setAdapter(pages(5, 100, 50));
		flow.setmSideBuffer(5); // as ActivityFilter: every page kept
		flow.setSelection(3);
		lay(flow, 100, 50);
		assertEquals("3", ((TextView) flow.getSelectedView()).getText().toString());
		// Page 3 of 100 px wide pages starts at scroll x 3 × 100 = 300.
		assertEquals(300, flow.getScrollX());
		// A 70 px drag on a 100 px page.
		drag(flow, 80, 20, 10, 20); // more than half a page to the left: the next page
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// computeScroll is called by hand because nothing draws the view here; it copies the
		// scroller's position into the scroll offset.
		flow.computeScroll();
		flow.computeScroll();
		// Page 4 starts at 4 × 100 = 400.
		assertEquals(400, flow.getScrollX());
		assertEquals("4", ((TextView) flow.getSelectedView()).getText().toString());
	}

	@Test
	public void theSideBarReportsEachLetterTouchedAndShowsIt() {
		final List<String> letters = new ArrayList<String>();
		TextView dialog = new TextView(ctx);
		dialog.setVisibility(View.INVISIBLE);
		SideBar bar = new SideBar(ctx);
		bar.setTextView(dialog);
		bar.setOnTouchingLetterChangedListener(letters::add);
		lay(bar, 30, 270); // 27 letters, 10 px each
		touch(bar, MotionEvent.ACTION_DOWN, 15, 15);
		// y 15 and y 18 both fall in the second letter's band, 10 to 20, so B is reported only
		// once.
		touch(bar, MotionEvent.ACTION_MOVE, 15, 18);
		assertEquals("B", dialog.getText().toString());
		assertEquals(View.VISIBLE, dialog.getVisibility());
		// y 265 falls in the last band, 260 to 270, which holds #.
		touch(bar, MotionEvent.ACTION_MOVE, 15, 265);
		touch(bar, MotionEvent.ACTION_UP, 15, 265);
		assertEquals(Arrays.asList("B", "#"), letters);
		// Lifting the finger hides the letter view again.
		assertEquals(View.INVISIBLE, dialog.getVisibility());
	}

	@Test
	public void theStickerIsDraggedAndItsHandleHiddenWhenNotEditable() {
		SingleTouchView sticker = new SingleTouchView(ctx);
		lay(sticker, 300, 300);
		Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		sticker.setImageBitamp(red); // centred: 100..200
		// The point 205,205 lies just past the picture's corner at 200,200, where the handle is
		// drawn.
		assertEquals(0xFF2E9BE6, draw(sticker).getPixel(205, 205)); // the handle at the bottom-right corner
		sticker.setEditable(false); // as before the screenshot
		// Pixel value 0 is fully transparent, so nothing is drawn there.
		assertEquals(0, draw(sticker).getPixel(205, 205));
		// A drag that starts inside the picture moves it 50 px right, to 150 to 250 across.
		drag(sticker, 150, 150, 200, 150);
		Bitmap moved = draw(sticker);
		// x 240 is now inside the picture, and x 120 has been left behind.
		assertEquals(Color.RED, moved.getPixel(240, 150));
		assertEquals(0, moved.getPixel(120, 150));
	}
}
