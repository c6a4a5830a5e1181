/*
 * Reads and updates the monster, task, dictionary and game-log tables of one SQLite database
 * through a DataBaseHelper, and returns rows as HashMaps whose keys are the SystemConstants column
 * names and whose values are strings. Each query method gets a database from the shared helper and
 * runs its SQL. It then moves a cursor from the first row to after the last, copying columns into
 * maps, and closes the cursor before the database. Every query* method closes the database it
 * obtained before returning. Table and column names all come from SystemConstants or from literals
 * that match them.
 */
package com.evderio.warword;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLiteDAO {
	/**
	 * Created and opened once in the constructor and shared by every method; no method checks it
	 * for null except close(), so it must be set before any other call.
	 */
	private DataBaseHelper mOpenHelper;
	
	/**
	 * On a new instance the field is still null, so the helper is always created and openDataBase
	 * is called exactly once per DAO.
	 */
	public SQLiteDAO(Context ctx){
		if(mOpenHelper== null){
			mOpenHelper = new DataBaseHelper(ctx);
			mOpenHelper.openDataBase();
		}
	}
	
	/**
	 * Releases the helper; safe to call on a DAO whose helper was never set because of the null
	 * check.
	 */
	public void close()
	{
		if (mOpenHelper!=null)
		{
			mOpenHelper.close();
		}
	}
	
	/**
	 * Opens a writable database and closes it at once without running SQL, so any work the helper
	 * does when a writable database is first opened happens here rather than inside a later query.
	 */
	public void initDataBase()
	{
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db!=null)
		{
			db.close();
		}
	}
	
	/**
	 * Changes the state only of monsters with this name whose state is still TBL_Monster_State_0
	 * ("0"); a row already in another state is left alone. _state is spliced into the SQL text
	 * while _name is bound, so ("x","1") runs: update S_Monster set _state=1 where _name='x' and
	 * _state=0.
	 */
	public void updateMonsterByName(String _name,String _state)
	{
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		
		String sql1 = "update "+SystemConstants.TBL_Monster+" set "+SystemConstants.TBL_Monster_State+"="+_state+" where "+SystemConstants.TBL_Monster_Name+"=? and "+SystemConstants.TBL_Monster_State+"="+SystemConstants.TBL_Monster_State_0+";";
		// An SQLException is caught and logged here, so the caller gets no signal whether any row
		// changed.
		try {
			Log.i("haiyang:sql1=",sql1);
			db.execSQL(sql1, new Object[]{_name});
			Log.i("update Monster state success","");
		} catch (SQLException e) {
			Log.i("update Monster state success","");
		}
        
	}
	/**
	 * Deletes the row whose _id equals the given int; a missing id deletes nothing and raises no
	 * error. Failures are printed to standard output, and the database is closed only on the
	 * success path.
	 */
	public void deleteMonster(int _id) {
        try {
                        SQLiteDatabase db = mOpenHelper.getWritableDatabase(); 
                        db.delete(SystemConstants.TBL_Monster, SystemConstants.TBL_Monster_Id+" = " + _id, null);
                        db.close();
        } catch (SQLException e) {
                        System.out.println("ERROR:" + e.getMessage());
        }
	}
	/**
	 * Returns every S_Monster row as a map of the four columns, in whatever order SQLite yields
	 * since there is no ORDER BY; an empty table gives an empty list.
	 */
	public List<Map<String,String>> queryMonsterList()
	{
		List<Map<String,String>> retList = new ArrayList<Map<String,String>>();
		SQLiteDatabase db=mOpenHelper.getReadableDatabase();
        
        String[] col={SystemConstants.TBL_Monster_Id,SystemConstants.TBL_Monster_Name,SystemConstants.TBL_Monster_Desc,SystemConstants.TBL_Monster_State};
        
        Cursor cur=db.query(SystemConstants.TBL_Monster, col, null, null, null, null, null);
        
        // 获取各列的索引
        int cidIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Monster_Id);
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a
        // renamed constant fails here before any row is read.
        int cnameIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Monster_Name);
        int cdescIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Monster_Desc);
        int cstateIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Monster_State);
        // 将游标移向第一条记录
        cur.moveToFirst();
        // 如果游标没有移向到结尾
        while(!cur.isAfterLast()){
        	// moveToFirst on an empty cursor leaves it after the last row, so the loop body never
        	// runs and the list stays empty.
        	String cname=cur.getString(cnameIndex);
        	int cid=cur.getInt(cidIndex);
        	String cdesc=cur.getString(cdescIndex);
        	Map<String,String> tmpMap = new HashMap<String,String>(); 
        	tmpMap.put(SystemConstants.TBL_Monster_Name, cname);
        	tmpMap.put(SystemConstants.TBL_Monster_Id, String.valueOf(cid));
        	tmpMap.put(SystemConstants.TBL_Monster_Desc, cdesc);
        	// State is read with getInt and turned back into text, so the map always holds a
        	// decimal integer such as "1" for this key.
        	tmpMap.put(SystemConstants.TBL_Monster_State, String.valueOf(cur.getInt(cstateIndex)));
        	retList.add(tmpMap);
			cur.moveToNext();
        }
        // The cursor is closed before the database it was read from.
        if (cur != null) {
        	cur.close();
        }
        
        if (db != null) {
			db.close();
		}
        return retList;
	}
	/**
	 * Same row shape as queryMonsterList, but only rows whose _state equals the bound argument,
	 * e.g. "0". SELECT * is used, and columns are found by name, so any extra table columns are
	 * ignored.
	 */
	public List<Map<String,String>> queryMonsterListByState(String state)
	{
		List<Map<String,String>> retList = new ArrayList<Map<String,String>>();
		SQLiteDatabase db=mOpenHelper.getReadableDatabase();
        
        String sql = "SELECT * FROM "+SystemConstants.TBL_Monster+" WHERE "+SystemConstants.TBL_Monster_State+"=?";
        String[] params={state};
        Cursor cur=db.rawQuery(sql, params);
        
        // 获取各列的索引
        int cidIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Monster_Id);
        int cnameIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Monster_Name);
        int cdescIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Monster_Desc);
        int cstateIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Monster_State);
        // 将游标移向第一条记录
        cur.moveToFirst();
        // 如果游标没有移向到结尾
        while(!cur.isAfterLast()){
        	String cname=cur.getString(cnameIndex);
        	int cid=cur.getInt(cidIndex);
        	String cdesc=cur.getString(cdescIndex);
        	Map<String,String> tmpMap = new HashMap<String,String>(); 
        	tmpMap.put(SystemConstants.TBL_Monster_Name, cname);
        	tmpMap.put(SystemConstants.TBL_Monster_Id, String.valueOf(cid));
        	tmpMap.put(SystemConstants.TBL_Monster_Desc, cdesc);
        	tmpMap.put(SystemConstants.TBL_Monster_State, String.valueOf(cur.getInt(cstateIndex)));
        	retList.add(tmpMap);
			cur.moveToNext();
        }
        if (cur != null) {
        	cur.close();
        }
        
        if (db != null) {
			db.close();
		}
        return retList;
	}
	/**
	 * Fills one map with _id, _name and _desc of the matching monster, without _state. If several
	 * rows share the name, each pass overwrites the same keys, so the last row read wins; with no
	 * match the map is empty.
	 */
	public Map<String,String> queryMonsterByName(String _name)
	{
		Map<String,String> retMap = new HashMap<String,String>();
		SQLiteDatabase db=mOpenHelper.getReadableDatabase();
        
        String sql = "SELECT * FROM "+SystemConstants.TBL_Monster+" WHERE "+SystemConstants.TBL_Monster_Name+"=?";
        String[] params={_name};
        Cursor cur=db.rawQuery(sql, params);
        
        // 获取各列的索引
        int cidIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Monster_Id);
        int cnameIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Monster_Name);
        int cdescIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Monster_Desc);
        // 将游标移向第一条记录
        cur.moveToFirst();
        // 如果游标没有移向到结尾
        while(!cur.isAfterLast()){
        	String cname=cur.getString(cnameIndex);
        	int cid=cur.getInt(cidIndex);
        	String cdesc=cur.getString(cdescIndex);
        	retMap.put(SystemConstants.TBL_Monster_Name, cname);
        	retMap.put(SystemConstants.TBL_Monster_Id, String.valueOf(cid));
        	retMap.put(SystemConstants.TBL_Monster_Desc, cdesc);
			cur.moveToNext();
        }
        if (cur != null) {
        	cur.close();
        }
        
        if (db != null) {
			db.close();
		}
        System.out.println("getCound:"+cur.getCount());
		return retMap;
	}
	/**
	 * Sets the state of one task row, but only while its state is "0". The guard uses
	 * TBL_Monster_State_0, whose value equals TBL_Task_State_Value_NoActive. Both arguments are
	 * spliced as text, so ("3","1") runs: update S_Task set _state=1 where _TaskNo=3 and _state=0.
	 */
	public void updateTaskById(String _TaskNo,String _state)
	{
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		
		String sql1 = "update "+SystemConstants.TBL_Task+" set "+SystemConstants.TBL_Task_State+"="+_state+" where "+SystemConstants.TBL_Task_Id+"="+_TaskNo+" and "+SystemConstants.TBL_Task_State+"="+SystemConstants.TBL_Monster_State_0+";";
		try {
			Log.i("haiyang:sql1=",sql1);
			db.execSQL(sql1);
			Log.i("update s_task state success","");
		} catch (SQLException e) {
			Log.i("update s_task state success","");
		}
        
	}
	/**
	 * Returns all tasks keyed by their id as text. A second row with the same id would replace the
	 * first.
	 */
	public Map<String,Map<String,String>> queryTask()
	{
		Map<String,Map<String,String>> retMap = new HashMap<String,Map<String,String>>();
		SQLiteDatabase db=mOpenHelper.getReadableDatabase();
        
        String[] col={SystemConstants.TBL_Task_Id,SystemConstants.TBL_Task_Name,SystemConstants.TBL_Task_Desc,SystemConstants.TBL_Task_Target,SystemConstants.TBL_Task_Award,SystemConstants.TBL_Task_State};
        
        Cursor cur=db.query(SystemConstants.TBL_Task, col, null, null, null, null, null);
        
        // 获取各列的索引
        int cidIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Task_Id);
        int cnameIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Task_Name);
        int cdescIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Task_Desc);
        int ctargetIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Task_Target);
        int cawardIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Task_Award);
        int cstateIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Task_State);
        // 将游标移向第一条记录
        cur.moveToFirst();
        // 如果游标没有移向到结尾
        while(!cur.isAfterLast()){
        	String cname=cur.getString(cnameIndex);
        	int cid=cur.getInt(cidIndex);
        	String cdesc=cur.getString(cdescIndex);
        	Map<String,String> tmpMap = new HashMap<String,String>(); 
        	tmpMap.put(SystemConstants.TBL_Task_Name, cname);
        	tmpMap.put(SystemConstants.TBL_Task_Id, String.valueOf(cid));
        	tmpMap.put(SystemConstants.TBL_Task_Desc, cdesc);
        	// Target, award and state are read with getString, so they keep the text form stored
        	// in the column rather than being normalised through an int.
        	tmpMap.put(SystemConstants.TBL_Task_Target, cur.getString(ctargetIndex));
        	tmpMap.put(SystemConstants.TBL_Task_Award, cur.getString(cawardIndex));
        	tmpMap.put(SystemConstants.TBL_Task_State, cur.getString(cstateIndex));
        	retMap.put(String.valueOf(cid),tmpMap);
			cur.moveToNext();
        }
        if (cur != null) {
        	cur.close();
        }
        
        if (db != null) {
			db.close();
		}
		return retMap;
	}
	/**
	 * The int id is bound as a string parameter. The loop overwrites one map, so a repeated id
	 * yields the last row, and an unknown id yields an empty map.
	 */
	public Map<String,String> queryTaskById(int _TaskNo)
	{
		Map<String,String> retMap = new HashMap<String,String>();
		SQLiteDatabase db=mOpenHelper.getReadableDatabase();
        
        String sql = "SELECT * FROM "+SystemConstants.TBL_Task+" WHERE "+SystemConstants.TBL_Task_Id+"=?";
        String[] params={String.valueOf(_TaskNo)};
        Cursor cur=db.rawQuery(sql, params);
        
        // 获取各列的索引
        int cidIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Task_Id);
        int cnameIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Task_Name);
        int cdescIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Task_Desc);
        int ctargetIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Task_Target);
        int cawardIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Task_Award);
        int cstateIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Task_State);
        // 将游标移向第一条记录
        cur.moveToFirst();
        // 如果游标没有移向到结尾
        while(!cur.isAfterLast()){
        	String cname=cur.getString(cnameIndex);
        	int cid=cur.getInt(cidIndex);
        	String cdesc=cur.getString(cdescIndex);
        	retMap.put(SystemConstants.TBL_Task_Name, cname);
        	retMap.put(SystemConstants.TBL_Task_Id, String.valueOf(cid));
        	retMap.put(SystemConstants.TBL_Task_Desc, cdesc);
        	retMap.put(SystemConstants.TBL_Task_Target, cur.getString(ctargetIndex));
        	retMap.put(SystemConstants.TBL_Task_Award, cur.getString(cawardIndex));
        	retMap.put(SystemConstants.TBL_Task_State, cur.getString(cstateIndex));
			cur.moveToNext();
        }
        if (cur != null) {
        	cur.close();
        }
        
        if (db != null) {
			db.close();
		}
		return retMap;
	}
	/**
	 * Returns one task like queryTaskById, but the award text is treated as a template and its
	 * placeholders are replaced with live statistics. Game-log totals and win rate come from
	 * S_Gamelog, and failure and remaining counts come from S_Dictionary grouped by state. The two
	 * statistics queries run before the task query and run even when the id matches nothing.
	 */
	public Map<String,String> queryTaskById9(int _TaskNo)
	{
		Map<String,String> retMap = new HashMap<String,String>();
		SQLiteDatabase db=mOpenHelper.getReadableDatabase();
        
        String sql="SELECT * FROM "+SystemConstants.TBL_Task+" WHERE "+SystemConstants.TBL_Task_Id+"=?";
        String[] params={String.valueOf(_TaskNo)};
        
        // S_Gamelog is written literally; SQLite matches table names without regard to case, so
        // this is the TBL_GameLog table "S_GameLog". The query yields one row per distinct _result
        // with its row count.
        String sql1="SELECT count(*) V_ALL,_result FROM S_Gamelog group by _result";
        String[] params1={};
        Cursor cur1=db.rawQuery(sql1, params1);
        
        // 获取各列的索引
        int cvallIndex1=cur1.getColumnIndexOrThrow("V_ALL");
        int cresultIndex1=cur1.getColumnIndexOrThrow("_result");
        int all = 0;
        int won = 0;
        int rate = 0;
        // 将游标移向第一条记录
        cur1.moveToFirst();
        // 如果游标没有移向到结尾
        while(!cur1.isAfterLast()){
        	// all sums every group; won sums only the group whose _result is 1. Example: groups
        	// {1:7, 0:3} give all=10, won=7.
        	int tempAll = cur1.getInt(cvallIndex1);
        	int tempResult = cur1.getInt(cresultIndex1);
        	all += tempAll;
        	if (tempResult == 1)
        	{
        		won += tempAll;
        	}
			cur1.moveToNext();
        }
        // Integer percentage, truncated, and left at 0 when the log is empty to avoid dividing by
        // zero: won=7, all=10 gives 7*100/10=70; won=2, all=3 gives 66.
        if (all >= 1 )
        {
        	rate = won*100/all;
        }
        
        // One row per dictionary state with the number of words in it; the state column keeps its
        // own name, so it can be looked up with the constant.
        String sql2="SELECT count(*) V_ALL,"+SystemConstants.TBL_Dictionary_State+" FROM "+SystemConstants.TBL_Dictionary+" group by "+SystemConstants.TBL_Dictionary_State;
        String[] params2={};
        Cursor cur2=db.rawQuery(sql2, params2);
        int cvallIndex2=cur2.getColumnIndexOrThrow("V_ALL");
        int cresultIndex2=cur2.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_State);
        int dfail = 0;
        int fail  = 0;
        int vlast = 0;
        // 将游标移向第一条记录
        cur2.moveToFirst();
        // 如果游标没有移向到结尾
        while(!cur2.isAfterLast()){
        	int tempAll = cur2.getInt(cvallIndex2);
        	int tempResult = cur2.getInt(cresultIndex2);
        	// dfail counts state -2 (B2), vlast counts state 0, and fail counts states -1 (B1) and
        	// 11 (1ToB1); words in states 1, 2 or -11 fall into no counter.
        	if(SystemConstants.TBL_Dictionary_State_B2 == tempResult )
        	{
        		dfail += tempAll;
        	}
        	else if (tempResult == SystemConstants.TBL_Dictionary_State_0)
        	{
        		vlast += tempAll;
        	}
        	else if (SystemConstants.TBL_Dictionary_State_B1 == tempResult
        			|| SystemConstants.TBL_Dictionary_State_1ToB1 == tempResult)
        	{
        		fail += tempAll;
        	}
			cur2.moveToNext();
        }
        if (all >= 1 )
        {
        	rate = won*100/all;
        }
        
        // The task row is read only after all five statistics are final, because they are
        // substituted into its award text.
        Cursor cur=db.rawQuery(sql, params);
        // 获取各列的索引
        int cidIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Task_Id);
        int cnameIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Task_Name);
        int cdescIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Task_Desc);
        int ctargetIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Task_Target);
        int cawardIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Task_Award);
        int cstateIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Task_State);
        // 将游标移向第一条记录
        cur.moveToFirst();
        // 如果游标没有移向到结尾
        while(!cur.isAfterLast()){
        	String caward=cur.getString(cawardIndex);
        	int cid=cur.getInt(cidIndex);
        	// A null award is stored as null unchanged, since replaceAll cannot be called on it.
        	if (caward!=null)
        	{
        		// Each token is replaced everywhere it occurs. None of the tokens contains another
        		// or a regex metacharacter, so the chain order does not change the result. For
        		// example, "won V_RATE% of V_ALL" with rate 70 and all 10 becomes "won 70% of 10".
        		caward = caward.replaceAll("V_ALL",String.valueOf(all)).replaceAll("V_RATE",String.valueOf(rate)).replaceAll("V_DFail",String.valueOf(dfail)).replaceAll("V_Last",String.valueOf(vlast)).replaceAll("V_Fail",String.valueOf(fail));
        	}
        	String cdesc=cur.getString(cdescIndex);
        	retMap.put(SystemConstants.TBL_Task_Name, cur.getString(cnameIndex));
        	retMap.put(SystemConstants.TBL_Task_Id, String.valueOf(cid));
        	retMap.put(SystemConstants.TBL_Task_Desc, cdesc);
        	retMap.put(SystemConstants.TBL_Task_Target, cur.getString(ctargetIndex));
        	retMap.put(SystemConstants.TBL_Task_Award, caward);
        	retMap.put(SystemConstants.TBL_Task_State, cur.getString(cstateIndex));
			cur.moveToNext();
        }
        // All three cursors are closed before the database, since each was opened on it.
        if (cur1 != null) {
        	cur1.close();
        }
        if (cur2 != null) {
        	cur2.close();
        }
        
        if (cur != null) {
        	cur.close();
        }
        
        if (db != null) {
			db.close();
		}
		return retMap;
	}
	/**
	 * Returns dictionary words whose _TaskNos text contains the task number as a substring and
	 * whose state is 11, -1 or -2, the values of TBL_Dictionary_State_1ToB1, _B1 and _B2.
	 */
	public List<Map<String,String>> queryDictionaryB3(String _TaskNo)
	{
		List<Map<String,String>> retList = new ArrayList<Map<String,String>>();
		SQLiteDatabase db=mOpenHelper.getReadableDatabase();
        
        String sql="SELECT * FROM "+SystemConstants.TBL_Dictionary+" WHERE "+SystemConstants.TBL_Dictionary_TaskNos+" like ? and "+SystemConstants.TBL_Dictionary_State+" in (11,-1,-2)";
        String[] params={"%"+_TaskNo+"%"};
        
        // Sorts by _id ascending when Util.getRandom(2) returns 0 and descending otherwise, so
        // repeated calls can list the same words in either order.
        if(Util.getRandom(2) == 0)
        {
        	sql += " order by "+SystemConstants.TBL_Dictionary_Id+" asc";
        }
        else
        {
        	sql += " order by "+SystemConstants.TBL_Dictionary_Id+" desc";
        }
        
        Cursor cur=db.rawQuery(sql, params);
        
        // 获取各列的索引
        int cidIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_Id);
        int cwordIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_Word);
        int cdescIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_Desc);
        int csynonymsIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_Synonyms);
        int cstateIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_State);
        // 将游标移向第一条记录
        cur.moveToFirst();
        // 如果游标没有移向到结尾
        while(!cur.isAfterLast()){
        	Map<String,String> tempMap = new HashMap<String,String>();
        	tempMap.put(SystemConstants.TBL_Dictionary_Id,String.valueOf(cur.getInt(cidIndex)));
        	tempMap.put(SystemConstants.TBL_Dictionary_Word,cur.getString(cwordIndex));
        	tempMap.put(SystemConstants.TBL_Dictionary_Desc,cur.getString(cdescIndex));
        	tempMap.put(SystemConstants.TBL_Dictionary_Synonyms,cur.getString(csynonymsIndex));
        	tempMap.put(SystemConstants.TBL_Dictionary_State,String.valueOf(cur.getInt(cstateIndex)));
        	retList.add(tempMap);
			cur.moveToNext();
        }
        if (cur != null) {
        	cur.close();
        }
        
        if (db != null) {
			db.close();
		}
		return retList;
	}
	/**
	 * Like queryDictionaryB3, but the caller supplies the state set. _States is spliced into IN
	 * (...), so it must be a non-empty comma list of integers such as "0,1", giving in (0,1). The
	 * task number is bound inside %...%.
	 */
	public List<Map<String,String>> queryDictionary(String _TaskNo,String _States)
	{
		List<Map<String,String>> retList = new ArrayList<Map<String,String>>();
		SQLiteDatabase db=mOpenHelper.getReadableDatabase();
        
        String sql="SELECT * FROM "+SystemConstants.TBL_Dictionary+" WHERE "+SystemConstants.TBL_Dictionary_TaskNos+" like ? and "+SystemConstants.TBL_Dictionary_State+" in ("+_States+")";
        String[] params={"%"+_TaskNo+"%"};
        
        if(Util.getRandom(2) == 0)
        {
        	sql += " order by "+SystemConstants.TBL_Dictionary_Id+" asc";
        }
        else
        {
        	sql += " order by "+SystemConstants.TBL_Dictionary_Id+" desc";
        }
        
        Cursor cur=db.rawQuery(sql, params);
        
        // 获取各列的索引
        int cidIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_Id);
        int cwordIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_Word);
        int cdescIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_Desc);
        int csynonymsIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_Synonyms);
        int cstateIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_State);
        // 将游标移向第一条记录
        cur.moveToFirst();
        // 如果游标没有移向到结尾
        while(!cur.isAfterLast()){
        	Map<String,String> tempMap = new HashMap<String,String>();
        	tempMap.put(SystemConstants.TBL_Dictionary_Id,String.valueOf(cur.getInt(cidIndex)));
        	tempMap.put(SystemConstants.TBL_Dictionary_Word,cur.getString(cwordIndex));
        	tempMap.put(SystemConstants.TBL_Dictionary_Desc,cur.getString(cdescIndex));
        	tempMap.put(SystemConstants.TBL_Dictionary_Synonyms,cur.getString(csynonymsIndex));
        	tempMap.put(SystemConstants.TBL_Dictionary_State,String.valueOf(cur.getInt(cstateIndex)));
        	retList.add(tempMap);
			cur.moveToNext();
        }
        if (cur != null) {
        	cur.close();
        }
        
        if (db != null) {
			db.close();
		}
		return retList;
	}
	/**
	 * Counts words per state, ordered by state ascending, one map per state holding "_num" and the
	 * state. Example: 120 words in state 0 and 30 in state 1 give [{_num:"120", _state:"0"},
	 * {_num:"30", _state:"1"}]; an empty table gives an empty list.
	 */
	public List<Map<String,String>> queryDictionaryStats()
	{
		List<Map<String,String>> retList = new ArrayList<Map<String,String>>();
		SQLiteDatabase db=mOpenHelper.getReadableDatabase();
        
        String sql="select count(*) _num ,"+SystemConstants.TBL_Dictionary_State+" _state from s_dictionary "+
        		   "group by "+SystemConstants.TBL_Dictionary_State+" order by "+SystemConstants.TBL_Dictionary_State+ " asc";
        String[] params={};
       
        Cursor cur=db.rawQuery(sql, params);
        
        // 获取各列的索引
        int cstateIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_State);
        int cnumIndex=cur.getColumnIndexOrThrow("_num");
        // 将游标移向第一条记录
        cur.moveToFirst();
        // 如果游标没有移向到结尾
        while(!cur.isAfterLast()){
        	Map<String,String> tempMap = new HashMap<String,String>();
        	tempMap.put("_num",cur.getString(cnumIndex));
        	tempMap.put(SystemConstants.TBL_Dictionary_State,cur.getString(cstateIndex));
        	retList.add(tempMap);
			cur.moveToNext();
        }
        if (cur != null) {
        	cur.close();
        }
        
        if (db != null) {
			db.close();
		}
		return retList;
	}
	
	/**
	 * Lists full dictionary rows whose state is in the spliced _state list, e.g. "-1,-2", and
	 * whose word starts with the bound prefix, e.g. "a" bound as "a%". They are ordered by state.
	 * SQLite LIKE is case-insensitive for ASCII letters by default, so "a" also matches words
	 * starting with "A".
	 */
	public List<Map<String,String>> queryDictionaryStatsDetail(String _state,String first1char)
	{
		List<Map<String,String>> retList = new ArrayList<Map<String,String>>();
		SQLiteDatabase db=mOpenHelper.getReadableDatabase();
        
        String sql="select * from s_dictionary where "+SystemConstants.TBL_Dictionary_State+" in (" +_state+
        		   " ) and _word like ? order by "+SystemConstants.TBL_Dictionary_State+ " asc";
        String[] params={first1char+"%"};
        Cursor cur=db.rawQuery(sql, params);
        
        // 获取各列的索引
        int cidIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_Id);
        int cwordIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_Word);
        int cdescIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_Desc);
        int csynonymsIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_Synonyms);
        int cstateIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_State);
        // 将游标移向第一条记录
        cur.moveToFirst();
        // 如果游标没有移向到结尾
        while(!cur.isAfterLast()){
        	Map<String,String> tempMap = new HashMap<String,String>();
        	tempMap.put(SystemConstants.TBL_Dictionary_Id,String.valueOf(cur.getInt(cidIndex)));
        	tempMap.put(SystemConstants.TBL_Dictionary_Word,cur.getString(cwordIndex));
        	tempMap.put(SystemConstants.TBL_Dictionary_Desc,cur.getString(cdescIndex));
        	tempMap.put(SystemConstants.TBL_Dictionary_Synonyms,cur.getString(csynonymsIndex));
        	tempMap.put(SystemConstants.TBL_Dictionary_State,String.valueOf(cur.getInt(cstateIndex)));
        	retList.add(tempMap);
			cur.moveToNext();
        }
        if (cur != null) {
        	cur.close();
        }
        
        if (db != null) {
			db.close();
		}
		return retList;
	}
	
	/**
	 * Lists every word not in state 0 whose first character is in the given set, ordered by state.
	 * first1char is spliced into IN (...) with no binding, so it must already be quoted SQL
	 * literals such as "'a','b'"; an empty string leaves the IN list empty.
	 */
	public List<Map<String,String>> queryDictionaryStatsDetail(String first1char)
	{
		List<Map<String,String>> retList = new ArrayList<Map<String,String>>();
		SQLiteDatabase db=mOpenHelper.getReadableDatabase();
        
        String sql="select * from s_dictionary where "+SystemConstants.TBL_Dictionary_State+"!=0 and substr(_word,1,1) in (" +first1char+
        		   ") order by "+SystemConstants.TBL_Dictionary_State+ " asc";
        String[] params={};
        Cursor cur=db.rawQuery(sql, params);
        
        // 获取各列的索引
        int cidIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_Id);
        int cwordIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_Word);
        int cdescIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_Desc);
        int csynonymsIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_Synonyms);
        int cstateIndex=cur.getColumnIndexOrThrow(SystemConstants.TBL_Dictionary_State);
        // 将游标移向第一条记录
        cur.moveToFirst();
        // 如果游标没有移向到结尾
        while(!cur.isAfterLast()){
        	Map<String,String> tempMap = new HashMap<String,String>();
        	tempMap.put(SystemConstants.TBL_Dictionary_Id,String.valueOf(cur.getInt(cidIndex)));
        	tempMap.put(SystemConstants.TBL_Dictionary_Word,cur.getString(cwordIndex));
        	tempMap.put(SystemConstants.TBL_Dictionary_Desc,cur.getString(cdescIndex));
        	tempMap.put(SystemConstants.TBL_Dictionary_Synonyms,cur.getString(csynonymsIndex));
        	tempMap.put(SystemConstants.TBL_Dictionary_State,String.valueOf(cur.getInt(cstateIndex)));
        	retList.add(tempMap);
			cur.moveToNext();
        }
        if (cur != null) {
        	cur.close();
        }
        
        if (db != null) {
			db.close();
		}
		return retList;
	}
	
	/**
	 * Sets the state on every row with this word, whatever its current state, unlike the guarded
	 * monster and task updates. The int state is spliced into the SQL and the word is bound, so
	 * ("cat", -1) runs: update S_Dictionary set _state=-1 where _word='cat'.
	 */
	public void updateDictionaryByWord(String _Word,int _State)
	{
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		
		String sql1 = "update "+SystemConstants.TBL_Dictionary+" set "+SystemConstants.TBL_Dictionary_State+"="+_State+" where "+SystemConstants.TBL_Dictionary_Word+"=?;";
		try {
			Log.i("warword:sql1=",sql1);
			db.execSQL(sql1, new Object[]{_Word});
			Log.i("update TBL_Dictionary state success","");
		} catch (SQLException e) {
			Log.i("update TBL_Dictionary state success","");
		}
        
	}
	/**
	 * Appends one game-log row. _id is given as null, the word and batch id are bound, and _TaskNo
	 * and _Result are spliced unquoted, so _TaskNo must be numeric text. The _id and _word column
	 * names are taken from the dictionary constants, whose values match the log's columns.
	 */
	public void insertGamelog(String _Word,String _TaskNo,int _Result,String _batchId)
	{
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		
		// Inserting Row 
		String sql="insert into "+SystemConstants.TBL_GameLog+"("+SystemConstants.TBL_Dictionary_Id+","+SystemConstants.TBL_Dictionary_Word+","
		           +"_taskno,_result,_batchId"+
		           ") values(null, ?,"+_TaskNo+","+_Result+",?);";
		try {
				db.execSQL(sql, new Object[]{_Word, _batchId});
		} catch (SQLException e) {
				Log.e("插入日志数据失败",e.getMessage());
		}
        finally
        {
                // The finally block closes the database whether or not the insert threw.
                if (db!=null)
                {
                        db.close();
                }
        }
	}
}
