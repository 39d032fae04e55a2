/*
 * Compound form field built as a vertical LinearLayout holding a label, an EditText and an error
 * text, added in that order. initEditText sets the label and makes the keyboard next and done
 * actions move focus to another field. For required fields it also adds empty-text checks that
 * call setError or removeError. setError and removeError show or hide the error text, recolor the
 * input and, through setBackground, pick one of eight backgrounds from the error state, the
 * inner-shadow flag and the tablet flag. Most other public methods forward directly to the inner
 * EditText.
 */
package com.telvinor.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.telvinor.android.R;
import com.telvinor.android.ui.widget.TakeawayTextView;
import com.telvinor.android.ext.ContextKt;

public class TakeawayEditText extends LinearLayout{

	/**
	 * The inner input field. Listeners, filters and input settings go here rather than on the
	 * layout.
	 */
	EditText editText;
	TakeawayTextView label;
	TakeawayTextView errorMessage;
	/**
	 * Chooses the inner-shadow backgrounds. initEditText turns it on through setDrowShadow.
	 */
	boolean dropInnerShadow = false;
	/**
	 * Set once in the constructor. setBackground reads it to pick the tablet drawables.
	 */
	boolean isTablet = false;
	

	@SuppressLint("NewApi")
	public TakeawayEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setOrientation(LinearLayout.VERTICAL);
		
		//Init label
		label = new TakeawayTextView(context);
		
		label.setVisibility(GONE);
		label.setFocusable(true);
		label.setTextColor(context.getResources().getColor(R.color.spruce));
		
		
		addView(label);
		
		//Init edittext
		editText = new EditText(context);
		//Font happens here
		int textSize;
		
		// If loading the font, detecting a tablet or reading a dimension throws, the catch sets
		// the font again and falls back to the phone text size.
		try {
			editText.setTypeface(ResourcesCompat.getFont(getContext(), R.font.takeaway_sans_regular));
			isTablet = ContextKt.isTablet(context);
			textSize = isTablet ? getResources().getDimensionPixelSize(R.dimen.medium_tablet) : getResources().getDimensionPixelSize(R.dimen.text_medium);
		} catch (Exception e) {
			editText.setTypeface(ResourcesCompat.getFont(getContext(), R.font.takeaway_sans_regular));
			textSize = getResources().getDimensionPixelSize(R.dimen.text_medium);
		}
		
		// The size is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a second
		// time. The label, input and error text all share it.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		editText.setMaxLines(1);
		// Capitalizes each word and turns off keyboard suggestions.
		editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		editText.setEllipsize(TextUtils.TruncateAt.END);
		// Must run after isTablet is set, because setBackground reads that flag to pick the plain
		// phone or tablet drawable.
		setBackground(false);
		
		editText.setTextColor(getResources().getColor(R.color.black));
		addView(editText);
		
		//Init error message
		errorMessage = new TakeawayTextView(context);
		errorMessage.setTextColor(context.getResources().getColor(R.color.red));
		errorMessage.setTypeface(null,Typeface.BOLD);
		
		errorMessage.setVisibility(GONE);
		

		errorMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		addView(errorMessage);
		
		
		
		
		requestLayout();
		// addView gave the label default LinearLayout.LayoutParams, so this cast holds.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)label.getLayoutParams();
		//Set margins after label
		params.bottomMargin=getResources().getDimensionPixelSize(R.dimen.xsmall);
		label.setLayoutParams(params);
		
