/*
 * Implements a rich-text edit field where bold, italic and underline are kept as character spans
 * on the editable text and mirrored by up to three SwitchMain toggles. Toggle clicks go through
 * applyStyle, which styles the selection, or the whole text when nothing is selected, by splitting
 * or adding spans. The inner StyleSpanWatcher adds or trims spans on newly typed characters from
 * the shared boldActive, italicsActive and underlineActive flags and caps the text at 1500
 * characters. onSelectionChanged reads spans back into those toggles and flags. getDraftFromEdit
 * and loadDraft turn the spans into a CustomEditTextData list and back, using type codes 1 bold, 2
 * underline and 3 italic.
 */
package cn.quavero.study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import cn.quavero.study.R;
import cn.quavero.study.entity.NotebookEditText.AgsUnderlineSpan;
import cn.quavero.study.entity.NotebookEditText.CustomEditIndex;
import cn.quavero.study.entity.NotebookEditText.CustomEditTextData;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.AppState;
import cn.quavero.study.util.Analytics;
import cn.quavero.study.util.Logger;

import java.io.File;

@SuppressLint("AppCompatCustomView")
public class CustomEditText extends EditText {

	/**
	 * Path of the font file last passed to setTypeface(String); it is saved into drafts as given,
	 * even when the file does not exist.
	 */
	String fontPath;
	private int textGravity;
	private Context context;
	/**
	 * Text sizes in sp, indexed by proportion and by a draft's size index; the valid indexes are 0
	 * to 15.
	 */
	final int[] fontSizes = {16, 20, 25, 30, 35, 40, 50, 60, 70, 80, 100, 120, 140, 160, 180, 200};
	private int proportion = 0;
	private SwitchMain boldToggle;
	private SwitchMain italicsToggle;
	private SwitchMain underlineToggle;
	/**
	 * Set by the watcher's onTextChanged when an edit inserts no characters, so afterTextChanged
	 * leaves spans alone on pure deletions.
	 */
	boolean suppressWatch = false;

	/**
	 * Mirror the checked state of each toggle; the watcher reads them to decide whether newly
	 * typed text gets that style.
	 */
	boolean boldActive = false;
	boolean underlineActive = false;
	boolean italicsActive = false;

	public CustomEditText(Context context) {
		super(context);
		this.context = context;
		initHint();
	}

	private void initHint() {
		// The watcher is registered before the hint is set, so it is in place for every later text
		// change, including loadDraft's setText.
		addTextChangedListener(new StyleSpanWatcher());
		// 设置具有样式的提示文字
		SpannableString ss = new SpannableString(context.getString(R.string.please_input));
		// 创建字体大小为20dp的样式对象
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(20, true);
		// The 20dp size span covers only the hint text, so the hint's size does not follow the
		// typed text's size.
		ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setHint(new SpannedString(ss));
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initHint();
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initHint();
	}

	public CustomEditTextData getDraftFromEdit() {

		// The plain string, font path, gravity and size index go into the draft as they are; the
		// style ranges are added below.
		CustomEditTextData data = new CustomEditTextData(getText().toString(), fontPath, textGravity, proportion);


		if (!this.getText().toString().isEmpty()) {
			Editable editable = this.getText();
			int len = this.getText().length();
			// Collects every character style span; each bold or italic StyleSpan and each
			// AgsUnderlineSpan becomes one index with its start and end, and any other style,
			// BOLD_ITALIC included, is not saved.
			CharacterStyle[] cs = editable.getSpans(0, len, CharacterStyle.class);
			for (CharacterStyle ch : cs) {
				if (ch instanceof StyleSpan) {
					StyleSpan s = (StyleSpan) ch;
					if (s.getStyle() == Typeface.BOLD) {
						int st = this.getText().getSpanStart(ch);
						int e = this.getText().getSpanEnd(ch);
						Logger.e("bold start " + st + ", " + e);
						data.addIndex(new CustomEditIndex(1, st, e));
					} else if (s.getStyle() == Typeface.ITALIC) {
						int st = this.getText().getSpanStart(ch);
						int e = this.getText().getSpanEnd(ch);
						Logger.e("italic start " + st + ", " + e);
						data.addIndex(new CustomEditIndex(3, st, e));
					}
				} else if (ch instanceof AgsUnderlineSpan) {
					int st = this.getText().getSpanStart(ch);
					int e = this.getText().getSpanEnd(ch);
					Logger.e("underline start " + st + ", " + e);

					data.addIndex(new CustomEditIndex(2, st, e));
				}
			}
		}
		return data;
	}

