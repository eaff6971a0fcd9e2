/*
 * Implements a notebook sticker as a FrameLayout that keeps its own Matrix and a SubviewData
 * record holding ten source floats and ten mapped floats: four corners clockwise from top-left,
 * then the centre. The constructors that take content run setupSticker or restoreFromDraft. Both
 * go through initView, which builds mainBitmap (or a child TextView, CustomEditText or inflated
 * date layout) by sticker type, and then place the sticker with translate, rotateTo and scale.
 * Those post-concatenate onto the matrix through setMatrix and re-map the corners. The host must
 * feed touches in order: onTouchDown records the handle and the start point, then onTouchMove or
 * onTouchMoveOffset moves, scales, resizes or rotates, while onDeleteClick and onRotateClick test
 * the corner handles. Touch handling converts coordinates with static offsets read from
 * PrintConstants, NoteScrollView and NotebookActivity.
 */
package cn.quavero.XGWangYi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.NotebookEditText.CustomEditTextData;
import cn.quavero.XGWangYi.entity.NotebookEditText.SubviewData;
import cn.quavero.XGWangYi.listener2.OnIndexSelectedListener;
import cn.quavero.XGWangYi.ui.editor.EditorPanel;
import cn.quavero.XGWangYi.ui.editor.StickerCatalog;
import cn.quavero.XGWangYi.ui.editor.TextBoxFragment;
import cn.quavero.XGWangYi.ui.print.NotebookActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DateUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.DimensionUtil;
import cn.quavero.XGWangYi.utils.PrintConstants;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.qrcode.QrCodeEncoder;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.SubviewLayoutHelper;

import com.xuexiang.xqrcode.XQRCode;

import java.util.Date;

/**
 * notebook 自定义view
 */
public class Subview extends FrameLayout{

	/**
	 * Live state of this sticker: content, type, view size, the srcPs/dstPs corner arrays, centre
	 * point and angles; most methods read and write it in place.
	 */
	private SubviewData data;
	/**
	 * The saved record passed to restoreFromDraft, kept so that updateSizeFromView can reapply its
	 * centre, angles and scale to a text sticker once the text has been laid out.
	 */
	private SubviewData draftData;
	public boolean mirroredHorizontally, mirroredVertically;
	/**
	 * Image height after the initial two-thirds-of-screen scaling in setupSticker; set only on the
	 * type 0 path there.
	 */
	public float scaledHeight;
	/**
	 * Told the new width (single-line subtype 2) or the height of text and date stickers once
	 * their views are measured.
	 */
	private OnSizeChangedListener changedListener;
	/**
	 * Called by onDeleteClick with this sticker's priority when the remove handle is hit.
	 */
	private OnIndexSelectedListener deleteListener;
	/**
	 * Told the previous text when setTextContent rejects an edit for having too many lines.
	 */
	private OnTextChangesListener textChangesListener;

	/**
	 * Handle hit by the last onTouchDown: 0 to 4 for the dstPs points (4 is the centre), -1 for
	 * none; getOperationType turns it into an operation.
	 */
	public int touchedIndex = -1;
	/**
	 * Operation applied by the last touch move: 0 move, 1 scale or resize, 2 rotate.
	 */
	public int operationType = 0;
	public int index;

	/**
	 * Set when the edit-box width changes; the first pre-draw callback clears it, so only one
	 * resizeTo runs per layout even if several listeners were queued.
	 */
	boolean pendingResize = false;
	/**
	 * Layout variant within the sticker type; selects the text limits in initTextSticker and which
	 * date fields are filled.
	 */
	public int subType = 0;
	/**
	 * Resource value whose meaning depends on the sticker type: an index into the TextBoxFragment
	 * icons and sizes for text stickers, a StickerCatalog id for type 3, and a layout resource
	 * inflated for type 6.
	 */
	private int textBgRes;

	private Paint paint;
	private Paint framePaint;
	private Paint textPaint;
	private Matrix matrix;
	private Bitmap mainBitmap;
	private Bitmap removeIcon;
	private Bitmap flipIcon;
	private Bitmap rotateIcon;
	private Bitmap rotate90Icon;
	private Bitmap resourceBitmap;
	/**
	 * Geometry helper for distances, angles, quadrants and scale ratios; created on demand in
	 * initView so both construction paths have it.
	 */
	SubviewLayoutHelper geometry;
	TextView textView;
	private CustomEditText editText;
	private View dateView;
	private Context context;
	/**
	 * Vertical placement in content pixels passed to the first translate; setupSticker and
	 * updateSizeFromView add corrections so that the top edge, not the centre, lands there after
	 * scaling or turning.
	 */
	private int yOffset;

	/**
	 * True when the sticker is built from a saved record; it makes updateSizeFromView restore the
	 * saved pose instead of placing the text at the default position.
	 */
	private boolean fromDraft = false;

	/**
	 * Running sum of every rotation delta applied in setMatrix; onDraw turns the canvas by it so
	 * the date hint text follows the sticker's rotation.
	 */
	private float totalRotation = 0;// 总的旋转角度

