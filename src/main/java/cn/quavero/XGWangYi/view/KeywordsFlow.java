/*
 * Scatters up to MAX_KEYWORDS keyword TextViews over a frame at random positions, colours and
 * sizes, and animates them in or out. Callers add keywords, then playAnimation marks a layout as
 * pending and calls layoutKeywords, which runs only once the view has a size. onGlobalLayout calls
 * it again when the size changes, so a request made before the first layout completes then.
 * layoutKeywords gives each keyword its own horizontal and vertical slot and splits the keywords
 * into those above and below the middle. placeViews then pulls each group toward the middle where
 * space allows before adding and animating the views.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

public class KeywordsFlow extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * The most keywords one layout shows; addKeyword ignores the rest.
	 */
	public static final int MAX_KEYWORDS = 10;

	private int width;
	private int height;
	private long duration;
	private int animationType;

	private Vector<String> keywords;
	private Random random;
	private boolean layoutPending;
	private View.OnClickListener itemClickListener;

	/**
	 * Static, so all instances share these animations and each constructor replaces them.
	 */
	private static Interpolator interpolator;
	private static AlphaAnimation fadeIn;
	private static AlphaAnimation fadeOut;
	private static ScaleAnimation shrinkIn;
	private static ScaleAnimation growOut;
	private static ScaleAnimation growIn;
	private static ScaleAnimation shrinkOut;


	public KeywordsFlow(Context context) {
		super(context);
		init();
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KeywordsFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		this.duration = 800;
		this.random = new Random();
		this.keywords = new Vector<>(10);
		getViewTreeObserver().addOnGlobalLayoutListener(this);
		interpolator = AnimationUtils.loadInterpolator(getContext(), android.R.anim.decelerate_interpolator);
		fadeIn = new AlphaAnimation(0f, 1f);
		fadeOut = new AlphaAnimation(1f, 0f);
		shrinkIn = new ScaleAnimation(2f, 1f, 2f, 1f);
		growOut = new ScaleAnimation(1f, 2f, 1f, 2f);
		growIn = new ScaleAnimation(0f, 1f, 0f, 1f);
		shrinkOut = new ScaleAnimation(1f, 0f, 1f, 0f);
	}

	private boolean layoutKeywords() {
		// Returns without a size or keywords, and unless playAnimation asked for a layout;
		// clearing the flag makes one request give one layout.
		if (width <= 0 || height <= 0 || keywords == null || keywords.size() <= 0) {
			return false;
		}

		if (layoutPending) {
			layoutPending = false;
		} else {
			return false;
		}

		long start = System.currentTimeMillis();

		int midX = width >> 1;
		int midY = height >> 1;

		int count = keywords.size();
		// The view is cut into count slices each way. With width 1000, height 600 and 5 keywords,
		// x slots are 0, 200, 400, 600, 800 and y slots are 30, 150, 270, 390, 510, each a quarter
		// slice below its slice top.
		int pieceW = width / count;
		int pieceH = height / count;

		LinkedList<Integer> xRange = new LinkedList<Integer>();
		LinkedList<Integer> yRange = new LinkedList<Integer>();

		for (int i = 0; i < count; i++) {
			xRange.add(i * pieceW);
			yRange.add(i * pieceH + (pieceH >> 2));
		}

		LinkedList<TextView> upper = new LinkedList<TextView>();
		LinkedList<TextView> lower = new LinkedList<TextView>();

		for (int i = 0; i < count; i++) {

			String keyword = keywords.get(i);
			// Random RGB with alpha forced to opaque.
			int color = 0xFF000000 | random.nextInt(0x00FFFFFF);

			// pickPosition removes the slots it uses, so no two keywords share a column or a row.
			int[] pos = pickPosition(random, xRange, yRange, pieceW);
			// Text sizes run from 18 to 25 sp.
			int size = random.nextInt(8) + 18;
			TextView textView = new TextView(getContext());
			textView.setOnClickListener(itemClickListener);
			textView.setText(keyword);
			textView.setTextColor(color);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
			textView.setGravity(Gravity.CENTER);

			int w = (int) Math.ceil(textView.getPaint().measureText(keyword));
			pos[2] = w;

			// Text that would reach into the last half slice is moved left: at x 800 with width
			// 150 in the example, 950 > 900, so x becomes 650 to 749. Text in the first slot is
			// nudged right to between a third of a slice and one slice.
			if (pos[0] + w > width - (pieceW >> 1)) {
				pos[0] = width - w - pieceW + random.nextInt(pieceW >> 1);
			} else if (pos[0] == 0) {
				pos[0] = Math.max(random.nextInt(pieceW), pieceW / 3);
			}

			// The tag array holds left x, y, text width and distance from the middle line, which
			// placeViews and createAnimation read.
			pos[3] = Math.abs(pos[1] - midY);
			textView.setTag(pos);

			// A keyword exactly on the middle line goes into the upper group.
			if (pos[1] > midY) {
				lower.add(textView);
			} else {
				upper.add(textView);
			}

		}

		placeViews(upper, midX, midY, pieceH);
		placeViews(lower, midX, midY, pieceH);

		return true;
	}

	/**
	 * Views are handled nearest the middle first. Each starts with its full distance to the middle
	 * as room to move. If the nearest earlier view on the same side overlaps it horizontally, the
	 * room is their vertical gap instead, or zero when that gap is no more than a slice.
	 */
	private void placeViews(LinkedList<TextView> list, int midX, int midY, int pieceH) {
		int count = list.size();
		sortByOffset(list, count);

		for (int i = 0; i < count; i++) {

			TextView tv = list.get(i);
			int[] pos = (int[]) tv.getTag();

			int offset = pos[1] - midY;
			int adjust = Math.abs(offset);
			for (int j = i - 1; j >= 0; j--) {

				int[] pos1 = (int[]) list.get(j).getTag();
				int[] xRange = new int[2];
				xRange[0] = pos1[0];
				xRange[1] = xRange[0] + pos1[2];

				int offset1 = pos1[1] - midY;
				// Views on the other side of the middle, or exactly on it, never block this one.
				if (offset1 * offset <= 0) {
					continue;
				}

				if (overlaps(xRange[0], xRange[1], pos[0], pos[0] + pos[2])) {
					int diff = Math.abs(pos[1] - pos1[1]);
					if (diff > pieceH) {
						adjust = diff;
					} else {
						adjust = (adjust > 0) ? 0 : adjust;
					}

					break;
				}
			}

			// After keeping one slice clear, the view moves toward the middle by at least half the
			// remaining room: room 300 with slice 120 leaves 180 and a move of 90 to 179. Room
			// exceeds a slice only when offset is nonzero, so Math.abs(offset) is never zero here.
			// The list is re-sorted because the distance changed.
			if (adjust > pieceH) {
				adjust -= pieceH;
				int offsetY = Math.max(random.nextInt(adjust), adjust >> 1);
				pos[1] -= offsetY * offset / Math.abs(offset);
				pos[3] = Math.abs(pos[1] - midY);
				sortByOffset(list, i + 1);
			}

			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.leftMargin = pos[0];
			// The top margin sits 20 px above the stored y.
			lp.topMargin = pos[1] - 20;

			addView(tv, lp);
			tv.startAnimation(createAnimation(pos, midX, midY, animationType));
		}
	}

	/**
	 * Picks a random remaining x slot and a random remaining y slot independently; the last two
	 * entries are filled in later.
	 */
	private int[] pickPosition(Random random, LinkedList<Integer> xRange, LinkedList<Integer> yRange, int pieceW) {
		int[] pos = new int[4];

		int xPos = random.nextInt(xRange.size());
		pos[0] = xRange.remove(xPos);

		int yPos = random.nextInt(yRange.size());
		pos[1] = yRange.remove(yPos);

		return pos;
	}

	/**
	 * Closed intervals, so spans that only touch, like 0–100 and 100–150, count as overlapping.
	 */
	private boolean overlaps(int left1, int right1, int left2, int right2) {
		if (left2 >= left1 && left2 <= right1 || right2 >= left1 && right2 <= right1
			|| left1 >= left2 && left1 <= right2 || right1 >= left2 && right1 <= right2) {
			return true;
		}

		return false;
	}


	/**
	 * Exchange sort of the first count entries by distance from the middle, nearest first.
	 */
	private void sortByOffset(LinkedList<TextView> list, int count) {
		for (int i = 0; i < count; i++) {
			for (int j = i + 1; j < count; j++) {
				int[] pos_j = (int[]) list.get(j).getTag();
				int[] pos_i = (int[]) list.get(i).getTag();
				if (pos_j[3] < pos_i[3]) {
					TextView tmp = list.get(i);
					list.set(i, list.get(j));
					list.set(j, tmp);
				}
			}
		}
	}

	@Override public void onGlobalLayout() {
		int w = this.getWidth();
		int h = this.getHeight();
		// Lays out again only on a size change, and only if a layout is still pending.
		if (width != w || height != h) {
			this.width = w;
			this.height = h;
			layoutKeywords();
		}
	}

	/**
	 * Modes 1 and 2 fly the text in from, or out to, twice its centre's offset from the middle
	 * while fading and scaling between 2x and 1x. Modes 3 and 4 grow out of, or shrink into, the
	 * view's middle. Any other mode gives a set with only a duration.
	 */
	public AnimationSet createAnimation(int[] pos, int midX, int midY, int mode) {
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(interpolator);
		if (mode == 1) {
			animationSet.addAnimation(fadeIn);
			animationSet.addAnimation(shrinkIn);
			animationSet.addAnimation(new TranslateAnimation(
				(pos[0] + (pos[2] >> 1) - midX) << 1, 0, (pos[1] - midY) << 1, 0));

		} else if (mode == 2) {
			animationSet.addAnimation(fadeOut);
			animationSet.addAnimation(growOut);
			animationSet.addAnimation(new TranslateAnimation(
				0, (pos[0] + (pos[2] >> 1) - midX) << 1, 0, (pos[1] - midY) << 1));

		} else if (mode == 4) {
			animationSet.addAnimation(fadeOut);
			animationSet.addAnimation(shrinkOut);
			animationSet.addAnimation(new TranslateAnimation(0, -pos[0] + midX, 0, -pos[1] + midY));

		} else if (mode == 3) {
			animationSet.addAnimation(fadeIn);
			animationSet.addAnimation(growIn);
			animationSet.addAnimation(new TranslateAnimation(-pos[0] + midX, 0, -pos[1] + midY, 0));
		}

		animationSet.setDuration(duration);
		return animationSet;
	}


	/**
	 * The live Vector; adding through it bypasses MAX_KEYWORDS.
	 */
	public Vector<String> getKeywords() {
		return keywords;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}

	/**
	 * Only stores the keyword; nothing is shown until playAnimation.
	 */
	public void addKeyword(String keyword) {
		if (keywords.size() < MAX_KEYWORDS) {
			keywords.add(keyword);
		}
	}

	/**
	 * Drops the keywords and the views showing them.
	 */
	public void clearKeywords() {
		keywords.clear();
		removeAllViews();
	}

	/**
	 * Lays the keywords out now, or on the first layout pass once the view has a size, animating
	 * them in with the given mode of createAnimation.
	 */
	public void playAnimation(int animationType) {
		this.animationType = animationType;
		// Views from an earlier layout stay unless clearKeywords ran first.
		layoutPending = true;
		layoutKeywords();
	}
}
