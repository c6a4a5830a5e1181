/*
 * Shows a full-screen menu of eight route buttons and opens GameDialog for the one the player
 * picks. onCreate binds the buttons from the layout, and then init reads the highest reached level
 * from shared preferences. For routes 2 up to that level, init swaps in each button's drawable and
 * attaches the click, focus and touch listeners; route 1 is wired in onCreate whatever the level.
 * A click turns the button id into a route number through getIdByViewId, sends it as the string
 * extra "taskno", starts GameDialog and finishes this activity.
 */
package com.evderio.warword;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class GameDialogRouter extends Activity {
	/**
	 * The eight route buttons, looked up in onCreate and then unlocked or left inert by init; a
	 * button that gets no click listener does nothing when tapped.
	 */
	private Button btn_Route1;
	private Button btn_Route2;
	private Button btn_Route3;
	private Button btn_Route4;
	private Button btn_Route5;
	private Button btn_Route6;
	private Button btn_Route7;
	private Button btn_Route8;
	
	//定义一个OnClickListener
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Shared by every unlocked button, so the route comes only from the clicked view's id.
			// For example, btn_Route3 sends "3", while an id outside the eight cases would send
			// "0".
			Intent intentRouter = new Intent(GameDialogRouter.this, GameDialog.class);
			intentRouter.putExtra("taskno", String.valueOf(getIdByViewId(v.getId())));
			startActivity(intentRouter);
			// Finishing here means this menu is not left underneath GameDialog, so a new router
			// must be started to choose another route.
			finish();
		}
	};
	
	/**
	 * Gives focus feedback: the background is dimmed while the button holds focus and restored
	 * when focus moves away.
	 */
	View.OnFocusChangeListener mFocusChangeListener=new View.OnFocusChangeListener( ) {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus) {
                // The view gets its own current background back, and the alpha change that follows
                // is applied to that same drawable.
                v.setBackgroundDrawable(v.getBackground());
                // An alpha of 100 out of 255 leaves the button at about 40% opacity while it is
                // focused.
                v.getBackground().setAlpha(100);
                System.out.println("focus");
            } else {
                v.setBackgroundDrawable(v.getBackground());
                // 255 is full opacity, which undoes the dimming applied on focus.
                v.getBackground().setAlpha(255);
                System.out.println("lost");
            }
        }
    };

    /**
     * Gives the same dimming as the focus listener, but for a finger press: dimmed on ACTION_DOWN
     * and restored on ACTION_UP.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction()==MotionEvent.ACTION_DOWN){
                v.setBackgroundDrawable(v.getBackground());
                v.getBackground().setAlpha(100);
                System.out.println("down");
            } else if(event.getAction()==MotionEvent.ACTION_UP){
                v.setBackgroundDrawable(v.getBackground());
                v.getBackground().setAlpha(255);
                System.out.println("up");
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs and myOnClickListener still fires on release.
            return false;
        }
    };

    /**
     * On release of the Enter key, sets the background back to full opacity, matching the restore
     * step of the touch listener.
     */
    View.OnKeyListener myKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            /* KeyEvent.getAction
             * Return the action code of the KeyEvent.
             * Result
             * either ACTION_DOWN or ACTION_UP.
             */
             if(event.getAction()==KeyEvent.ACTION_UP&&keyCode==KeyEvent.KEYCODE_ENTER){
            	v.setBackgroundDrawable(v.getBackground());
                v.getBackground().setAlpha(255);
            }
            // Returning false lets the view's default key handling go on after the alpha reset.
            return false;
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call has
		// to stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity上面的标题
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout must define btn_Route1 through btn_Route8, since every lookup below is cast
		// to Button and used without a null check.
		setContentView(R.layout.game_dialog_router);
		
		btn_Route1 = (Button)findViewById(R.id.btn_Route1);
		btn_Route2 = (Button)findViewById(R.id.btn_Route2);
		btn_Route3 = (Button)findViewById(R.id.btn_Route3);
		btn_Route4 = (Button)findViewById(R.id.btn_Route4);
		btn_Route5 = (Button)findViewById(R.id.btn_Route5);
		btn_Route6 = (Button)findViewById(R.id.btn_Route6);
		btn_Route7 = (Button)findViewById(R.id.btn_Route7);
		btn_Route8 = (Button)findViewById(R.id.btn_Route8);
		
		// init dereferences buttons 2 to 8, so it must run after all eight lookups above.
		init();
		
		// Route 1 is wired here with no check on the stored level, so it is always playable.
		btn_Route1.setOnClickListener(myOnClickListener);
		btn_Route1.setOnFocusChangeListener(mFocusChangeListener);
		btn_Route1.setOnTouchListener(touchListener);
	}
	
	/**
	 * Turns a clicked view id into the route number 1 to 8 sent to GameDialog, and returns 0 for
	 * any id not listed.
	 */
	private int getIdByViewId(int viewId) {
		int retID = 0; 
		switch (viewId) {
		case R.id.btn_Route1:
			retID = 1;
			break;
		case R.id.btn_Route2:
			retID = 2;
			break;
		case R.id.btn_Route3:
			retID = 3;
			break;
		case R.id.btn_Route4:
			retID = 4;
			break;
		case R.id.btn_Route5:
			retID = 5;
			break;
		case R.id.btn_Route6:
			retID = 6;
			break;
		case R.id.btn_Route7:
			retID = 7;
			break;
		case R.id.btn_Route8:
			retID = 8;
			break;
		default:
			break;
		}
		return retID;
	}
	
	//根据最高关卡显示对应的小游戏是否允许点击
	private  void init(){
		// Highest level reached, read from preferences; it decides how many route buttons init
		// unlocks.
		int maxPoint;// 设置最高关
		// 读取偏好设置
		SharedPreferences settings;
		// 读至信息数据
		settings = this.getSharedPreferences(getResources().getString(R.string.SETTING_INFOS), 0);  
		// Defaults to 1 when the key has never been saved, so a fresh install can use route 1
		// only.
		maxPoint = settings.getInt(getResources().getString(R.string.S_MaxPoint), 1);
		
		// There is no fall-through, so each case repeats the whole set of unlocks up to its level.
		// With maxPoint 4, routes 2 to 4 get their router drawables and listeners, while routes 5
		// to 8 keep the layout background and stay unclickable.
		switch(maxPoint){
			// Level 1 adds nothing, because route 1 was already wired in onCreate.
			case 1:{
					break;
			}
			case 2:{
					// The router drawable replaces the layout background, and it is the drawable
					// the focus and touch listeners later dim and restore.
					btn_Route2.setBackgroundResource(R.drawable.router_2);
					btn_Route2.setOnClickListener(myOnClickListener);
					btn_Route2.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route2.setOnClickListener(myOnClickListener);
					btn_Route2.setOnTouchListener(touchListener);
					break;
			}
			case 3:{
					btn_Route2.setBackgroundResource(R.drawable.router_2);
					btn_Route3.setBackgroundResource(R.drawable.router_3);
					
					btn_Route2.setOnClickListener(myOnClickListener);
					btn_Route3.setOnClickListener(myOnClickListener);
					btn_Route2.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route3.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route2.setOnTouchListener(touchListener);
					btn_Route3.setOnTouchListener(touchListener);
					break;
			}
			case 4:{
					btn_Route2.setBackgroundResource(R.drawable.router_2);
					btn_Route3.setBackgroundResource(R.drawable.router_3);
					btn_Route4.setBackgroundResource(R.drawable.router_4);
					
					btn_Route2.setOnClickListener(myOnClickListener);
					btn_Route3.setOnClickListener(myOnClickListener);
					btn_Route4.setOnClickListener(myOnClickListener);
					
					btn_Route2.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route3.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route4.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route2.setOnTouchListener(touchListener);
					btn_Route3.setOnTouchListener(touchListener);
					btn_Route4.setOnTouchListener(touchListener);
					break;
			}
			case 5:{
					btn_Route2.setBackgroundResource(R.drawable.router_2);
					btn_Route3.setBackgroundResource(R.drawable.router_3);
					btn_Route4.setBackgroundResource(R.drawable.router_4);
					btn_Route5.setBackgroundResource(R.drawable.router_5);
					
					btn_Route2.setOnClickListener(myOnClickListener);
					btn_Route3.setOnClickListener(myOnClickListener);
					btn_Route4.setOnClickListener(myOnClickListener);
					btn_Route5.setOnClickListener(myOnClickListener);
					
					btn_Route2.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route3.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route4.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route5.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route2.setOnTouchListener(touchListener);
					btn_Route3.setOnTouchListener(touchListener);
					btn_Route4.setOnTouchListener(touchListener);
					btn_Route5.setOnTouchListener(touchListener);
					break;
			}
			case 6:{
					btn_Route2.setBackgroundResource(R.drawable.router_2);
					btn_Route3.setBackgroundResource(R.drawable.router_3);
					btn_Route4.setBackgroundResource(R.drawable.router_4);
					btn_Route5.setBackgroundResource(R.drawable.router_5);
					btn_Route6.setBackgroundResource(R.drawable.router_6);
					
					btn_Route2.setOnClickListener(myOnClickListener);
					btn_Route3.setOnClickListener(myOnClickListener);
					btn_Route4.setOnClickListener(myOnClickListener);
					btn_Route5.setOnClickListener(myOnClickListener);
					btn_Route6.setOnClickListener(myOnClickListener);
					
					btn_Route2.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route3.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route4.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route5.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route6.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route2.setOnTouchListener(touchListener);
					btn_Route3.setOnTouchListener(touchListener);
					btn_Route4.setOnTouchListener(touchListener);
					btn_Route5.setOnTouchListener(touchListener);
					btn_Route6.setOnTouchListener(touchListener);
					break;
			}
			case 7:{
					btn_Route2.setBackgroundResource(R.drawable.router_2);
					btn_Route3.setBackgroundResource(R.drawable.router_3);
					btn_Route4.setBackgroundResource(R.drawable.router_4);
					btn_Route5.setBackgroundResource(R.drawable.router_5);
					btn_Route6.setBackgroundResource(R.drawable.router_6);
					btn_Route7.setBackgroundResource(R.drawable.router_7);
					
					btn_Route2.setOnClickListener(myOnClickListener);
					btn_Route3.setOnClickListener(myOnClickListener);
					btn_Route4.setOnClickListener(myOnClickListener);
					btn_Route5.setOnClickListener(myOnClickListener);
					btn_Route6.setOnClickListener(myOnClickListener);
					btn_Route7.setOnClickListener(myOnClickListener);
					
					btn_Route2.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route3.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route4.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route5.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route6.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route7.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route2.setOnTouchListener(touchListener);
					btn_Route3.setOnTouchListener(touchListener);
					btn_Route4.setOnTouchListener(touchListener);
					btn_Route5.setOnTouchListener(touchListener);
					btn_Route6.setOnTouchListener(touchListener);
					btn_Route7.setOnTouchListener(touchListener);
					break;
			}
			// Levels 8 and 9 share one branch that unlocks all eight routes.
			case 8:
			case 9:{
					btn_Route2.setBackgroundResource(R.drawable.router_2);
					btn_Route3.setBackgroundResource(R.drawable.router_3);
					btn_Route4.setBackgroundResource(R.drawable.router_4);
					btn_Route5.setBackgroundResource(R.drawable.router_5);
					btn_Route6.setBackgroundResource(R.drawable.router_6);
					btn_Route7.setBackgroundResource(R.drawable.router_7);
					btn_Route8.setBackgroundResource(R.drawable.router_8);
					
					btn_Route2.setOnClickListener(myOnClickListener);
					btn_Route3.setOnClickListener(myOnClickListener);
					btn_Route4.setOnClickListener(myOnClickListener);
					btn_Route5.setOnClickListener(myOnClickListener);
					btn_Route6.setOnClickListener(myOnClickListener);
					btn_Route7.setOnClickListener(myOnClickListener);
					btn_Route8.setOnClickListener(myOnClickListener);
					btn_Route2.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route3.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route4.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route5.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route6.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route7.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route8.setOnFocusChangeListener(mFocusChangeListener);
					btn_Route2.setOnTouchListener(touchListener);
					btn_Route3.setOnTouchListener(touchListener);
					btn_Route4.setOnTouchListener(touchListener);
					btn_Route5.setOnTouchListener(touchListener);
					btn_Route6.setOnTouchListener(touchListener);
					btn_Route7.setOnTouchListener(touchListener);
					btn_Route8.setOnTouchListener(touchListener);
					
					break;
			}
		// Any other stored value, such as 0, a negative number or anything above 9, also unlocks
		// all eight routes.
		default:
				btn_Route2.setBackgroundResource(R.drawable.router_2);
				btn_Route3.setBackgroundResource(R.drawable.router_3);
				btn_Route4.setBackgroundResource(R.drawable.router_4);
				btn_Route5.setBackgroundResource(R.drawable.router_5);
				btn_Route6.setBackgroundResource(R.drawable.router_6);
				btn_Route7.setBackgroundResource(R.drawable.router_7);
				btn_Route8.setBackgroundResource(R.drawable.router_8);
				
				btn_Route2.setOnClickListener(myOnClickListener);
				btn_Route3.setOnClickListener(myOnClickListener);
				btn_Route4.setOnClickListener(myOnClickListener);
				btn_Route5.setOnClickListener(myOnClickListener);
				btn_Route6.setOnClickListener(myOnClickListener);
				btn_Route7.setOnClickListener(myOnClickListener);
				btn_Route8.setOnClickListener(myOnClickListener);
				
				btn_Route2.setOnFocusChangeListener(mFocusChangeListener);
				btn_Route3.setOnFocusChangeListener(mFocusChangeListener);
				btn_Route4.setOnFocusChangeListener(mFocusChangeListener);
				btn_Route5.setOnFocusChangeListener(mFocusChangeListener);
				btn_Route6.setOnFocusChangeListener(mFocusChangeListener);
				btn_Route7.setOnFocusChangeListener(mFocusChangeListener);
				btn_Route8.setOnFocusChangeListener(mFocusChangeListener);
				btn_Route2.setOnTouchListener(touchListener);
				btn_Route3.setOnTouchListener(touchListener);
				btn_Route4.setOnTouchListener(touchListener);
				btn_Route5.setOnTouchListener(touchListener);
				btn_Route6.setOnTouchListener(touchListener);
				btn_Route7.setOnTouchListener(touchListener);
				btn_Route8.setOnTouchListener(touchListener);
				break;
		}
	}
}
