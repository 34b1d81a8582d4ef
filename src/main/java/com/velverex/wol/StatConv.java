/*
 * Builds and applies cross-reference links between dictionary entries so that progress scores can
 * be carried over into statistics files. The constructor loads "langface source [links]" lines
 * from the asset "statconv/<filename>" into DLItems. MakeLinks fills each item's links string by
 * matching entries of the base dictionary against every dictionary listed by DList, then calls
 * save to write statconv.txt. ImportProgress reads a ".progress" file through a content URI,
 * parses it block by block as XML, and collects items whose scores contain a 3. It then calls
 * ImportScore for each, which follows the links to target indices, raises their scores in Stat
 * files and bumps the per-exercise counters that ImportProgress and getSum report.
 */
package com.velverex.wol;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Shares DLItems between the constructor, MakeLinks, ImportScore and save. Sum1 to Sum7 accumulate
 * over every call on the same instance, because nothing resets them.
 */
public class StatConv {

	private Context cnt;
    private String langface;
    private Uri uriprogress;
	
	/**
	 * One line of the conversion table. links holds one group per base entry, separated by ";". A
	 * group is either "0" or comma-separated "NNN-w" pairs, for example "0;105-4,106-2".
	 */
	private class DLItem{
		String source;
		String langface;
		String links;
	}
	
	/**
	 * One target found by ImportScore: a rebuilt file name such as "dic105.xml" and an entry index
	 * kept as text.
	 */
	private class StatItem{
		String source;
		String idx;
	}
	
	/**
	 * An item_dl element from a progress block. numexe is the exercise type mapped from the
	 * block's position, not from the file.
	 */
	private class ProgressItem{
		String source;
		String score;
		int numexe;
	}
	/**
	 * Hold whichever list, dictionaries and Stat were loaded last. MakeLinks and ImportScore
	 * reassign them on every pass.
	 */
	DList dlist;
	Dic olddic;
	Dic newdic;
	Stat stat;
	/**
	 * Per-exercise counters that AddSum increments for numexe 1 to 7. getSum returns them in this
	 * order.
	 */
	private int Sum1 = 0;
	private int Sum2 = 0;
	private int Sum3 = 0;
	private int Sum4 = 0;
	private int Sum5 = 0;
	private int Sum6 = 0;
	private int Sum7 = 0;
	
	private ArrayList<DLItem> DLItems = new ArrayList<DLItem>();
	private ArrayList<StatItem> StatItems = new ArrayList<StatItem>();

