/*
 * Shows a map of nine monster buttons and three totals buttons, using rows read through SQLiteDAO.
 * onCreate finds the buttons and then calls init. init reads the monster rows to decide, per
 * button, whether it gets the locked mapu background or the shared click, focus, touch and key
 * listeners. It then sums the dictionary stats into the perfect, victory and unsure totals shown
 * on the three stat buttons. A click on a stat button opens MapDialogDetailState and a click on a
 * monster button opens MapDialogDetail; both receive the clicked view's resource id as the "id"
 * extra.
 */
package com.evderio.warword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.util.List;
import java.util.Map;

public class MapDialog extends Activity {

	/**
	 * Monster buttons, one per map character; init either wires each one up or gives it the locked
	 * background, depending on its row's _state.
	 */
	Button btnAndy; 
	Button btnCarey;
	Button btnFlora;
	Button btnHalona;
	Button btnLouis;
	Button btnRoger;
	Button btnSusie;
	Button btnTerry;
	Button btnZale;
	
	/********************** Set stats information *************************/
	Button btn_perfect;
	Button btn_victory;
	Button btn_unsure;	

	
	/**
	 * SQLite
	 */
	private SQLiteDAO sqliteDAO=null;
	
	
	/**
	 * Routes clicks for all twelve buttons. The three stat buttons are matched by id first and
	 * open the state screen through showMapStateDialog. Any other view is taken to be a monster
	 * button, and its id is sent to MapDialogDetail, whose switch matches it against the R.id.s_
	 * ids.
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		public void onClick(View view) {
			if(view.getId() == btn_perfect.getId()) {
				showMapStateDialog(view.getId());
			} else if(view.getId() == btn_victory.getId()) {
				showMapStateDialog(view.getId());
			} else if(view.getId() == btn_unsure.getId()) {
				showMapStateDialog(view.getId());
			} else {
				Intent intent = new Intent();
				intent.setClass(MapDialog.this, MapDialogDetail.class);
				intent.putExtra("id", view.getId());	//通过resId来传递
				startActivity(intent);
			}
		}

	};
	
	
	   /**设置阴影*/
	    View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
			
