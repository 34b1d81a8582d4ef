/*
 * Keeps progress records in an XML file inside the app's files directory, in the folder named by
 * R.string.UserFolder, with one item element per source and exe pair. The four-argument
 * constructor loads every record and selects the one matching its source and exe, creating it if
 * absent, as the current record (itm at index sdx). The getters and setters then read and change
 * that record in memory, and changes reach disk only through save(), which reset() and record
 * creation also call. The three-argument constructor loads only records with one exe and selects
 * none, which serves the lookups getPercent and getStatForDicList. Scores are digit strings
 * holding one digit per test position; the setScore methods update them, and isEnough, isTheEnd
 * and setPercent summarise them.
 */
package com.velverex.wol;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Stat {
	/**
	 * One record as read from or written to an item element; save() writes every field here as an
	 * attribute of the same name.
	 */
	private class StatItem
	{
		String source;	
		int exe;
		String score;	
		String answer;
		String status;
		String choice;
		boolean langrev;
		boolean testrev;
		String log;
		String other;
		int point;
		int n;
		int percent;
		int step;
		boolean flag;
		boolean gstar;
	}
	
	/**
	 * Records loaded from the file. The four-argument constructor keeps all of them so that save()
	 * can write them back; the three-argument one keeps only those with the requested exe.
	 */
	private ArrayList<StatItem> Items = new ArrayList<StatItem>();
	/**
	 * Used to build the file path. Only the four-argument constructor sets it.
	 */
	private Context cnt;	
	/**
	 * Set only when the constructor receives a non-empty name; otherwise it stays null.
	 */
	private String filename;	
	/**
	 * The current record. It is the same object as Items.get(sdx), so a change made through itm is
	 * already in Items before save() runs.
	 */
	private StatItem itm;
	/**
	 * Sentinel meaning no record is selected. The getters test sdx < Items.size(), so while it
	 * stays 9999 they fall back to their defaults.
	 */
	private int sdx = 9999;
	
	/**
	 * Each getter follows the same pattern: with no current record, or if reading itm throws, it
	 * logs the exception and returns its default. That default is "" for strings here.
	 */
	public String getSource()
	{
		String res = "";
		try
		{
			if(sdx < Items.size())
			{	
				res = itm.source;
			}
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
		return res;		
	}
	
	public int getExe()
	{
		// 33 is also the exe that the three-argument loader assigns when an item has no exe
		// attribute.
		int res = 33;
		try
		{
			if(sdx < Items.size())
			{	
				res = itm.exe;
			}
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
		return res;		
	}
	
	public boolean getGstar()
	{
		boolean res = false;
		try
		{
			if(sdx < Items.size())
			{	
				res = itm.gstar;
			}
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
		return res;		
	}
	
	public boolean getFlag()
	{
		boolean res = false;
		try
		{
			if(sdx < Items.size())
			{	
				res = itm.flag;
			}
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
		return res;		
	}
	
	public String getAnswer()
	{
		String res = "";
		try
		{
			if(sdx < Items.size())
			{	
				res = itm.answer;
			}
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
		return res;		
	}
	
	public String getStatus()
	{
		String res = "";
		try
		{
			if(sdx < Items.size())
			{	
				res = itm.status;
			}
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
		return res;		
	}
	
	public String getOther()
	{
		String res = "";
		try
		{
			if(sdx < Items.size())
			{	
				res = itm.other;
			}
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
		return res;		
	}
	
	public String getLog()
	{
		String res = "";
		try
		{
			if(sdx < Items.size())
			{	
				res = itm.log;
			}
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
		return res;		
	}
	
	public int getN()
	{
		int res = 0;
		try
		{
			if(sdx < Items.size())
			{	
				res = itm.n;
			}
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
		return res;		
	}
	
	public int getPoint()
	{
		int res = 0;
		try
		{
			if(sdx < Items.size())
			{	
				res = itm.point;
			}
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
		return res;		
	}
	
	public int getStep()
	{
		// Defaults to 1, matching the step given to new and reset records.
		int res = 1;
		try
		{
			if(sdx < Items.size())
			{	
				res = itm.step;
			}
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
		return res;		
	}
	
	/**
	 * Unlike the getters, the flag setters skip the sdx test; if itm is unset, the access throws
	 * and is only logged.
	 */
	public void setGstar(boolean val)
	{
		try
		{
			itm.gstar = val;	
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
	}
	
	/**
	 * The string setters turn every double quote into a single quote before storing. A null
	 * argument throws inside replaceAll, so the field stays as it was.
	 */
	public void setAnswer(String val)
	{
		try
		{
			itm.answer = val.replaceAll("\"", "'");	
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
	}
	
	public void setStatus(String val)
	{
		try
		{
			itm.status = val.replaceAll("\"", "'");	
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
	}
	
	public void setOther(String val)
	{
		try
		{
			itm.other = val.replaceAll("\"", "'");	
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
	}
	
	public void setLog(String val)
	{
		try
		{
			itm.log = val.replaceAll("\"", "'");	
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
	}
	
	public void setFlag(boolean val)
	{
		try
		{
			itm.flag = val;	
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
	}
	
	
	/**
	 * Reads the digit at position idx. A position past the end, or a character that is not a
	 * digit, yields 0. For example, score "507" with idx 2 gives 7.
	 */
	public int getScore(int idx)
	{
		int res = 0;
		try
		{
			if(sdx < Items.size() && idx < itm.score.length())
			{	
				res = Integer.parseInt(Character.toString(itm.score.charAt(idx)));
			}
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
		return res;		
	}
	
	public String getScore()
	{
		String res = "";
		try
		{
			if(sdx < Items.size())
			{	
				res = itm.score;
			}
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
		return res;		
	}
	
	/**
	 * Concatenates s freq times. A freq of 0 or less gives "".
	 */
	private String SRep(String s, int freq)
	{
		String t = "";
		try
		{
	        StringBuilder sb = new StringBuilder();
	        for (int i = 0; i < freq; i++) 
	        {
	            sb.append(s);
	        }
	        t = sb.toString();
	        
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
		
        return t;
    }
	
	//сбрасывает балл в 0 по индексу для теста
	public void setScore0(int idx)//Обычные тесты
	{
		try
		{
			String tmp = itm.score;
			// Pads with '0' so that idx becomes a valid index. For example, score "57" with idx 4
			// appends SRep("0", 3), giving "57000".
			if(idx >= tmp.length())//если длины не хватает - нужно ее увеличить 
			{
				tmp = tmp + SRep("0", idx-tmp.length()+1);
			}
			
			StringBuilder mBuilder = new StringBuilder();
			mBuilder.delete(0, mBuilder.length());
			mBuilder.append(tmp);
			mBuilder.setCharAt(idx, '0');	
			itm.score = mBuilder.toString();		
	        
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
    }
	
	//ставит 8 для всего теста на ошибку (кроме последнего)
	public void setScoreTestEnd(int len)//Обычные тесты
	{
		// Replaces the whole score with len-1 eights followed by one '0', so len 4 gives "8880". A
		// len of 1 or less gives just "0".
		try
		{	
			StringBuilder mBuilder = new StringBuilder();
			for(int i =0;i<len-1;i++)
			{
				mBuilder.append("8");
			}
			mBuilder.append("0");	
			itm.score = mBuilder.toString();		
	        
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
    }

	// type - 0 (правильный), 5(ошибка, +1), 7, 8 (стоп), 9(инверсия)
	public void setScore(int idx, int type, int l_err)//Обычные тесты
	{
		try
		{
			String tmp = itm.score;
			// Same padding as setScore0. The padded copy only reaches itm.score when one of the
			// cases below stores it.
			if(idx >= tmp.length())//если длины не хватает - нужно ее увеличить 
			{
				tmp = tmp + SRep("0", idx-tmp.length()+1);
			}
	
			StringBuilder mBuilder = new StringBuilder();
			// The digit at idx before the change. A non-digit character throws here, and the
			// exception is caught and logged.
			int d = Integer.parseInt(Character.toString(tmp.charAt(idx)));
			// Positions already at 8 or 9 are final, so no type changes them.
			if((d==8)||(d==9))return;
	
			// A type value not listed here leaves the score untouched, including the padding.
			switch(type)
			{
				case 0: mBuilder.delete(0, mBuilder.length());mBuilder.append(tmp);mBuilder.setCharAt(idx, '0');itm.score = mBuilder.toString();break;
				// Marks 7 only on a position that is still 0.
				case 7: if(d==0){mBuilder.delete(0, mBuilder.length());mBuilder.append(tmp);mBuilder.setCharAt(idx, '7');itm.score = mBuilder.toString();} break;
				case 5: 
					// A 7 followed by an error becomes 1. That 1 is the digit that isEnough
					// counts.
					if(d==7){mBuilder.delete(0, mBuilder.length());mBuilder.append(tmp);mBuilder.setCharAt(idx, '1');itm.score = mBuilder.toString();}
					else
					{
						// Digits 0 to 4 go up by one. A 5 or 6 keeps its value but is still
						// compared with l_err.
						if((d>=0)&&(d<5))d++;
						// Reaching l_err stops the position at 8. For example, d 2 with l_err 3
						// becomes 3, so '8' is stored. With l_err 4 the same input stores the
						// digit produced by MyUtils.IntToChar(3).
						if(d>=l_err){mBuilder.delete(0, mBuilder.length());mBuilder.append(tmp);mBuilder.setCharAt(idx, '8');itm.score = mBuilder.toString();}
						else
						{
							mBuilder.delete(0, mBuilder.length());mBuilder.append(tmp);mBuilder.setCharAt(idx, MyUtils.IntToChar(d));itm.score = mBuilder.toString();
						}
					}
					break;
				case 8: mBuilder.delete(0, mBuilder.length());mBuilder.append(tmp);mBuilder.setCharAt(idx, '8');itm.score = mBuilder.toString();break;
				case 9: mBuilder.delete(0, mBuilder.length());mBuilder.append(tmp);mBuilder.setCharAt(idx, '9');itm.score = mBuilder.toString();break;
			}
		
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
    }
	
	/**
	 * Rewrites the whole file from Items. The full XML text is built in memory first and then
	 * written in one call.
	 */
	public void save()//Обычные тесты
	{
		try
		{
			if(!filename.isEmpty())
			{
				// Uses the same path as the constructors, so the file read at construction is the
				// one replaced.
				File file = new File(cnt.getFilesDir().getPath().toString()+"/"+cnt.getString(R.string.UserFolder)+"/"+filename);
				// createNewFile only matters when the file does not exist yet; FileOutputStream
				// then truncates any existing content.
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				String buff = "";
				buff = buff + "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
				buff = buff + "<items>\n";
				
				if(sdx < Items.size())
				{			
					// Stores itm at its index. Because itm is already that element, this keeps
					// Items and itm in agreement.
					Items.set(sdx, itm);
				}
				
				for(int i=0;i<Items.size();i++)
				{
					buff = buff + "<item\n";		
					buff = buff + " exe=\""+Items.get(i).exe+"\"\n";
					// Free-text fields pass through Dic.EscapeXml, while score and choice are
					// written as they are.
					buff = buff + " source=\""+Dic.EscapeXml(Items.get(i).source)+"\"\n";
					buff = buff + " score=\""+Items.get(i).score+"\"\n";
					buff = buff + " answer=\""+Dic.EscapeXml(Items.get(i).answer)+"\"\n";
					buff = buff + " status=\""+Dic.EscapeXml(Items.get(i).status)+"\"\n";
					buff = buff + " choice=\""+Items.get(i).choice+"\"\n";
					// Booleans are stored as "1" or "0", the form the loaders turn back into true
					// only for 1.
					if(Items.get(i).langrev)buff = buff + " langrev=\"1\"\n";else buff = buff + " langrev=\"0\"\n";
					if(Items.get(i).testrev)buff = buff + " testrev=\"1\"\n";else buff = buff + " testrev=\"0\"\n";
					buff = buff + " log=\""+Dic.EscapeXml(Items.get(i).log)+"\"\n";
					buff = buff + " other=\""+Dic.EscapeXml(Items.get(i).other)+"\"\n";
					buff = buff + " point=\""+Items.get(i).point+"\"\n";
					buff = buff + " n=\""+Items.get(i).n+"\"\n";
					
					buff = buff + " percent=\""+Items.get(i).percent+"\"\n";
					buff = buff + " step=\""+Items.get(i).step+"\"\n";
					if(Items.get(i).flag)buff = buff + " flag=\"1\"\n";else buff = buff + " flag=\"0\"\n";
					if(Items.get(i).gstar)buff = buff + " gstar=\"1\"\n";else buff = buff + " gstar=\"0\"\n";
					
					
					buff = buff + "/>\n";
				}
				buff = buff + "</items>\n";
				// getBytes() uses the platform charset, which on Android is UTF-8 and matches the
				// declared encoding.
				fos.write(buff.getBytes());
				fos.close();
			}

		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
	}
	
	/**
	 * Reads the same file as the four-argument constructor but keeps only items whose exe equals
	 * the argument. The passed Context serves only this read, because the cnt field is not
	 * assigned.
	 */
	public Stat(String f,int exe, Context cnt)//Тесты упражнений
	{
		try
		{
			// Clearing here leaves Items empty when the file is missing or cannot be opened.
			Items.clear();
			
			//сначала нужно прочитать файл
		    if(MyUtils.Fexists(cnt.getFilesDir().getPath().toString()+"/"+cnt.getString(R.string.UserFolder)+"/"+f))
		    {
		    	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		    	factory.setNamespaceAware(true);
		    	XmlPullParser xpp = factory.newPullParser();
		    	InputStream inputStream = null;
	
		    	// The file is opened through the ContentResolver with a file Uri. If it is not
		    	// found, the error is logged, inputStream stays null and parsing is skipped.
		    	Uri uri = Uri.fromFile(new File(cnt.getFilesDir().getPath().toString()+"/"+cnt.getString(R.string.UserFolder)+"/"+f));
		    	try
		    	{
		    	   
		    	    inputStream = cnt.getContentResolver().openInputStream(uri);
		    	} 
		    	catch (FileNotFoundException e) 
		    	{
		    	    Log.d("inputStream", "FileNotFoundException");
		    	    e.printStackTrace();  
		    	}
	
		    	if(inputStream != null)
		    	{
		    		// parse and extract the values
		    		xpp.setInput(new InputStreamReader(inputStream));
			        int eventType = xpp.getEventType();
			        while (eventType != XmlPullParser.END_DOCUMENT) 
			        {
			    		 // Only start tags named item produce records; the items root element and
			    		 // end tags are skipped.
			    		 if(eventType == XmlPullParser.START_TAG) 
			    		 {
			    			 if (xpp.getName().equals("item")) 
			    			 {
			    				 StatItem item = new StatItem();
			
			    				 // Each attribute that is absent gets a default value. A numeric
			    				 // attribute with text that is not a number throws out of the
			    				 // whole constructor, leaving Items with the records read so far.
			    				 if(xpp.getAttributeValue(null, "exe")!=null)
			    				 {
			    					 item.exe = Integer.parseInt(xpp.getAttributeValue(null, "exe"));
			    				 }
			    				 else
			    				 {
			    					 item.exe = 33;//обычные тесты по умолчанию
			    				 }
			    				 
			    				 // The filter is applied after exe is read, so an item without exe
			    				 // is kept only when the caller asks for 33.
			    				 if(exe==item.exe)
			    				 {
			    					 if(xpp.getAttributeValue(null, "source")!=null)
				    				 {
				    					 item.source = xpp.getAttributeValue(null, "source");
				    				 }
				    				 else
				    				 {
				    					 item.source = "";
				    				 }
				    						 				        	 
				    				 if(xpp.getAttributeValue(null, "score")!=null)
				    				 {
				    					 item.score = xpp.getAttributeValue(null, "score");
				    				 }
				    				 else
				    				 {
				    					 item.score = "";
				    				 }
			    						
				    				 if(xpp.getAttributeValue(null, "answer")!=null)
				    				 {
				    					 item.answer = xpp.getAttributeValue(null, "answer");
				    				 }
				    				 else
				    				 {
				    					 item.answer = "";
				    				 }
			    						
				    				 if(xpp.getAttributeValue(null, "status")!=null)
				    				 {
				    					 item.status = xpp.getAttributeValue(null, "status");
				    				 }
				    				 else
				    				 {
				    					 item.status = "";
				    				 }
		    						
				    				 if(xpp.getAttributeValue(null, "choice")!=null)
				    				 {
				    					 item.choice = xpp.getAttributeValue(null, "choice");
				    				 }
				    				 else
				    				 {
				    					 item.choice = "";
				    				 }	
		    						
				    				 if(xpp.getAttributeValue(null, "langrev")!=null)
				    				 {
				    					 // Only the value 1 gives true; any other number gives
				    					 // false.
				    					 if(Integer.parseInt(xpp.getAttributeValue(null, "langrev"))==1)
				    					 {
				    						 item.langrev = true;
				    					 }
				    					 else
				    					 {
				    						 item.langrev = false;
				    					 }
				    				 }
				    				 else
				    				 {
				    					 item.langrev = false;
				    				 }	
		    						
				    				 if(xpp.getAttributeValue(null, "testrev")!=null)
				    				 {
				    					 if(Integer.parseInt(xpp.getAttributeValue(null, "testrev"))==1)
				    					 {
				    						 item.testrev = true;
				    					 }
				    					 else
				    					 {
				    						 item.testrev = false;
				    					 }
				    				 }
				    				 else
				    				 {
				    					 item.testrev = false;
				    				 }
		    						
				    				 if(xpp.getAttributeValue(null, "log")!=null)
				    				 {
				    					 item.log = xpp.getAttributeValue(null, "log");
				    				 }
				    				 else
				    				 {
				    					 item.log = "";
				    				 }
		    						
				    				 if(xpp.getAttributeValue(null, "other")!=null)
				    				 {
				    					 item.other = xpp.getAttributeValue(null, "other");
				    				 }
				    				 else
				    				 {
				    					 item.other = "";
				    				 }
		    						
		    						if(xpp.getAttributeValue(null, "point")!=null)
				    				 {
				    					 item.point = Integer.parseInt(xpp.getAttributeValue(null, "point"));
				    				 }
				    				 else
				    				 {
				    					 item.point = 0;
				    				 }
		    						
		    						if(xpp.getAttributeValue(null, "n")!=null)
				    				 {
				    					 item.n = Integer.parseInt(xpp.getAttributeValue(null, "n"));
				    				 }
				    				 else
				    				 {
				    					 item.n = 0;
				    				 }
		    						
		    						if(xpp.getAttributeValue(null, "percent")!=null)
				    				 {
				    					 item.percent = Integer.parseInt(xpp.getAttributeValue(null, "percent"));
				    				 }
				    				 else
				    				 {
				    					 item.percent = 0;
				    				 }  						
		    						
		    						if(xpp.getAttributeValue(null, "step")!=null)
				    				 {
				    					 item.step = Integer.parseInt(xpp.getAttributeValue(null, "step"));
				    				 }
				    				 else
				    				 {
				    					 item.step = 1;
				    				 }
		    						
		    						  						
				    				 if(xpp.getAttributeValue(null, "flag")!=null)
				    				 {
				    					 if(Integer.parseInt(xpp.getAttributeValue(null, "flag"))==1)
				    					 {
				    						 item.flag = true;
				    					 }
				    					 else
				    					 {
				    						 item.flag = false;
				    					 }
				    				 }
				    				 else
				    				 {
				    					 item.flag = false;
				    				 }	
				    				 
				    				 if(xpp.getAttributeValue(null, "gstar")!=null)
				    				 {
				    					 if(Integer.parseInt(xpp.getAttributeValue(null, "gstar"))==1)
				    					 {
				    						 item.gstar = true;
				    					 }
				    					 else
				    					 {
				    						 item.gstar = false;
				    					 }
				    				 }
				    				 else
				    				 {
				    					 item.gstar = false;
				    				 }	
				    				 		    						

			    					 Items.add(item);
			    				 }
			    			 }
			    		 }
			    		 eventType = xpp.next();
			        }
			        // Closed only after the parse reaches END_DOCUMENT. A parse exception skips
			        // this line and goes to the outer catch.
			        inputStream.close();
		    	}
		    }
		    
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}		
	}

	/**
	 * Loads all records, then selects or creates the record for source and exe as the current one.
	 */
	public Stat(String f, String source, int exe, Context cnt)//Обычные тесты
	{
		try
		{
			this.cnt = cnt;
			// An empty f leaves filename unset, but the read below still runs with the empty name.
			if(!f.isEmpty())
			{
				filename = f;
			}
			
			Items.clear();
			
			//сначала нужно прочитать файл
		    if(MyUtils.Fexists(cnt.getFilesDir().getPath().toString()+"/"+cnt.getString(R.string.UserFolder)+"/"+f))
		    {
		    	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		    	factory.setNamespaceAware(true);
		    	XmlPullParser xpp = factory.newPullParser();
		    	InputStream inputStream = null;
	
		    	Uri uri = Uri.fromFile(new File(cnt.getFilesDir().getPath().toString()+"/"+cnt.getString(R.string.UserFolder)+"/"+f));
		    	try
		    	{
		    	   
		    	    inputStream = cnt.getContentResolver().openInputStream(uri);
		    	} 
		    	catch (FileNotFoundException e) 
		    	{
		    	    Log.d("inputStream", "FileNotFoundException");
		    	    e.printStackTrace();  
		    	}
	
		    	if(inputStream != null)
		    	{
		    		// parse and extract the values
		    		xpp.setInput(new InputStreamReader(inputStream));
			        int eventType = xpp.getEventType();
			        while (eventType != XmlPullParser.END_DOCUMENT) 
			        {
			    		 if(eventType == XmlPullParser.START_TAG) 
			    		 {
			    			 if (xpp.getName().equals("item")) 
			    			 {
			    				 StatItem item = new StatItem();
			
			    				 if(xpp.getAttributeValue(null, "exe")!=null)
			    				 {
			    					 item.exe = Integer.parseInt(xpp.getAttributeValue(null, "exe"));
			    				 }
			    				 else
			    				 {
			    					 // Here a missing exe attribute takes the caller's exe, where
			    					 // the other constructor uses 33.
			    					 item.exe = exe;
			    				 }
			    						
			    						 				        	 
			    				 if(xpp.getAttributeValue(null, "source")!=null)
			    				 {
			    					 item.source = xpp.getAttributeValue(null, "source");
			    				 }
			    				 else
			    				 {
			    					 item.source = "";
			    				 }
			    						
	
			    				 if(xpp.getAttributeValue(null, "score")!=null)
			    				 {
			    					 item.score = xpp.getAttributeValue(null, "score");
			    				 }
			    				 else
			    				 {
			    					 item.score = "";
			    				 }
			    						
			    				 if(xpp.getAttributeValue(null, "answer")!=null)
			    				 {
			    					 item.answer = xpp.getAttributeValue(null, "answer");
			    				 }
			    				 else
			    				 {
			    					 item.answer = "";
			    				 }
			    						
			    				 if(xpp.getAttributeValue(null, "status")!=null)
			    				 {
			    					 item.status = xpp.getAttributeValue(null, "status");
			    				 }
			    				 else
			    				 {
			    					 item.status = "";
			    				 }
			    						
			    				 if(xpp.getAttributeValue(null, "choice")!=null)
			    				 {
			    					 item.choice = xpp.getAttributeValue(null, "choice");
			    				 }
			    				 else
			    				 {
			    					 item.choice = "";
			    				 }	
			    						
			    				 if(xpp.getAttributeValue(null, "langrev")!=null)
			    				 {
			    					 if(Integer.parseInt(xpp.getAttributeValue(null, "langrev"))==1)
			    					 {
			    						 item.langrev = true;
			    					 }
			    					 else
			    					 {
			    						 item.langrev = false;
			    					 }
			    				 }
			    				 else
			    				 {
			    					 item.langrev = false;
			    				 }	
			    						
			    				 if(xpp.getAttributeValue(null, "testrev")!=null)
			    				 {
			    					 if(Integer.parseInt(xpp.getAttributeValue(null, "testrev"))==1)
			    					 {
			    						 item.testrev = true;
			    					 }
			    					 else
			    					 {
			    						 item.testrev = false;
			    					 }
			    				 }
			    				 else
			    				 {
			    					 item.testrev = false;
			    				 }
			    						
			    				 if(xpp.getAttributeValue(null, "log")!=null)
			    				 {
			    					 item.log = xpp.getAttributeValue(null, "log");
			    				 }
			    				 else
			    				 {
			    					 item.log = "";
			    				 }
			    						
			    				 if(xpp.getAttributeValue(null, "other")!=null)
			    				 {
			    					 item.other = xpp.getAttributeValue(null, "other");
			    				 }
			    				 else
			    				 {
			    					 item.other = "";
			    				 }
			    						
			    						if(xpp.getAttributeValue(null, "point")!=null)
			    				 {
			    					 item.point = Integer.parseInt(xpp.getAttributeValue(null, "point"));
			    				 }
			    				 else
			    				 {
			    					 item.point = 0;
			    				 }
			    						
			    						if(xpp.getAttributeValue(null, "n")!=null)
			    				 {
			    					 item.n = Integer.parseInt(xpp.getAttributeValue(null, "n"));
			    				 }
			    				 else
			    				 {
			    					 item.n = 0;
			    				 }
			    						
			    						if(xpp.getAttributeValue(null, "percent")!=null)
			    				 {
			    					 item.percent = Integer.parseInt(xpp.getAttributeValue(null, "percent"));
			    				 }
			    				 else
			    				 {
			    					 item.percent = 0;
			    				 }  						
			    						
			    						if(xpp.getAttributeValue(null, "step")!=null)
			    				 {
			    					 item.step = Integer.parseInt(xpp.getAttributeValue(null, "step"));
			    				 }
			    				 else
			    				 {
			    					 item.step = 1;
			    				 }
			    						
			    						  						
			    				 if(xpp.getAttributeValue(null, "flag")!=null)
			    				 {
			    					 if(Integer.parseInt(xpp.getAttributeValue(null, "flag"))==1)
			    					 {
			    						 item.flag = true;
			    					 }
			    					 else
			    					 {
			    						 item.flag = false;
			    					 }
			    				 }
			    				 else
			    				 {
			    					 item.flag = false;
			    				 }	
			    						 
			    				 if(xpp.getAttributeValue(null, "gstar")!=null)
			    				 {
			    					 if(Integer.parseInt(xpp.getAttributeValue(null, "gstar"))==1)
			    					 {
			    						 item.gstar = true;
			    					 }
			    					 else
			    					 {
			    						 item.gstar = false;
			    					 }
			    				 }
			    				 else
			    				 {
			    					 item.gstar = false;
			    				 }	
			    				 		    						
		    					 // Every item is kept regardless of exe, so save() writes back
		    					 // records that belong to other exe values as well.
		    					 Items.add(item);
			    				 
			    			 }
			    		 }
			    		 eventType = xpp.next();
			        }
			        inputStream.close();
		    	}
		    }
	        
		    // Takes the first record whose source matches ignoring case and whose exe is equal.
		    // Duplicates after the first are never selected.
		    for(int i=0;i<Items.size();i++)
		    {
		    	if(source.equalsIgnoreCase(Items.get(i).source) && (exe==Items.get(i).exe))
		    	{
		    		sdx = i;
		    		itm = Items.get(sdx);
		    		break;
		    	}
		    }
	        
		    // Still at the sentinel, so no record matched; a new record with default values is
		    // appended and saved at once.
		    if(sdx == 9999)
		    {
				StatItem item = new StatItem();
				item.exe = exe;
				item.source = source;
				item.score = "";
				item.answer = "";
				item.status = "";
				item.choice = "";
				item.langrev = false;
				item.testrev = false;
				item.log = "";
				item.other = "";
				item.point = 0;
				item.n = 0;
				item.percent = 0;
				item.step = 1;
				item.flag = false;
				// New records start with gstar true, as reset() also sets it, while loaded records
				// without the attribute get false.
				item.gstar = true;
				Items.add(item);
				
				sdx = Items.size()-1;
				itm = Items.get(sdx);
				
				save();
		    }
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
	}
	
	/**
	 * Writes column 0 of the first six rows and then column 1, separated by spaces. For example,
	 * rows {1,7},{2,8},...,{6,12} give "1 2 3 4 5 6 7 8 9 10 11 12". Fewer than six rows or two
	 * columns throws, and the exception is logged.
	 */
	public void setChoice(int[][] Choice)
	{
		try
		{
			if(sdx < Items.size())
			{
				String ch = "";
				for(int i=0;i<6;i++)
				{
					ch = ch + Choice[i][0] + " ";
				}
				for(int i=0;i<6;i++)
				{
					ch = ch + Choice[i][1] + " ";
				}
				ch=ch.trim();
				itm.choice = ch;
				Items.set(sdx, itm);
			}			
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
	}
	
	/**
	 * Reverses setChoice. An empty choice gives a 6 by 2 array of zeros.
	 */
	public int[][] getChoice()
	{
		int[][] A = null;
		try
		{
			A = new int[6][2];
			String ch = itm.choice;
			if(!ch.isEmpty())
			{
				String[] items = ch.split(" ");
				// Fewer than 12 tokens, a token that is not a number, or an unset itm all give
				// null, so callers must handle null.
				if(items.length<12){return null;}
				for(int i=0;i<6;i++)
				{
					A[i][0] = Integer.parseInt(items[i]);
					A[i][1] = Integer.parseInt(items[i+6]);
				}
			}
	        
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);return null;}
		return A;
	}

	/**
	 * setPoint, setN and setStep change the record only while one is selected.
	 */
	public void setPoint(int val)
	{
		try
		{
			if(sdx < Items.size())
			{			
				itm.point = val;
			}
			
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
	}
	
	public void setN(int val)
	{
		try
		{
			if(sdx < Items.size())
			{			
				itm.n = val;
			}
			
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
	}

	public void setStep(int val)
	{
		try
		{
			if(sdx < Items.size())
			{			
				itm.step = val;
			}
			
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
	}
	
	/**
	 * There is no sdx test here; if itm is unset, the access throws and false is returned.
	 */
	public boolean getLangRev()
	{
		try
		{
			return itm.langrev;
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);return false;}
	}
	
	public boolean getTestRev()
	{
		try
		{
			return itm.testrev;
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);return false;}
	}
	
	public void switchLangRev()
	{
		try
		{
			if(itm.langrev)
			{
				itm.langrev = false;
			}
			else
			{
				itm.langrev = true;
			}
			
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
	}
	
	public void switchTestRev()
	{
		try
		{
			if(itm.testrev)
			{
				itm.testrev = false;
			}
			else
			{
				itm.testrev = true;
			}
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
	}
	
	/**
	 * Counts the positions holding 1, which setScore(…, 5, …) stores for a 7. Six or more gives
	 * true. For example, "111011110" has seven and gives true. Any non-digit in the score gives
	 * false.
	 */
	public boolean isEnough()
	{
		int cnt = 0;
		try
		{
			for(int i=0;i<itm.score.length();i++)
			{
				int d = Integer.parseInt(Character.toString(itm.score.charAt(i)));
				if(d==1)cnt++;
			}
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);return false;}
		
		if(cnt>=6)
		{
			return true;
		}
		else
		{
			return false;
		}
		
	}

	/**
	 * True when exactly len positions are final, that is 8 or 9. For example, "8980" with len 3
	 * gives true, and with len 4 gives false.
	 */
	public boolean isTheEnd(int len)
	{
		int cnt = 0;
		try
		{
			for(int i=0;i<itm.score.length();i++)
			{
				int d = Integer.parseInt(Character.toString(itm.score.charAt(i)));
				if((d==8)||(d==9))cnt++;
			}
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);return false;}
		
		if(cnt==len)
		{
			return true;
		}
		else
		{
			return false;
		}	
	}

	/**
	 * Clears everything except source and exe, restores the same defaults as a newly created
	 * record, and saves at once.
	 */
	public void reset()
	{
		try
		{
			itm.score = "";
			itm.answer = "";
			itm.status = "";
			itm.choice = "";
			itm.langrev = false;
			itm.testrev = false;
			itm.log = "";
			itm.other = "";
			itm.point = 0;
			itm.n = 0;
			itm.percent = 0;
			itm.step = 1;
			itm.flag = false;
			itm.gstar = true;
			
			save();
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
	}
	
	/**
	 * Works in either constructor because it searches Items directly rather than the current
	 * record. An empty source, or no match, gives 0.
	 */
	public int getPercent(String source, int exe)
	{
		try
		{
			if(!source.isEmpty())
			{
			    for(int i=0;i<Items.size();i++)
			    {
					if(source.equalsIgnoreCase(Items.get(i).source) && (exe==Items.get(i).exe))
					{
						
						return Items.get(i).percent;
					}
			    }
			}
			return 0;
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
		
		return 0;
	}
	
	/**
	 * Returns 1 when the matching record has at least one non-zero score digit. It returns 0 for
	 * no match, an empty score, or all zeros. For example, "000" gives 0 and "070" gives 1.
	 */
	public int getStatForDicList(String source, int exe)
	{
		try
		{
			if(!source.isEmpty())
			{
			    for(int i=0;i<Items.size();i++)
			    {
					if(source.equalsIgnoreCase(Items.get(i).source) && (exe==Items.get(i).exe))
					{
						String s = Items.get(i).score;
						if(s.length()>0)
						{
							if(MyUtils.countChar(s, '0') == s.length())
							{
								return 0;
							}
							else
							{
								return 1;
							}
						}
						
						return 0;
					}
			    }
			}
			return 0;
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
		
		return 0;
	}
	
	/**
	 * Sets percent to the share of final (8 or 9) positions out of len, truncated toward zero. For
	 * example, 3 of 8 gives 37.5, which is stored as 37.
	 */
	public void setPercent(int len)
	{
		try
		{
			String tmp = itm.score;
			int n = 0;
			float p = 0;
			for(int i=0;i<tmp.length();i++)
			{
				int d = Integer.parseInt(Character.toString(tmp.charAt(i)));
				if(d>=8)
				{
					n++;
				}
			}
			// Handled separately so that a complete test stores exactly 100, with no dependence on
			// float rounding.
			if(n==len)
			{
				itm.percent = 100;
			}
			else
			{
				p = (n/(float)len)*100;
				itm.percent = (int)p;
			}
		} catch (Exception e) {Log.e("WOL", "Получено исключение", e);}
	}
}