	/**
	 * SourceList and IdxList are parallel: IdxList at position f holds the space-joined indices
	 * for the file named at SourceList position f.
	 */
	ArrayList<ProgressItem> ProgressList = new ArrayList<ProgressItem>();
	ArrayList<String> SourceList = new ArrayList<String>();
	ArrayList<String> IdxList = new ArrayList<String>();
	/**
	 * With nolinks true, links stays null until MakeLinks fills it. Any failure, including a line
	 * with too few space-separated fields, is only logged, so DLItems keeps the lines read up to
	 * that point.
	 */
	public StatConv(Context cnt, String filename, boolean nolinks, String langface, Uri uriprogress){

		try {
			
			DLItems.clear();
			this.cnt = cnt;
	        this.langface = langface;
	        this.uriprogress = uriprogress;
	        
	        InputStream inputStream = null;
	        try {
	            // A missing asset leaves inputStream null. The explicit throw below then sends
	            // control to the outer catch.
	            inputStream = cnt.getAssets().open("statconv/" + filename);
	        }
	        catch (FileNotFoundException fe) {
	            Log.d("inputStream", "FileNotFoundException");
	            fe.printStackTrace();
	        }   
	        
	        if (inputStream == null)
	        	throw new Exception("resource not found: " + filename);
	        
	        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	        String line;

			while ((line = bufferedReader.readLine()) != null) {
				// Fields are split on single spaces, so a double space yields an empty field and
				// shifts the rest.
				String[]words = line.split(" ");
				DLItem item = new DLItem();
				item.langface = words[0];
				item.source = words[1];
				if (!nolinks)
					item.links = words[2];
				DLItems.add(item);
			}

			inputStream.close();
		} catch (Exception e){
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}
	
	public void MakeLinks()
	{
		try {
			for (int d=0; d<DLItems.size(); d++){
				// The second argument to the base Dic constructor is the langface split into its
				// first and second two-character parts, for example "enru" becomes "en" and "ru".
				dlist = new DList(cnt, DLItems.get(d).langface, 1);//вспомогательный список
				olddic = new Dic(cnt, DLItems.get(d).source, DLItems.get(d).langface.substring(0, 2), DLItems.get(d).langface.substring(2, 4), 1);//базовый список
				
				// The direction comes from the number in the source name: "dic103.xml" becomes
				// "103", and 103 > 100 gives true. replaceAll takes a regex, so ".xml" matches any
				// character followed by "xml".
				boolean towright = (Integer.parseInt(DLItems.get(d).source.replaceAll("dic", "").replaceAll(".xml", "")) > 100);
				String links = "";
				// Produces one group per base entry in base order, so a group's position in links
				// equals that entry's index. ImportScore relies on this to line groups up with
				// score digits.
				for (int o=0; o<olddic.size(); o++){
					
					String tempnew = "";
					for (int n=0;n<dlist.size(); n++){
						// Each listed dictionary is reloaded for every base entry. Names
						// containing "_udic" use the constructor without language codes.
						if (dlist.getSource(n).contains("_udic"))
							newdic = new Dic(cnt, dlist.getSource(n));
						else
							newdic = new Dic(cnt, dlist.getSource(n), DLItems.get(d).langface.substring(0, 2), DLItems.get(d).langface.substring(2, 4));
						if (towright){
							// Only these two enru base files match on both words of a target
							// against both phrases of the base entry. Other sources above 100
							// match phrase1 alone.
							if (DLItems.get(d).langface.contains("enru") && (DLItems.get(d).source.contains("dic103.xml") || DLItems.get(d).source.contains("dic104.xml"))) {
								for (int w=0; w<newdic.size(); w++){
									if (newdic.getWord1(w).equalsIgnoreCase(olddic.getPhrase1(o)) && newdic.getWord2(w).equalsIgnoreCase(olddic.getPhrase2(o)))
										tempnew += dlist.getSource(n).substring(3, dlist.getSource(n).length()-4) + "-" + w + ",";
								}
								
							} else {
								for (int w=0; w<newdic.size(); w++){
									if (newdic.getPhrase1(w).equalsIgnoreCase(olddic.getPhrase1(o)))
										tempnew += dlist.getSource(n).substring(3, dlist.getSource(n).length()-4) + "-" + w + ",";
								}

							}
						} else {
							// Sources numbered 100 or less need both word1 and word2 to match,
							// ignoring case.
							for (int w=0; w<newdic.size(); w++){
								if (newdic.getWord1(w).equalsIgnoreCase(olddic.getWord1(o)) && newdic.getWord2(w).equalsIgnoreCase(olddic.getWord2(o)))
									tempnew += dlist.getSource(n).substring(3, dlist.getSource(n).length()-4) + "-" + w + ",";
							}
						}
					}
					//delete last ,
					if (tempnew.length() > 0)
						links += tempnew.substring(0, tempnew.length()-1) + ";";//разделитель значений для одного базового слова
					else links += "0;";
				}
				
				//delete last ;
				if (links.length() > 0)
					links = links.substring(0, links.length()-1);
				DLItem item = new DLItem();
				// The new DLItem is discarded. The stored item is changed in place and set back.
				item = DLItems.get(d);
				item.links = links;
				DLItems.set(d, item);
			}
			save();
		} catch (Exception e){
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}

	}
	
	/**
	 * score holds one digit per base entry. Only positions holding 3 are followed. For example,
	 * links "0;105-4,106-2;107-9" with score "133" yields dic105.xml index 4, dic106.xml index 2
	 * and dic107.xml index 7... index 9. A non-digit character or null links throws, and the
	 * exception is only logged.
	 */
	public void ImportScore(String langface, String source, int numexe, String score){
		try {
			
			// Returns early when no digit is 3, before the shared lists are cleared.
			if (!score.contains("3"))
				return;

			StatItems.clear();
			SourceList.clear();
			IdxList.clear();
			for (int d=0; d<DLItems.size(); d++){
				if (!DLItems.get(d).langface.equalsIgnoreCase(langface))
					continue;
				if (!DLItems.get(d).source.equalsIgnoreCase(source))
					continue;
				// Only items matching both langface and source, ignoring case, are expanded.
				// Several matches all add to StatItems.
				String[] avalues = DLItems.get(d).links.split(";");

				//подогнать длину оценок под число ссылок
				if (avalues.length < score.length())
					score = score.substring(0, avalues.length);
				
				//найти в оценках значения 3 и ссылки на них
				//запомнить исходники словарей со статистикой и индексы
			
				for (int s=0; s<score.length();s++){
					if (Integer.parseInt(Character.toString(score.charAt(s))) == 3)
						if (!avalues[s].equalsIgnoreCase("0")){
							if (avalues[s].contains(",")){
								String []z = avalues[s].split(",");
								for (int a=0; a<z.length; a++){
									String []b = z[a].split("-");
									StatItem item = new StatItem();
									item.source = "dic" + b[0] + ".xml";
									item.idx = b[1];
									StatItems.add(item);
								}
							} else {
								String []z = avalues[s].split("-");
								StatItem item = new StatItem();
								item.source = "dic" + z[0] + ".xml";
								item.idx = z[1];
								StatItems.add(item);
							}
						}
				}
			
			}
			
			//подготовить SourceList и IdxList
			for (int s=0;s<StatItems.size();s++){
				// Groups indices by file, so each Stat file is opened and saved once. Two hits in
				// dic105.xml become the entry "4 7".
				int f = SourceList.indexOf(StatItems.get(s).source);
				if (f >= 0)
					IdxList.set(f, IdxList.get(f) + " " + StatItems.get(s).idx);
				else{
					SourceList.add(StatItems.get(s).source);
					IdxList.add(StatItems.get(s).idx);
				}
			}
			
			//для каждого исходника повысить оценки всех найденных индексов
			for (int s=0;s<SourceList.size();s++){
				// Every collected index gets setScore(index, 9, 1), and each one counts once
				// toward numexe's counter.
				stat = new Stat(langface + "_stat.xml", SourceList.get(s), numexe, cnt);
				String []z = IdxList.get(s).split(" ");
				for (int a=0; a<z.length; a++){
					stat.setScore(Integer.parseInt(z[a]), 9, 1);
					AddSum(numexe);
				}
				stat.save();
			}

		} catch (Exception e){
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}
	
	/**
	 * Rewrites files-dir/statconv.txt from scratch in the same space-separated layout the
	 * constructor parses. A null links field is written as the text "null".
	 */
	public void save(){
		try {
			String savedata = "";

			File fileOut = new File(cnt.getFilesDir().getPath().toString() + "/statconv.txt");	
			fileOut.createNewFile();   
			FileOutputStream streamOut = new FileOutputStream(fileOut);
			for (int d=0; d<DLItems.size(); d++)
				savedata += DLItems.get(d).langface + " " + DLItems.get(d).source + " " + DLItems.get(d).links + "\n";
			streamOut.write(savedata.getBytes());
			streamOut.close();
		} catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e); 
		}
	}
	