			// Dims the focused view's background to alpha 100 out of 255 and restores full opacity
			// 255 when focus leaves, giving key or remote navigation a visible highlight.
			public void onFocusChange(View v, boolean hasFocus) {
	
				if (hasFocus) {
					v.setBackgroundDrawable(v.getBackground());  
			        v.getBackground().setAlpha(100);
				} else {
					 v.setBackgroundDrawable(v.getBackground());  
			         v.getBackground().setAlpha(255);
				}
				
			}
	    };
	    

		View.OnTouchListener touchListener = new View.OnTouchListener() {
	
			// Does the same dimming as the focus listener, but on press and release. Returning
			// false leaves the event unconsumed, so the button's own touch handling still goes on
			// to fire onClick.
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(v.getBackground());  
			        v.getBackground().setAlpha(100);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					 v.setBackgroundDrawable(v.getBackground());  
			         v.getBackground().setAlpha(255);
				}
				return false;
			}
			
		};
	    View.OnKeyListener myKeyListener =
	    	new View.OnKeyListener(){

				public boolean onKey(View v, int keyCode, KeyEvent event) {
			          //监听是否是抬起事件 && 按键是否为 确定键(enter)
			          if(   (event.getAction()==KeyEvent.ACTION_UP)    &&    (keyCode==KeyEvent.KEYCODE_ENTER)   ) {
			                  // On release of the Enter key the view is marked clickable.
			                  // Returning false leaves the key event to the view's default
			                  // handling.
			                  v.setClickable(true);
			          }
					return false;
				}
	    	};

	
	static final int REQUEST_CODE = 1;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
        // setContentView comes after requestWindowFeature because Android requires window features
        // to be requested before content is added.
        setContentView(R.layout.map_dialog);

        // The DAO must exist before init, which queries it for both the monster rows and the stats
        // rows.
        sqliteDAO = new SQLiteDAO(MapDialog.this);

        btnAndy = (Button)findViewById(R.id.s_andy);
        btnCarey = (Button)findViewById(R.id.s_carey);
        btnFlora = (Button)findViewById(R.id.s_flora);
        btnHalona = (Button)findViewById(R.id.s_halona);
        btnLouis = (Button)findViewById(R.id.s_louis);
        btnRoger = (Button)findViewById(R.id.s_roger);
        btnSusie = (Button)findViewById(R.id.s_susie);
        btnTerry = (Button)findViewById(R.id.s_terry);
        btnZale = (Button)findViewById(R.id.s_zale);
        btn_perfect = (Button)findViewById(R.id.btn_perfect);
        btn_victory = (Button)findViewById(R.id.btn_victory);
        btn_unsure = (Button)findViewById(R.id.btn_unsure);
        
        // init runs only after every button field is found, because it sets backgrounds and
        // listeners on them. The stat buttons below are wired unconditionally, whatever the
        // database returns.
        init();
      
		  btn_perfect.setOnClickListener(myOnClickListener);
		  btn_victory.setOnClickListener(myOnClickListener);
		  btn_unsure.setOnClickListener(myOnClickListener);
		
		  btn_perfect.setOnFocusChangeListener(mFocusChangeListener);
		  btn_victory.setOnFocusChangeListener(mFocusChangeListener);
		  btn_unsure.setOnFocusChangeListener(mFocusChangeListener);
		  
		  btn_perfect.setOnTouchListener(touchListener);
		  btn_victory.setOnTouchListener(touchListener);
		  btn_unsure.setOnTouchListener(touchListener);
		  
		  btn_perfect.setOnKeyListener(myKeyListener);
		  btn_victory.setOnKeyListener(myKeyListener);
		  btn_unsure.setOnKeyListener(myKeyListener);
		  
    }



	
	/******************************* Init Map State *****************************************/
	
	             
	                       
	/**
	 * 初始化
	 * 设置地图上各怪物按钮的状态，并统计 Perfect、Victory、Unsure 数量
	 */
	int perfect;
	int victory;
	int unsure;
	/**
	 * Each monster row is matched case-insensitively by _name against the name string resources. A
	 * row with _state "0" gives that button its mapu_ background and no listeners. Any other state
	 * attaches all four shared listeners. A button with no matching row keeps its layout look and
	 * gets no listeners at all.
	 */
	private void init() {

		List<Map<String, String>> list = sqliteDAO.queryMonsterList();
		
		if(!list.isEmpty()) {
			// The loop always takes the head of the list. i starts at 0, the i++ at the end of the
			// body raises it to 1, and the update i-- brings it back to 0, so the loop ends only
			// when the list is empty.
			for(int i=0; list.size()>0;i--) {				
				 Map<String, String> valuesmap=list.remove(i);	
				 
				 // A null row is still removed from the list but sets nothing.
				 if(valuesmap!=null) {
					 	//根据怪物Name设置按钮：状态为0显示 Mapu 背景，否则可点击
						if(this.getResources().getString(R.string.S_Andy).equalsIgnoreCase(valuesmap.get("_name"))){
							
							if("0".equalsIgnoreCase(valuesmap.get("_state"))) {
								btnAndy.setBackgroundResource(R.drawable.mapu_andy);
							} else {		
								btnAndy.setOnClickListener(myOnClickListener);
								//get focus set shine
								btnAndy.setOnFocusChangeListener(mFocusChangeListener);
								
								btnAndy.setOnTouchListener(touchListener);

								btnAndy.setOnKeyListener(myKeyListener);
							}
							
						}else if(this.getResources().getString(R.string.S_Carey).equalsIgnoreCase(valuesmap.get("_name"))){
							
							if("0".equalsIgnoreCase(valuesmap.get("_state"))) {
								btnCarey.setBackgroundResource(R.drawable.mapu_carey);
							} else {
								btnCarey.setOnClickListener(myOnClickListener);
								//get focus set shine
								btnCarey.setOnFocusChangeListener(mFocusChangeListener);
								
								btnCarey.setOnTouchListener(touchListener);

								btnCarey.setOnKeyListener(myKeyListener);
							}
							
						} else if(this.getResources().getString(R.string.S_Flora).equalsIgnoreCase(valuesmap.get("_name"))){
							
							if("0".equalsIgnoreCase(valuesmap.get("_state"))) {
								btnFlora.setBackgroundResource(R.drawable.mapu_flora);
							} else {
								btnFlora.setOnClickListener(myOnClickListener);
								//get focus set shine
								btnFlora.setOnFocusChangeListener(mFocusChangeListener);
								
								btnFlora.setOnTouchListener(touchListener);

								btnFlora.setOnKeyListener(myKeyListener);
							}
							
						} else if(this.getResources().getString(R.string.S_Halona).equalsIgnoreCase(valuesmap.get("_name"))){
							
							if("0".equalsIgnoreCase(valuesmap.get("_state"))) {
								btnHalona.setBackgroundResource(R.drawable.mapu_halona);
							} else {
								btnHalona.setOnClickListener(myOnClickListener);
								//get focus set shine
								btnHalona.setOnFocusChangeListener(mFocusChangeListener);
								
								btnHalona.setOnTouchListener(touchListener);

								btnHalona.setOnKeyListener(myKeyListener);
							}
							
						} else if(this.getResources().getString(R.string.S_Louis).equalsIgnoreCase(valuesmap.get("_name"))){
							
							if("0".equalsIgnoreCase(valuesmap.get("_state"))) {
								btnLouis.setBackgroundResource(R.drawable.mapu_louis);
							} else {
								btnLouis.setOnClickListener(myOnClickListener);
								//get focus set shine
								btnLouis.setOnFocusChangeListener(mFocusChangeListener);
								
								btnLouis.setOnTouchListener(touchListener);

								btnLouis.setOnKeyListener(myKeyListener);
							}
							
						} else if(this.getResources().getString(R.string.S_Roger).equalsIgnoreCase(valuesmap.get("_name"))){
							
							if("0".equalsIgnoreCase(valuesmap.get("_state"))) {
								btnRoger.setBackgroundResource(R.drawable.mapu_roger);
							} else {
								btnRoger.setOnClickListener(myOnClickListener);
								//get focus set shine
								btnRoger.setOnFocusChangeListener(mFocusChangeListener);
								
								btnRoger.setOnTouchListener(touchListener);

								btnRoger.setOnKeyListener(myKeyListener);
							}
							
						} else if(this.getResources().getString(R.string.S_Susie).equalsIgnoreCase(valuesmap.get("_name"))){
							
							if("0".equalsIgnoreCase(valuesmap.get("_state"))) {
								btnSusie.setBackgroundResource(R.drawable.mapu_susie);
							} else {
								btnSusie.setOnClickListener(myOnClickListener);
								//get focus set shine
								btnSusie.setOnFocusChangeListener(mFocusChangeListener);

								btnSusie.setOnTouchListener(touchListener);

								btnSusie.setOnKeyListener(myKeyListener);
							}
							
						} else if(this.getResources().getString(R.string.S_Terry).equalsIgnoreCase(valuesmap.get("_name"))){
							
							if("0".equalsIgnoreCase(valuesmap.get("_state"))) {
								btnTerry.setBackgroundResource(R.drawable.mapu_terry);
							} else {
								btnTerry.setOnClickListener(myOnClickListener);
								//get focus set shine
								btnTerry.setOnFocusChangeListener(mFocusChangeListener);
								
								btnTerry.setOnTouchListener(touchListener);

								btnTerry.setOnKeyListener(myKeyListener);
							}
							
						} else if(this.getResources().getString(R.string.S_Zale).equalsIgnoreCase(valuesmap.get("_name"))){
							
							if("0".equalsIgnoreCase(valuesmap.get("_state"))) {
								btnZale.setBackgroundResource(R.drawable.mapu_zale);
							} else {
								btnZale.setOnClickListener(myOnClickListener);
								//get focus set shine
								btnZale.setOnFocusChangeListener(mFocusChangeListener);
								
								btnZale.setOnTouchListener(touchListener);

								btnZale.setOnKeyListener(myKeyListener);
							}
							
						}  else {
							// A name that matches none of the nine resources is only printed to
							// standard output and changes no button.
							System.out.println("other"+valuesmap.get("_name"));
						}
						
						/*
						 * 清空已处理的map
						 */
						valuesmap.clear();
				 }
				 
				 i++;
			}					
		}
		
		/*************************  Set Stats information (Perfect, Victory, Unsure )***********************************/
		 perfect=0;
		 victory=0;
		 unsure=0;
		List<Map<String, String>> statlist = sqliteDAO.queryDictionaryStats();
		
		// With an empty stats list the three button texts stay as the layout set them.
		if(statlist.isEmpty()==false) {
			// 每次取出并移除首个元素，直到列表为空
			for(int i=0;i<statlist.size();){   
			
				 // Removing at index 0 with no increment takes each row once, in order, until the
				 // list is empty.
				 Map<String, String> valuesmap=statlist.remove(i);
				 /*
				  *  2 ->PERFECT
				  *  1 ，11 ，-11 –>Victory
				  *  -1，-2.    ->Unsure
				  */
				if(SystemConstants.TBL_Dictionary_State_2==Integer.parseInt(valuesmap.get("_state"))){  
					perfect += Integer.parseInt(valuesmap.get("_num"));
				} else if((SystemConstants.TBL_Dictionary_State_1==Integer.parseInt(valuesmap.get("_state")))||(SystemConstants.TBL_Dictionary_State_B1To1==Integer.parseInt(valuesmap.get("_state")))||(SystemConstants.TBL_Dictionary_State_1ToB1==Integer.parseInt(valuesmap.get("_state")))){  
					victory += Integer.parseInt(valuesmap.get("_num"));
				} else if((SystemConstants.TBL_Dictionary_State_B2==Integer.parseInt(valuesmap.get("_state")))|| (SystemConstants.TBL_Dictionary_State_B1==Integer.parseInt(valuesmap.get("_state")))) {  
					unsure += Integer.parseInt(valuesmap.get("_num"));
				}
			}
			
			btn_perfect.setText(String.valueOf(perfect));
			btn_victory.setText(String.valueOf(victory));
			btn_unsure.setText(String.valueOf(unsure));
				
		}

	
	}
	
	/********************************** Show Stats Dialog *********************************************/
	public void showMapStateDialog(int buttonid) {
			// The caller passes the stat button's view id, which the started activity reads back
			// from the "id" extra.
			Intent intent = new Intent();
			intent.setClass(MapDialog.this, MapDialogDetailState.class);
			intent.putExtra("id", buttonid);
			startActivity(intent);
	}
	
}
