/*
 * Shows one monster's picture, name and description, plus word-stat totals for the initial letters
 * that monster covers. onCreate reads the clicked monster button's resource id from the "id" extra
 * sent by MapDialog. init then switches on that id to pick the picture, look up the monster row by
 * its name resource and build a quoted letter list. That list goes to queryDictionaryStatsDetail,
 * and each returned row adds one to perfect, victory or unsure, which fill the three text views.
 */
package com.evderio.warword;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class MapDialogDetail extends Activity {


	/**
	 * Resource id of the monster button pressed in MapDialog; it stays at the int default 0 when
	 * the intent carries no extras.
	 */
	private int id;
	
	private TextView txt_perfect;
	private TextView txt_victory;
	private TextView txt_unsure;
	
	
	/** SQLite **/
	private SQLiteDAO sqliteDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
        setContentView(R.layout.map_dialog_detail);
        
        Bundle bundleObject = getIntent().getExtras();
        // An exception from reading the extras or building the DAO is printed, and onCreate
        // carries on.
        try {
            if (bundleObject != null)  {
                id = bundleObject.getInt("id");
            }
            
            sqliteDAO = new SQLiteDAO(MapDialogDetail.this);
           
        } catch (Exception e) {
               e.printStackTrace();
        }
        
		// The text views are found before init because init writes the counts into them.
		txt_perfect = (TextView)findViewById(R.id.txt_perfect);
        txt_victory = (TextView)findViewById(R.id.txt_victory);
        txt_unsure = (TextView)findViewById(R.id.txt_unsure);
        
        
        init(this);
        

        
    }
	
	
    View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
		
		public void onFocusChange(View v, boolean hasFocus) {

			if (hasFocus) {
		        v.getBackground().setAlpha(100);
			} else {
		         v.getBackground().setAlpha(255);
			}
			
		}
    };
    

	
	View.OnTouchListener touchListener = new View.OnTouchListener() {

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
			        v.setBackgroundDrawable(v.getBackground());  
			        v.getBackground().setAlpha(255);
			    }
					return false;
				}
	    	};
    
    
	/**
	 * 初始化
	 * 显示所选怪物的图片、名称和描述，并统计对应首字母单词的 Perfect、Victory、Unsure 数量
	 */
	
	private void init(Context mContext) {
		
		
		ImageView img_detail=(ImageView)findViewById(R.id.img_detail);
		
		
		Map<String, String> monstermap= null;
		
		/**** 初始化 ****/
		String abcs = null;
			
				// Each case maps one monster button id to three things: its picture, the monster
				// row looked up by its name string, and the initial letters it covers. Across the
				// nine cases each letter from a to z appears exactly once.
				switch(id) {
				
				/**Andy*/
		        case R.id.s_andy:
		        	img_detail.setBackgroundResource(R.drawable.map_andy);
		        	monstermap = sqliteDAO.queryMonsterByName(mContext.getResources().getString(R.string.S_Andy));
		        	// abcs holds single-quoted, comma-separated letters as one string, for example
		        	// "'b','c'" for Carey, and is passed unchanged to queryDictionaryStatsDetail.
		        	abcs= "'a'";
		        		     	      
		            break;
				/**Carey*/
		        case R.id.s_carey:
		        	img_detail.setBackgroundResource(R.drawable.map_carey);
		        	monstermap = sqliteDAO.queryMonsterByName(mContext.getResources().getString(R.string.S_Carey));
		        	abcs= "'b','c'";
		                  
		            break;
				/**Flora*/
		        case R.id.s_flora:
		        	img_detail.setBackgroundResource(R.drawable.map_flora);
		        	monstermap = sqliteDAO.queryMonsterByName(mContext.getResources().getString(R.string.S_Flora));
		        	abcs= "'d','e','f'";
		                       
		            break;
				/**Halona*/
		        case R.id.s_halona:
		        	img_detail.setBackgroundResource(R.drawable.map_halona);
		        	monstermap = sqliteDAO.queryMonsterByName(mContext.getResources().getString(R.string.S_Halona));
		        	abcs= "'g','h','i','j','k'";
		                     
		            break;
				/**Louis*/
		        case R.id.s_louis:
		        	img_detail.setBackgroundResource(R.drawable.map_louis);
		        	monstermap = sqliteDAO.queryMonsterByName(mContext.getResources().getString(R.string.S_Louis));
		        	abcs= "'l','m','n','o'";
		                        
		            break;
				/**Roger*/
		        case R.id.s_roger:
		        	img_detail.setBackgroundResource(R.drawable.map_roger);
		        	monstermap = sqliteDAO.queryMonsterByName(mContext.getResources().getString(R.string.S_Roger));
		        	abcs= "'p','q','r'";
		                   
		            break;
				/**Susie*/
		        case R.id.s_susie:
		        	img_detail.setBackgroundResource(R.drawable.map_susie);
		        	monstermap = sqliteDAO.queryMonsterByName(mContext.getResources().getString(R.string.S_Susie));
		        	abcs= "'s'";
		                       
		            break;
				/**Terry*/
		        case R.id.s_terry:
		        	img_detail.setBackgroundResource(R.drawable.map_terry);
		        	monstermap = sqliteDAO.queryMonsterByName(mContext.getResources().getString(R.string.S_Terry));
		        	abcs= "'t','u'";
		                              
		            break;
				/**Zale*/
		        case R.id.s_zale:
		        	img_detail.setBackgroundResource(R.drawable.map_zale);
		        	monstermap = sqliteDAO.queryMonsterByName(mContext.getResources().getString(R.string.S_Zale));
		        	abcs= "'v','w','x','y','z'";
		           
		            break;
				}

		// Alpha 255 shows the chosen picture fully opaque.
		img_detail.getBackground().setAlpha(255);
    	
    	
    	TextView btn_detail = (TextView)findViewById(R.id.btn_detail);
    	
    	// The text is "Name: " followed by the row's _name, a blank line, then _desc.
    	btn_detail.setText("Name: "+monstermap.get("_name")+"\n\n"+monstermap.get("_desc"));
    	
    	
      	List<Map<String, String>> statlist = sqliteDAO.queryDictionaryStatsDetail(abcs);
        
    	int perfect=0;
		 int victory=0;
		 int unsure=0;
		
		// 每次取出并移除首个元素，直到列表为空
		for(int i=0;i<statlist.size();){   
		
			 Map<String, String> valuesmap=statlist.remove(i);
			 
			 // Null or empty rows are dropped without being counted. continue is enough here
			 // because remove has already shortened the list.
			 if(valuesmap==null ||  valuesmap.isEmpty()){
				 
				 continue;
			 }
			 String c=valuesmap.get("_state");			 
			 /*
			  *  2 ->PERFECT
			  *  1 ，11 ，-11 –>Victory
			  *  其他 ->Unsure
			  */
			if(c!=null && c.equalsIgnoreCase(String.valueOf(SystemConstants.TBL_Dictionary_State_2))){  
				++perfect;				
			}else if(c!=null &&(c.equalsIgnoreCase(String.valueOf(SystemConstants.TBL_Dictionary_State_1))||c.equalsIgnoreCase(String.valueOf(SystemConstants.TBL_Dictionary_State_B1To1))||c.equalsIgnoreCase(String.valueOf(SystemConstants.TBL_Dictionary_State_1ToB1)))) {  
				++victory;
			}else{  
				++unsure;
			}
		}
		
       	// The counts fill the text views found in onCreate.
       	txt_perfect.setText(String.valueOf(perfect));
       	txt_victory.setText(String.valueOf(victory));
       	txt_unsure.setText(String.valueOf(unsure));
    	
 
	}
	
}
