/*
 * Holds the table and column names SQLiteDAO uses to build its SQL, the integer codes stored in
 * the dictionary's _state column, and unrelated gesture, answer and music constants. Several
 * tables share the column names _name, _desc and _state, so the same text appears under different
 * constants, and changing one renames that column only where that constant is used. Music_State is
 * the one mutable field: a static value shared across the process.
 */
package com.evderio.warword;

import java.io.Serializable;

public class SystemConstants implements Serializable
{
	private static final long serialVersionUID = 154525451215872L;
	public static final String DATABASE_NAME = "dbForWarword.db";
	public static final String TBL_Monster = "S_Monster";//表名
	public static final String TBL_Monster_Id = "_id";//列1名
	public static final String TBL_Monster_Name = "_name";
	public static final String TBL_Monster_Desc = "_desc";
	public static final String TBL_Monster_State = "_state";
	
	/**
	 * Kept as strings because SQLiteDAO splices them directly into SQL text; "0" also guards the
	 * task update.
	 */
	public static final String TBL_Monster_State_0 = "0";
	public static final String TBL_Monster_State_1 = "1";
	
	public static final String TBL_Task = "S_Task";//表名
	/**
	 * Task id column; queryTask also uses its value as the key of the outer map.
	 */
	public static final String TBL_Task_Id = "_TaskNo";
	public static final String TBL_Task_Name = "_name";
	public static final String TBL_Task_Desc = "_desc";
	public static final String TBL_Task_Target = "_target";
	public static final String TBL_Task_Award = "_Award";
	public static final String TBL_Task_State = "_state";
	public static final String TBL_Task_State_Value_NoActive = "0";
	public static final String TBL_Task_State_Value_Active = "1";
	
	public static final String TBL_Dictionary = "S_Dictionary";//表名
	public static final String TBL_Dictionary_Id = "_id";
	public static final String TBL_Dictionary_Word = "_word";
	public static final String TBL_Dictionary_Desc = "_desc";
	public static final String TBL_Dictionary_Synonyms = "_Synonyms";
	public static final String TBL_Dictionary_State = "_state";
	/**
	 * Holds a task-number text that the dictionary queries match by substring with LIKE.
	 */
	public static final String TBL_Dictionary_TaskNos = "_TaskNos";
	//	状态 定义
	public static final int TBL_Dictionary_State_0 = 0;
	/**
	 * Stored in _state and read back as ints; queryTaskById9 sorts words into its counters by
	 * these values, and queryDictionaryB3 lists -1, -2 and 11 literally.
	 */
	public static final int TBL_Dictionary_State_1 = 1;
	public static final int TBL_Dictionary_State_2 = 2;
	public static final int TBL_Dictionary_State_B1 = -1;
	public static final int TBL_Dictionary_State_B2  = -2;
	public static final int TBL_Dictionary_State_B1To1 = -11;
	public static final int TBL_Dictionary_State_1ToB1 = 11;
	
	public static final int TaskNo_Max = 8;
	
	/**
	 * queryTaskById9 names this table as "S_Gamelog", which SQLite treats as the same table
	 * because table names are matched regardless of case.
	 */
	public static final String TBL_GameLog = "S_GameLog";
	
	public static final int SWIPE_MIN_DISTANCE = 100;
	public static final int SWIPE_THRESHOLD_VELOCITY = 80;
	
	public static final int ANSWER_STATE_RED = 2;
	public static final int ANSWER_STATE_GREEN = 3;
	public static final int ANSWER_STATE_NORMAL = 4;
	public static final int ANSWER_STATE_TRUE = 0;
	public static final int ANSWER_STATE_FALSE = 1;
	
	public static final int Music_State_Start = 0;
	public static final int Music_State_AnswerRight = 1;
	public static final int Music_State_AnswerWrong = 2;
	
	/**
	 * Not final, so any code can change it; its starting value is Music_State_Start.
	 */
	public static int Music_State = Music_State_Start;
	
}