	@Override
	public void onSelectionChanged(int selStart, int selEnd) {

		boolean bold = false;
		boolean italics = false;
		boolean underline = false;
		// With a bare caret after the first character, the style shown is that of the character
		// just before the caret, so typing continues it; for example a caret at 5 checks spans
		// over 4..5.
		if (selStart > 0 && selStart == selEnd) {

			CharacterStyle[] sty = this.getText().getSpans(selStart - 1, selStart, CharacterStyle.class);
			int found = 0;
			for (; found < sty.length; found++) {
				if (sty[found] instanceof StyleSpan) {
					if (((StyleSpan) sty[found]).getStyle() == Typeface.BOLD) {
						bold = true;
					}
					if (((StyleSpan) sty[found]).getStyle() == Typeface.ITALIC) {
						italics = true;
					}
					if (((StyleSpan) sty[found]).getStyle() == Typeface.BOLD_ITALIC) {
						bold = true;
						italics = true;
					}
				} else if (sty[found] instanceof AgsUnderlineSpan) {
					underline = true;
				}
			}

		} else {//获取选中的内容的span数组

			if (!TextUtils.isEmpty(this.getText())) {
				// For a real selection, or a caret at position 0, a style only counts when one
				// span covers the whole range, so a selection that is only partly bold shows bold
				// off.
				CharacterStyle[] sty = this.getText().getSpans(selStart, selEnd, CharacterStyle.class);
				int found = 0;
				for (; found < sty.length; found++) {

					if (sty[found] instanceof StyleSpan) {
						if (((StyleSpan) sty[found]).getStyle() == Typeface.BOLD) {
							if (this.getText().getSpanStart(sty[found]) <= selStart && this.getText().getSpanEnd(sty[found]) >= selEnd) {//判断选中内容是否都在span范围内
								bold = true;
							}
						}

						if (((StyleSpan) sty[found]).getStyle() == Typeface.ITALIC) {
							if (this.getText().getSpanStart(sty[found]) <= selStart && this.getText().getSpanEnd(sty[found]) >= selEnd) {
								italics = true;
							}
						}

						if (((StyleSpan) sty[found]).getStyle() == Typeface.BOLD_ITALIC) {
							if (this.getText().getSpanStart(sty[found]) <= selStart && this.getText().getSpanEnd(sty[found]) >= selEnd) {
								bold = true;
								italics = true;
							}
						}

					} else if (sty[found] instanceof AgsUnderlineSpan) {

						if (this.getText().getSpanStart(sty[found]) <= selStart && this.getText().getSpanEnd(sty[found]) >= selEnd) {
							underline = true;
						}
					}
				}
			}
		}


		// Each toggle that has been attached is set on or off to match, which also updates the
		// matching active flag.
		if (this.boldToggle != null) {
			if (bold) {
				setBoldOn();
			} else {
				clearBoldToggle();
			}
		}

		if (this.italicsToggle != null) {
			if (italics) {
				setItalicsOn();
			} else {
				clearItalicsToggle();
			}
		}


		if (this.underlineToggle != null) {
			if (underline) {
				setUnderlineOn();
			} else {
				clearUnderlineToggle();
			}
		}
	}