	// 显示图片
	private void loadImage() {

		// The content is treated as a file path. When it is empty, mainBitmap keeps whatever the
		// constructor passed in, which is how the bitmap constructor supplies its image.
		if (!TextUtils.isEmpty(data.getContent())) {
			mainBitmap = BitmapUtils.decodeFileRgb565(data.getContent());
		}
		// A failed decode or a missing bitmap falls back to the empty drawable, so initView has a
		// size to build the corner arrays from.
		if (mainBitmap == null) {
			mainBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.empty);
		}
		data.setViewWidth(mainBitmap.getWidth());
		data.setViewHeight(mainBitmap.getHeight());
	}

	/**
	 * 初始化文字贴纸
	 * 
	 */
	private void initTextSticker() {

		// Starting size guess of half the screen width by an eighth of its height;
		// updateSizeFromView replaces it with the measured text size on the first pre-draw.
		data.setViewWidth(CommonUtils.getScreenWidth(context) / 2);
		data.setViewHeight(CommonUtils.getScreenHeight(context) / 8);

		textView = new TextView(context);
		textView.getPaint().setFakeBoldText(true);
		textView.setTextSize(25);
		textView.setTextColor(getResources().getColor(R.color.black));
		if (TextUtils.isEmpty(data.getContent())) {
			textView.setHint(getResources()
					.getString(R.string.double_click_to_edit));
			textView.setHintTextColor(getResources()
					.getColor(R.color.black));

		} else {
			textView.setText(data.getContent());
		}
		textView.setGravity(Gravity.CENTER);

		// Values above 2 select a framed background from TextBoxFragment's icon list at that
		// index, and the value is recorded so restoreFromDraft can read it back.
		if (textBgRes > 2) {
			textView.setBackgroundResource(TextBoxFragment
					.getIcons().get(textBgRes));
			data.setTextBgRes(textBgRes);
		}

		data.setSubType(this.subType);

		switch (subType) {
			case 0:
				textView.setMaxEms(11);// 横向不能超过11个英文
				break;
			case 1:
				DebugLog.logInfo("  add  text vertical ");

				textView.setEms(1);// 竖排不能超过1个英文
				break;
			case 2:
				textView.setLines(1);// 只允许一行
				break;
			// Framed box: the text size comes from spanCounts and the padding from getSizes at the
			// same textBgRes index, converted from dp in left, top, right, bottom order.
			case 4:
				textView.setMaxEms(6);// 每行最多放6个一般汉字
				textView.setLines(5); // 5行
				textView.setTextSize(TextBoxFragment.spanCounts[textBgRes]);// 不同边框的字体大小
				Integer[] sizes = TextBoxFragment.getSizes()
						.get(textBgRes);
				textView.setPadding(
						DensityUtils.dp2px(context, sizes[0]),
						DensityUtils.dp2px(context, sizes[1]),
						DensityUtils.dp2px(context, sizes[2]),
						DensityUtils.dp2px(context, sizes[3]));
				break;
		}

		// A transparent bitmap of the guessed size. Its bounds define srcPs in initView, while the
		// TextView child supplies the visible pixels.
		mainBitmap = Bitmap.createBitmap(data.getViewWidth(),
				data.getViewHeight(), Bitmap.Config.ARGB_8888);

		// addView must come before setViewSize, since it gives the TextView the default layout
		// params that setViewSize edits.
		addView(textView);

		// Passing MATCH_PARENT (-1) makes setViewSize write WRAP_CONTENT, so the TextView sizes
		// itself to its text.
		setViewSize(textView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Replaces -1 in either dimension with WRAP_CONTENT and writes other values as given; the view
	 * must already have layout params.
	 */
	private void setViewSize(TextView view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (width == -1) {
			params.width = LayoutParams.WRAP_CONTENT;
		} else {
			params.width = width;
		}

		if (height == -1) {
			params.height = LayoutParams.WRAP_CONTENT;

		} else {
			params.height = height;

		}
		view.setLayoutParams(params);
	}

	/**
	 * Maps the touched handle to an operation: handle 1 (top-right) rotates and handle 2
	 * (bottom-right) scales. Handle 0, handle 3, the centre 4 and -1 all give 0, which the move
	 * handlers treat as a move. Deletion and the 90-degree turn are handled by onDeleteClick and
	 * onRotateClick instead.
	 */
	private int getOperationType() {
		int result = 0;
		switch (touchedIndex) {
		case 0:
			result = 0;// 删除不会执行
			break;
		case 1:
			result = 2;// 旋转
			break;
		case 2:
			result = 1;// 缩放
			break;
		case 3:
			break;
		}

		return result;
	}

	/**
	 * Builds the rich-text sticker from JSON content: it parses the content, restores the
	 * CustomEditText from it, and sizes the sticker from the saved box unless a size was already
	 * stored.
	 */
	private void initEditText() {
		// 解析数据
		CustomEditTextData editTextData = JsonUtils.jsonStrToObject
				(data.getContent(), CustomEditTextData.class);

		// When the content does not parse, no edit text is created or added, and the empty
		// drawable gives the sticker its size.
		if (editTextData == null) {
			mainBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.empty);
			return;
		}

		editText = new CustomEditText(context);
		editText.loadDraft(editTextData);// 恢复点点
		editText.setFocusable(false);
		editText.setCursorVisible(false);
		editText.setBackground(null);

		// A zero width means no size has been stored yet, so the parsed box size plus 70 and 60
		// pixels is used; restored stickers keep their saved size.
		if (data.getViewWidth() == 0) { // 还没有保存过

			data.setViewWidth(editTextData.getWidth() + 70);
			data.setViewHeight(editTextData.getHeight()+60);
		}

		// Transparent bitmap whose bounds set srcPs; onDraw skips drawing it for type 1, and the
		// CustomEditText child shows the text.
		mainBitmap = Bitmap.createBitmap(data.getViewWidth(),
				data.getViewHeight(), Bitmap.Config.ARGB_8888);

		// Width is fixed to the sticker width and height wraps, so resizing only needs to change
		// the width and the text reflows.
		editText.setLayoutParams(new LinearLayout.LayoutParams(data
				.getViewWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		editText.touchEnabled = false;// 关闭触摸
		addView(editText);
	}

	private void initView() {

		if (geometry == null) {
			geometry = new SubviewLayoutHelper(context);
		}
		// Marks the notebook as changed; the touch, delete and rotate entry points also set this
		// flag.
		UserSession.hasPendingUpdate = true;

		// 初始化矩阵
		matrix = new Matrix();
		// The matrix starts as identity, and all placement is later post-concatenated onto it by
		// setMatrix.
		matrix.postTranslate(0, 0);

		// 画笔
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3);

		// 框画笔
		framePaint = new Paint();
		framePaint.setAntiAlias(true);
		framePaint.setColor(getResources()
				.getColor(R.color.color_frame));

		removeIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.ico_notebook_remove_unchecked);
		flipIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.ico_conversion_unchecked);
		rotateIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.ico_rotate_unchecked);
		rotate90Icon = BitmapFactory.decodeResource(getResources(),
				R.drawable.ico_90rotation_unchecked);

		// Sticker type picks how mainBitmap is made: 0 image file, 1 JSON rich text, 2 plain text,
		// 3 catalog background, 4 QR code, 5 QR code with captions, 6 inflated date layout, 7
		// barcode from createBarcode.
		if (data.getStickerType() == 0) {
			loadImage();
		} else if (data.getStickerType() == 1) {
			initEditText();
		} else if (data.getStickerType() == 2) {
			initTextSticker();
		} else if (data.getStickerType() == 3) {
			loadTextBackground(textBgRes);
		} else if (data.getStickerType() == 4) {
			loadQrCode(data.getContent());
		} else if (data.getStickerType() == 5) {
			DebugLog.logInfo(" STICKER_TYPE_VOICE ");
			loadVoiceQrCode(data.getContent());
		} else if (data.getStickerType() == 6) {

			// Paint for the date hint text that onDraw draws under a selected type 6 sticker.
			textPaint = new Paint();
			textPaint.setColor(getResources().getColor(
					R.color.color_frame));// 字体
			textPaint.setTextSize(32);// 字号
			textPaint.setTextAlign(Paint.Align.CENTER);
			initDateLayout();
		} else if (data.getStickerType() == 7) {
			loadTextImage(data.getContent());

		}

		// 初始化点的位置
		data.setSrcPs(new float[] { 0, 0, mainBitmap.getWidth(), 0,
				mainBitmap.getWidth(), mainBitmap.getHeight(), 0,
				mainBitmap.getHeight(), mainBitmap.getWidth() / 2,
				mainBitmap.getHeight() / 2 });

		// dstPs starts as a copy of srcPs, so an untouched sticker sits at the origin at bitmap
		// size; a 200×100 bitmap gives {0,0, 200,0, 200,100, 0,100, 100,50} for both arrays. The
		// clone keeps later mapping into dstPs from changing srcPs.
		data.setDstPs(data.getSrcPs().clone());
		// centerPoint is kept in step with the mapped centre by translate, resizeTo,
		// resizeTextSticker and updateSizeFromView, and restoreFromDraft moves by the difference
		// between the saved and fresh centres.
		data.setCenterPoint(new Point((int) data.getDstPs()[8],
				(int) data.getDstPs()[9]));
		data.setLastTouchPoint(new Point(0, 0));

		// The starting angle is that of the top-right corner about the centre. The rotation
		// handlers compute the finger's angle with the same computeDegree, so each rotate step
		// turns by the change between the two.
		data.setCurrAngle(geometry.computeDegree(new Point(
						mainBitmap.getWidth(), 0), new Point(
						mainBitmap.getWidth() / 2, mainBitmap.getHeight() / 2)));
		data.setTargetAngle(data.getCurrAngle());
		data.setPreAngle(data.getCurrAngle());

		// The sticker fills its parent; its position comes only from the matrix, not from layout.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// A FrameLayout skips onDraw by default; this enables it so the bitmap, frame and handles
		// are painted.
		setWillNotDraw(false);// 通知viewgroup调用ondraw

		// 监听视图绘制完成后的回调接口
		if (data.getStickerType() == 2) {
			// Text size is only known after layout, so a one-shot pre-draw listener removes itself
			// and hands the measured TextView to updateSizeFromView, which also places the
			// sticker.
			textView.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							DebugLog.logInfo("addOnPreDrawListener ");
							textView.getViewTreeObserver()
									.removeOnPreDrawListener(this);
							updateSizeFromView(textView);
							return true;
						}
					});
		} else if (data.getStickerType() == 6) {
			// The date layout is measured the same way, and its real height is stored and
			// reported. The listener field is read when the callback runs, so a listener
			// registered right after construction is still notified.
			dateView.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							dateView.getViewTreeObserver()
									.removeOnPreDrawListener(this);
							if (changedListener != null) {

								data.setViewHeight(dateView.getHeight());

								changedListener.onSizeChanged(data
										.getViewHeight());

							}
							return true;
						}
					});
		}
	}

	/**
	 * Post-concatenates one operation onto the matrix and then re-maps srcPs into dstPs. Type 0
	 * translates by the stored delta, 1 scales by scaleValue about the current centre, and 2
	 * rotates by targetAngle minus currAngle about the centre. Callers set the delta, scale or
	 * target first; for rotation they must update currAngle afterwards, as rotateTo does.
	 */
	private void setMatrix(int type) {
		switch (type) {
		case 0:
			matrix.postTranslate(data.getDeltaX(), data.getDeltaY());
			break;
		case 1:
			matrix.postScale(data.getScaleValue(), data.getScaleValue(),
					data.getDstPs()[8], data.getDstPs()[9]);
			break;
		case 2:
			DebugLog.logInfo("  旋转角度 " + data.getTargetAngle()
					+ "   -----  " + data.getCurrAngle());

			// Turning from 30 to 120 degrees adds 90 here and rotates the matrix by 90 about
			// dstPs[8], dstPs[9].
			totalRotation += data.getTargetAngle() - data.getCurrAngle(); // 最总需要去掉的值

			matrix.postRotate(
					data.getTargetAngle() - data.getCurrAngle(),
					data.getDstPs()[8], data.getDstPs()[9]);
			break;
		}

		// dstPs is recomputed from srcPs through the whole matrix, so it reflects every operation
		// applied so far.
		matrix.mapPoints(data.getDstPs(), data.getSrcPs());
	}

	public SubviewData getData() {
		return data;
	}

	public int getFilterType() {
		return data.getFilterType();
	}

	public Bitmap getMainBmp() {
		return mainBitmap;
	}

	/**
	 * Overrides View.getMatrix, so callers get the sticker's transform rather than the view's own.
	 */
	@Override
	public Matrix getMatrix() {
		return matrix;
	}

	/**
	 * Largest y among the four mapped corners (odd indices 1 to 7), which is the lowest point of
	 * the turned box; the centre is not considered.
	 */
	public int getMaxY() {
		int maxY = (int) data.getDstPs()[1];
		float[] dst = data.getDstPs();
		for (int i = 1; i < 8; i += 2) {
			if (maxY < dst[i])
				maxY = (int) dst[i];
		}
		return maxY;
	}

	public Bitmap getResourceBitmap() {
		return resourceBitmap;
	}

	/**
	 * Current scale relative to srcPs, measured from the centre to the top-left corner.
	 */
	public float getScaleValue() {

		return scaleRatio(data.getSrcPs(), data.getDstPs());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		this.setVisibility(INVISIBLE);

		/**
		 * 绘制 图片
		 */
		if (data.getStickerType() != 1) {
			// Type 1 has only a transparent bitmap and shows its CustomEditText child instead.
			// Every other type draws mainBitmap, including the transparent ones for text and date
			// stickers.
			canvas.drawBitmap(mainBitmap, matrix, paint);
		}

		/**
		 *  绘制边框和 删除、旋转按钮
       	 */
		if (data.isSelected()) {
			// Edges join the mapped corners in the order top-left, top-right, bottom-right,
			// bottom-left, so the frame follows rotation and scale.
			canvas.drawLine(data.getDstPs()[0], data.getDstPs()[1],
					data.getDstPs()[2], data.getDstPs()[3], framePaint);
			canvas.drawLine(data.getDstPs()[2], data.getDstPs()[3],
					data.getDstPs()[4], data.getDstPs()[5], framePaint);
			canvas.drawLine(data.getDstPs()[4], data.getDstPs()[5],
					data.getDstPs()[6], data.getDstPs()[7], framePaint);
			canvas.drawLine(data.getDstPs()[0], data.getDstPs()[1],
					data.getDstPs()[6], data.getDstPs()[7], framePaint);

			// 删除、旋转 按钮绘制
			canvas.drawBitmap(removeIcon,
					data.getDstPs()[0] - removeIcon.getWidth() / 2,
					data.getDstPs()[1] - removeIcon.getHeight()
							/ 2, paint);
			// Like the remove icon on corner 0, each icon is centred on its corner: rotateIcon on
			// 1, flipIcon on 2, rotate90Icon on 3. These positions match the handle indices that
			// findHandleIndex returns and that getOperationType, onDeleteClick and onRotateClick
			// test.
			canvas.drawBitmap(rotateIcon,
					data.getDstPs()[2] - rotateIcon.getWidth()
							/ 2,
					data.getDstPs()[3] - rotateIcon.getHeight()
							/ 2, paint);
			canvas.drawBitmap(flipIcon,
					data.getDstPs()[4] - flipIcon.getWidth() / 2,
					data.getDstPs()[5] - flipIcon.getHeight() / 2,
					paint);
			canvas.drawBitmap(rotate90Icon,
					data.getDstPs()[6] - rotate90Icon.getWidth()
							/ 2,
					data.getDstPs()[7] - rotate90Icon.getHeight()
							/ 2, paint);

			// 绘制时钟样式底下的文字

			if (data.getStickerType() == 6) {
				// The canvas is turned by totalRotation about the centre so the hint text stays
				// aligned with the sticker, and turned back right after so later drawing is
				// unaffected.
				canvas.rotate(totalRotation, data.getDstPs()[8],
						data.getDstPs()[9]);// 旋转画布
				// The hint sits below the centre by half the scaled height plus 18dp, so it stays
				// clear of the bottom edge as the sticker grows.
				canvas.drawText(
						"双击更改日期",
						data.getDstPs()[8],
						data.getDstPs()[9]
								+ data.getViewHeight()
								* getScaleValue() / 2
								+ DensityUtils.dp2px(
								context, 18f), textPaint);// 起始的中心点XY还是原来
				canvas.rotate(-totalRotation, data.getDstPs()[8],
						data.getDstPs()[9]);
			}
		}

		setLayerType(View.LAYER_TYPE_HARDWARE, null); // 开启硬件加速

		// The matrix is left on the canvas after onDraw. View.draw then draws the children on the
		// same canvas, so the TextView, CustomEditText or date layout appear with the sticker's
		// transform.
		canvas.concat(matrix);// 得到最终效果
		setLayerType(View.LAYER_TYPE_NONE, null);
		setVisibility(VISIBLE);

	}

	public void setData(SubviewData data) {
		this.data = data;
	}

	public void setFilterType(int type) {
		data.setFilterType(type);
	}

	public void setMainBmp(Bitmap bmp) {
		mainBitmap = bmp;
		invalidate();
	}

	/**
	 * Replaces the date: stores epoch milliseconds as the content so initDateLayout can rebuild
	 * from it, then rewrites the fields that the current subtype's layout holds.
	 */
	@SuppressLint("SetTextI18n")
	public void setNewCalendar(Date date) {

		//设置默认样式
		data.setContent("" + date.getTime());
		TextView tvYear, tvWeek, tvTime, tvMonthAndDay, tvYearMonthAndDay,
				tvYearMonth, tvDay;

		// Parts are used by index: 0 year, 1 and 2 the month-day text, 3 the week field, 4 and 5
		// the hour-minute text.
		String[] times = DateUtils.splitDateParts(date);

		switch (data.getSubType()) {
			case 0:

				tvMonthAndDay = (TextView) dateView.findViewById(R.id.tv_month_day);
				tvYear = (TextView) dateView.findViewById(R.id.tv_year);
				tvTime = (TextView) dateView.findViewById(R.id.tv_hour_minute);
				tvMonthAndDay.setText(times[1] + "-" + times[2]);
				tvYear.setText(times[0]);
				tvTime.setText(times[4] + ":" + times[5]);
				break;
			case 1:

				tvMonthAndDay = (TextView) dateView.findViewById(R.id.tv_month_day);
				tvYear = (TextView) dateView.findViewById(R.id.tv_year);
				tvWeek = (TextView) dateView.findViewById(R.id.tv_week);
				tvMonthAndDay.setText(times[1] + "-" + times[2]);
				tvYear.setText(times[0]);
				tvWeek.setText(times[3]);
				break;

			case 2:

				tvTime = (TextView) dateView.findViewById(R.id.tv_hour_minute);
				tvTime.setText(times[4] + ":" + times[5]);
				break;
			case 3:

				tvMonthAndDay = (TextView) dateView.findViewById(R.id.tv_month_day);
				tvYear = (TextView) dateView.findViewById(R.id.tv_year);
				tvMonthAndDay.setText(times[1] + "-" + times[2]);
				tvYear.setText(times[0]);
				break;

			case 4:

				tvYear = (TextView) dateView.findViewById(R.id.tv_year);
				tvMonthAndDay = (TextView) dateView.findViewById(R.id.tv_month_day);
				tvMonthAndDay.setText(times[1] + "-" + times[2]);
				// Splits the year into its first two and last two characters on separate lines, so
				// it needs at least four characters.
				tvYear.setText(times[0].substring(0, 2)
						+ "\n" + times[0].substring(2, 4));
				break;

			case 5:

				tvYearMonthAndDay = (TextView) dateView.findViewById(R.id.tv_year_month_day);
				tvYearMonthAndDay.setText(times[0] + "."
						+ times[1] + "." + times[2]); // 年.月.日
				break;

			case 6:

				tvYear = (TextView) dateView.findViewById(R.id.tv_year);
				tvMonthAndDay = (TextView) dateView.findViewById(R.id.tv_month_day);
				tvMonthAndDay.setText(times[1] + "-" + times[2]);
				tvYear.setText(times[0]);
				break;

			case 7:

				tvYearMonth = (TextView) dateView.findViewById(R.id.tv_year_month);
				tvDay = (TextView) dateView.findViewById(R.id.tv_day);
				tvTime = (TextView) dateView.findViewById(R.id.tv_hour_minute);
				// Year and month are joined with a single backslash character.
				tvYearMonth.setText(times[0] + "\\" + times[1]);
				tvDay.setText(times[2]);
				tvTime.setText(times[4] + ":" + times[5]);
				break;

			default:
				break;
		}

	}

	public void setOnChangedListener(OnSizeChangedListener listener) {
		changedListener = listener;
	}

	public void setOnDeleteListener(OnIndexSelectedListener listener) {
		this.deleteListener = listener;
	}

	public void setOnTextChangesListener(OnTextChangesListener listener) {
		textChangesListener = listener;
	}

	public void setResourceBitmap(Bitmap bmp) {
		resourceBitmap = bmp;
	}

	// 二维码图片与文本合成
	private Bitmap concatBitmaps(Bitmap top, Bitmap bottom) {

		Bitmap finalBitmap = null;

		// The lower bitmap is scaled to the upper one's width, so the result is as wide as top and
		// as tall as both stacked.
		bottom = BitmapUtils.scaleToWidth(bottom,
				top.getWidth());

		finalBitmap = Bitmap.createBitmap(top.getWidth(),
				top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(finalBitmap);
		canvas.drawBitmap(top, 0, 0, null);
		canvas.drawBitmap(bottom, 0, top.getHeight(), null);
		canvas.save();
		canvas.restore();

		return finalBitmap;

	}

	private void loadTextImage(String content) {

		// Encodes the content as a barcode as wide as the screen less 100dp and 120dp tall
		// (getDimension returns pixels); the sticker takes the bitmap's size.
		mainBitmap = QrCodeEncoder.createBarcode(content,
				PrintConstants.screenWidth
						- (int) this.context.getResources()
						.getDimension(R.dimen.dp_100),
				(int) this.context.getResources().getDimension(
						R.dimen.dp_120));

		data.setViewWidth(mainBitmap.getWidth());
		data.setViewHeight(mainBitmap.getHeight());

	}

	private void loadQrCode(String content) {
		mainBitmap = XQRCode.createQRCodeWithLogo(content,
				BitmapFactory
						.decodeResource(getResources(),
								R.mipmap.icon_qr_logo));

		if (mainBitmap == null) {// 避免字符为空

			mainBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.empty);
		}

		data.setViewWidth(mainBitmap.getWidth());
		data.setViewHeight(mainBitmap.getHeight());
	}

	/**
	 * Builds a QR code for the content. When the remark renders to a bitmap, the alert text is
	 * stacked above the code and the remark below it; without a remark bitmap the bare QR code is
	 * used, and without a QR code the empty drawable is used.
	 */
	private void loadVoiceQrCode(String content) {

		mainBitmap = XQRCode.createQRCodeWithLogo(content,
				BitmapFactory
						.decodeResource(getResources(),
								R.mipmap.icon_qr_logo));

		if (mainBitmap != null) {

			Bitmap remarkBitmap = BitmapUtils.textToBitmap(data.getRemark());

			if (remarkBitmap != null) {
				// Each concat scales the lower image to the upper width, so the QR code and then
				// the remark are fitted to the alert-text bitmap's width.
				mainBitmap = concatBitmaps(
						BitmapUtils.textToBitmap(context
								.getString(R.string.scan_voice_alert)),
						mainBitmap);
				mainBitmap = concatBitmaps(mainBitmap, remarkBitmap);
			}

		} else {

			mainBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.empty);
		}
		data.setViewWidth(mainBitmap.getWidth());
		data.setViewHeight(mainBitmap.getHeight());

	}

	@SuppressLint("SetTextI18n")
	private void initDateLayout() {

		data.setTextBgRes(textBgRes);
		// textBgRes is a layout resource here. Inflating with attachToRoot false uses this view
		// only for layout params, and addView at the end attaches the result.
		dateView = LayoutInflater.from(context).inflate(textBgRes, this,
				false);

		TextView tvYear, tvWeek, tvTime, tvMonthAndDay, tvYearMonthAndDay,
				tvYearMonth, tvDay;


		// Each subtype looks up its fields and fills them from the stored millisecond content, but
		// only when the content is non-empty and all the needed views exist. It then sets a fixed
		// sticker size from dp dimensions; an unknown subtype leaves the stored size untouched.
		data.setSubType(subType);
		switch (subType) {
		case 0:
			tvMonthAndDay = (TextView) dateView
					.findViewById(R.id.tv_month_day);

			tvYear = (TextView) dateView.findViewById(R.id.tv_year);
			tvTime = (TextView) dateView.findViewById(R.id.tv_hour_minute);

			if (data.getContent().length() > 0
					&& tvMonthAndDay != null
					&& tvYear != null && tvTime != null) {

				String[] timeArry = DateUtils
						.splitTimestampParts(data.getContent());

				tvMonthAndDay
						.setText(timeArry[1] + "-" + timeArry[2]);
				tvYear.setText(timeArry[0]);
				tvTime.setText(timeArry[4] + ":" + timeArry[5]);

			}

			data.setViewWidth(DimensionUtil.instance.dpToPxInt(
					context, R.dimen.dp_200));

			data.setViewHeight(DimensionUtil.instance.dpToPxInt(
					context, R.dimen.dp_200));

			break;

		case 1:

			tvMonthAndDay = (TextView) dateView
					.findViewById(R.id.tv_month_day);
			tvYear = (TextView) dateView.findViewById(R.id.tv_year);
			tvWeek = (TextView) dateView.findViewById(R.id.tv_week);

			if (data.getContent().length() > 0
					&& tvMonthAndDay != null
					&& tvYear != null && tvWeek != null) {

				String[] timeArry = DateUtils
						.splitTimestampParts(data.getContent());

				tvMonthAndDay
						.setText(timeArry[1] + "-" + timeArry[2]);
				tvYear.setText(timeArry[0]);
				tvWeek.setText(timeArry[3]);
			}

			data.setViewWidth(DimensionUtil.instance.dpToPxInt(
					context, R.dimen.dp_200));
			data.setViewHeight(DimensionUtil.instance.dpToPxInt(
					context, R.dimen.dp_200));
			break;

		case 2:

			tvTime = (TextView) dateView.findViewById(R.id.tv_hour_minute);
			if (data.getContent().length() > 0 && tvTime != null) {
				String[] timeArry = DateUtils
						.splitTimestampParts(data.getContent());
				tvTime.setText(timeArry[4] + ":" + timeArry[5]);
			}
			data.setViewWidth(DimensionUtil.instance.dpToPxInt(
					context, R.dimen.dp_200));
			data.setViewHeight(DimensionUtil.instance.dpToPxInt(
					context, R.dimen.dp_200));

			break;

		case 3:

			tvMonthAndDay = (TextView) dateView.findViewById(R.id.tv_month_day);
			tvYear = (TextView) dateView.findViewById(R.id.tv_year);

			if (data.getContent().length() > 0
					&& tvMonthAndDay != null && tvYear != null) {

				String[] timeArry = DateUtils
						.splitTimestampParts(data.getContent());

				tvMonthAndDay.setText(timeArry[1] + "-" + timeArry[2]);

				tvYear.setText(timeArry[0]);
			}

			data.setViewWidth(DimensionUtil.instance.dpToPxInt(
					context, R.dimen.dp_200));
			data.setViewHeight(DimensionUtil.instance.dpToPxInt(
					context, R.dimen.dp_180));

			break;

		case 4:

			tvYear = (TextView) dateView.findViewById(R.id.tv_year);
			tvMonthAndDay = (TextView) dateView.findViewById(R.id.tv_month_day);

			if (data.getContent().length() > 0 && tvYear != null
					&& tvMonthAndDay != null) {
				String[] timeArry = DateUtils
						.splitTimestampParts(data.getContent());
				tvMonthAndDay.setText(timeArry[1] + "." + timeArry[2]);
				tvYear.setText(timeArry[0].substring(0, 2) + "\n"
						+ timeArry[0].substring(2, 4));
			}

			data.setViewWidth(DimensionUtil.instance.dpToPxInt(
					context, R.dimen.dp_200));
			data.setViewHeight(DimensionUtil.instance.dpToPxInt(
					context, R.dimen.dp_240));

			break;

		case 5:

			tvYearMonthAndDay = (TextView) dateView
					.findViewById(R.id.tv_year_month_day);
			if (data.getContent().length() > 0
					&& tvYearMonthAndDay != null) {
				String[] timeArry = DateUtils
						.splitTimestampParts(data.getContent());

				tvYearMonthAndDay.setText(timeArry[0] + "."
						+ timeArry[1] + "."
						+ timeArry[2]); // 年.月.日
			}

			data.setViewWidth(DimensionUtil.instance.dpToPxInt(
					context, R.dimen.dp_200));
			data.setViewHeight(DimensionUtil.instance.dpToPxInt(
					context, R.dimen.dp_200));

			break;

		case 6:

			tvYear = (TextView) dateView.findViewById(R.id.tv_year);
			tvMonthAndDay = (TextView) dateView.findViewById(R.id.tv_month_day);

			if (data.getContent().length() > 0 && tvYear != null
					&& tvMonthAndDay != null) {
				String[] timeArry = DateUtils
						.splitTimestampParts(data.getContent());
				tvMonthAndDay.setText(timeArry[1] + "." + timeArry[2]);
				tvYear.setText(timeArry[0]);
			}

			data.setViewWidth(DimensionUtil.instance.dpToPxInt(
					context, R.dimen.dp_167));
			data.setViewHeight(DimensionUtil.instance.dpToPxInt(
					context, R.dimen.dp_110));

			break;

		case 7:

			tvYearMonth = (TextView) dateView
					.findViewById(R.id.tv_year_month);
			tvDay = (TextView) dateView.findViewById(R.id.tv_day);
			tvTime = (TextView) dateView.findViewById(R.id.tv_hour_minute);
			if (data.getContent().length() > 0 && tvYearMonth != null
					&& tvDay != null && tvTime != null) {
				String[] timeArry = DateUtils
						.splitTimestampParts(data.getContent());

				tvYearMonth.setText(timeArry[0] + "\\"
						+ timeArry[1]);
				tvDay.setText(timeArry[2]);
				tvTime.setText(timeArry[4] + ":" + timeArry[5]);

			}
			data.setViewWidth(DimensionUtil.instance.dpToPxInt(
					context, R.dimen.dp_200));
			data.setViewHeight(DimensionUtil.instance.dpToPxInt(
					context, R.dimen.dp_110));

			break;

		default:
			break;
		}

		// A transparent bitmap of the fixed size gives srcPs its bounds. The inflated layout
		// supplies the pixels, and its measured height later replaces the stored height in the
		// pre-draw listener.
		mainBitmap = Bitmap.createBitmap(data.getViewWidth(),
				data.getViewHeight(), Bitmap.Config.ARGB_8888);

		addView(dateView);

	}

	/**
	 * Rebuilds a sticker from a saved record: it copies the persistent fields into a fresh
	 * SubviewData, runs initView at the origin, then replays the saved pose.
	 */
	private void restoreFromDraft(SubviewData data) {
		fromDraft = true;
		draftData = data;

		DebugLog.logInfo("draft  " + draftData.toJson());

		this.data = new SubviewData();
		this.data.setContent(data.getContent());
		this.data.setResoucePath(data.getResoucePath());
		this.data.setStickerType(data.getStickerType());
		this.data.setViewWidth(data.getViewWidth());
		this.data.setViewHeight(data.getViewHeight());
		this.data.setPriority(data.getPriority());
		DebugLog.logInfo("this.data " + data.getPriority());

		this.data.setFilterType(data.getFilterType());
		this.data.setTargetAngle(data.getTargetAngle());
		this.data.setRemark(data.getRemark());

		// textBgRes and subType must be set before initView, which reads them to pick the
		// background, the text limits or the date layout.
		this.textBgRes = data.getTextBgRes();
		this.subType = data.getSubType();

		this.data.setDstPs(draftData.getDstPs());
		initView();

		// 文字的话高度宽度需要在绘制完之后再重设
		if (data.getStickerType() != 2) {
			// Moves by the difference between the saved and fresh centres; a saved (300, 500) and
			// a fresh (100, 50) give translate(200, 450). Text stickers (type 2) skip this here
			// because their size is unknown until layout, and updateSizeFromView does it then.
			translate(data.getCenterPoint().x
							- this.data.getCenterPoint().x,
					data.getCenterPoint().y
							- this.data.getCenterPoint().y);

			// Rotates from initView's starting angle to the saved target, then rescales by the
			// saved centre-to-corner ratio. Scaling is about the centre, so the restored centre
			// stays put.
			rotateTo(data.getTargetAngle());

			DebugLog.logInfo(" rotata "
					+ data.getTargetAngle());

			float ratio = geometry.scaleRatio(
					data.getSrcPs(), data.getDstPs());
			scale(ratio);
		}

	}

	/**
	 * Same as handleRotate, with an extra vertical offset subtracted from the touch.
	 */
	private void rotateByTouchOffset(MotionEvent event, int offset) {

		int x = (int) event.getX() - PrintConstants.touchOffsetX;
		int y = (int) event.getY() - PrintConstants.touchOffsetY + NoteScrollView.scrollOffset
				- NotebookActivity.topOffset - offset;

		rotateTo(geometry.computeDegree(
				new Point(x, y),
				new Point((int) data.getDstPs()[8], (int) data
						.getDstPs()[9])));// 取两个相邻边中点
	}

	/**
	 * Converts the touch to content coordinates (minus the touch offsets, plus the scroll, minus
	 * the top offset). It then turns the sticker to the finger's angle about the centre, measured
	 * with the same computeDegree that set the starting angle from the top-right corner.
	 */
	private void handleRotate(MotionEvent event) {
		// 计算当前旋转的角度
		int x = (int) event.getX() - PrintConstants.touchOffsetX;
		int y = (int) event.getY() - PrintConstants.touchOffsetY + NoteScrollView.scrollOffset
				- NotebookActivity.topOffset;

		rotateTo(geometry.computeDegree(
				new Point(x, y),
				new Point((int) data.getDstPs()[8], (int) data
						.getDstPs()[9])));// 取两个相邻边中点
	}

	// 文字改变后刷新大小和点的位置
	private void resizeTextSticker(int newDegree) {

		// The argument is the change in line count. With no lines laid out there is nothing to
		// measure, so the geometry is left alone.
		if (textView.getLineCount() == 0) {
			return;
		}

		int newWidth = textView.getWidth();
		int newHeight = textView.getHeight();

		data.setViewWidth(newWidth);
		data.setViewHeight(newHeight);

		// Single-line subtype 2 is stood on end, so its width is the vertical extent reported to
		// the listener; other subtypes report their height.
		if (changedListener != null) {

			if (subType == 2) {
				changedListener.onSizeChanged(data.getViewWidth());
			} else {
				changedListener.onSizeChanged(data.getViewHeight());

			}
		}

		float originX = data.getDstPs()[8];
		float originY = data.getDstPs()[9];

		// Only when the line count changed is the left edge (corner 0 to corner 3) stretched. Its
		// vector is multiplied by scale × newHeight / current edge length, so its length becomes
		// the scaled new height; scale 1, an edge of 100 and a height of 150 give a factor of 1.5.
		// The same factor is applied to srcPs.
		if (newDegree != 0)
		{
			float newScale = getScaleValue()
					* newHeight
					/ distance(data.getDstPs()[0],
					data.getDstPs()[1], data.getDstPs()[6],
					data.getDstPs()[7]); // 等比缩放
			data.getDstPs()[6] = data.getDstPs()[0]
					+ (data.getDstPs()[6] - data.getDstPs()[0]) * newScale;// 按比例算出x
			data.getDstPs()[7] = data.getDstPs()[1]
					+ (data.getDstPs()[7] - data.getDstPs()[1]) * newScale;// y

			data.getSrcPs()[6] = data.getSrcPs()[0]
					+ (data.getSrcPs()[6] - data.getSrcPs()[0]) * newScale;
			data.getSrcPs()[7] = data.getSrcPs()[1]
					+ (data.getSrcPs()[7] - data.getSrcPs()[1]) * newScale;
		}

		// The top edge gets the same treatment with the new width. The bottom-right corner is then
		// rebuilt as bottom-left plus the top-edge vector, and the centre as the midpoint of the
		// diagonal, which keeps a parallelogram at the same angle.
		float newScale = getScaleValue()
				* newWidth
				/ distance(data.getDstPs()[0], data.getDstPs()[1],
				data.getDstPs()[2], data.getDstPs()[3]); // 等比缩放
		data.getDstPs()[2] = data.getDstPs()[0]
				+ (data.getDstPs()[2] - data.getDstPs()[0])
				* newScale;// 按比例算出x
		data.getDstPs()[3] = data.getDstPs()[1]
				+ (data.getDstPs()[3] - data.getDstPs()[1])
				* newScale;// 按比例算出y

		data.getDstPs()[4] = data.getDstPs()[6]
				+ (data.getDstPs()[2] - data.getDstPs()[0]);// 旋转角度不变，x偏值不变，y偏值不变
		data.getDstPs()[5] = data.getDstPs()[7]
				+ (data.getDstPs()[3] - data.getDstPs()[1]);

		data.getDstPs()[8] = data.getDstPs()[0]
				+ (data.getDstPs()[4] - data.getDstPs()[0]) / 2; // x,
		// 用对角线算
		data.getDstPs()[9] = data.getDstPs()[1]
				+ (data.getDstPs()[5] - data.getDstPs()[1]) / 2;// y

		data.getSrcPs()[2] = data.getSrcPs()[0]
				+ (data.getSrcPs()[2] - data.getSrcPs()[0])
				* newScale;
		data.getSrcPs()[3] = data.getSrcPs()[1]
				+ (data.getSrcPs()[3] - data.getSrcPs()[1])
				* newScale;

		data.getSrcPs()[4] = data.getSrcPs()[6]
				+ (data.getSrcPs()[2] - data.getSrcPs()[0]);
		data.getSrcPs()[5] = data.getSrcPs()[7]
				+ (data.getSrcPs()[3] - data.getSrcPs()[1]);

		data.getSrcPs()[8] = data.getSrcPs()[0]
				+ (data.getSrcPs()[4] - data.getSrcPs()[0]) / 2;
		data.getSrcPs()[9] = data.getSrcPs()[1]
				+ (data.getSrcPs()[5] - data.getSrcPs()[1]) / 2;

		// centerPoint moves by however far the centre shifted, since the top-left corner stays
		// fixed.
		data.getCenterPoint().x += data.getDstPs()[8] - originX;
		data.getCenterPoint().y += data.getDstPs()[9] - originY;

		// 更新角度
		data.setLastDegree(angleBetween(new Point((int) data
				.getDstPs()[2], (int) data.getDstPs()[3]), new Point(
				(int) data.getDstPs()[8], (int) data.getDstPs()[9])));

	}

	/**
	 * Handles a drag on the scale handle of a type 1 sticker. It works out the finger's offset
	 * from the bottom-right corner along the top edge's direction, using asin and atan with sign
	 * flips by quadrant, and changes only the edit-box width.
	 */
	private void resizeEditText(MotionEvent event) {
		float x = event.getX() - PrintConstants.touchOffsetX;
		float y = event.getY() - PrintConstants.touchOffsetY + NoteScrollView.scrollOffset;
		float deltaL = geometry
				.distance(x, y, data.getDstPs()[4],
						data.getDstPs()[5]);
		int quadr = geometry
				.quadrant(new Point((int) data.getDstPs()[6],
								(int) data.getDstPs()[7]),
						new Point((int) data.getDstPs()[4],
								(int) data.getDstPs()[5]));// 象限
		// If the finger sits exactly on the corner, deltaL is 0 and the division gives NaN. The
		// int cast then yields 0, so nothing changes.
		int deltaLX = 0;
		if (x <= data.getDstPs()[4]) { // 左下角为旋转轴
			deltaLX = (int) (deltaL * Math.cos((Math.asin((data
					.getDstPs()[5] - y) / deltaL))
					- Math.atan((data.getDstPs()[5] - data
							.getDstPs()[7])
							/ (data.getDstPs()[4] - data.getDstPs()[6]))));
			if (quadr == 3 || quadr == 2) {
				deltaLX *= -1;
			}
		} else {
			deltaLX = (int) (deltaL * Math.cos(Math.PI
					/ 2 - ((Math
					.asin((data.getDstPs()[5] - y) / deltaL)) - (Math.atan((data
					.getDstPs()[5] - data.getDstPs()[3])
					/ (data.getDstPs()[2] - data.getDstPs()[4]))))));
			if (quadr == 1 || quadr == 2) {
				deltaLX *= -1;
			}
		}

		// Changes under 10 pixels are ignored. The width shrinks by deltaLX with a floor of 120: a
		// width of 400 with deltaLX 30 gives 370, and with deltaLX 300 gives 120.
		if (Math.abs(deltaLX) >= 10) {
			final ViewGroup.LayoutParams params = editText
					.getLayoutParams();
			int vw = params.width;
			params.width = vw - deltaLX > 120 ? vw - deltaLX : 120;// editText支持自动换行，只需要改宽度即可

			editText.setLayoutParams(params);
			// The new width only takes effect after layout, so the sticker geometry is updated in
			// a pre-draw callback from the measured size times the current scale ratio.
			pendingResize = true;
			// 监听视图绘制完成后的回调接口
			editText.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {

						@Override
						public boolean onPreDraw() { // 监听视图绘制后的回调方法

							editText.getViewTreeObserver()
									.removeOnPreDrawListener(this);
							if (pendingResize) {
								pendingResize = false;
								resizeTo(
										editText.getWidth()
												* geometry
												.scaleRatio(
														data.getSrcPs(),
														data.getDstPs()),
										editText.getHeight()
												* geometry
												.scaleRatio(
														data.getSrcPs(),
														data.getDstPs()));
							}
							return true;
						}
					});

		}
	}

	/**
	 * Same as resizeEditText, with offset subtracted from the touch y.
	 */
	private void resizeEditTextAt(MotionEvent event, int offset) {
		float x = event.getX() - PrintConstants.touchOffsetX;
		float y = event.getY() - PrintConstants.touchOffsetY + NoteScrollView.scrollOffset - offset;
		float deltaL = geometry
				.distance(x, y, data.getDstPs()[4],
						data.getDstPs()[5]);
		int quadr = geometry
				.quadrant(new Point((int) data.getDstPs()[6],
								(int) data.getDstPs()[7]),
						new Point((int) data.getDstPs()[4],
								(int) data.getDstPs()[5]));
		int deltaLX = 0;
		if (x <= data.getDstPs()[4]) {// 左下角为旋转轴
			deltaLX = (int) (deltaL * Math.cos((Math.asin((data
					.getDstPs()[5] - y) / deltaL))
					- Math.atan((data.getDstPs()[5] - data
							.getDstPs()[7])
							/ (data.getDstPs()[4] - data.getDstPs()[6]))));
			if (quadr == 3 || quadr == 2) {
				deltaLX *= -1;
			}
		} else {
			deltaLX = (int) (deltaL * Math.cos(Math.PI
					/ 2 - ((Math
					.asin((data.getDstPs()[5] - y) / deltaL)) - (Math.atan((data
					.getDstPs()[5] - data.getDstPs()[3])
					/ (data.getDstPs()[2] - data.getDstPs()[4]))))));
			if (quadr == 1 || quadr == 2) {
				deltaLX *= -1;
			}
		}

		if (Math.abs(deltaLX) >= 10) {
			final ViewGroup.LayoutParams params = editText
					.getLayoutParams();
			int vw = params.width;
			params.width = vw - deltaLX > 120 ? vw - deltaLX : 120;// editText支持自动换行，只需要改宽度即可

			editText.setLayoutParams(params);
			pendingResize = true;
			// 监听视图绘制完成后的回调接口
			editText.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {

						@Override
						public boolean onPreDraw() { // 监听视图绘制后的回调方法

							editText.getViewTreeObserver()
									.removeOnPreDrawListener(this);
							if (pendingResize) {
								pendingResize = false;
								resizeTo(
										editText.getWidth()
												* geometry
												.scaleRatio(
														data.getSrcPs(),
														data.getDstPs()),
										editText.getHeight()
												* geometry
												.scaleRatio(
														data.getSrcPs(),
														data.getDstPs()));
							}
							return true;
						}
					});

		}
	}

	/**
	 * Scales so the top-left to bottom-right diagonal follows the finger. The factor is the
	 * finger's distance from the top-left corner over the current diagonal, so a diagonal of 200
	 * and a finger 300 away give 1.5. scale applies the factor about the centre and may refuse it
	 * under the 0.3 floor.
	 */
	private void scaleByTouch(MotionEvent event) {

		float eventX = event.getX() - PrintConstants.touchOffsetX;
		float eventY = event.getY() - PrintConstants.touchOffsetY - NotebookActivity.topOffset;
		float scaleA = geometry.distance(data.getDstPs()[4],
				data.getDstPs()[5], data.getDstPs()[0],
				data.getDstPs()[1]);
		float scaleB = geometry.distance(
				eventX,
				eventY + NoteScrollView.scrollOffset,
				data.getDstPs()[0], data.getDstPs()[1]);
		float scaleC = scaleB / scaleA;
		scale(scaleC);
	}

	/**
	 * Same as scaleByTouch, with offset also subtracted from the touch y.
	 */
	private void scaleByTouchOffset(MotionEvent event, int offset) {

		float eventX = event.getX() - PrintConstants.touchOffsetX;
		float eventY = event.getY() - PrintConstants.touchOffsetY
				- NotebookActivity.topOffset - offset;
		float scaleA = geometry.distance(data.getDstPs()[4],
				data.getDstPs()[5], data.getDstPs()[0],
				data.getDstPs()[1]);
		float scaleB = geometry.distance(eventX, eventY
				+ NoteScrollView.scrollOffset, data.getDstPs()[0],
				data.getDstPs()[1]);
		float scaleC = scaleB / scaleA;
		scale(scaleC);
	}

	// 初始化贴纸View
	private void setupSticker(int stickerType, String content, String remark,
			int yOffset) {

		// New stickers start from a fresh record; initView then builds the bitmap and corner
		// arrays at the origin with an identity matrix.
		data = new SubviewData();
		data.setContent(content);
		data.setStickerType(stickerType);
		data.setSubType(subType);
		data.setRemark(remark);

		initView();

		// Horizontal shift that centres the sticker. Its centre ends at (screenWidth − 40dp) / 2
		// whatever its width, since centre x = widthOffset + width / 2, and scaling about the
		// centre does not move it.
		int widthOffset = (int) ((PrintConstants.screenWidth - mainBitmap
				.getWidth()
				- this.context.getResources().getDimension(
						R.dimen.dp_40)) / 2);

		switch (data.getStickerType()) {
			case 0:
				// 图片按宽度的2/3缩放
				int minWidth = PrintConstants.screenWidth * 2 / 3 * 100
						/ mainBitmap.getWidth();
				// Target width is two thirds of the screen, expressed as a whole percentage of the
				// bitmap width. A screen of 1080 and a bitmap of 540 give 72000 / 540 = 133, so
				// the scale is 1.33.
				float scale = minWidth / 100f;
				float w = this.mainBitmap.getWidth() * scale;
				scaledHeight = this.mainBitmap.getHeight() * scale;
				float h = scaledHeight;
				float r = (float) Math.sqrt(w * w + h * h);
				// scale multiplies uniformly, so the factor is the wanted diagonal over the
				// current one.
				scale(r / geometry.distance(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[4], data.getDstPs()[5]));
				// Scaling about the centre raises the top edge by half the height gain; adding
				// that back keeps the top at yOffset. A height of 300 at scale 1.33 adds 49.
				this.yOffset += (int) (this.mainBitmap.getHeight() * scale / 2 - this.mainBitmap.getHeight() / 2);
				translate(widthOffset, this.yOffset);
				break;
			// Types 3 to 7 only move. Types 1 and 2 are not moved here, and type 2 is placed by
			// updateSizeFromView once it is measured.
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				translate(widthOffset, yOffset);
				break;
		}
	}

	/**
	 * 改变大小 按对角线来 resize newWidth newHeight 缩放改变view大小
	 * 
	 */
	private void resizeTo(float newWidth, float newHeight) {

		// Sets the mapped box to newWidth × newHeight in content pixels, keeping the top-left
		// corner and the edge directions. It then scales srcPs by the same length ratios and
		// re-derives dstPs through the matrix.
		data.setViewWidth((int) newWidth);
		data.setViewHeight((int) newHeight);

		float originX = data.getDstPs()[8];
		float originY = data.getDstPs()[9];

		// 动点 宽度
		float scaleA = geometry.distance(data.getDstPs()[0],
				data.getDstPs()[1], data.getDstPs()[2],
				data.getDstPs()[3]);
		float scaleB = data.getDstPs()[2] - data.getDstPs()[0];
		float scaleC = data.getDstPs()[3] - data.getDstPs()[1];
		// Top-right becomes top-left plus the top edge's unit direction times newWidth; a 200-long
		// edge with newWidth 300 is lengthened by half.
		data.getDstPs()[2] = data.getDstPs()[0] + newWidth
				* scaleB / scaleA;
		data.getDstPs()[3] = data.getDstPs()[1] + newWidth
				* scaleC / scaleA;

		// 高度
		float heightA = geometry
				.distance(data.getDstPs()[0],
						data.getDstPs()[1], data.getDstPs()[6],
						data.getDstPs()[7]);
		scaleB = data.getDstPs()[0] - data.getDstPs()[6];
		scaleC = data.getDstPs()[7] - data.getDstPs()[1];
		// Bottom-left is moved the same way along the left edge to reach newHeight.
		data.getDstPs()[6] = data.getDstPs()[0] - newHeight
				* scaleB / heightA;
		data.getDstPs()[7] = data.getDstPs()[1] + newHeight
				* scaleC / heightA;

		scaleB = data.getDstPs()[2] - data.getDstPs()[0];
		scaleC = data.getDstPs()[3] - data.getDstPs()[1];
		data.getDstPs()[4] = data.getDstPs()[6] + scaleB;
		data.getDstPs()[5] = data.getDstPs()[7] + scaleC;

		float newScaleA = geometry.distance(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[2], data.getDstPs()[3]);
		float newScaleB = geometry.distance(data.getDstPs()[0], data.getDstPs()[1], data.getDstPs()[6], data.getDstPs()[7]);

		// srcPs is axis-aligned from the origin, so only the top-right x and the bottom-left y
		// need scaling; the remaining corner and the centre follow from them.
		data.getSrcPs()[2] = data.getSrcPs()[0] + (data.getSrcPs()[2] - data.getSrcPs()[0]) * (newScaleA / scaleA);
		data.getSrcPs()[7] = data.getSrcPs()[1] + (data.getSrcPs()[7] - data.getSrcPs()[1]) * (newScaleB / heightA);

		data.getSrcPs()[4] = data.getSrcPs()[2];
		data.getSrcPs()[5] = data.getSrcPs()[7];

		Point p = geometry.midpoint(new Point(
				(int) data.getSrcPs()[0], (int) data.getSrcPs()[1]),
				new Point((int) data.getSrcPs()[2],
						(int) data.getSrcPs()[5]));

		data.getSrcPs()[8] = p.x;
		data.getSrcPs()[9] = p.y;

		// Remapping through the unchanged matrix replaces the direct dstPs edits with values
		// consistent with srcPs.
		matrix.mapPoints(data.getDstPs(), data.getSrcPs());

		data.getCenterPoint().x += data.getDstPs()[8] - originX;
		data.getCenterPoint().y += data.getDstPs()[9] - originY;

		// 更新角度
		data.setCurrAngle(geometry.computeDegree(new Point((int) data
				.getDstPs()[2], (int) data.getDstPs()[3]), new Point(
				(int) data.getDstPs()[8], (int) data.getDstPs()[9])));
		// The angle was just recomputed from the top-right corner with computeDegree. Matching the
		// target to it means the next rotateTo starts from here.
		data.setTargetAngle(data.getCurrAngle());

	}

	/**
	 * rotateTo turns by targetAngle minus currAngle, so this call has an effect only when
	 * something has made the two differ.
	 */
	public void restoreRotation() {
		rotateTo(data.getTargetAngle());
	}

	/**
	 * Order matters: the target is stored before setMatrix reads the difference, and currAngle is
	 * updated afterwards so the next call measures from the new angle.
	 */
	private void rotateTo(float targetAngle) {
		data.setTargetAngle(targetAngle);
		setMatrix(2);
		data.setCurrAngle(data.getTargetAngle());
	}

	/**
	 * Adds 90 degrees to the current angle; positive degrees turn clockwise in screen coordinates.
	 */
	public void rotate90() {

		rotateTo(data.getCurrAngle() + 90);
	}

	/**
	 * 旋转90度
	 */
	public boolean onRotateClick(MotionEvent event) {// 旋转
		// The touch is converted to content coordinates without the top offset, which
		// findHandleIndex adds to the corners instead.
		int evX = (int) event.getX() - PrintConstants.touchOffsetX;
		int evY = (int) event.getY() + NoteScrollView.scrollOffset - PrintConstants.touchOffsetY;
		int _index = findHandleIndex(evX, evY);
		// Only handle 3, the bottom-left corner where rotate90Icon is drawn, turns the sticker;
		// any other touch returns false so the caller can handle it.
		if (_index == 3) {
			UserSession.hasPendingUpdate = true;

			float baseAngle = geometry
					.computeDegree(
							new Point((int) data
									.getSrcPs()[8], (int) data
									.getSrcPs()[9]),
							new Point((int) data
									.getSrcPs()[2], (int) data
									.getSrcPs()[3]));
			DebugLog.logInfo("init " + baseAngle);

			float reset = (data.getCurrAngle() - baseAngle) % 90;

			DebugLog.logInfo("    data.getCurrAngle()  " + data.getCurrAngle()
					+ "  remain  " + reset);

			rotateTo(data.getCurrAngle() + 90);// 每次90

			return true;
		} else {
			return false;
		}

	}

	/**
	 * 删除单个view
	 */
	public boolean onDeleteClick(MotionEvent event) {// 删除自己

		int evX = (int) event.getX() - PrintConstants.touchOffsetX;
		int evY = (int) event.getY() + NoteScrollView.scrollOffset - PrintConstants.touchOffsetY;
		int _index = findHandleIndex(evX, evY);
		// Handle 0 is the top-left remove icon. The listener receives the priority as the
		// identifier, and the touch counts as handled even with no listener.
		if (_index == 0) {

			if (deleteListener != null) {

				UserSession.hasPendingUpdate = true;
				deleteListener.onIndexSelected(this.data.getPriority());

			}
			invalidate();
			return true;
		} else {
			return false;
		}
	}

	public void onTouchDown(MotionEvent event) {
		int evX = (int) event.getX() - PrintConstants.touchOffsetX;
		int evY = (int) event.getY() - PrintConstants.touchOffsetY + NoteScrollView.scrollOffset;
		// Must run before the move handlers: it fixes which handle the gesture drives and the
		// start point that moveByTouch measures deltas from.
		touchedIndex = findHandleIndex(evX, evY);
		data.getLastTouchPoint().x = evX;
		data.getLastTouchPoint().y = evY;
		select();

	}

	public void onTouchMove(MotionEvent event) {

		// The handle picked at touch-down stays in force for the whole gesture.
		int operation = getOperationType();
		UserSession.hasPendingUpdate = true;

		switch (operation) {
		case 0:
			moveByTouch(event);
			break;
		case 1:
			// A type 1 sticker with an edit box has its width resized instead of the drawn text
			// being scaled.
			if (data.getStickerType() == 1 && editText != null) { // 文字框编辑
				resizeEditText(event);
			} else {

				scaleByTouch(event);
			}

			break;
		case 2:
			handleRotate(event);

			break;
		}

		operationType = operation;

		// select marks the sticker selected and invalidates it, so the frame is redrawn after each
		// move.
		select();
	}

	public void onTouchMoveOffset(MotionEvent event, int offset) {
		int operation = getOperationType();
		UserSession.hasPendingUpdate = true;
		switch (operation) {
		case 0:
			moveByTouchOffset(event, offset);
			break;
		case 1:
			if (data.getStickerType() == 1 && editText != null) {
				resizeEditTextAt(event, offset);
			} else {
				scaleByTouchOffset(event, offset);
			}

			break;
		case 2:
			rotateByTouchOffset(event, offset);

			break;
		}

		operationType = operation;

		select();
	}

	private void moveByTouch(MotionEvent event) {

		int x = (int) event.getX() - PrintConstants.touchOffsetX;
		int y = (int) event.getY() - PrintConstants.touchOffsetY + NoteScrollView.scrollOffset;
		// Moves by the change since the last point, then stores the new point; going from (100,
		// 200) to (110, 195) translates by (10, −5).
		translate(x - data.getLastTouchPoint().x, y
				- data.getLastTouchPoint().y);
		data.getLastTouchPoint().x = x;
		data.getLastTouchPoint().y = y;
	}

	private void moveByTouchOffset(MotionEvent event, int offset) {

		int x = (int) event.getX() - PrintConstants.touchOffsetX;
		// Also subtracts offset from y, like the other offset variants.
		int y = (int) event.getY() - PrintConstants.touchOffsetY + NoteScrollView.scrollOffset - offset;

		translate(x - data.getLastTouchPoint().x, y
				- data.getLastTouchPoint().y);
		data.getLastTouchPoint().x = x;
		data.getLastTouchPoint().y = y;
	}

	private void loadTextBackground(int resId) {

		// Looks the id up in the sticker catalog. An unknown id falls back to the empty drawable,
		// and the sticker takes the bitmap's size.
		EditorPanel info = StickerCatalog.getInstance()
				.findById(resId);

		data.setTextBgRes(resId);

		if (info != null) {
			mainBitmap = BitmapFactory.decodeResource(getResources(),
					info.getImageRes());
		} else {
			mainBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.empty);
		}

		data.setViewWidth(mainBitmap.getWidth());
		data.setViewHeight(mainBitmap.getHeight());
	}

	/**
	 * Updates a text sticker's text, then in a one-shot pre-draw check stores the content,
	 * enforces the line limits and resizes the box. Does nothing for stickers without a TextView.
	 */
	public void setTextContent(String content) {

		if (textView != null) {

			// The line count and text before the change are captured, so an over-long edit can be
			// reverted and the size change measured as a line difference.
			final int preLineCount = textView.getLineCount();

			final String preText = textView.getText().toString();

			// 如果是文本变为空
			if (content == null || content.length() == 0) {

				textView.setHint(getResources().getString(
						R.string.double_click_to_edit));
				textView.setText("");

			} else {
				textView.setText(content);
			}

			// Text type 2 gets a width equal to the measured text width and a wrapping height, so
			// the box fits a single line.
			if (data.getTextType() == 2) {
				setViewSize(textView, (int) (textView.getPaint()
						.measureText(textView.getText()
								.toString())),
						-1);
			}

			// 监听视图绘制完成后的回调接口
			textView.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {

							data.setContent(textView.getText()
									.toString());
							textView.getViewTreeObserver()
									.removeOnPreDrawListener(this);

							int curLineCount = textView.getLineCount();

							// Framed subtype 4 allows at most five lines and keeps its fixed size.
							// More lines restore the previous text and tell the listener.
							if (data.getSubType() == 4) {
								if (curLineCount > 5) {
									textView.setText(preText);
									if (textChangesListener != null) {
										textChangesListener
												.onTextChanged(preText);
									}
								}

							} else {

								// Subtype 1 allows up to 20 lines, and other subtypes have no
								// limit here. The box is then resized by the line-count
								// difference.
								if (data.getSubType() == 1
										&& curLineCount > 20) {
									textView.setText(preText);
									if (textChangesListener != null) {
										textChangesListener
												.onTextChanged(preText);
									}

								}

								resizeTextSticker(curLineCount - preLineCount);
							}

							return true;
						}
					});

		}

	}

	/**
	 * 执行放大操作 * @param scaleValue
	 */
	public void scale(float scaleValue) {

		DebugLog.logInfo("scaleVaue " + scaleValue);

		// Non-positive factors are ignored.
		if (scaleValue <= 0) {
			return;
		}
		// The floor is checked before scaling, so one step may go below 0.3: a ratio of 0.35 times
		// 0.5 gives 0.175. After that, shrinking is refused and only factors of 1 or more apply.
		data.setScaleValue(scaleValue);
		// 缩放最小比例0.3f
		if (geometry.scaleRatio(data.getSrcPs(),
				data.getDstPs()) >= 0.3f
				|| data.getScaleValue() >= 1) {
			setMatrix(1);
			DebugLog.logInfo("scale " + scaleValue);
		}

	}

	public void translate(float deltaX, float deltaY) {
		DebugLog.logInfo(" trans  " + deltaY);

		// The delta is stored for setMatrix and added to centerPoint, which therefore tracks the
		// mapped centre.
		data.setDeltaX(deltaX);
		data.setDeltaY(deltaY);
		data.getCenterPoint().x += data.getDeltaX();
		data.getCenterPoint().y += data.getDeltaY();
		setMatrix(0);
	}

	/**
	 * This constructor only stores the context; data, matrix and icons are left unset.
	 */
	public Subview(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * For type 0 the passed bitmap stays as the image, since loadImage decodes a file only when
	 * the content is non-empty, and here the content is empty.
	 */
	public Subview(Context context, int stickerType, Bitmap mainBitmap,
			Bitmap resourceBitmap, int yOffset) {
		super(context);
		this.mainBitmap = mainBitmap;
		this.context = context;
		this.yOffset = yOffset;
		this.resourceBitmap = resourceBitmap;
		setupSticker(stickerType, "", "", yOffset);
	}

	/**
	 * textBgRes and subType are stored before setupSticker because initView reads them.
	 */
	public Subview(Context context, int stickerType, String content,
			int yOffset, int textBgRes, int subtype) {
		super(context);

		this.context = context;
		this.textBgRes = textBgRes;
		this.subType = subtype;
		this.yOffset = yOffset;
		setupSticker(stickerType, content, "", yOffset);

	}

	public Subview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Subview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * The remark is stored in the record; type 5 renders it under the QR code.
	 */
	public Subview(Context context, int stickerType, String text,
			String remark, int yOffset) {
		super(context);

		this.context = context;

		setupSticker(stickerType, text, remark, yOffset);
	}

	public Subview(Context context, SubviewData data) {
		super(context);
		this.context = context;
		restoreFromDraft(data);
	}

	/**
	 * A selected sticker draws its frame and handles in onDraw.
	 */
	public void select() {
		data.setSelected(true);
		invalidate();
	}

	/**
	 * Receives a new size in pixels: the width for single-line subtype 2 text, otherwise the
	 * height.
	 */
	public interface OnSizeChangedListener {
		void onSizeChanged(int newSizeY);
	}

	/**
	 * Receives the text restored after an edit went over the line limit.
	 */
	public interface OnTextChangesListener {
		void onTextChanged(String text);
	}

	/**
	 * Ratio of the centre-to-top-left distance in dstPs to that in srcPs, which is the uniform
	 * scale the matrix applies; 50 in srcPs and 100 in dstPs give 2. Arrays shorter than 10 give
	 * 0.
	 */
	public float scaleRatio(float[] srcPs, float[] dstPs) {
		if (srcPs.length < 10 || dstPs.length < 10) {
			return 0;
		}
		float d1 = (srcPs[8] - srcPs[0]) * (srcPs[8] - srcPs[0])
				+ (srcPs[9] - srcPs[1]) * (srcPs[9] - srcPs[1]);
		float d2 = (dstPs[8] - dstPs[0]) * (dstPs[8] - dstPs[0])
				+ (dstPs[9] - dstPs[1]) * (dstPs[9] - dstPs[1]);
		return (float) Math.sqrt(d2 / d1);
	}

	// 两点间距离
	private float distance(float x1, float y1, float x2, float y2) {
		// Euclidean distance; (0, 0) to (3, 4) gives 5.
		float dx = x1 - x2;
		float dy = y1 - y2;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	// 点相对中心点的角度
	public float angleBetween(Point point, Point center) {
		// Angle in degrees from straight up, positive toward +x: (10, 0) from the centre gives 90,
		// (0, −10) gives 0, and (0, 10) gives −180. For points below the centre, the asin result a
		// is reflected to −180 − a or 180 − a.
		float dx = point.x - center.x;
		float dy = point.y - center.y;
		float angle = (float) (Math.asin(dx / Math.sqrt(dx * dx + dy * dy)) * 180.0 / Math.PI);
		// A point equal to the centre divides 0 by 0, and the NaN result is reported as 0.
		if (Float.isNaN(angle)) {
			return 0;
		}
		if (dx >= 0 && dy <= 0 || dx <= 0 && dy <= 0) {
			return angle;
		}
		if (dx <= 0 && dy >= 0) {
			return -180f - angle;
		}
		if (dx >= 0 && dy >= 0) {
			return 180f - angle;
		}
		return 0;
	}

	// 文字view绘制完成后按实际大小刷新点的位置
	private void updateSizeFromView(TextView view) {
		// Runs on the first pre-draw of a type 2 TextView. The matrix is still the identity from
		// initView at this point, since neither setupSticker nor restoreFromDraft transforms a
		// type 2 sticker before it. So dstPs equals srcPs and the box is axis-aligned from its
		// top-left corner.
		int newWidth = view.getWidth();
		int newHeight = view.getHeight();

		DebugLog.logInfo("neweWidth " + newWidth + "  " + newHeight);

		data.setViewWidth(newWidth);
		data.setViewHeight(newHeight);

		float originX = data.getDstPs()[8];
		float originY = data.getDstPs()[9];

		float width = newWidth;
		float height = newHeight;

		// Right-side x values become top-left x plus width, and bottom y values become top-left y
		// plus height. A width of 300 and a height of 80 from (0, 0) give corners (300, 0), (300,
		// 80), (0, 80) and centre (150, 40). srcPs gets the same edits, so the two stay equal.
		data.getDstPs()[2] = data.getDstPs()[2]
				- (data.getDstPs()[2] - data.getDstPs()[0] - width);
		data.getDstPs()[4] = data.getDstPs()[4]
				- (data.getDstPs()[4] - data.getDstPs()[0] - width);
		data.getDstPs()[5] = data.getDstPs()[5]
				- (data.getDstPs()[5] - data.getDstPs()[1] - height);
		data.getDstPs()[7] = data.getDstPs()[7]
				- (data.getDstPs()[7] - data.getDstPs()[1] - height);
		data.getDstPs()[8] = data.getDstPs()[0]
				+ (data.getDstPs()[2] - data.getDstPs()[0]) / 2;
		data.getDstPs()[9] = data.getDstPs()[1]
				+ (data.getDstPs()[5] - data.getDstPs()[1]) / 2;

		data.getSrcPs()[2] = data.getSrcPs()[2]
				- (data.getSrcPs()[2] - data.getSrcPs()[0] - width);
		data.getSrcPs()[4] = data.getSrcPs()[4]
				- (data.getSrcPs()[4] - data.getSrcPs()[0] - width);
		data.getSrcPs()[5] = data.getSrcPs()[5]
				- (data.getSrcPs()[5] - data.getSrcPs()[1] - height);
		data.getSrcPs()[7] = data.getSrcPs()[7]
				- (data.getSrcPs()[7] - data.getSrcPs()[1] - height);
		data.getSrcPs()[8] = data.getSrcPs()[0]
				+ (data.getSrcPs()[2] - data.getSrcPs()[0]) / 2;
		data.getSrcPs()[9] = data.getSrcPs()[1]
				+ (data.getSrcPs()[5] - data.getSrcPs()[1]) / 2;

		data.getCenterPoint().x += data.getDstPs()[8] - originX;
		data.getCenterPoint().y += data.getDstPs()[9] - originY;

		// Angle of the top-right corner about the centre, from angleBetween; the target is matched
		// so no rotation is pending.
		data.setCurrAngle(angleBetween(new Point((int) data
				.getDstPs()[2], (int) data.getDstPs()[3]), new Point(
				(int) data.getDstPs()[8], (int) data.getDstPs()[9])));
		data.setTargetAngle(data.getCurrAngle());

		// 单行文字竖着放
		if (subType == 2) {
			// Single-line text is turned 90 degrees about its centre, so its vertical extent
			// becomes the width. yOffset grows by half the width minus half the height to keep the
			// top at the original yOffset; a 300 × 80 box adds 110.
			yOffset += view.getWidth() / 2 - view.getHeight() / 2;
			data.setTargetAngle(data.getCurrAngle() + 90);
			setMatrix(2);
			data.setCurrAngle(data.getTargetAngle());
		}

		// preAngle keeps the fresh angle only for new stickers; restored ones take it from the
		// saved record below.
		if (!fromDraft) {
			data.setPreAngle(data.getCurrAngle());
		}

		// Same centring as setupSticker: the centre ends at (screenWidth − 40dp) / 2 whatever the
		// width.
		int widthOffset = (int) ((PrintConstants.screenWidth - data.getViewWidth()
				- this.context.getResources().getDimension(
						R.dimen.dp_40)) / 2);

		// For a restored sticker, the saved centre, angles and scale are reapplied now that the
		// size is known; a saved preAngle of 0 is not copied.
		if (fromDraft) {
			translate(draftData.getCenterPoint().x
							- data.getCenterPoint().x,
					draftData.getCenterPoint().y
							- data.getCenterPoint().y);
			if (draftData.getPreAngle() != 0) {
				data.setCurrAngle(draftData.getPreAngle());
				data.setPreAngle(draftData.getPreAngle());
			}
			rotateTo(draftData.getTargetAngle());
			scale(geometry.scaleRatio(draftData.getSrcPs(),
					draftData.getDstPs()));
		} else {
			translate(widthOffset, yOffset);
		}

		// Reported after placement, using the width for subtype 2, whose box now stands on end.
		if (changedListener != null) {
			if (subType == 2) {
				changedListener.onSizeChanged(data.getViewWidth());
			} else {
				changedListener.onSizeChanged(data.getViewHeight());
			}
		}
	}

	/**
	 * A touch counts if it falls inside the transformed body or within reach of any of the five
	 * handle points, so handles lying just outside the box still hit.
	 */
	public boolean isTouchInside(MotionEvent event) { // 判断触摸在不在view中
		int evX = (int) event.getX() - PrintConstants.touchOffsetX;
		int evY = (int) event.getY() + NoteScrollView.scrollOffset - PrintConstants.touchOffsetY;

		DebugLog.logInfo(" touch >>>  " + PrintConstants.touchOffsetY + "    "
				+ NoteScrollView.scrollOffset);

		return containsPoint(evX, evY) || findHandleIndex(evX, evY) != -1;
	}

	public void deselect() {
		data.setSelected(false);
		invalidate();
	}

	// 判断坐标点是否在图片范围内
	private boolean containsPoint(int x, int y) {
		// Maps the touch back through the inverse matrix into the bitmap's own rectangle, which
		// works at any rotation, after first removing the top offset. A 200 × 100 bitmap moved by
		// (50, 50) maps (150, 90 + topOffset) to (100, 40), which is inside.
		Matrix inverse = new Matrix();
		matrix.invert(inverse);

		float[] unrotatedPoint = new float[2];
		inverse.mapPoints(unrotatedPoint, new float[] { x,
				y - NotebookActivity.topOffset });

		int curWidth;
		int curHeight;
		// Type 2 uses the stored view size, because its bitmap keeps the initial guess while
		// updateSizeFromView stores the measured size. The bounds are strict, so points on the
		// edges do not count.
		if (data.getStickerType() != 2) {

			curWidth = getMainBmp().getWidth();
			curHeight = getMainBmp().getHeight();
		} else {

			curWidth = data.getViewWidth();
			curHeight = data.getViewHeight();
		}

		return unrotatedPoint[0] > 0 && unrotatedPoint[0] < curWidth
				&& unrotatedPoint[1] > 0 && unrotatedPoint[1] < curHeight;

	}

	// 返回触摸到的角按钮序号，没有则返回-1
	private int findHandleIndex(int x, int y) {
		// Builds a square around the touch reaching half the flip icon's size plus 10 pixels each
		// way; a 60-pixel icon gives a reach of 40 pixels.
		Rect rect = new Rect(x - flipIcon.getWidth() / 2 - 10,
				y - flipIcon.getHeight() / 2 - 10,
				x + flipIcon.getWidth() / 2 + 10,
				y + flipIcon.getHeight() / 2 + 10);

		DebugLog.logInfo("scale " + rect.left + "  " + rect.right + "  "
				+ rect.top + "  " + rect.bottom + "    >>>  "
				+ mainBitmap.getWidth());
		DebugLog.logInfo(" VIEW_OFFSET " + NotebookActivity.viewOffset
				+ "   len " + data.getDstPs().length);

		int handle = 0;
		// Checks the five dstPs points in order, shifted by NotebookActivity's left, top and view
		// offsets. The first hit wins, so a corner is preferred over the centre (index 4) when
		// both are in reach.
		for (int i = 0; i < data.getDstPs().length; i += 2) {
			int pointY = (int) (data.getDstPs()[i + 1]
					+ NotebookActivity.viewOffset + NotebookActivity.topOffset);
			int pointX = (int) (data.getDstPs()[i] + NotebookActivity.leftOffset);
			DebugLog.logInfo(" x   " + pointX);
			if (rect.contains(pointX, pointY)) {
				return handle;
			}
			handle++;
		}
		return -1;
	}

}
