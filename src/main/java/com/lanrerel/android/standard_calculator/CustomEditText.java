/*
 * Edit text that keeps its text and cursor but blocks the selection toolbar, long-press,
 * suggestions and paste. An empty action mode callback refuses to start the copy/cut/paste menu.
 * getSelectionStart reports -1 whenever a canPaste frame is on the call stack. On each touch-down,
 * reflection turns off the editor's insertion handle before normal touch handling runs, and the
 * touch listener clears focus on every touch.
 */
package com.lanrerel.android.standard_calculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

@SuppressLint({"ClickableViewAccessibility", "PrivateApi"})
public class CustomEditText extends androidx.appcompat.widget.AppCompatEditText
{

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupListeners();
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupListeners();
	}

	public CustomEditText(Context context) {
		super(context);
		setupListeners();
	}

	private void setupListeners() {

		// Because onCreateActionMode returns false, the selection menu is cancelled before it
		// appears.
		setCustomSelectionActionModeCallback(new EmptyActionModeCallback());
		setLongClickable(false);

		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Focus is dropped on every touch, and returning false still lets onTouchEvent
				// run.
				clearFocus();
				return false;		// let the default touch handling continue
			}
		});

	}

	//Ensures copy/cut/paste is not shown
	private class EmptyActionModeCallback implements ActionMode.Callback {

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return false;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}
	}

	//Reports no selection while the framework checks whether pasting is possible
	@Override
	public int getSelectionStart() {

		// Walks the whole current stack on every call, so this costs far more than a plain getter.
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

		//Checks whether 'canPaste()' is anywhere in the stack
		for (StackTraceElement element : stackTrace) {
			if (element.getMethodName().equals("canPaste")) {
				// A negative start reads as no selection, so the paste check comes out false.
				return -1;
			}
		}

		return super.getSelectionStart();
	}

	private void disableInsertionController() {
		try {
			// Reaches the private Editor held by TextView and sets its mInsertionControllerEnabled
			// flag to false, which keeps the insertion handle from showing. Any reflection
			// failure, such as a field missing on a given release, is swallowed and leaves the
			// default behaviour.
			Field editorField = TextView.class.getDeclaredField("mEditor");
			editorField.setAccessible(true);
			Object editorObject = editorField.get(this);

			Class editorClass = Class.forName("android.widget.Editor");
			Field mInsertionControllerEnabledField = editorClass.getDeclaredField("mInsertionControllerEnabled");
			mInsertionControllerEnabledField.setAccessible(true);
			mInsertionControllerEnabledField.set(editorObject, false);
		} catch (Exception ignored) {
			// ignore exception here
		}
	}

	@Override
	protected void onSelectionChanged(int selectionStart, int selectionEnd) {
		// Do nothing
	}

	@Override
	public boolean isSuggestionsEnabled(){
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Runs before super, so the flag is already off when the base class handles the press.
			disableInsertionController();
		}
		return super.onTouchEvent(event);
	}
}
