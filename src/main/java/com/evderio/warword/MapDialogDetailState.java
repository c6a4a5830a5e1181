/*
 * Shows a full-screen list of words and descriptions fetched through SQLiteDAO for a state group
 * chosen by the "id" extra. Twenty-six letter buttons narrow that list by first character.
 * onCreate reads id, binds the views, attaches listeners through init, and loads the list with an
 * empty filter. A letter click repeats the same id-to-state mapping with the button's text as the
 * filter. initDatas paints every letter button black before the click handler paints the tapped
 * one red, so the red letter marks the active filter.
 */
package com.evderio.warword;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class MapDialogDetailState extends Activity{
	private TextView btn_mapDetail;
	private Button btn_mapA;
	private Button btn_mapB;
	private Button btn_mapC;
	private Button btn_mapD;
	private Button btn_mapE;
	private Button btn_mapF;
	private Button btn_mapG;
	private Button btn_mapH;
	private Button btn_mapI;
	private Button btn_mapJ;
	private Button btn_mapK;
	private Button btn_mapL;
	private Button btn_mapM;
	private Button btn_mapN;
	private Button btn_mapO;
	private Button btn_mapP;
	private Button btn_mapQ;
	private Button btn_mapR;
	private Button btn_mapS;
	private Button btn_mapT;
	private Button btn_mapU;
	private Button btn_mapV;
	private Button btn_mapW;
	private Button btn_mapX;
	private Button btn_mapY;
	private Button btn_mapZ;
	/**
	 * Layout id of the button that opened this screen, compared with R.id.btn_perfect, btn_victory
	 * and btn_unsure to pick the state string. It stays 0 when the intent has no extras; generated
	 * resource ids are nonzero, so no branch matches and no query runs.
	 */
	private int id;
	private ScrollView map_scrollView;
	SQLiteDAO sqliteDAO;
	/**
	 * Shared by all 26 letter buttons. Whatever text the tapped button shows becomes the
	 * first-character filter, while id still selects the state string. A button showing "C"
	 * therefore re-queries the current state with "C".
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {  
	    public void onClick(View v) {  
	        Button tempButton = (Button) v;
	        String firstChar = tempButton.getText().toString();
	        if (R.id.btn_perfect == id){
	        	String perfectStr = String.valueOf(SystemConstants.TBL_Dictionary_State_2);
	        	initDatas(perfectStr, firstChar);
	        }
	        else if (R.id.btn_victory == id){
	        	String victoryStr = "1,-11,11";
	        	initDatas(victoryStr, firstChar);
	        }
	        else if (R.id.btn_unsure == id){
	        	String unsureStr = "-1,-2";
	        	initDatas(unsureStr, firstChar);
	        }
	        else{
	        	System.out.println("onclick buttonId="+id);	
	        }	
	        // This runs after initDatas has reset all letter buttons to black, so only the tapped
	        // letter stays red. In the fallback branch nothing is reset, so letters tapped earlier
	        // keep their red.
	        tempButton.setTextColor(android.graphics.Color.RED);   
	    }  
	};
	/**
	 * Shows focus on the letter buttons: white text while focused, black once focus leaves. It
	 * does not check whether that button is the active filter.
	 */
	View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener(){

		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				if(v instanceof Button){
					Button local = (Button) v;
					local.setTextColor(android.graphics.Color.WHITE);
				}
				
			}else{			
				if(v instanceof Button){
					Button local = (Button) v;
					local.setTextColor(android.graphics.Color.BLACK);				
				}			
			}			
		}
		
	};
	View.OnKeyListener myKeyListener = new View.OnKeyListener() { 
		public boolean onKey(View v, int keyCode, KeyEvent event) { 
			if (event.getAction() == KeyEvent.ACTION_UP) {
				switch (keyCode) { 
				case KeyEvent.KEYCODE_ENTER:
					v.setBackgroundDrawable(v.getBackground());
			        v.getBackground().setAlpha(255);

				}	
			} 
			return false; 
		} 
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because the window rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 		
		setContentView(R.layout.map_dialog_detail_state);
		
		// getExtras returns null when the intent carries no extras, and then id keeps its default
		// of 0.
		Bundle bundle = this.getIntent().getExtras(); 
		try{
			if(bundle != null){
				id = bundle.getInt("id");
			}
			sqliteDAO = new SQLiteDAO(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sqliteDAO = new SQLiteDAO(this);	
		btn_mapA = (Button)this.findViewById(R.id.btn_mapA);
		btn_mapB = (Button)this.findViewById(R.id.btn_mapB);
		btn_mapC = (Button)this.findViewById(R.id.btn_mapC);
		btn_mapD = (Button)this.findViewById(R.id.btn_mapD);
		btn_mapE = (Button)this.findViewById(R.id.btn_mapE);
		btn_mapF = (Button)this.findViewById(R.id.btn_mapF);
		btn_mapG = (Button)this.findViewById(R.id.btn_mapG);
		btn_mapH = (Button)this.findViewById(R.id.btn_mapH);
		btn_mapI = (Button)this.findViewById(R.id.btn_mapI);
		btn_mapJ = (Button)this.findViewById(R.id.btn_mapJ);
		btn_mapK = (Button)this.findViewById(R.id.btn_mapK);
		btn_mapL = (Button)this.findViewById(R.id.btn_mapL);
		btn_mapM = (Button)this.findViewById(R.id.btn_mapM);
		btn_mapN = (Button)this.findViewById(R.id.btn_mapN);
		btn_mapO = (Button)this.findViewById(R.id.btn_mapO);
		btn_mapP = (Button)this.findViewById(R.id.btn_mapP);
		btn_mapQ = (Button)this.findViewById(R.id.btn_mapQ);
		btn_mapR = (Button)this.findViewById(R.id.btn_mapR);
		btn_mapS = (Button)this.findViewById(R.id.btn_mapS);
		btn_mapT = (Button)this.findViewById(R.id.btn_mapT);
		btn_mapU = (Button)this.findViewById(R.id.btn_mapU);
		btn_mapV = (Button)this.findViewById(R.id.btn_mapV);
		btn_mapW = (Button)this.findViewById(R.id.btn_mapW);
		btn_mapX = (Button)this.findViewById(R.id.btn_mapX);
		btn_mapY = (Button)this.findViewById(R.id.btn_mapY);
		btn_mapZ = (Button)this.findViewById(R.id.btn_mapZ);
		map_scrollView = (ScrollView)this.findViewById(R.id.map_scrollView);
		btn_mapDetail = (TextView)this.findViewById(R.id.btn_mapDetail);
		// init dereferences every button field, so it must follow the findViewById assignments
		// above.
		init();
		// First load with an empty first character, using the same id-to-state mapping as the
		// click listener. The perfect case converts the numeric constant to text; the other two
		// cases pass fixed comma-separated lists to the DAO.
		if (R.id.btn_perfect == id){
        	String perfectStr = String.valueOf(SystemConstants.TBL_Dictionary_State_2);
        	initDatas(perfectStr, "");
        }
        else if (R.id.btn_victory == id){
        	String victoryStr = "1,-11,11";
        	initDatas(victoryStr, "");
        }
        else if (R.id.btn_unsure == id){
        	String unsureStr = "-1,-2";
        	initDatas(unsureStr, "");
        }
        else{
        	System.out.println("onclick buttonId="+id);	
        }  
	}
	/**
	 * Attaches the one click listener and the one focus listener to each of the 26 letter buttons.
	 */
	private void init(){
		 btn_mapA.setOnClickListener(myOnClickListener);
		 btn_mapB.setOnClickListener(myOnClickListener);
		 btn_mapC.setOnClickListener(myOnClickListener);
		 btn_mapD.setOnClickListener(myOnClickListener);
		 btn_mapE.setOnClickListener(myOnClickListener);
		 btn_mapF.setOnClickListener(myOnClickListener);
		 btn_mapG.setOnClickListener(myOnClickListener);
		 btn_mapH.setOnClickListener(myOnClickListener);
		 btn_mapI.setOnClickListener(myOnClickListener);
		 btn_mapJ.setOnClickListener(myOnClickListener);
		 btn_mapK.setOnClickListener(myOnClickListener);
		 btn_mapL.setOnClickListener(myOnClickListener);
		 btn_mapM.setOnClickListener(myOnClickListener);
		 btn_mapN.setOnClickListener(myOnClickListener);
		 btn_mapO.setOnClickListener(myOnClickListener);
		 btn_mapP.setOnClickListener(myOnClickListener);
		 btn_mapQ.setOnClickListener(myOnClickListener);
		 btn_mapR.setOnClickListener(myOnClickListener);
		 btn_mapS.setOnClickListener(myOnClickListener);
		 btn_mapT.setOnClickListener(myOnClickListener);
		 btn_mapU.setOnClickListener(myOnClickListener);
		 btn_mapV.setOnClickListener(myOnClickListener);
		 btn_mapW.setOnClickListener(myOnClickListener);
		 btn_mapX.setOnClickListener(myOnClickListener);
		 btn_mapY.setOnClickListener(myOnClickListener);
		 btn_mapZ.setOnClickListener(myOnClickListener);
		 
		 btn_mapA.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapB.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapC.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapD.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapE.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapF.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapG.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapH.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapI.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapJ.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapK.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapL.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapM.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapN.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapO.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapP.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapQ.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapR.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapS.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapT.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapU.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapV.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapW.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapX.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapY.setOnFocusChangeListener(mFocusChangeListener);
		 btn_mapZ.setOnFocusChangeListener(mFocusChangeListener);
	}
	/**
	 * Queries rows for the state string and first-character filter, then writes them as numbered
	 * lines of the form "n: word,desc" into the detail view and scrolls back to the top. For rows
	 * {_word=apple, _desc=fruit} and {_word=axe, _desc=tool}, the text becomes "1: apple,fruit\n2:
	 * axe,tool\n".
	 */
	private void initDatas(String state, String firstChar){
		List<Map<String, String>> list = this.sqliteDAO.queryDictionaryStatsDetail(state, firstChar);
		// Resets every letter to black so that no earlier highlight survives a new query. The
		// click listener then re-marks the tapped letter.
		btn_mapA.setTextColor(android.graphics.Color.BLACK);
		btn_mapB.setTextColor(android.graphics.Color.BLACK);
		btn_mapC.setTextColor(android.graphics.Color.BLACK);
		btn_mapD.setTextColor(android.graphics.Color.BLACK);
		btn_mapE.setTextColor(android.graphics.Color.BLACK);
		btn_mapF.setTextColor(android.graphics.Color.BLACK);
		btn_mapG.setTextColor(android.graphics.Color.BLACK);
		btn_mapH.setTextColor(android.graphics.Color.BLACK);
		btn_mapI.setTextColor(android.graphics.Color.BLACK);
		btn_mapJ.setTextColor(android.graphics.Color.BLACK);
		btn_mapK.setTextColor(android.graphics.Color.BLACK);
		btn_mapL.setTextColor(android.graphics.Color.BLACK);
		btn_mapM.setTextColor(android.graphics.Color.BLACK);
		btn_mapN.setTextColor(android.graphics.Color.BLACK);
		btn_mapO.setTextColor(android.graphics.Color.BLACK);
		btn_mapP.setTextColor(android.graphics.Color.BLACK);
		btn_mapQ.setTextColor(android.graphics.Color.BLACK);
		btn_mapR.setTextColor(android.graphics.Color.BLACK);
		btn_mapS.setTextColor(android.graphics.Color.BLACK);
		btn_mapT.setTextColor(android.graphics.Color.BLACK);
		btn_mapU.setTextColor(android.graphics.Color.BLACK);
		btn_mapV.setTextColor(android.graphics.Color.BLACK);
		btn_mapW.setTextColor(android.graphics.Color.BLACK);
		btn_mapX.setTextColor(android.graphics.Color.BLACK);
		btn_mapY.setTextColor(android.graphics.Color.BLACK);
		btn_mapZ.setTextColor(android.graphics.Color.BLACK);
		StringBuffer sb = new StringBuffer();
		// Numbering starts at 1, and rows appear in the order the DAO returned them.
		int position = 1;
		// On a null or empty result, sb stays empty, so the final setText blanks the detail view
		// instead of leaving the previous results.
		if (null != list && !list.isEmpty()){
			// entries are consumed from the front until the list is empty
			for (int i=0; i<list.size(); ){
				// remove(i) with i fixed at 0 takes the front entry and shrinks size(), so the
				// loop ends once every row is appended. The DAO's list is left empty.
				Map<String, String> tempMap = list.remove(i);
				// A row without a "_word" or "_desc" key yields null here, and StringBuffer
				// appends that as the text "null".
				sb.append(position++).append(": ").append(tempMap.get("_word"));
				sb.append(",").append(tempMap.get("_desc")).append("\n");
			}
			btn_mapDetail.setText(sb.toString());
		}	
		
		btn_mapDetail.setText(sb.toString());
		// Scrolling to 0,0 makes a new, possibly shorter, result start visible from its first
		// line.
		map_scrollView.scrollTo(0, 0);
	}
}
