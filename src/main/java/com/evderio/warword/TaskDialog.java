/*
 * Shows nine task buttons and decides from saved progress which ones are unlocked. onCreate
 * creates the SQLiteDAO, looks up the buttons and calls init. For each task not yet unlocked, init
 * tests its condition against SharedPreferences points or DAO query results, and writes a met
 * condition back through updateTaskById so later visits skip the test. Clicking a button starts
 * TaskDialogDetail with that task's number, and the touch listener dims a button's background
 * while it is pressed.
 */
package com.evderio.warword;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.util.List;
import java.util.Map;

public class TaskDialog extends Activity {
	
	/**
	 * One button per task; init and the click listener both tie them to task numbers 1 to 9 in
	 * this order, btnAndy first and btnZale last.
	 */
	private Button btnAndy;
	private Button btnCarey;
	private Button btnFlora;
	private Button btnHalona;
	private Button btnLouis;
	private Button btnRoger;
	private Button btnSusie;
	private Button btnTerry;
	private Button btnZale;
	
	/**
	 * Created in onCreate and used by init for every task query and unlock write.
	 */
	private SQLiteDAO sqliteDAO;
	
	/**
	 * Maps each button's view id to its task number, the same number init uses as the key into the
	 * task map; ids not listed fall through and do nothing. Any exception from starting the detail
	 * screen is printed rather than passed on.
	 */
	private OnClickListener myOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(final View v) {
			try {
				switch (v.getId()) {
				case R.id.task_andy:
					showDialogDetail(1);
					break;
				case R.id.task_carey:
					showDialogDetail(2);
					break;
				case R.id.task_flora:
					showDialogDetail(3);
					break;
				case R.id.task_halona:
					showDialogDetail(4);
					break;
				case R.id.task_louis:
					showDialogDetail(5);
					break;
				case R.id.task_roger:
					showDialogDetail(6);
					break;
				case R.id.task_susie:
					showDialogDetail(7);
					break;
				case R.id.task_terry:
					showDialogDetail(8);
					break;
				case R.id.task_zale:
					showDialogDetail(9);
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which the framework enforces by throwing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.task_dialog);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		sqliteDAO = new SQLiteDAO(this);
		
		btnAndy = (Button) findViewById(R.id.task_andy);
		btnCarey = (Button) findViewById(R.id.task_carey);
		btnFlora = (Button) findViewById(R.id.task_flora);
		btnHalona = (Button) findViewById(R.id.task_halona);
		btnLouis = (Button) findViewById(R.id.task_louis);
		btnRoger = (Button) findViewById(R.id.task_roger);
		btnSusie = (Button) findViewById(R.id.task_susie);
		btnTerry = (Button) findViewById(R.id.task_terry);
		btnZale = (Button) findViewById(R.id.task_zale);
		
		// init needs the buttons found above and the DAO created before it, since it sets their
		// backgrounds and queries task state.
		init();
		
		// These run after init, so each of the nine buttons gets both listeners whether or not
		// init unlocked it.
		btnAndy.setOnClickListener(myOnClickListener);
		btnCarey.setOnClickListener(myOnClickListener);
		btnFlora.setOnClickListener(myOnClickListener);
		btnHalona.setOnClickListener(myOnClickListener);
		btnLouis.setOnClickListener(myOnClickListener);
		btnRoger.setOnClickListener(myOnClickListener);
		btnSusie.setOnClickListener(myOnClickListener);
		btnTerry.setOnClickListener(myOnClickListener);
		btnZale.setOnClickListener(myOnClickListener);
		
		btnAndy.setOnTouchListener(touchListener);
		btnCarey.setOnTouchListener(touchListener);
		btnFlora.setOnTouchListener(touchListener);
		btnHalona.setOnTouchListener(touchListener);
		btnLouis.setOnTouchListener(touchListener);
		btnRoger.setOnTouchListener(touchListener);
		btnSusie.setOnTouchListener(touchListener);
		btnTerry.setOnTouchListener(touchListener);
		btnZale.setOnTouchListener(touchListener);
		
	}
	
	/**
	 * The detail screen reads the number back from the "id" extra, and number 9 takes a separate
	 * query there.
	 */
	private void showDialogDetail(int id){
		Intent intent = new Intent(TaskDialog.this, TaskDialogDetail.class);
		intent.putExtra("id", id);
		startActivity(intent);
	}
	
	/**
	 * Dims a focused view's background to alpha 100 and restores full opacity (255) when focus is
	 * lost; the view must have a background.
	 */
	OnFocusChangeListener mFocusChangeListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				v.getBackground().setAlpha(100);
			}else{
				v.getBackground().setAlpha(255);
			}
		}
	};

	/**
	 * Gives pressed feedback: alpha 100 on ACTION_DOWN, 255 on ACTION_UP. Returning false leaves
	 * the event unconsumed, so the click listener still fires. Because init gives each button a
	 * mutate()d drawable, changing alpha here affects only that button and not others drawn from
	 * the same resource.
	 */
	OnTouchListener touchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent ev)  
        {   
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
                //点击选中背景
            	v.setBackgroundDrawable(v.getBackground());
            	v.getBackground().setAlpha(100);
            } else if (ev.getAction() == MotionEvent.ACTION_UP){  
                //还原背景  
            	v.setBackgroundDrawable(v.getBackground());
            	v.getBackground().setAlpha(255);
            	System.out.println("up:"+v.getId());
            }  
            return false;  
        }  
    };
    
    /**
     * Restores full opacity when Enter is released; returns false so the key still reaches the
     * view's normal handling.
     */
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
	
	/**
	 * Each of the nine blocks follows one pattern. A stored _state of "1" (compared ignoring case)
	 * shows task_question at once. Otherwise the unlock condition is tested: if it is met, the
	 * button gets task_question and its listeners, and updateTaskById(id, "1") persists the
	 * unlock; if not, the button shows task_sign. A task missing from the map is treated as locked
	 * and is tested.
	 */
	public void init() {
		Map<String, Map<String, String>> mapTask = sqliteDAO.queryTask();

		// Mode 0 is private mode. Every point key read below defaults to 1 when absent, so a fresh
		// install unlocks none of the point-based tasks.
		SharedPreferences settings = getSharedPreferences(getResources()
				.getString(R.string.SETTING_INFOS), 0);

		Map<String, String> task1 = mapTask.get("1");
		if (task1 != null && "1".equalsIgnoreCase(task1.get("_state"))) {
			
			btnAndy.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.task_question).mutate());
			btnAndy.setOnClickListener(myOnClickListener);
			btnAndy.setOnTouchListener(touchListener);
		} else {
			// Task 1 unlocks at 20 or more in point 1: 20 or 25 both pass, 19 does not.
			if (settings.getInt(getResources().getString(R.string.S_Point1),
					1) >= 20) {
				btnAndy.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.task_question).mutate());
				btnAndy.setOnClickListener(myOnClickListener);
				btnAndy.setOnTouchListener(touchListener);
				sqliteDAO.updateTaskById("1", "1");
			}else {
				btnAndy.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.task_sign).mutate());
			}
		}

		Map<String, String> task2 = mapTask.get("2");
		if (task2 != null && "1".equalsIgnoreCase(task2.get("_state"))) {
			
			btnCarey.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.task_question).mutate());
			btnCarey.setOnClickListener(myOnClickListener);
			btnCarey.setOnTouchListener(touchListener);
		} else {
			// Counts monster rows whose _state is anything other than "0". The loop never advances
			// i: remove(0) takes the head on each pass until the list is empty, so the list is
			// drained and each row map is cleared as it goes. Five or more such rows unlock task
			// 2.
			List<Map<String, String>> list = sqliteDAO.queryMonsterList();
			int totalCount = 0;
			for(int i = 0; i < list.size(); ){
				Map<String, String> tempMap = list.remove(i);
				if(!"0".equalsIgnoreCase(tempMap.get("_state"))){
					++totalCount;
				}
				tempMap.clear();
			}
			if(totalCount >= 5){
				btnCarey.setBackgroundDrawable(getResources().getDrawable(R.drawable.task_question).mutate());
				btnCarey.setOnClickListener(myOnClickListener);
				btnCarey.setOnTouchListener(touchListener);
				sqliteDAO.updateTaskById("2", "1");
			}else{
				btnCarey.setBackgroundDrawable(getResources().getDrawable(R.drawable.task_sign).mutate());
			}
			
		}
		
		Map<String, String> task3 = mapTask.get("3");
		if (task3 != null && "1".equalsIgnoreCase(task3.get("_state"))) {
			
			btnFlora.setBackgroundDrawable(getResources().getDrawable(R.drawable.task_question).mutate());
			btnFlora.setOnClickListener(myOnClickListener);
			btnFlora.setOnTouchListener(touchListener);
		} else {
			// The count here is the number of rows queryDictionaryStatsDetail returns for
			// "1,-11,11" with an empty second argument; 20 or more unlock task 3, and a null list
			// keeps it locked.
			String victoryStates = "1,-11,11";
			List<Map<String, String>> list = sqliteDAO.queryDictionaryStatsDetail(victoryStates, "");
			if(list != null&&list.size()>=20){
				btnFlora.setBackgroundDrawable(getResources().getDrawable(R.drawable.task_question).mutate());
				btnFlora.setOnClickListener(myOnClickListener);
				btnFlora.setOnTouchListener(touchListener);
				sqliteDAO.updateTaskById("3", "1");
			}else{
				btnFlora.setBackgroundDrawable(getResources().getDrawable(R.drawable.task_sign).mutate());
			}
			
		}
		
		Map<String, String> task4 = mapTask.get("4");
		if (task4 != null && "1".equalsIgnoreCase(task4.get("_state"))) {
			btnHalona.setBackgroundDrawable(getResources().getDrawable(R.drawable.task_question).mutate());
			btnHalona.setOnClickListener(myOnClickListener);
			btnHalona.setOnTouchListener(touchListener);
		} else {
			// Points 4 and 5 must both be at least 20; either one short keeps task 4 locked.
			if (settings.getInt(getResources().getString(R.string.S_Point4),
					1) >= 20 && settings.getInt(getResources().getString(R.string.S_Point5),
							1) >= 20) {
				btnHalona.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.task_question).mutate());
				btnHalona.setOnClickListener(myOnClickListener);
				btnHalona.setOnTouchListener(touchListener);
				sqliteDAO.updateTaskById("4", "1");
			}else {
				btnHalona.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.task_sign).mutate());
			}
		}
		
		Map<String, String> task5 = mapTask.get("5");
		if (task5 != null && "1".equalsIgnoreCase(task5.get("_state"))) {
			btnLouis.setBackgroundDrawable(getResources().getDrawable(R.drawable.task_question).mutate());
			btnLouis.setOnClickListener(myOnClickListener);
			btnLouis.setOnTouchListener(touchListener);
		} else {
			// Unlocks task 5 only if some monster row has _name "Terry" (any case) and a _state
			// other than "0". As with task 2, remove(0) drains the list, and the scan does not
			// stop at the first match.
			List<Map<String, String>> list = sqliteDAO.queryMonsterList();
			boolean isPass = false;
			if(list != null&&!list.isEmpty()){
				for(int i = 0; i < list.size(); ){
					Map<String, String> tempMap = list.remove(i);
					if(!"0".equalsIgnoreCase(tempMap.get("_state")) && "Terry".equalsIgnoreCase(tempMap.get("_name"))){
						isPass = true;
					}
				}
			}
			
			if(isPass){
				btnLouis.setBackgroundDrawable(getResources().getDrawable(R.drawable.task_question).mutate());
				btnLouis.setOnClickListener(myOnClickListener);
				btnLouis.setOnTouchListener(touchListener);
				sqliteDAO.updateTaskById("5", "1");
			}else{
				btnLouis.setBackgroundDrawable(getResources().getDrawable(R.drawable.task_sign).mutate());
			}
		}
		
		Map<String, String> task6 = mapTask.get("6");
		if (task6 != null && "1".equalsIgnoreCase(task6.get("_state"))) {
			btnRoger.setBackgroundDrawable(getResources().getDrawable(R.drawable.task_question).mutate());
			btnRoger.setOnClickListener(myOnClickListener);
			btnRoger.setOnTouchListener(touchListener);
		} else {
			// Task 6 uses the row count for "2" with "%" as the second argument; 20 or more rows
			// unlock it.
			List<Map<String, String>> list = sqliteDAO.queryDictionaryStatsDetail("2","%");
			if(list != null && list.size() >= 20){
				btnRoger.setBackgroundDrawable(getResources().getDrawable(R.drawable.task_question).mutate());
				btnRoger.setOnClickListener(myOnClickListener);
				btnRoger.setOnTouchListener(touchListener);
				
				sqliteDAO.updateTaskById("6", "1");
			}else{
				btnRoger.setBackgroundDrawable(getResources().getDrawable(R.drawable.task_sign).mutate());
			}
			
			list.clear();
		}
		
		Map<String, String> task7 = mapTask.get("7");
		if (task7 != null && "1".equalsIgnoreCase(task7.get("_state"))) {
			btnSusie.setBackgroundDrawable(getResources().getDrawable(R.drawable.task_question).mutate());
			btnSusie.setOnClickListener(myOnClickListener);
			btnSusie.setOnTouchListener(touchListener);
		} else {
			// Same two-point rule as task 4, using points 7 and 8.
			if (settings.getInt(getResources().getString(R.string.S_Point7),
					1) >= 20 && settings.getInt(getResources().getString(R.string.S_Point8),
							1) >= 20) {
				btnSusie.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.task_question).mutate());
				btnSusie.setOnClickListener(myOnClickListener);
				btnSusie.setOnTouchListener(touchListener);
				sqliteDAO.updateTaskById("7", "1");
			}else {
				btnSusie.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.task_sign).mutate());
			}
		}
		
		Map<String, String> task8 = mapTask.get("8");
		if (task8 != null && "1".equalsIgnoreCase(task8.get("_state"))) {
			btnTerry.setBackgroundDrawable(getResources().getDrawable(R.drawable.task_question).mutate());
			btnTerry.setOnClickListener(myOnClickListener);
			btnTerry.setOnTouchListener(touchListener);
			
		} else {
			// Counts monster rows with a non-"0" _state while draining the list; exactly 9 unlocks
			// task 8, so 8 or 10 both leave it locked.
			List<Map<String, String>> list = sqliteDAO.queryMonsterList();
			boolean isPass = false;
			int totalCount = 0;
			if(list != null&&!list.isEmpty()){
				for(int i = 0; i < list.size(); ){
					Map<String, String> tempMap = list.remove(i);
					if(!"0".equalsIgnoreCase(tempMap.get("_state"))){
						++totalCount;
					}
				}
			}
			
			if(totalCount == 9){
				isPass = true;
			}
			
			if(isPass){
				btnTerry.setBackgroundDrawable(getResources().getDrawable(R.drawable.task_question).mutate());
				btnTerry.setOnClickListener(myOnClickListener);
				btnTerry.setOnTouchListener(touchListener);
				
				sqliteDAO.updateTaskById("8", "1");
			}else{
				btnTerry.setBackgroundDrawable(getResources().getDrawable(R.drawable.task_sign).mutate());
			}
		}
		
		Map<String, String> task9 = mapTask.get("9");
		if (task9 != null && "1".equalsIgnoreCase(task9.get("_state"))) {
			btnZale.setBackgroundDrawable(getResources().getDrawable(R.drawable.task_question).mutate());
			btnZale.setOnClickListener(myOnClickListener);
			btnZale.setOnTouchListener(touchListener);
		} else {
			// Unlike tasks 1, 4 and 7, this uses ==, so each of points 1 through 8 must be exactly
			// 20; a value of 21 in any one of them keeps task 9 locked.
			if(settings.getInt(getResources().getString(R.string.S_Point1),1)==20 
					&& settings.getInt(getResources().getString(R.string.S_Point2),1)==20
					&& settings.getInt(getResources().getString(R.string.S_Point3),1)==20
					&& settings.getInt(getResources().getString(R.string.S_Point4),1)==20
					&& settings.getInt(getResources().getString(R.string.S_Point5),1)==20
					&& settings.getInt(getResources().getString(R.string.S_Point6),1)==20
					&& settings.getInt(getResources().getString(R.string.S_Point7),1)==20
					&& settings.getInt(getResources().getString(R.string.S_Point8),1)==20){
				btnZale.setBackgroundDrawable(getResources().getDrawable(R.drawable.task_question).mutate());
				btnZale.setOnClickListener(myOnClickListener);
				btnZale.setOnTouchListener(touchListener);
				
				sqliteDAO.updateTaskById("9", "1");
			}else{
				btnZale.setBackgroundDrawable(getResources().getDrawable(R.drawable.task_sign).mutate());
			}
		}
		
		// Empties the task map once every block has read from it.
		mapTask.clear();
	}
}