		//Height 0 with weight 1 so that the edittext fills the remaining space
		params = (LinearLayout.LayoutParams)editText.getLayoutParams();
		params.height=0;
		params.weight = 1;
		editText.setLayoutParams(params);

	}

	public void setLabel(String string){
		// A null or empty label hides the label view and makes it unclickable.
		if(string!=null && string.length()>0){
			this.label.setText(string);
			this.label.setVisibility(VISIBLE);
			this.label.setContentDescription(string);
			this.label.setClickable(true);
		}else{
			this.label.setVisibility(GONE);
			this.label.setContentDescription(null);
			this.label.setClickable(false);
		}
		
	}
	
	/**
	 * Replaces any editor action or focus listener set earlier. Each call also adds one more
	 * TextWatcher to the input, and earlier watchers are not removed.
	 */
	public void initEditText(
			String label, 
			final boolean required,
			final String hint, 
			final String errorMessage,
			final TakeawayEditText next){
		this.setLabel(label);
		
		editText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent ev){
				// Returning true consumes next or done so the keyboard's default action does not
				// run. With no next field, false lets the default action happen.
				if((actionId == EditorInfo.IME_ACTION_NEXT ||
					actionId == EditorInfo.IME_ACTION_DONE) 
					&& next != null){
						next.setFocus();
						return true;
				}
				return false;
				
			}
			
		});
		
		if(required){
			//Add hint and error message
			editText.setHint(hint);
			// Runs when focus is gained as well as lost, so an empty required field shows its
			// error as soon as it is focused.
			editText.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				public void onFocusChange(View v, boolean hasFocus) {
						if(editText.getText().toString().length()==0){
							setError(errorMessage);
						}else{
							removeError();
						}
					
				}
			});
			editText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
						if(editText.getText().toString().length()==0){
							setError(errorMessage);
						}else{
							removeError();
						}
								
				}
			});
			
			// The error text is empty on a fresh field, so this applies only when an error was
			// already showing, for example on a second initEditText call with empty input.
			if(getError().length()>0 && editText.getText().toString().length()==0 ){
				setError(errorMessage);
				
			}
		}else{
			editText.setHint(hint);
		}
		
		// Always turns the shadow on and redraws the background to match the current error
		// visibility.
		this.setDrowShadow(true);
	}
	

	public void setText(String string){
		this.editText.setText(string);
	}
	
	public Editable getText(){
		return editText.getText();
	}
	
	public void setInputType(int type){
		this.editText.setInputType(type);
	}
	
	public void setMultiLine(boolean multiLine){
		//Set Top Gravity
		if(multiLine){
			this.editText.setSingleLine(false);
			this.editText.setGravity(Gravity.TOP);
		}else{
			this.editText.setSingleLine(true);
			this.editText.setGravity(Gravity.CENTER);
		}
	}
	
	/**
	 * Replaces the whole filter array. For example, setMaxLength(5) keeps at most 5 characters,
	 * while 0 or a negative value removes every filter.
	 */
	public void setMaxLength(int length){
		if(length > 0){
			this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
		}else{
			this.editText.setFilters(new InputFilter[]{});
		}
	}

	

	public void setHint(String string) {
		this.editText.setHint(string);
		
	}
	
	public boolean isTextEnabled(){
		return this.editText.isEnabled();
	}
	public void enable(){
		this.editText.setEnabled(true);
	}
	
	public void disable(){
		this.editText.setEnabled(false);
	}
	
	/**
	 * Moves the caret to the end before focusing, so text "abc" gets selection 3.
	 */
	public void setFocus(){
		
		if(editText.getText() != null){
			this.editText.setSelection(this.editText.getText().toString().length());
		}else{
			this.editText.setSelection(0);
		}
		this.editText.requestFocus();
	}
	@Override
	public void clearFocus(){
		super.clearFocus();
		this.editText.clearFocus();
	}
	@Override
	public boolean hasFocus(){
		return this.editText.hasFocus();
	}

	public void addTextChangedListener(TextWatcher textWatcher) {
		this.editText.addTextChangedListener(textWatcher);
		
	}
	public void removeTextChangedListener(TextWatcher textWatcher) {
		this.editText.removeTextChangedListener(textWatcher);
		
	}
	
	public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener){
		this.editText.setOnEditorActionListener(onEditorActionListener);
	}

	/**
	 * Attaches the listener to the inner field, which replaces the validation listener set by a
	 * required initEditText.
	 */
	public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
		this.editText.setOnFocusChangeListener(onFocusChangeListener);
		
	}
	
	/**
	 * Returns an empty string when no error is shown, because removeError sets the text to "".
	 */
	public String getError(){
		return this.errorMessage.getText().toString();
	}

	/**
	 * Changes the same text, visibility, background, color and accessibility state that
	 * removeError resets, so the two must change together.
	 */
	public void setError(String _errorMessage){

		this.errorMessage.setText(_errorMessage);
		this.errorMessage.setVisibility(VISIBLE);
		this.setBackground(true);
		this.editText.setTextColor(getResources().getColor(R.color.red));
		this.errorMessage.setContentDescription(_errorMessage);
		this.errorMessage.setClickable(true);
		
	}
	
	public void removeError(){
		errorMessage.setText("");
		errorMessage.setVisibility(GONE);
		this.setBackground(false);
		this.editText.setTextColor(getResources().getColor(R.color.black));
		this.errorMessage.setContentDescription(null);
		this.errorMessage.setClickable(false);
	}
	
	/**
	 * Passes the current error visibility so that switching the shadow keeps the error look.
	 */
	public void setDrowShadow(boolean value){
		this.dropInnerShadow = value;
		setBackground(errorMessage.getVisibility() == VISIBLE);
		
	}

	@SuppressLint("NewApi")
	private void setBackground(boolean error){
		// The checks run in the order error state, then shadow, then tablet. For example, an error
		// with shadow on a phone gives edittext_error_innershadow.
		int resId = 0;
		if(error){
			if(dropInnerShadow){
				resId = isTablet ? R.drawable.edittext_error_innershadow_tablet:R.drawable.edittext_error_innershadow;
			
			}else{
				resId = isTablet ? R.drawable.edittext_error_tablet:R.drawable.edittext_error;
			}
		}else{
			if(dropInnerShadow){
				resId = isTablet ? R.drawable.takeaway_edittext_innershadow_tablet:R.drawable.takeaway_edittext_innershadow;
			}else{
				resId = isTablet ? R.drawable.takeaway_edittext_tablet:R.drawable.takeaway_edittext;
			}
		}
			
		// The background goes on the inner EditText only, so the label and error text keep the
		// layout's look.
		Drawable drawable = getResources().getDrawable(resId);
		//Set background
		editText.setBackground(drawable);
		
	}

	public void setTransformationMethod(PasswordTransformationMethod method) {
		this.editText.setTransformationMethod(method);
	}
	/**
	 * Per Android's rules, these drawables must already have bounds set, because
	 * setCompoundDrawables does not size them.
	 */
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom, int drawablePadding){
		this.editText.setCompoundDrawables(left, top, right, bottom);
		this.editText.setCompoundDrawablePadding(drawablePadding);
		
	}
	
	/**
	 * Takes a dimension resource id and resizes only the input, not the label or the error text.
	 */
	public void setEditTextFontSize(int textSizeId){
		this.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(textSizeId));
		this.requestLayout();
	}
	
	public void setEditTextImeOption(int option){
		this.editText.setImeOptions(option);
	}
	
	public Typeface getTypeFace(){
		return this.editText.getTypeface();
	}
	public void setTypeFace(Typeface typeface){
		this.editText.setTypeface(typeface);
	}

	
	/**
	 * When labelForBtn is true, the label is hidden from accessibility so screen readers do not
	 * read it along with this description. Passing false does not undo an earlier true.
	 */
	public void setContentDescription(String contentDescription, boolean labelForBtn){
			this.setContentDescription(contentDescription);
			if (labelForBtn){
				label.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			}
		
	}
	
	
}
