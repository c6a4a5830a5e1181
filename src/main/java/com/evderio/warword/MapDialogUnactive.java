/*
 * Shows a full-screen screen with two buttons, btn_map and btn_next, whose backgrounds show focus
 * and press. Gaining focus or a touch-down sets the background alpha to 187 of 255; losing focus
 * or touch-up sets it back to fully opaque.
 */
package com.evderio.warword;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class MapDialogUnactive extends Activity {
	static final int REQUEST_CODE = 1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 		
		setContentView(R.layout.map_dialog_unactive);
		Button btn_map = (Button)this.findViewById(R.id.btn_map);
		Button btn_next = (Button)this.findViewById(R.id.btn_next);
		
		btn_next.setOnFocusChangeListener(mFocusChangeListener);
		btn_map.setOnFocusChangeListener(mFocusChangeListener);
		btn_next.setOnTouchListener(touchListener);
		btn_map.setOnTouchListener(touchListener);
	}
	
	
	/**
	 * Background alpha runs from 0 to 255, so 187 draws the button slightly see-through while it
	 * holds focus.
	 */
	View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener(){
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				v.setBackgroundDrawable(v.getBackground());
		        v.getBackground().setAlpha(187);
				
			}else{			
				v.setBackgroundDrawable(v.getBackground());
		        v.getBackground().setAlpha(255);
			}			
		}
		
	};
	
	View.OnTouchListener touchListener=new View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
			
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				v.setBackgroundDrawable(v.getBackground());
		        v.getBackground().setAlpha(187);
			}else if(event.getAction()==MotionEvent.ACTION_UP){
				v.setBackgroundDrawable(v.getBackground());
		        v.getBackground().setAlpha(255);
			}
			// Returning false leaves the touch unconsumed, so the button's own press and click
			// handling still runs after the alpha change.
			return false;
		}};
	
}