	public boolean touchEnabled = true;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When touchEnabled is false, touches are neither handled by the text view nor reported as
		// consumed.
		return touchEnabled ? super.onTouchEvent(event) : false;
	}

	public void setBoldToggleButton(SwitchMain boldToggle) {
		this.boldToggle = boldToggle;
		// Clears the toggle and bold flag first, so an old checked state does not carry over to
		// the new button.
		clearBoldToggle();
		if (boldToggle == null) {
			return;
		}

		boldToggle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppState.contentChanged = true;
				// applyStyle maps format 0 (Typeface.NORMAL) to bold, not to plain text.
				applyStyle(0);

			}
		});
	}

	public void setProportion(int proportion) {
		this.proportion = proportion;
	}

	/**
	 * The stored gravity is saved in drafts, and the same value is applied to the view at once.
	 */
	public void setTextGravity(int textGravity) {
		this.textGravity = textGravity;
		this.setGravity(this.textGravity);
	}

	public void setTypeface(String fontPath) {
		this.fontPath = fontPath;
		Typeface tf = Typeface.DEFAULT;
		// A null, empty or missing path falls back to Typeface.DEFAULT; the call below resolves to
		// the Typeface overload, not to this method.
		if (fontPath != null && fontPath.length() > 0) {
			File f = new File(fontPath);
			if (f.exists()) {
				tf = Typeface.createFromFile(f);
			}

		}
		this.setTypeface(tf);
	}

	public void setSizeToggleButton(SeekBar sizeToggleButton) {
	}

	public void setUnderlineToggleButton(SwitchMain underlineToggleButton) {
		this.underlineToggle = underlineToggleButton;
		underlineToggle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppState.contentChanged = true;
				// Format 3 (Typeface.BOLD_ITALIC) is applyStyle's underline code.
				applyStyle(Typeface.BOLD_ITALIC);
			}
		});
	}

	public void setItalicsToggleButton(SwitchMain italicsToggleButton) {
		this.italicsToggle = italicsToggleButton;
		italicsToggle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppState.contentChanged = true;
				// Format 1 (Typeface.BOLD) is applyStyle's italic code.
				applyStyle(1);
			}
		});
	}

	/**
	 * These setters and the clear methods below change a toggle and its flag together; with no
	 * toggle attached they leave the flag as it is.
	 */
	private void setUnderlineOn() {
		if (underlineToggle == null) {
			return;
		}
		underlineToggle.setCheck(true);
		underlineActive = true;
	}

	private void setItalicsOn() {
		if (italicsToggle == null) {
			return;
		}
		this.italicsToggle.setCheck(true);
		italicsActive = true;
	}

	private void setBoldOn() {
		if (boldToggle == null) {
			return;
		}
		boldToggle.setCheck(true);
		boldActive = true;

	}

	private void clearUnderlineToggle() {
		if (underlineToggle == null) {
			return;
		}
		underlineToggle.setCheck(false);
		underlineActive = false;
	}

	private void clearBoldToggle() {
		if (boldToggle == null) {
			return;
		}
		boldToggle.setCheck(false);
		boldActive = false;
	}

	private void clearItalicsToggle() {
		if (italicsToggle == null) {
			return;
		}
		italicsToggle.setCheck(false);
		italicsActive = false;
	}

	/**
	 * Format uses Typeface constants as codes: NORMAL toggles bold, BOLD toggles italic, ITALIC
	 * sets the text size from proportion, and BOLD_ITALIC toggles underline. A selection styles
	 * only that range and keeps it selected; a bare caret styles 0..length.
	 */
	public void applyStyle(int format) {
		int min = this.getSelectionStart();
		int max = this.getSelectionEnd();

		// Selection start can be after the end when the selection was dragged backwards, so the
		// two are swapped to keep min <= max.
		if (min > max) {
			min = max;
			max = this.getSelectionStart();
		}

		if (max > min) {
			switch (format) {
				case Typeface.NORMAL:
					applyBold(min, max);
					break;
				case Typeface.BOLD:
					applyItalic(min, max);
					break;
				case Typeface.ITALIC:
					// setTextSize applies to the whole view, so the size code changes all text,
					// not just the selection.
					this.setTextSize(this.fontSizes[proportion]);
					break;
				case Typeface.BOLD_ITALIC:
					toggleUnderline(min, max, true);
					break;
			}
		} else if (max == min) {
			// no selection: apply to the whole text
			max = this.length();
			switch (format) {
				case Typeface.NORMAL:
					toggleStyle(0, max, Typeface.BOLD, false);
					break;
				case Typeface.BOLD:
					toggleStyle(0, max, Typeface.ITALIC, false);
					break;
				case Typeface.ITALIC:
					// Out-of-range proportions use the largest size, 200.
					if (proportion >= fontSizes.length) {
						this.setTextSize(fontSizes[fontSizes.length - 1]);
					} else {
						this.setTextSize(fontSizes[proportion]);
					}
					break;
				case Typeface.BOLD_ITALIC:
					toggleUnderline(0, max, false);
					break;
			}
		}

	}

	private void applyItalic(int min, int max) {
		toggleStyle(min, max, Typeface.ITALIC, true);
	}

	private void applyBold(int min, int max) {
		toggleStyle(min, max, Typeface.BOLD, true);
	}

	/**
	 * Removes every underline span that overlaps min..max and puts back the parts of them outside
	 * the range; for example a span 2..10 toggled over 4..6 becomes 2..4 and 6..10. Only if no
	 * span overlapped is a new one added over the range, so a range that is partly underlined is
	 * cleared, not filled.
	 */
	private void toggleUnderline(int min, int max, boolean fillInSelection) {
		Spannable str = this.getText();
		AgsUnderlineSpan[] ss = str.getSpans(min, max, AgsUnderlineSpan.class);
		boolean exists = false;
		int startSpan = -1;
		int endSpan = -1;
		for (AgsUnderlineSpan s : ss) {
			exists = true;
			// When several spans stick out on one side, only the last one seen sets the piece that
			// is put back on that side.
			if (str.getSpanStart(s) < min) {
				startSpan = str.getSpanStart(s);
			}
			if (str.getSpanEnd(s) > max) {
				endSpan = str.getSpanEnd(s);
			}
			str.removeSpan(s);
		}

		if (startSpan > -1) {
			str.setSpan(new AgsUnderlineSpan(), startSpan, min, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (endSpan > -1) {
			str.setSpan(new AgsUnderlineSpan(), max, endSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (!exists) {
			// INCLUSIVE_INCLUSIVE lets the new span grow over text typed at either edge.
			str.setSpan(new AgsUnderlineSpan(), min, max, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			setUnderlineOn();
			Analytics.trackEvent(context, "GraphicPrint5", "Underline", "下划线");
		} else {
			clearUnderlineToggle();
		}
		if (fillInSelection) {
			this.setSelection(min, max);
		}

	}

	/**
	 * Works like toggleUnderline but only for StyleSpans whose style equals the given one, so bold
	 * and italic spans in the same range are handled apart; the matching toggle is set on when a
	 * span is added and cleared when any are removed.
	 */
	private void toggleStyle(int min, int max, int style, boolean fillInSelection) {

		Spannable str = this.getText();
		StyleSpan[] ss = str.getSpans(min, max, StyleSpan.class);
		boolean exists = false;
		int startSpan = -1;
		int endSpan = -1;
		for (StyleSpan s : ss) {
			if (s.getStyle() == style) {
				exists = true;
				if (str.getSpanStart(s) < min) {
					startSpan = str.getSpanStart(s);
				}
				if (str.getSpanEnd(s) > max) {
					endSpan = str.getSpanEnd(s);
				}
				str.removeSpan(s);
			}
		}

		if (startSpan > -1) {
			str.setSpan(new StyleSpan(style), startSpan, min, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (endSpan > -1) {
			str.setSpan(new StyleSpan(style), max, endSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (!exists) {
			// A new bold span is also reported to Analytics; a new italic span is not.
			str.setSpan(new StyleSpan(style), min, max, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			switch (style) {
				case Typeface.BOLD:
					setBoldOn();
					Analytics.trackEvent(context, "GraphicPrint4", "Overstriking", "加粗");
					break;
				case Typeface.ITALIC:
					setItalicsOn();
					break;
				default:
					break;
			}
		} else {
			switch (style) {
				case Typeface.BOLD:
					clearBoldToggle();
					break;
				case Typeface.ITALIC:
					clearItalicsToggle();
					break;
				default:
					break;
			}
		}
		if (fillInSelection) {
			this.setSelection(min, max);
		}
	}

	/**
	 * Runs on every edit: beforeTextChanged stores where the change starts and checks the length
	 * limit, onTextChanged marks deletions and clears spans once the text is empty, and
	 * afterTextChanged styles or rejects the inserted characters.
	 */
	private class StyleSpanWatcher implements TextWatcher {

		/**
		 * Start offset of the current change, taken from beforeTextChanged; afterTextChanged
		 * compares it with the caret to find how many characters were inserted.
		 */
		private int lastStart = 0;
		private int lastLength;
		/**
		 * Distance between the caret after the edit and lastStart; for a typed or pasted run
		 * ending at the caret this is its length, for example "ab" typed at 5 gives caret 7 and
		 * delta 2.
		 */
		private int delta = 0;
		/**
		 * Set when an edit would take the text past 1500 characters; it is reset only in
		 * afterTextChanged's rejection branch.
		 */
		private boolean overLimit = false;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// count is the number of inserted characters, so pure deletions set suppressWatch and
			// skip the styling in afterTextChanged.
			suppressWatch = (count == 0) ? true : false;
			if (CustomEditText.this.getText().toString().isEmpty()) {
				// Once the text is empty, leftover zero-length spans are removed so new text does
				// not inherit an old style.
				CharacterStyle[] cs = CustomEditText.this.getText().getSpans(0, CustomEditText.this.getText().length(), CharacterStyle.class);
				for (CharacterStyle c : cs) {
					CustomEditText.this.getText().removeSpan(c);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			int oldStart = Selection.getSelectionStart(CustomEditText.this.getText());


			lastLength = CustomEditText.this.getEditText().getText().toString().length();

			// Length after the edit is old length minus removed plus inserted; for example 1490 -
			// 0 + 20 = 1510 trips the limit.
			if (lastLength - count + after > 1500) {
				overLimit = true;
			}

			if (oldStart < 0) {
				oldStart = 0;
			}
			lastStart = start;
			if (count - after == 1 || (s.length() == 0 && oldStart > 0)) {
				CustomEditText.this.getText();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

			AppState.contentChanged = true;
			try {
				int oldStart = Selection.getSelectionStart(CustomEditText.this.getText());

				// If the caret did not move from the change start, delta is 0 and nothing is
				// restyled.
				delta = Math.abs(oldStart - lastStart);

				if (delta != 0 && !suppressWatch) {
					if (oldStart < 0) {
						oldStart = 0;
					}

					if (overLimit) {
						ActivityHelper.showMessage(context, context.getString(R.string.error_copy_too_much));
						// Deletes the inserted run just before the caret, rolling the text back to
						// its state before the paste.
						CustomEditText.this.getEditableText().delete(oldStart - delta, oldStart);
						overLimit = false;
					} else {
						StyleSpan bold = null;
						StyleSpan italics = null;
						AgsUnderlineSpan underline = null;
						ForegroundColorSpan color = null;

						if (oldStart > 0) {

							// Spans touching the last inserted character are read; only the first
							// foreground colour span is kept, and it is not used further.
							CharacterStyle[] sty = s.getSpans(oldStart - 1, oldStart, CharacterStyle.class);

							for (int i = 0; i < sty.length; i++) {
								if (sty[i] instanceof StyleSpan) {
									if (((StyleSpan) sty[i]).getStyle() == Typeface.BOLD) {
										bold = (StyleSpan) sty[i];
									} else if (((StyleSpan) sty[i]).getStyle() == Typeface.ITALIC) {
										italics = (StyleSpan) sty[i];
									}
								} else if (sty[i] instanceof AgsUnderlineSpan) {
									underline = (AgsUnderlineSpan) sty[i];
								} else if (sty[i] instanceof ForegroundColorSpan) {
									if (color == null) {
										color = (ForegroundColorSpan) sty[i];
									}
								}
							}

							// check underline
							applyUnderlineSpan(s, oldStart, underline);

							// check italics
							applyItalicSpan(s, oldStart, italics);

							// check bold
							applyBoldSpan(s, oldStart, bold);
						}
					}
				} else {
					// For deletions and zero-distance edits only the stored length is refreshed.
					lastLength = CustomEditText.this.getEditText().getText().toString().length();
				}
			} catch (IndexOutOfBoundsException e) {
				// Span offsets that fall outside the text are logged and the edit is left as it
				// is.
				e.printStackTrace();
			}
		}

		/**
		 * With bold on and no bold span on the new text, a span is added over the inserted run
		 * oldStart - delta..oldStart. With bold off but a span covering it, the span is removed
		 * and its parts before and after the run are put back, so the new characters are plain.
		 */
		private void applyBoldSpan(Editable s, int oldStart, StyleSpan bold) {
			if (CustomEditText.this.boldToggle != null) {
				if (CustomEditText.this.boldActive && bold == null) {
					s.setSpan(new StyleSpan(Typeface.BOLD), oldStart - delta, oldStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				} else if (!CustomEditText.this.boldActive && bold != null) {
					int start = s.getSpanStart(bold);
					int end = s.getSpanEnd(bold);
					s.removeSpan(bold);

					if (start <= (oldStart - delta)) {
						s.setSpan(new StyleSpan(Typeface.BOLD), start, oldStart - delta, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					if (end > oldStart) {
						s.setSpan(new StyleSpan(Typeface.BOLD), oldStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}

		/**
		 * Same rule as applyBoldSpan for italic spans and the italic toggle.
		 */
		private void applyItalicSpan(Editable s, int oldStart, StyleSpan italics) {
			if (CustomEditText.this.italicsToggle != null) {
				if (CustomEditText.this.italicsActive && italics == null) {
					s.setSpan(new StyleSpan(Typeface.ITALIC), oldStart - delta, oldStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				} else if (!CustomEditText.this.italicsActive && italics != null) {
					int start = s.getSpanStart(italics);
					int end = s.getSpanEnd(italics);
					s.removeSpan(italics);

					if (start <= (oldStart - delta)) {
						s.setSpan(new StyleSpan(Typeface.ITALIC), start, oldStart - delta, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					if (end > oldStart) {
						s.setSpan(new StyleSpan(Typeface.ITALIC), oldStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}

		/**
		 * Same rule as applyBoldSpan for AgsUnderlineSpan and the underline toggle.
		 */
		private void applyUnderlineSpan(Editable s, int oldStart, AgsUnderlineSpan underline) {

			if (CustomEditText.this.underlineToggle != null) {
				if (CustomEditText.this.underlineActive && underline == null) {
					s.setSpan(new AgsUnderlineSpan(), oldStart - delta, oldStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				} else if (!CustomEditText.this.underlineActive && underline != null) {
					int start = s.getSpanStart(underline);
					int end = s.getSpanEnd(underline);
					s.removeSpan(underline);

					if (start <= (oldStart - delta)) {
						s.setSpan(new AgsUnderlineSpan(), start, oldStart - delta, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					if (end > oldStart) {
						s.setSpan(new AgsUnderlineSpan(), oldStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}

	}

	/* default */ EditText getEditText() {
		// Returns this view; the watcher uses it to read the current text length.
		return this;
	}

	public void loadDraft(CustomEditTextData draft) {

		if (draft == null) {
			return;
		}

		// setText is done first, so every saved range below is reapplied to the fresh text; with
		// no overlapping span yet, each toggle call adds a span.
		this.setText(draft.getTextContent());
		this.setTypeface(draft.getFontPath());
		this.setTextGravity(draft.getTextGravity());
		// The size index must be 0 to 15 to index fontSizes.
		this.setTextSize(fontSizes[draft.getTxtSizeIndex()]);

		for (CustomEditIndex index : draft.getEditIndexList()) {
			switch (index.getType()) {
				// Type 0 has no style and is skipped.
				case 0:

					break;
				case 1:
					toggleStyle(index.getStart(), index.getEnd(), Typeface.BOLD, false);
					break;
				case 2:
					toggleUnderline(index.getStart(), index.getEnd(), false);
					break;
				case 3:
					toggleStyle(index.getStart(), index.getEnd(), Typeface.ITALIC, false);
					break;

				default:
					break;
			}
		}

		if (draft.getTextContent() != null) {
			// Puts the caret at the end so typing continues after the loaded text.
			this.setSelection(draft.getTextContent().length());
		}
	}
}