	/**
	 * Returns -1 if the display name lacks ".progress" or anything throws. It returns 0 when no
	 * item qualifies. Otherwise it returns the sum of all seven counters, which includes counts
	 * from earlier calls on this instance.
	 */
	public int ImportProgress()
	{
		try {
			ProgressList.clear();

			//проверить что файл именно нужный
			
			Cursor c = cnt.getContentResolver().query(uriprogress, null, null, null, null);
		    int nameIndex = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
		    c.moveToFirst();

			// Only the first cursor row's display name is checked.
			if (!c.getString(nameIndex).contains(".progress"))
				return -1;		
			
			InputStream inputStream = null;
	        try {
	            inputStream = cnt.getContentResolver().openInputStream(uriprogress);
	        }
	        catch (FileNotFoundException fe) {
	            Log.d("onPageFinished()", "FileNotFoundException");
	            fe.printStackTrace();
	        }   
	        
	        if (inputStream != null) {      
	            try {
	    
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	                String line;
					StringBuilder builder = new StringBuilder();
					String source = "";
					String score = "";
					// ptype counts marker lines seen. The block ending at the Nth marker is mapped
					// by this switch to an exercise type: 1→1, 2→2, 3→4, 4→5, 5→7, 6→6, 7→99.
					// Markers past the seventh keep the previous currtype. Lines after the last
					// marker are never parsed.
					int ptype = 1;
					int currtype = 1;

					while ((line = bufferedReader.readLine()) != null) {
						if (line.contains(cnt.getString(R.string.PMARK))){
							switch (ptype){
					        	case 1: //st
					        		currtype = 1;
					        	break;
					        	case 2: //tr
					        		currtype = 2;
					        	break;
					        	case 3: //cw
					        		currtype = 4;
					        	break;
					        	case 4: //re
					        		currtype = 5;
					        	break;
					        	case 5: //qu
					        		currtype = 7;
					        	break;
					        	case 6: //mt
					        		currtype = 6;
					        	break;
					        	case 7: //gm
					        		currtype = 99;
					        	break;
					        	default: 
					        	break;
							}
							
							//блок с типом 99 пропускается
							if (currtype != 99){
								// сохранить блок во временный файл и разобрать его как xml,
								// собирая элементы, в оценках которых есть 3

								File fileOut = new File(cnt.getFilesDir().getPath().toString() + "/improg.tmp");	
								fileOut.createNewFile();   
								FileOutputStream streamOut = new FileOutputStream(fileOut);
								streamOut.write(builder.toString().getBytes());
								streamOut.close();

								XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
								factory.setNamespaceAware(true);
						    	XmlPullParser parser = factory.newPullParser();
							   	Uri uriTmp = Uri.fromFile(new File(cnt.getFilesDir().getPath().toString() + "/improg.tmp"));

							   	InputStream inTmpStream = null;
							   	try {
					    	        inTmpStream = cnt.getContentResolver().openInputStream(uriTmp);
					    	    }
					    	    catch (FileNotFoundException fe) {
					    	        Log.d("inTmpStream", "FileNotFoundException");
					    	        fe.printStackTrace();
					    	    }   
					    	    
					    	    if (inTmpStream != null) {
							    	parser.setInput(new InputStreamReader(inTmpStream));
							    	
							    	int eventType = parser.getEventType();
					                while (eventType != XmlPullParser.END_DOCUMENT) {
					                    switch (eventType) {
					                    	case XmlPullParser.START_TAG:
					                            String tagName = parser.getName();
					                            if (tagName.equals("item_dl")){
					                            	// source and score are declared outside the loop, so
					                            	// an element missing an attribute reuses the value
					                            	// from an earlier element or block.
					                            	if (parser.getAttributeValue(null, "source_dic") != null)
					        							source = parser.getAttributeValue(null, "source_dic");
					                            	
					        						// For type 1, score_en is combined with score_ru
					        						// through MyUtils.StringOR. Other types read the
					        						// single score attribute.
					        						if (currtype == 1){ //топики только в обоих направлениях надо
					                            		if (parser.getAttributeValue(null, "score_en") != null)
						        							score = parser.getAttributeValue(null, "score_en");
					                            		if (parser.getAttributeValue(null, "score_ru") != null)
						        							score = MyUtils.StringOR(score, parser.getAttributeValue(null, "score_ru"));
					                            	} else {	                            		
					                            		if (parser.getAttributeValue(null, "score") != null)
						        							score = parser.getAttributeValue(null, "score");
					                            	}
					                            	if (!source.isEmpty() && !score.isEmpty() && score.contains("3")){
					                            		ProgressItem item = new ProgressItem();
					    	                			item.source = source;
					    	                			item.score = score;
					    	                			item.numexe = currtype;
					    	                			ProgressList.add(item);
					    	                		}
					                            }
					                            break;
					                            
					                    	default: break;
					                    }
					                    eventType = parser.next();
					                }

					              	inTmpStream.close();
					    	    }
								
							}
							
							ptype++;
							// Clearing the builder makes the next block start empty. Marker lines
							// themselves are never added to any block.
							builder.setLength(0);
							
						} else { 
							builder.append(line + "\n");
						}
					}
					inputStream.close();
					
	            } catch (FileNotFoundException e) {
	                e.printStackTrace();
	            } catch (IOException e) {
	            	e.printStackTrace();
	            }
	        }
	        if (ProgressList.size() <1)
	        	return 0;
	        else {
				// Every collected item is imported with the interface's langface, which was fixed
				// at construction.
				for (int o=0; o<ProgressList.size(); o++){
					ImportScore(langface, ProgressList.get(o).source, ProgressList.get(o).numexe, ProgressList.get(o).score);
				}
				return (Sum1+Sum2+Sum3+Sum4+Sum5+Sum6)+Sum7;
	        }
		
		} catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);  
			return -1;
		}

	}
	
	/**
	 * Values outside 1 to 7 are ignored. ImportProgress never passes 3 or 99 here, because 99
	 * blocks are skipped.
	 */
	private void AddSum(int numexe){
		try {
			
			switch (numexe){
			case 1:
				Sum1++;
				break;
			case 2:
				Sum2++;
				break;
			case 3:
				Sum3++;
				break;
			case 4:
				Sum4++;
				break;
			case 5:
				Sum5++;
				break;
			case 6:
				Sum6++;
				break;
			case 7:
				Sum7++;
				break;
			}

			
		} catch (Exception e){
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}
	
	/**
	 * Index i holds the count for numexe i+1.
	 */
	public int[] getSum(){
		try {
			return new int[] {Sum1, Sum2, Sum3, Sum4, Sum5, Sum6, Sum7};
		} catch (Exception e){
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
		return null;
	}
}
