/*
 * Shows one task's text. onCreate reads the task number from the "id" extra and loads that task's
 * row through SQLiteDAO. It fills the description from a string template, and shows the award text
 * only when the task's _state is "1". The DAO is opened and closed within onCreate.
 */
package com.evderio.warword;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Map;

public class TaskDialogDetail extends Activity {

	SQLiteDAO sqliteDAO;
	
	private int id = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.task_dialog_detail);
		
		Bundle extras = getIntent().getExtras();
		
		try{
			sqliteDAO = new SQLiteDAO(this);
			
			// Without extras, id stays 0; getInt also gives 0 when the key is missing.
			if(extras != null){
				id = extras.getInt("id");
			}
			
			Map<String, String> map = null;
			// Task 9 has its own query; every other number, 0 included, goes through
			// queryTaskById.
			if(id == 9){
				map = sqliteDAO.queryTaskById9(id);
			}else{
				map = sqliteDAO.queryTaskById(id);
			}
			
			TextView img_detail = (TextView) findViewById(R.id.img_detail);
			// The template's V_TaskName and V_Task_TaskDesc markers are swapped for the row's
			// _name and _desc.
			if(map != null && !map.isEmpty()){
				// The name and description are put in as plain text. A null value throws and is
				// caught below.
				img_detail.setText(getResources().getString(R.string.Task_NameAndDesc).replace("V_TaskName", map.get("_name")).replace("V_Task_TaskDesc", map.get("_desc")));
			}
			
			TextView btn_detail = (TextView) findViewById(R.id.btn_detail);
			if(map != null && !map.isEmpty()){
				// The award shows only for an unlocked task (state "1"); otherwise btn_detail
				// keeps whatever text it had.
				if("1".equals(map.get("_state"))){
					btn_detail.setText(map.get("_Award"));
				}
				
				map.clear();
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Closing in finally releases the DAO even when a lookup or setText throws; sqliteDAO
			// is still null only if its constructor failed.
			if(sqliteDAO != null){
				sqliteDAO.close();
			}
		}
	}
	
	/**
	 * Like TaskDialog's focus listener, but losing focus also makes the view clickable again.
	 */
	OnFocusChangeListener mFocusChangeListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				v.getBackground().setAlpha(100);
			}else{
				v.getBackground().setAlpha(255);
				v.setClickable(true);
			}
		}
	};
	
	/**
	 * Dims the background while pressed and returns false so clicks still go through.
	 */
	OnTouchListener touchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent ev)  
        {   
            if (ev.getAction() == MotionEvent.ACTION_DOWN) { 
            	v.setBackgroundDrawable(v.getBackground());
            	v.getBackground().setAlpha(100);
            } else if (ev.getAction() == MotionEvent.ACTION_UP){  
            	v.setBackgroundDrawable(v.getBackground());
            	v.getBackground().setAlpha(255);
            }  
            return false;  
        }  
    };
    
    OnKeyListener myKeyListener = new OnKeyListener() {
    	
    	@Override
    	public boolean onKey(View v, int keyCode, KeyEvent event) {
    		if(event.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_ENTER == keyCode){
    			v.setBackgroundDrawable(v.getBackground());
    			v.getBackground().setAlpha(255);
    		}
    		return false;
    	}
    };
}
