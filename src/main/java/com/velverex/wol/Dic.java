/*
 * Loads word lists from XML into an in-memory list of entries, lets callers read and edit entries
 * by position, and writes the list back as XML. Each constructor picks one source: a bundled asset
 * under dics or statconv, a file in the app's files directory, or a file in the user folder named
 * by R.string.UserFolder. It walks that source with an XmlPullParser and adds an entry for each
 * matching start tag. The getters read one field of an entry by index and return an empty string
 * for an out-of-range index. The setters either edit a stored entry in place or fill a pending
 * entry that AddItem copies into the list. save serialises every entry to the user-folder file
 * named by source, so only instances built by the two constructors that set source and the context
 * can be written.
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

/**
 * Every constructor and public method catches Exception and logs it, so callers never see a
 * failure. Instead they get an empty or partial list, an empty string, or an unchanged state.
 */
public class Dic {

	private int type;
	/**
	 * Name of the file inside the user folder that save writes. Only the last two constructors
	 * assign it, together with cnt, and save needs both.
	 */
	String source;

	/**
	 * Entries in load order, or in merge order for the first constructor. Every index-based
	 * getter, setter and DeleteItem addresses this list.
	 */
	private ArrayList<DicItem> Items = new ArrayList<DicItem>();
	
	String name;
	
	/**
	 * Context used by save to resolve the files directory and the user-folder name. It is assigned
	 * only by the last two constructors.
	 */
	private Context cnt;
	
	/**
	 * Pending entry built by the setters that take no index. AddItem copies it into Items, and it
	 * stays in place afterwards, so the next entry starts from the previous values unless they are
	 * overwritten.
	 */
	private DicItem itm;
	
	/**
	 * One entry holds a pair of words and a pair of phrases, each with three transcription slots,
	 * plus a part of speech. Fields a parser does not assign stay null, and the getters and save
	 * treat null as absent.
	 */
	private class DicItem{
		/**
		 * word1 and word2 are the two sides of the pair. Which file attribute lands in which field
		 * depends on the constructor and on the language pair.
		 */
		String word1;									
		String word2;									
		String phrase1;									
		String phrase2;									
		String part_of_speech;							
		/**
		 * The _t1, _t2 and _t3 slots hold up to three transcriptions. The statconv-style parsers
		 * fill them with the gb, us and ru variants, in that order.
		 */
		String word1_t1;								
		String word1_t2;								
		String word1_t3;								
		String word2_t1;								
		String word2_t2;								
		String word2_t3;								
		String phrase1_t1;								
		String phrase1_t2;								
		String phrase1_t3;								
		String phrase2_t1;								
		String phrase2_t2;								
		String phrase2_t3;								
	}
	
	/**
	 * Reads "item" tags from a bundled asset (assets true) or from the user folder (assets false).
	 * It keeps only words and word transcriptions, and sets phrases and part of speech to "". With
	 * merge set, items sharing a key are folded into one entry instead of being appended.
	 */
	public Dic(Context context, String fname, String name1, String name2, boolean merge, boolean assets){
	    XmlPullParserFactory factory;
	    XmlPullParser xpp;

	    InputStream inputStream = null; 
	    
		try {
		    // When the first language is "ru", both the asset folder name and the
		    // attribute-to-field mapping are reversed, so the stored file always uses the other
		    // order.
		    boolean rus = name1.equalsIgnoreCase("ru");
			Items.clear();
			
		    try {
		    	// Asset path examples: name1 "it", name2 "en", fname "dic3.xml" gives
		    	// "dics/iten/iten_dic3.xml". With name1 "ru" and name2 "en" the same fname gives
		    	// "dics/enru/enru_dic3.xml".
		    	if (assets){
		    		if (rus){
		    			// The single case that keeps the unreversed folder for a "ru" first
		    			// language is fname "dic75.xml" with the pair "ruen", which opens
		    			// "dics/ruen/ruen_dic75.xml". Both tests must hold.
		    			if (fname.equalsIgnoreCase("dic75.xml") & (name1+name2).equalsIgnoreCase("ruen")){ // Exception!
		    				inputStream = context.getAssets().open("dics/"+name1+name2+"/"+name1+name2+"_"+fname);					
						}
		    			else{
		    				inputStream = context.getAssets().open("dics/"+name2+name1+"/"+name2+name1+"_"+fname);
		    			}		    		
		    		}
		    		else{
		    			inputStream = context.getAssets().open("dics/"+name1+name2+"/"+name1+name2+"_"+fname);					 		    		
		    		}
				}
		    	else{
		    		// For a user file the language names play no part in the path; only fname
		    		// below the user folder is used.
		    		if (MyUtils.Fexists(context.getFilesDir().getPath().toString()+"/"+context.getString(R.string.UserFolder)+"/"+fname)){	
			    		Uri uri = Uri.fromFile(new File(context.getFilesDir().getPath().toString()+"/"+context.getString(R.string.UserFolder)+"/"+fname));
				        inputStream = context.getContentResolver().openInputStream(uri);
		    		}
		    		else{
		    			// A missing user file leaves Items empty and skips parsing entirely.
		    			return;
		    		}
		    	}
			} 
		    catch (FileNotFoundException e) {
		    	// Only FileNotFoundException is handled here, leaving inputStream null so the
		    	// check below ends the constructor with an empty list. Other I/O errors reach the
		    	// outer catch.
		    	Log.d("inputStream", "FileNotFoundException");
				e.printStackTrace();
			}    
		    
		    if (inputStream == null) return;
		    
		    factory = XmlPullParserFactory.newInstance();
    		// With namespace awareness on, unprefixed attributes have no namespace.
    		// getAttributeValue(null, name) ignores the namespace in its match, so plain attribute
    		// names work either way.
    		factory.setNamespaceAware(true);
    		xpp = factory.newPullParser();
    		// The reader uses the platform default charset, which is UTF-8 on Android.
    		xpp.setInput(new InputStreamReader(inputStream));
    		
    		// The loop inspects the current event and then advances with next() at the bottom. A
    		// tag other than "item", or an end or text event, is simply stepped over.
    		while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
    			if(xpp.getEventType()==XmlPullParser.START_TAG) {
    				if(xpp.getName().equals("item")) {
    					DicItem di = new DicItem();
    					// Reversed mapping: the file's word1 goes to word2 and the file's word2
    					// goes to word1, with the transcription triples swapped the same way. The
    					// in-memory entry therefore always has the non-Russian side in word1.
    					if (rus){
    						if (xpp.getAttributeValue(null, "word1")!=null){
    							di.word2=xpp.getAttributeValue(null, "word1");
    						}
    						else{
    							di.word2="";											
    						}
    						if (xpp.getAttributeValue(null, "word2")!=null){
    							di.word1=xpp.getAttributeValue(null, "word2"); 
    						}
    						else{
    							di.word1="";											
    						}
    						// This reader drops phrases and part of speech even if the file has
    						// them, setting them to "" so that no getter returns null for them.
    						di.phrase2="";
    						di.phrase1="";
    						di.part_of_speech="";											
    						if (xpp.getAttributeValue(null, "word1_t1")!=null){
    							di.word2_t1=xpp.getAttributeValue(null, "word1_t1");
    						}
    						else{
    							di.word2_t1="";											
    						}
    						if (xpp.getAttributeValue(null, "word1_t2")!=null){
    							di.word2_t2=xpp.getAttributeValue(null, "word1_t2");
    						}
    						else{
    							di.word2_t2="";											
    						}
    						if (xpp.getAttributeValue(null, "word1_t3")!=null){
    							di.word2_t3=xpp.getAttributeValue(null, "word1_t3");
    						}
    						else{
    							di.word2_t3="";											
    						}
    						if (xpp.getAttributeValue(null, "word2_t1")!=null){
    							di.word1_t1=xpp.getAttributeValue(null, "word2_t1");
    						}
    						else{
    							di.word1_t1="";											
    						}
    						if (xpp.getAttributeValue(null, "word2_t2")!=null){
    							di.word1_t2=xpp.getAttributeValue(null, "word2_t2");
    						}
    						else{
    							di.word1_t2="";											
    						}
    						if (xpp.getAttributeValue(null, "word2_t3")!=null){
    							di.word1_t3=xpp.getAttributeValue(null, "word2_t3");
    						}
    						else{
    							di.word1_t3="";											
    						}
    						di.phrase2_t1="";
    						di.phrase2_t2="";
    						di.phrase2_t3="";
    						di.phrase1_t1="";
    						di.phrase1_t2="";
    						di.phrase1_t3="";
    					}
    					else{
	    					// Direct mapping for every other first language: each attribute goes
	    					// to the field of the same name, and a missing attribute becomes "".
	    					if (xpp.getAttributeValue(null, "word1")!=null){
	    						di.word1=xpp.getAttributeValue(null, "word1");
	    					}
	    					else{
	    						di.word1="";											
	    					}
	    					if (xpp.getAttributeValue(null, "word2")!=null){
	    						di.word2=xpp.getAttributeValue(null, "word2");
	    					}
	    					else{
	    						di.word2="";											
	    					}
	    					di.phrase1="";
	    					di.phrase2="";
	    					di.part_of_speech="";											
	    					if (xpp.getAttributeValue(null, "word1_t1")!=null){
	    						di.word1_t1=xpp.getAttributeValue(null, "word1_t1");
	    					}
	    					else{
	    						di.word1_t1="";											
	    					}
	    					if (xpp.getAttributeValue(null, "word1_t2")!=null){
	    						di.word1_t2=xpp.getAttributeValue(null, "word1_t2");
	    					}
	    					else{
	    						di.word1_t2="";											
	    					}
	    					if (xpp.getAttributeValue(null, "word1_t3")!=null){
	    						di.word1_t3=xpp.getAttributeValue(null, "word1_t3");
	    					}
	    					else{
	    						di.word1_t3="";											
	    					}
	    					if (xpp.getAttributeValue(null, "word2_t1")!=null){
	    						di.word2_t1=xpp.getAttributeValue(null, "word2_t1");
	    					}
	    					else{
	    						di.word2_t1="";											
	    					}
	    					if (xpp.getAttributeValue(null, "word2_t2")!=null){
	    						di.word2_t2=xpp.getAttributeValue(null, "word2_t2");
	    					}
	    					else{
	    						di.word2_t2="";											
	    					}
	    					if (xpp.getAttributeValue(null, "word2_t3")!=null){
	    						di.word2_t3=xpp.getAttributeValue(null, "word2_t3");
	    					}
	    					else{
	    						di.word2_t3="";											
	    					}
	    					di.phrase1_t1="";
	    					di.phrase1_t2="";
	    					di.phrase1_t3="";
	    					di.phrase2_t1="";
	    					di.phrase2_t2="";
	    					di.phrase2_t3="";
    					}

    					// an item whose key already exists gets its translation appended to that entry
    					if (merge){
    						// norepit starts true and turns false once the new translation is
    						// found among an existing entry's pieces. merged records whether the
    						// item was folded into an entry, which decides whether it is appended
    						// below.
    						boolean norepit=true;
    						boolean merged=false;
    						// With merge set the key is word1 and the appended side is word2. The
    						// matching uses String.equals, so keys differ by case and by
    						// surrounding spaces.
    						for (int i=0; i<Items.size(); i++){
    							if (Items.get(i).word1.equals(di.word1)){
    								// An entry's translations form a comma-joined list. Each piece
    								// is trimmed before comparing because joins below use ", ",
    								// leaving a leading space.
    								String[] words=Items.get(i).word2.split(",");
    								for (int n=0; n<words.length; n++){
    									if (words[n].trim().equals(di.word2)){
    										norepit=false;
    									}
    								}
    								if (norepit){
    									// Example: a stored entry word1 "casa", word2 "house"
    									// meets a new item "casa"/"home". The piece "house"
    									// differs from "home", so word2 becomes "house, home". A
    									// third item "casa"/"dwelling" would then compare against
    									// "house" and "home".
    									di.word2=Items.get(i).word2+", "+di.word2;
    									// The stored entry is replaced by the new item object. The
    									// joined word2 carries over, but the transcriptions now
    									// come from the newest item rather than the first one.
    									Items.set(i, di);
    									merged=true;
    									// Only the first entry with a matching key is extended.
    									break;
    								}
    							}    								  							
    						}
    						// An item whose key matched no entry becomes a new entry at the end.
    						if (!merged){
    							Items.add(di);
    						}
    					}
    					else{
    						// Without merge the roles swap: word2 is the key and new word1 values
    						// are joined onto the matching entry. For example, "casa"/"house" plus
    						// "hogar"/"house" gives word1 "casa, hogar".
    						boolean norepit=true;
    						boolean merged=false;
    						for (int i=0; i<Items.size(); i++){
    							if (Items.get(i).word2.equals(di.word2)){
    								String[] words=Items.get(i).word1.split(",");
    								for (int n=0; n<words.length; n++){
    									if (words[n].trim().equals(di.word1)){
    										norepit=false;
    									}
    								}
    								if (norepit){
    									di.word1=Items.get(i).word1+", "+di.word1;
    									Items.set(i, di);
    									merged=true;
    									break;
    								}
    							}    								  							
    						}
    						if (!merged){
    							Items.add(di);
    						}    						
    					}
    				}	
    			}
    			// Advancing here, after handling the start tag, keeps every event visited exactly
    			// once until END_DOCUMENT ends the loop.
    			xpp.next();
    		}
		    // The stream is closed only after a complete parse. A parse error jumps to the catch
		    // below with the entries read so far kept in Items.
		    inputStream.close();
		}
		catch (Exception e){
			// The log message is shared by every catch block in the class, with the exception
			// attached for the stack trace.
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}
		
	/**
	 * Reads a bundled asset under dics with the full attribute set, including phrases, part of
	 * speech and all transcription slots. Every "item" tag becomes its own entry in file order,
	 * with no merging.
	 */
	public Dic(Context context, String fname, String name1, String name2){
	    XmlPullParserFactory factory;
	    XmlPullParser xpp;
	    InputStream inputStream = null; 
	    
		try {
		    boolean rus = name1.equalsIgnoreCase("ru");
			Items.clear();
			
		    try {
		    	// The same path rules apply as in the merge-capable constructor: a "ru" first
		    	// language reverses the folder name, except for dic75.xml with the pair "ruen".
		    	if (rus){
		    		if (fname.equalsIgnoreCase("dic75.xml") & (name1+name2).equalsIgnoreCase("ruen")){ // Exception!
		    			inputStream = context.getAssets().open("dics/"+name1+name2+"/"+name1+name2+"_"+fname);					
					}
		    		else{
		    			inputStream = context.getAssets().open("dics/"+name2+name1+"/"+name2+name1+"_"+fname);
		    		}		    		
		    	}
		    	else{
		    		inputStream = context.getAssets().open("dics/"+name1+name2+"/"+name1+name2+"_"+fname);					
		    	}	
			} 
		    catch (FileNotFoundException e) {
		    	Log.d("inputStream", "FileNotFoundException");
				e.printStackTrace();
			}    
		    
		    // A missing asset leaves Items empty.
		    if (inputStream == null) return;
		    
		    factory = XmlPullParserFactory.newInstance();
    		factory.setNamespaceAware(true);
    		xpp = factory.newPullParser();
    		xpp.setInput(new InputStreamReader(inputStream));
    		
    		while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
    			if(xpp.getEventType()==XmlPullParser.START_TAG) {
    				if(xpp.getName().equals("item")) {
    					DicItem di = new DicItem();
    					// In the reversed mapping, phrase1 and phrase2 swap along with the words,
    					// and so do all their transcription slots; part of speech is copied as is.
    					if (rus){
    						if (xpp.getAttributeValue(null, "word1")!=null){
    							di.word2=xpp.getAttributeValue(null, "word1");
    						}
    						else{
    							di.word2="";											
    						}
    						if (xpp.getAttributeValue(null, "word2")!=null){
    							di.word1=xpp.getAttributeValue(null, "word2"); 
    						}
    						else{
    							di.word1="";											
    						}
    						if (xpp.getAttributeValue(null, "phrase1")!=null){
    							di.phrase2=xpp.getAttributeValue(null, "phrase1");
    						}
    						else{
    							di.phrase2="";											
    						}
    						if (xpp.getAttributeValue(null, "phrase2")!=null){
    							di.phrase1=xpp.getAttributeValue(null, "phrase2");
    						}
    						else{
    							di.phrase1="";											
    						}
    						if (xpp.getAttributeValue(null, "part_of_speech")!=null){
    							di.part_of_speech=xpp.getAttributeValue(null, "part_of_speech");
    						}
    						else{
    							di.part_of_speech="";											
    						}
    						if (xpp.getAttributeValue(null, "word1_t1")!=null){
    							di.word2_t1=xpp.getAttributeValue(null, "word1_t1");
    						}
    						else{
    							di.word2_t1="";											
    						}
    						if (xpp.getAttributeValue(null, "word1_t2")!=null){
    							di.word2_t2=xpp.getAttributeValue(null, "word1_t2");
    						}
    						else{
    							di.word2_t2="";											
    						}
    						if (xpp.getAttributeValue(null, "word1_t3")!=null){
    							di.word2_t3=xpp.getAttributeValue(null, "word1_t3");
    						}
    						else{
    							di.word2_t3="";											
    						}
    						if (xpp.getAttributeValue(null, "word2_t1")!=null){
    							di.word1_t1=xpp.getAttributeValue(null, "word2_t1");
    						}
    						else{
    							di.word1_t1="";											
    						}
    						if (xpp.getAttributeValue(null, "word2_t2")!=null){
    							di.word1_t2=xpp.getAttributeValue(null, "word2_t2");
    						}
    						else{
    							di.word1_t2="";											
    						}
    						if (xpp.getAttributeValue(null, "word2_t3")!=null){
    							di.word1_t3=xpp.getAttributeValue(null, "word2_t3");
    						}
    						else{
    							di.word1_t3="";											
    						}
    						if (xpp.getAttributeValue(null, "phrase1_t1")!=null){
    							di.phrase2_t1=xpp.getAttributeValue(null, "phrase1_t1");
    						}
    						else{
    							di.phrase2_t1="";											
    						}
    						if (xpp.getAttributeValue(null, "phrase1_t2")!=null){
    							di.phrase2_t2=xpp.getAttributeValue(null, "phrase1_t2");
    						}
    						else{
    							di.phrase2_t2="";											
    						}
    						if (xpp.getAttributeValue(null, "phrase1_t3")!=null){
    							di.phrase2_t3=xpp.getAttributeValue(null, "phrase1_t3");
    						}
    						else{
    							di.phrase2_t3="";											
    						}
    						if (xpp.getAttributeValue(null, "phrase2_t1")!=null){
    							di.phrase1_t1=xpp.getAttributeValue(null, "phrase2_t1");
    						}
    						else{
    							di.phrase1_t1="";											
    						}
    						if (xpp.getAttributeValue(null, "phrase2_t2")!=null){
    							di.phrase1_t2=xpp.getAttributeValue(null, "phrase2_t2");
    						}
    						else{
    							di.phrase1_t2="";											
    						}
    						if (xpp.getAttributeValue(null, "phrase2_t3")!=null){
    							di.phrase1_t3=xpp.getAttributeValue(null, "phrase2_t3");
    						}
    						else{
    							di.phrase1_t3="";											
    						}
    					}
    					else{
	    					// In the direct mapping every attribute feeds the field of the same
	    					// name, and missing ones become "". After this branch all seventeen
	    					// fields are non-null.
	    					if (xpp.getAttributeValue(null, "word1")!=null){
	    						di.word1=xpp.getAttributeValue(null, "word1");
	    					}
	    					else{
	    						di.word1="";											
	    					}
	    					if (xpp.getAttributeValue(null, "word2")!=null){
	    						di.word2=xpp.getAttributeValue(null, "word2");
	    					}
	    					else{
	    						di.word2="";											
	    					}
	    					if (xpp.getAttributeValue(null, "phrase1")!=null){
	    						di.phrase1=xpp.getAttributeValue(null, "phrase1");
	    					}
	    					else{
	    						di.phrase1="";											
	    					}
	    					if (xpp.getAttributeValue(null, "phrase2")!=null){
	    						di.phrase2=xpp.getAttributeValue(null, "phrase2");
	    					}
	    					else{
	    						di.phrase2="";											
	    					}
	    					if (xpp.getAttributeValue(null, "part_of_speech")!=null){
	    						di.part_of_speech=xpp.getAttributeValue(null, "part_of_speech");
	    					}
	    					else{
	    						di.part_of_speech="";											
	    					}
	    					if (xpp.getAttributeValue(null, "word1_t1")!=null){
	    						di.word1_t1=xpp.getAttributeValue(null, "word1_t1");
	    					}
	    					else{
	    						di.word1_t1="";											
	    					}
	    					if (xpp.getAttributeValue(null, "word1_t2")!=null){
	    						di.word1_t2=xpp.getAttributeValue(null, "word1_t2");
	    					}
	    					else{
	    						di.word1_t2="";											
	    					}
	    					if (xpp.getAttributeValue(null, "word1_t3")!=null){
	    						di.word1_t3=xpp.getAttributeValue(null, "word1_t3");
	    					}
	    					else{
	    						di.word1_t3="";											
	    					}
	    					if (xpp.getAttributeValue(null, "word2_t1")!=null){
	    						di.word2_t1=xpp.getAttributeValue(null, "word2_t1");
	    					}
	    					else{
	    						di.word2_t1="";											
	    					}
	    					if (xpp.getAttributeValue(null, "word2_t2")!=null){
	    						di.word2_t2=xpp.getAttributeValue(null, "word2_t2");
	    					}
	    					else{
	    						di.word2_t2="";											
	    					}
	    					if (xpp.getAttributeValue(null, "word2_t3")!=null){
	    						di.word2_t3=xpp.getAttributeValue(null, "word2_t3");
	    					}
	    					else{
	    						di.word2_t3="";											
	    					}
	    					if (xpp.getAttributeValue(null, "phrase1_t1")!=null){
	    						di.phrase1_t1=xpp.getAttributeValue(null, "phrase1_t1");
	    					}
	    					else{
	    						di.phrase1_t1="";											
	    					}
	    					if (xpp.getAttributeValue(null, "phrase1_t2")!=null){
	    						di.phrase1_t2=xpp.getAttributeValue(null, "phrase1_t2");
	    					}
	    					else{
	    						di.phrase1_t2="";											
	    					}
	    					if (xpp.getAttributeValue(null, "phrase1_t3")!=null){
	    						di.phrase1_t3=xpp.getAttributeValue(null, "phrase1_t3");
	    					}
	    					else{
	    						di.phrase1_t3="";											
	    					}
	    					if (xpp.getAttributeValue(null, "phrase2_t1")!=null){
	    						di.phrase2_t1=xpp.getAttributeValue(null, "phrase2_t1");
	    					}
	    					else{
	    						di.phrase2_t1="";											
	    					}
	    					if (xpp.getAttributeValue(null, "phrase2_t2")!=null){
	    						di.phrase2_t2=xpp.getAttributeValue(null, "phrase2_t2");
	    					}
	    					else{
	    						di.phrase2_t2="";											
	    					}
	    					if (xpp.getAttributeValue(null, "phrase2_t3")!=null){
	    						di.phrase2_t3=xpp.getAttributeValue(null, "phrase2_t3");
	    					}
	    					else{
	    						di.phrase2_t3="";											
	    					}
    					}
    					// Entries are appended in file order, so index n is the n-th "item" tag of
    					// the file.
    					Items.add(di);
    				}
    			}
    			xpp.next();
    		}
		    inputStream.close();
		}
		catch (Exception e){
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}
	
	/**
	 * Reads a bundled file under statconv whose "word" tags carry one attribute per language, such
	 * as english_word or russian_word. Each tag becomes one entry. Which language lands in word1
	 * or word2 is decided by name1 and name2.
	 */
	public Dic(Context context, String fname, String name1, String name2, int number){ // for statconv!!!
	    XmlPullParserFactory factory;
	    XmlPullParser xpp;

	    InputStream inputStream = null; 
	    
		try {
			// tmp is the joined pair, for example "ruen", used to decide where Russian text goes.
			String tmp = name1+name2;
			
			Items.clear();
			
		    try {
	    		// The folder is the joined pair and fname is used unchanged, for example
	    		// "statconv/iten/lesson.xml".
	    		inputStream = context.getAssets().open("statconv/"+name1+name2+"/"+fname);					
			} 
		    catch (FileNotFoundException e) {
		    	Log.d("inputStream", "FileNotFoundException");
				e.printStackTrace();
			}
		    
		    // A missing asset leaves Items empty.
		    if (inputStream == null) return;
		    
		    factory = XmlPullParserFactory.newInstance();
    		factory.setNamespaceAware(true);
    		xpp = factory.newPullParser();
    		xpp.setInput(new InputStreamReader(inputStream));
    		
    		while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
    			if(xpp.getEventType()==XmlPullParser.START_TAG) {
    				// This format uses "word" tags, so files with "item" tags yield no entries
    				// here.
    				if(xpp.getName().equals("word")) {
    					DicItem di = new DicItem();
    					// Both words start as "" so an entry is never null on either side, even
    					// when the tag carries no language attribute for it.
    					di.word1="";
    					di.word2="";
    					if (xpp.getAttributeValue(null, "english_word")!=null){ // english
    						// With the English interface (name2 "en") English goes to word2, the
    						// translation; for every other pair English is word1.
    						if (name2.equalsIgnoreCase("en")){
    							di.word2=xpp.getAttributeValue(null, "english_word"); 
    						}
    						else{
    							di.word1=xpp.getAttributeValue(null, "english_word");
    						}
    					}
    					// The language attributes are checked in a fixed order and each one found
    					// overwrites word1. A later language therefore replaces an English value
    					// stored in word1 by the branch above.
    					if (xpp.getAttributeValue(null, "italian_word")!=null){ // italian
							di.word1=xpp.getAttributeValue(null, "italian_word");
    					}
    					if (xpp.getAttributeValue(null, "spanish_word")!=null){ // spanish
							di.word1=xpp.getAttributeValue(null, "spanish_word");
    					}
    					if (xpp.getAttributeValue(null, "french_word")!=null){ // french
							di.word1=xpp.getAttributeValue(null, "french_word");
    					}
    					if (xpp.getAttributeValue(null, "deutsch_word")!=null){ // deutsch
							di.word1=xpp.getAttributeValue(null, "deutsch_word");
    					}
    					if (xpp.getAttributeValue(null, "polish_word")!=null){ // polish
							di.word1=xpp.getAttributeValue(null, "polish_word");
    					}
    					if (xpp.getAttributeValue(null, "czech_word")!=null){ // czech
							di.word1=xpp.getAttributeValue(null, "czech_word");
    					}
    					if (xpp.getAttributeValue(null, "serbian_word")!=null){ // serbian
							di.word1=xpp.getAttributeValue(null, "serbian_word");
    					}
    					// Russian text goes to word1 only when the pair contains "ruen", and
    					// otherwise to word2. For example, pair "enru" puts English in word1
    					// (name2 is not "en") and Russian in word2.
    					if (xpp.getAttributeValue(null, "russian_word")!=null){ // russian
    						if (tmp.contains("ruen")){
    							di.word1=xpp.getAttributeValue(null, "russian_word");
    						}
    						else{
    							di.word2=xpp.getAttributeValue(null, "russian_word");
    						}
    					}
    					// Phrases follow the same placement rules as the words, using the *_phrase
    					// attributes.
    					di.phrase1="";
    					di.phrase2="";
    					if (xpp.getAttributeValue(null, "english_phrase")!=null){
    						if (name2.equalsIgnoreCase("en")){
    							di.phrase2=xpp.getAttributeValue(null, "english_phrase");
    						}
    						else{
    							di.phrase1=xpp.getAttributeValue(null, "english_phrase");
    						}
    					}
    					if (xpp.getAttributeValue(null, "italian_phrase")!=null){ // italian
							di.phrase1=xpp.getAttributeValue(null, "italian_phrase");
    					}
    					if (xpp.getAttributeValue(null, "spanish_phrase")!=null){ // spanish
							di.phrase1=xpp.getAttributeValue(null, "spanish_phrase");
    					}
    					if (xpp.getAttributeValue(null, "french_phrase")!=null){ // french
							di.phrase1=xpp.getAttributeValue(null, "french_phrase");
    					}
    					if (xpp.getAttributeValue(null, "deutsch_phrase")!=null){ // deutsch
							di.phrase1=xpp.getAttributeValue(null, "deutsch_phrase");
    					}
    					if (xpp.getAttributeValue(null, "polish_phrase")!=null){ // polish
							di.phrase1=xpp.getAttributeValue(null, "polish_phrase");
    					}
    					if (xpp.getAttributeValue(null, "czech_phrase")!=null){ // czech
							di.phrase1=xpp.getAttributeValue(null, "czech_phrase");
    					}
    					if (xpp.getAttributeValue(null, "serbian_phrase")!=null){ // serbian
							di.phrase1=xpp.getAttributeValue(null, "serbian_phrase");
    					}
    					// The pair "ruen" puts the Russian phrase into phrase1; any other pair
    					// puts it into phrase2.
    					if (xpp.getAttributeValue(null, "russian_phrase")!=null){ // russian
    						if (tmp.contains("ruen")){
    							di.phrase1=xpp.getAttributeValue(null, "russian_phrase");
    						}
    						else{
    							di.phrase2=xpp.getAttributeValue(null, "russian_phrase");
    						}
    					}
    					
    					if (xpp.getAttributeValue(null, "part_of_speech")!=null){
    						di.part_of_speech=xpp.getAttributeValue(null, "part_of_speech");
    					}
    					else{
    						di.part_of_speech="";											
    					}
    					// Word transcriptions fill word1_t1, word1_t2 and word1_t3 from the gb, us
    					// and ru attributes. word2_t* and phrase2_t* are never assigned here and
    					// stay null, so getWord2T and getPhrase2T return "" for these entries and
    					// save leaves them out.
    					if (xpp.getAttributeValue(null, "transcription_word_gb")!=null){
    						di.word1_t1=xpp.getAttributeValue(null, "transcription_word_gb");
    					}
    					else{
    						di.word1_t1="";											
    					}
    					if (xpp.getAttributeValue(null, "transcription_word_us")!=null){
    						di.word1_t2=xpp.getAttributeValue(null, "transcription_word_us");
    					}
    					else{
    						di.word1_t2="";											
    					}
    					if (xpp.getAttributeValue(null, "transcription_word_ru")!=null){
    						di.word1_t3=xpp.getAttributeValue(null, "transcription_word_ru");
    					}
    					else{
    						di.word1_t3="";											
    					}
    					// A plain transcription_word, checked after the gb variant, replaces
    					// whatever word1_t1 received from transcription_word_gb.
    					if (xpp.getAttributeValue(null, "transcription_word")!=null){
    						di.word1_t1=xpp.getAttributeValue(null, "transcription_word");
    					}
    					if (xpp.getAttributeValue(null, "transcription_phrase_gb")!=null){
    						di.phrase1_t1=xpp.getAttributeValue(null, "transcription_phrase_gb");
    					}
    					else{
    						di.phrase1_t1="";											
    					}
    					if (xpp.getAttributeValue(null, "transcription_phrase_us")!=null){
    						di.phrase1_t2=xpp.getAttributeValue(null, "transcription_phrase_us");
    					}
    					else{
    						di.phrase1_t2="";											
    					}
    					if (xpp.getAttributeValue(null, "transcription_phrase_ru")!=null){
    						di.phrase1_t3=xpp.getAttributeValue(null, "transcription_phrase_ru");
    					}
    					else{
    						di.phrase1_t3="";											
    					}
    					// Likewise transcription_phrase takes precedence over
    					// transcription_phrase_gb in phrase1_t1.
    					if (xpp.getAttributeValue(null, "transcription_phrase")!=null){
    						di.phrase1_t1=xpp.getAttributeValue(null, "transcription_phrase");
    					}

    					// Every "word" tag is appended in file order, with no merging or duplicate
    					// check.
    					Items.add(di);
    				}
    			}
    			xpp.next();
    		}
		    inputStream.close();			
		} 
		catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}

	/**
	 * Imports a statconv-style file (with "word" tags) from the app's files directory into an
	 * entry list. When at least one entry was read, it saves that list as the user-folder file
	 * named by source.
	 */
	public Dic(Context cnt, String fname, String source, String name1, String name2){
	    XmlPullParserFactory factory;
	    XmlPullParser xpp;

	    InputStream inputStream = null; 
		
		try {
			// An empty source means there is nowhere to save, so nothing is read and Items stays
			// empty.
			if (source.isEmpty()){ // Source needed!
				return;
			}
			
			// source and cnt must be set before the save call below, which builds its target path
			// from both.
			this.source=source;
			
			String tmp = name1+name2;
			
			this.cnt=cnt;
			
			Items.clear();
			
			// The input path is fname directly under the files directory, not under the user
			// folder. The output goes to the user folder, so the import does not overwrite its
			// input.
			if (MyUtils.Fexists(cnt.getFilesDir().getPath().toString()+"/"+fname)){	
			    factory = XmlPullParserFactory.newInstance();
			    factory.setNamespaceAware(true);
			    xpp = factory.newPullParser();
			
			    Uri uri = Uri.fromFile(new File(cnt.getFilesDir().getPath().toString()+"/"+fname));
			        
			    try {
			        inputStream = cnt.getContentResolver().openInputStream(uri);
			    } 
			    catch (FileNotFoundException e) {
			    	Log.d("inputStream", "FileNotFoundException");
					e.printStackTrace();
				}    
			    // Without a readable stream nothing is parsed or saved.
			    if (inputStream!=null){	    	
			    	xpp.setInput(new InputStreamReader(inputStream));
			    	// iadd counts the entries read in this pass. It exists only to decide whether
			    	// to save.
			    	int iadd=0;
			    	while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
			    		if(xpp.getEventType()==XmlPullParser.START_TAG) {
			    			if(xpp.getName().equals("word")) {
			    				DicItem di = new DicItem();
			    				di.word1="";
			    				di.word2="";
			    				// The mapping is the same as in the bundled statconv constructor,
			    				// including the fixed override order of the language attributes
			    				// and the "ruen" rule for Russian.
			    				if (xpp.getAttributeValue(null, "english_word")!=null){ // english
			    					if (name2.equalsIgnoreCase("en")){
			    						di.word2=xpp.getAttributeValue(null, "english_word"); 
			    					}
			    					else{
			    						di.word1=xpp.getAttributeValue(null, "english_word");
			    					}
			    				}
			    				if (xpp.getAttributeValue(null, "italian_word")!=null){ // italian
	    							di.word1=xpp.getAttributeValue(null, "italian_word");
			    				}
			    				if (xpp.getAttributeValue(null, "spanish_word")!=null){ // spanish
	    							di.word1=xpp.getAttributeValue(null, "spanish_word");
			    				}
			    				if (xpp.getAttributeValue(null, "french_word")!=null){ // french
	    							di.word1=xpp.getAttributeValue(null, "french_word");
			    				}
			    				if (xpp.getAttributeValue(null, "deutsch_word")!=null){ // deutsch
	    							di.word1=xpp.getAttributeValue(null, "deutsch_word");
			    				}
			    				if (xpp.getAttributeValue(null, "polish_word")!=null){ // polish
	    							di.word1=xpp.getAttributeValue(null, "polish_word");
			    				}
			    				if (xpp.getAttributeValue(null, "czech_word")!=null){ // czech
	    							di.word1=xpp.getAttributeValue(null, "czech_word");
			    				}
			    				if (xpp.getAttributeValue(null, "serbian_word")!=null){ // serbian
	    							di.word1=xpp.getAttributeValue(null, "serbian_word");
			    				}
			    				if (xpp.getAttributeValue(null, "russian_word")!=null){ // russian
			    					if (tmp.contains("ruen")){
			    						di.word1=xpp.getAttributeValue(null, "russian_word");
			    					}
			    					else{
			    						di.word2=xpp.getAttributeValue(null, "russian_word");
			    					}
			    				}
			    				di.phrase1="";
			    				di.phrase2="";
			    				if (xpp.getAttributeValue(null, "english_phrase")!=null){
			    					if (name2.equalsIgnoreCase("en")){
			    						di.phrase2=xpp.getAttributeValue(null, "english_phrase");
			    					}
			    					else{
			    						di.phrase1=xpp.getAttributeValue(null, "english_phrase");
			    					}
			    				}
			    				if (xpp.getAttributeValue(null, "italian_phrase")!=null){ // italian
	    							di.phrase1=xpp.getAttributeValue(null, "italian_phrase");
			    				}
			    				if (xpp.getAttributeValue(null, "spanish_phrase")!=null){ // spanish
	    							di.phrase1=xpp.getAttributeValue(null, "spanish_phrase");
			    				}
			    				if (xpp.getAttributeValue(null, "french_phrase")!=null){ // french
	    							di.phrase1=xpp.getAttributeValue(null, "french_phrase");
			    				}
			    				if (xpp.getAttributeValue(null, "deutsch_phrase")!=null){ // deutsch
	    							di.phrase1=xpp.getAttributeValue(null, "deutsch_phrase");
			    				}
			    				if (xpp.getAttributeValue(null, "polish_phrase")!=null){ // polish
	    							di.phrase1=xpp.getAttributeValue(null, "polish_phrase");
			    				}
			    				if (xpp.getAttributeValue(null, "czech_phrase")!=null){ // czech
	    							di.phrase1=xpp.getAttributeValue(null, "czech_phrase");
			    				}
			    				if (xpp.getAttributeValue(null, "serbian_phrase")!=null){ // serbian
	    							di.phrase1=xpp.getAttributeValue(null, "serbian_phrase");
			    				}
			    				if (xpp.getAttributeValue(null, "russian_phrase")!=null){ // russian
			    					if (tmp.contains("ruen")){
			    						di.phrase1=xpp.getAttributeValue(null, "russian_phrase");
			    					}
			    					else{
			    						di.phrase2=xpp.getAttributeValue(null, "russian_phrase");
			    					}
			    				}
			    				
			    				if (xpp.getAttributeValue(null, "part_of_speech")!=null){
			    					di.part_of_speech=xpp.getAttributeValue(null, "part_of_speech");
			    				}
			    				else{
		    						di.part_of_speech="";											
			    				}
			    				// As in that constructor, word2_t* and phrase2_t* stay null, and a
			    				// plain transcription attribute replaces its gb variant in the _t1
			    				// slot.
			    				if (xpp.getAttributeValue(null, "transcription_word_gb")!=null){
			    					di.word1_t1=xpp.getAttributeValue(null, "transcription_word_gb");
			    				}
			    				else{
			    					di.word1_t1="";											
			    				}
			    				if (xpp.getAttributeValue(null, "transcription_word_us")!=null){
			    					di.word1_t2=xpp.getAttributeValue(null, "transcription_word_us");
			    				}
			    				else{
			    					di.word1_t2="";											
			    				}
			    				if (xpp.getAttributeValue(null, "transcription_word_ru")!=null){
			    					di.word1_t3=xpp.getAttributeValue(null, "transcription_word_ru");
			    				}
			    				else{
			    					di.word1_t3="";											
			    				}
			    				if (xpp.getAttributeValue(null, "transcription_word")!=null){
			    					di.word1_t1=xpp.getAttributeValue(null, "transcription_word");
			    				}
			    				if (xpp.getAttributeValue(null, "transcription_phrase_gb")!=null){
			    					di.phrase1_t1=xpp.getAttributeValue(null, "transcription_phrase_gb");
			    				}
			    				else{
			    					di.phrase1_t1="";											
			    				}
			    				if (xpp.getAttributeValue(null, "transcription_phrase_us")!=null){
			    					di.phrase1_t2=xpp.getAttributeValue(null, "transcription_phrase_us");
			    				}
			    				else{
			    					di.phrase1_t2="";											
			    				}
			    				if (xpp.getAttributeValue(null, "transcription_phrase_ru")!=null){
			    					di.phrase1_t3=xpp.getAttributeValue(null, "transcription_phrase_ru");
			    				}
			    				else{
			    					di.phrase1_t3="";											
			    				}
			    				if (xpp.getAttributeValue(null, "transcription_phrase")!=null){
			    					di.phrase1_t1=xpp.getAttributeValue(null, "transcription_phrase");
			    				}

    							Items.add(di);
    							iadd++;
			    			}
			    		}
			    		xpp.next();
			    	}
				    inputStream.close();	
				    
				    // A file with no "word" tags triggers no save, so an existing user file of the
				    // same name keeps its contents.
				    if (iadd>0){
				    	this.save();
				    }
			    }
			}
		} 
		catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}

	/**
	 * Opens the user-folder file named by source, the same path save writes. It loads every "item"
	 * attribute under its own name, so a save followed by this constructor round-trips the list.
	 */
	public Dic(Context context, String source){
	    XmlPullParserFactory factory;
	    XmlPullParser xpp;

	    InputStream inputStream = null; 
		
		try {
			// source and cnt are stored before anything else because the save call below, and any
			// later save or edit-then-save, depend on them.
			this.source=source;
			this.cnt=context;

			Items.clear();
			
			// The path is filesDir/UserFolder/source, built exactly as in save.
			if (MyUtils.Fexists(context.getFilesDir().getPath().toString()+"/"+context.getString(R.string.UserFolder)+"/"+source)){
			    factory = XmlPullParserFactory.newInstance();
			    factory.setNamespaceAware(true);
			    xpp = factory.newPullParser();
			    
			    Uri uri = Uri.fromFile(new File(context.getFilesDir().getPath().toString()+"/"+context.getString(R.string.UserFolder)+"/"+source));
			        
			    try {
			        inputStream = context.getContentResolver().openInputStream(uri);
			    } 
			    catch (FileNotFoundException e) {
			    	Log.d("inputStream", "FileNotFoundException");
					e.printStackTrace();
				}    
			    if (inputStream!=null){			    
			    	xpp.setInput(new InputStreamReader(inputStream));
			    	while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
			    		if(xpp.getEventType()==XmlPullParser.START_TAG) {
			    			// Attribute names here match the ones save writes. Any attribute save
			    			// skipped because it was empty or null comes back as "", so after a
			    			// reload no field is null.
			    			if(xpp.getName().equals("item")) {
			    				DicItem di = new DicItem();
			    				if (xpp.getAttributeValue(null, "word1")!=null){
			    					di.word1=xpp.getAttributeValue(null, "word1");
			    				}
			    				else{
			    					di.word1="";											
			    				}
			    				if (xpp.getAttributeValue(null, "word2")!=null){
			    					di.word2=xpp.getAttributeValue(null, "word2");
			    				}
			    				else{
			    					di.word2="";											
			    				}
			    				if (xpp.getAttributeValue(null, "phrase1")!=null){
			    					di.phrase1=xpp.getAttributeValue(null, "phrase1");
			    				}
			    				else{
			    					di.phrase1="";											
			    				}
			    				if (xpp.getAttributeValue(null, "phrase2")!=null){
			    					di.phrase2=xpp.getAttributeValue(null, "phrase2");
			    				}
			    				else{
			    					di.phrase2="";											
			    				}
			    				if (xpp.getAttributeValue(null, "part_of_speech")!=null){
			    					di.part_of_speech=xpp.getAttributeValue(null, "part_of_speech");
			    				}
			    				else{
		    						di.part_of_speech="";											
		    					}
			    				if (xpp.getAttributeValue(null, "word1_t1")!=null){
			    					di.word1_t1=xpp.getAttributeValue(null, "word1_t1");
			    				}
			    				else{
			    					di.word1_t1="";											
			    				}
			    				if (xpp.getAttributeValue(null, "word1_t2")!=null){
			    					di.word1_t2=xpp.getAttributeValue(null, "word1_t2");
			    				}
			    				else{
			    					di.word1_t2="";											
			    				}
			    				if (xpp.getAttributeValue(null, "word1_t3")!=null){
			    					di.word1_t3=xpp.getAttributeValue(null, "word1_t3");
			    				}
			    				else{
			    					di.word1_t3="";											
			    				}
			    				if (xpp.getAttributeValue(null, "word2_t1")!=null){
			    					di.word2_t1=xpp.getAttributeValue(null, "word2_t1");
			    				}
			    				else{
			    					di.word2_t1="";											
			    				}
			    				if (xpp.getAttributeValue(null, "word2_t2")!=null){
			    					di.word2_t2=xpp.getAttributeValue(null, "word2_t2");
			    				}
			    				else{
			    					di.word2_t2="";											
			    				}
			    				if (xpp.getAttributeValue(null, "word2_t3")!=null){
			    					di.word2_t3=xpp.getAttributeValue(null, "word2_t3");
			    				}
			    				else{
			    					di.word2_t3="";											
			    				}
			    				if (xpp.getAttributeValue(null, "phrase1_t1")!=null){
			    					di.phrase1_t1=xpp.getAttributeValue(null, "phrase1_t1");
			    				}
			    				else{
			    					di.phrase1_t1="";											
			    				}
			    				if (xpp.getAttributeValue(null, "phrase1_t2")!=null){
			    					di.phrase1_t2=xpp.getAttributeValue(null, "phrase1_t2");
			    				}
			    				else{
			    					di.phrase1_t2="";											
			    				}
			    				if (xpp.getAttributeValue(null, "phrase1_t3")!=null){
			    					di.phrase1_t3=xpp.getAttributeValue(null, "phrase1_t3");
			    				}
			    				else{
			    					di.phrase1_t3="";											
			    				}
			    				if (xpp.getAttributeValue(null, "phrase2_t1")!=null){
			    					di.phrase2_t1=xpp.getAttributeValue(null, "phrase2_t1");
			    				}
			    				else{
			    					di.phrase2_t1="";											
			    				}
			    				if (xpp.getAttributeValue(null, "phrase2_t2")!=null){
			    					di.phrase2_t2=xpp.getAttributeValue(null, "phrase2_t2");
			    				}
			    				else{
			    					di.phrase2_t2="";											
			    				}
			    				if (xpp.getAttributeValue(null, "phrase2_t3")!=null){
			    					di.phrase2_t3=xpp.getAttributeValue(null, "phrase2_t3");
			    				}
			    				else{
			    					di.phrase2_t3="";											
			    				}
			    				// Entries keep file order, which is the order save wrote them.
			    				Items.add(di);
			    			}
			    		}
			    		xpp.next();
			    	}
				    inputStream.close();			    				    
			    }
			}
			else if (!source.isEmpty()){ // no file yet: create it
				save();
			}
		} 
		catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}	
	
	/**
	 * Returns the raw word1 of entry idx, which can be null for entries from the statconv readers
	 * only when a setter stored null.
	 */
	public String getWord1(int idx){
		try {
			// An idx at or past the end falls through to "". A negative idx makes get throw, and
			// the catch also ends in "".
			if (idx<Items.size()){
				return Items.get(idx).word1;					
			}
		} 
		catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
		return "";
	}

	public String getWord2(int idx){
		try {
			if (idx<Items.size()){
				return Items.get(idx).word2;					
			}
		} 
		catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
		return "";
	}

	public String getPhrase1(int idx){
		try {
			if (idx<Items.size()){
				return Items.get(idx).phrase1;					
			}
		} 
		catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
		return "";
	}

	/**
	 * Returns phrase1 unchanged, square brackets included, exactly like getPhrase1.
	 */
	public String getPhrase1inb(int idx){
		try {
			if (idx<Items.size()){
				return Items.get(idx).phrase1;					
			}
		} 
		catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
		return "";
	}
	
	/**
	 * Strips every "[" and "]" from phrase1. For example, "to [go] home" becomes "to go home".
	 */
	public String getPhrase1wb(int idx){
		try {
			if (idx<Items.size()){
				return Items.get(idx).phrase1.replace("[", "").replace("]", "");					
			}
		} 
		catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
		return "";
	}
	
	/**
	 * Replaces the square brackets in phrase1 with the given strings. For example, "to [go] home"
	 * with "<b>" and "</b>" gives "to <b>go</b> home".
	 */
	public String getPhrase1b(int idx, String bracket1, String bracket2){
		try {
			if (idx<Items.size()){
				return Items.get(idx).phrase1.replace("[", bracket1).replace("]", bracket2);					
			}
		} 
		catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
		return "";
	}

	public String getPhrase2(int idx){
		try {
			if (idx<Items.size()){
				return Items.get(idx).phrase2;					
			}
		} 
		catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
		return "";
	}

	/**
	 * Same stripping as getPhrase1wb, applied to phrase2.
	 */
	public String getPhrase2wb(int idx){
		try {
			if (idx<Items.size()){
				return Items.get(idx).phrase2.replace("[", "").replace("]", "");					
			}
		} 
		catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
		return "";
	}

	/**
	 * Same bracket replacement as getPhrase1b, applied to phrase2.
	 */
	public String getPhrase2b(int idx, String bracket1, String bracket2){
		try {
			if (idx<Items.size()){
				return Items.get(idx).phrase2.replace("[", bracket1).replace("]", bracket2);					
			}
		} 
		catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
		return "";
	}

	public String getPOS(int idx){
		try {
			if (idx<Items.size()){
				return Items.get(idx).part_of_speech;					
			}
		} 
		catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
		return "";
	}

	/**
	 * t selects the transcription slot: 1, 2 or 3 return that slot wrapped as "[...]" by
	 * SetBrackets, and 9 returns slot 1 without brackets. Any other t gives "". For example,
	 * word1_t1 "abc" gives "[abc]" for t=1 and "abc" for t=9.
	 */
	public String getWord1T(int idx, int t){
		try {
			if (idx<Items.size()){
				switch (t) {
					case 1:
						return SetBrackets(Items.get(idx).word1_t1);					
					case 2:
						return SetBrackets(Items.get(idx).word1_t2);					
					case 3:
						return SetBrackets(Items.get(idx).word1_t3);
					// 9 is the only unbracketed case; it exists for word1 and phrase1 alone.
					case 9:
						return Items.get(idx).word1_t1;
				}
			}
		} 
		catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
		return "";
	}

	/**
	 * Accepts only t = 1, 2 or 3, each bracketed. There is no raw case 9 for the word2 side.
	 */
	public String getWord2T(int idx, int t){
		try {
			if (idx<Items.size()){
				switch (t) {
					case 1:
						return SetBrackets(Items.get(idx).word2_t1);					
					case 2:
						return SetBrackets(Items.get(idx).word2_t2);					
					case 3:
						return SetBrackets(Items.get(idx).word2_t3);
				}
			}
		} 
		catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
		return "";
	}

	/**
	 * Same selection as getWord1T, applied to the phrase1 transcriptions, including the
	 * unbracketed case 9.
	 */
	public String getPhrase1T(int idx, int t){
		try {
			if (idx<Items.size()){
				switch (t) {
					case 1:
						return SetBrackets(Items.get(idx).phrase1_t1);					
					case 2:
						return SetBrackets(Items.get(idx).phrase1_t2);					
					case 3:
						return SetBrackets(Items.get(idx).phrase1_t3);
					case 9:
						return Items.get(idx).phrase1_t1;
				}
			}
		} 
		catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
		return "";
	}

	/**
	 * Same as getWord2T, applied to the phrase2 transcriptions; only t = 1, 2 or 3 give a value.
	 */
	public String getPhrase2T(int idx, int t){
		try {
			if (idx<Items.size()){
				switch (t) {
					case 1:
						return SetBrackets(Items.get(idx).phrase2_t1);					
					case 2:
						return SetBrackets(Items.get(idx).phrase2_t2);					
					case 3:
						return SetBrackets(Items.get(idx).phrase2_t3);
				}
			}
		} 
		catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
		return "";
	}

	/**
	 * The count bounds every index accepted by the getters and setters: valid indices are 0 to
	 * size()-1.
	 */
	public int size(){
		try {
			return Items.size();
		} 
		catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
		return 0;
	}
	
	/**
	 * An empty transcription gives "" rather than "[]". A null one makes isEmpty throw, and the
	 * catch returns "", which is how slots that statconv entries never fill come out empty.
	 */
	private String SetBrackets(String t){
		try {
			if (t.isEmpty()) return "";
			return "["+t+"]";
		} 
		catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
		return "";
	}
	
	// values are written as XML attributes, so markup characters must be escaped
	static String EscapeXml(String t){
		// & is replaced first; done later, it would re-escape the entities just made, e.g. "<" →
		// "&lt;" → "&amp;lt;".
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	
	/**
	 * Rewrites the whole user-folder file from Items on each call. Nothing is appended, so entries
	 * removed with DeleteItem disappear from the file.
	 */
	public void save(){ // save to XML
		try {
			// An empty source skips writing. A null source or cnt throws here or below and is only
			// logged.
			if (!source.isEmpty()){
				// The target path matches the one the source-only constructor reads. The user
				// folder itself must already exist, otherwise file creation fails and the
				// exception is logged.
				File destFile = new File(cnt.getFilesDir().getPath().toString()+"/"+cnt.getString(R.string.UserFolder)+"/"+source);
				// createNewFile only creates a missing file. Opening the FileOutputStream then
				// truncates any existing file, so it ends up holding just the new document.
				destFile.createNewFile();
				FileOutputStream out=new FileOutputStream(destFile);
							
				// The document is built in full as one String and written in a single call
				// afterwards.
				String xml="<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
				xml+="<items>\n";
				
				// Each entry becomes one self-closing item element, in list order, so indices
				// survive a save and reload.
				for (int ic=0; ic<Items.size(); ic++){
					xml+="<item\n";
					// A null or empty field gets no attribute at all. The reading constructors
					// turn a missing attribute back into "", so these fields reload as empty
					// strings.
					if ((Items.get(ic).word1!=null) && !Items.get(ic).word1.isEmpty()) xml+=" word1=\""+EscapeXml(Items.get(ic).word1)+"\"\n";
					if ((Items.get(ic).word2!=null) && !Items.get(ic).word2.isEmpty()) xml+=" word2=\""+EscapeXml(Items.get(ic).word2)+"\"\n";
					if ((Items.get(ic).phrase1!=null) && !Items.get(ic).phrase1.isEmpty()) xml+=" phrase1=\""+EscapeXml(Items.get(ic).phrase1)+"\"\n";
					if ((Items.get(ic).phrase2!=null) && !Items.get(ic).phrase2.isEmpty()) xml+=" phrase2=\""+EscapeXml(Items.get(ic).phrase2)+"\"\n";
					if ((Items.get(ic).part_of_speech!=null) && !Items.get(ic).part_of_speech.isEmpty()) xml+=" part_of_speech=\""+EscapeXml(Items.get(ic).part_of_speech)+"\"\n";
					if ((Items.get(ic).word1_t1!=null) && !Items.get(ic).word1_t1.isEmpty()) xml+=" word1_t1=\""+EscapeXml(Items.get(ic).word1_t1)+"\"\n";
					if ((Items.get(ic).word1_t2!=null) && !Items.get(ic).word1_t2.isEmpty()) xml+=" word1_t2=\""+EscapeXml(Items.get(ic).word1_t2)+"\"\n";
					if ((Items.get(ic).word1_t3!=null) && !Items.get(ic).word1_t3.isEmpty()) xml+=" word1_t3=\""+EscapeXml(Items.get(ic).word1_t3)+"\"\n";
					if ((Items.get(ic).word2_t1!=null) && !Items.get(ic).word2_t1.isEmpty()) xml+=" word2_t1=\""+EscapeXml(Items.get(ic).word2_t1)+"\"\n";
					if ((Items.get(ic).word2_t2!=null) && !Items.get(ic).word2_t2.isEmpty()) xml+=" word2_t2=\""+EscapeXml(Items.get(ic).word2_t2)+"\"\n";
					if ((Items.get(ic).word2_t3!=null) && !Items.get(ic).word2_t3.isEmpty()) xml+=" word2_t3=\""+EscapeXml(Items.get(ic).word2_t3)+"\"\n";
					if ((Items.get(ic).phrase1_t1!=null) && !Items.get(ic).phrase1_t1.isEmpty()) xml+=" phrase1_t1=\""+EscapeXml(Items.get(ic).phrase1_t1)+"\"\n";
					if ((Items.get(ic).phrase1_t2!=null) && !Items.get(ic).phrase1_t2.isEmpty()) xml+=" phrase1_t2=\""+EscapeXml(Items.get(ic).phrase1_t2)+"\"\n";
					if ((Items.get(ic).phrase1_t3!=null) && !Items.get(ic).phrase1_t3.isEmpty()) xml+=" phrase1_t3=\""+EscapeXml(Items.get(ic).phrase1_t3)+"\"\n";
					if ((Items.get(ic).phrase2_t1!=null) && !Items.get(ic).phrase2_t1.isEmpty()) xml+=" phrase2_t1=\""+EscapeXml(Items.get(ic).phrase2_t1)+"\"\n";
					if ((Items.get(ic).phrase2_t2!=null) && !Items.get(ic).phrase2_t2.isEmpty()) xml+=" phrase2_t2=\""+EscapeXml(Items.get(ic).phrase2_t2)+"\"\n";
					if ((Items.get(ic).phrase2_t3!=null) && !Items.get(ic).phrase2_t3.isEmpty()) xml+=" phrase2_t3=\""+EscapeXml(Items.get(ic).phrase2_t3)+"\"\n";
					// The element closes after the attribute lines, each of which sits on its own
					// line.
					xml+="/>\n";
				}
				
				xml+="</items>\n";
				
				// getBytes uses the platform default charset, which on Android is UTF-8, matching
				// the encoding in the XML declaration.
				out.write(xml.getBytes()); 
				out.close();
			}
		} 
		catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}
	
	/**
	 * Removing an entry shifts each later entry down by one, so any index a caller held for those
	 * entries now points one further along. An idx at or past the end is ignored.
	 */
	public void DeleteItem(int idx){
		try {
			if (idx<Items.size()){
				Items.remove(idx);
			}
		} catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}

	/**
	 * Appends a copy of the pending entry built by the index-free setters. Because the fields are
	 * copied into a new object, later setter calls do not alter the added entry. If no setter has
	 * created the pending entry yet, the exception is logged and nothing is added.
	 */
	public void AddItem(){
		try {
			DicItem di = new DicItem();
			// Only word1, word2, both phrases, part of speech and the first transcription slots
			// are copied. The other transcription slots of the new entry stay null, so their
			// getters return "" and save leaves them out.
			di.word1=itm.word1;
			di.word2=itm.word2;
			di.phrase1=itm.phrase1;
			di.phrase2=itm.phrase2;
			di.part_of_speech=itm.part_of_speech;
			di.word1_t1=itm.word1_t1;
			di.phrase1_t1=itm.phrase1_t1;
			Items.add(di);			
		} catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}

	/**
	 * The first call of any of the four word and phrase setters creates the pending entry with
	 * only this field set. Later calls update the same pending entry, which persists across
	 * AddItem calls.
	 */
	public void setWord1(String word1){
		try {
			if (itm!=null){
				itm.word1=word1;
			}
			else{
				DicItem di = new DicItem();
				di.word1=word1;
				itm=di;
			}
		} catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}
	
	/**
	 * Items.get returns the stored entry itself, so the assignment changes it in place. Items.set
	 * then puts the same object back at idx. An idx at or past the end is ignored.
	 */
	public void setWord1(int idx, String word1){
		try {
			if (idx<Items.size()){
				DicItem di = new DicItem();
				di=Items.get(idx);
				di.word1=word1;
				Items.set(idx, di);				
			}
		} catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}

	/**
	 * Same pending-entry handling as setWord1, for word2.
	 */
	public void setWord2(String word2){
		try {
			if (itm!=null){
				itm.word2=word2;
			}
			else{
				DicItem di = new DicItem();
				di.word2=word2;
				itm=di;
			}
		} catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}
	
	/**
	 * Same in-place edit as setWord1 with an index, applied to word2.
	 */
	public void setWord2(int idx, String word2){
		try {
			if (idx<Items.size()){
				DicItem di = new DicItem();
				di=Items.get(idx);
				di.word2=word2;
				Items.set(idx, di);				
			}
		} catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}

	/**
	 * Same pending-entry handling as setWord1, for phrase1.
	 */
	public void setPhrase1(String phrase1){
		try {
			if (itm!=null){
				itm.phrase1=phrase1;
			}
			else{
				DicItem di = new DicItem();
				di.phrase1=phrase1;
				itm=di;
			}
		} catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}
	
	/**
	 * Same in-place edit, applied to phrase1.
	 */
	public void setPhrase1(int idx, String phrase1){
		try {
			if (idx<Items.size()){
				DicItem di = new DicItem();
				di=Items.get(idx);
				di.phrase1=phrase1;
				Items.set(idx, di);				
			}
		} catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}

	/**
	 * Same pending-entry handling as setWord1, for phrase2.
	 */
	public void setPhrase2(String phrase2){
		try {
			if (itm!=null){
				itm.phrase2=phrase2;
			}
			else{
				DicItem di = new DicItem();
				di.phrase2=phrase2;
				itm=di;
			}
		} catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}
	
	/**
	 * Same in-place edit, applied to phrase2.
	 */
	public void setPhrase2(int idx, String phrase2){
		try {
			if (idx<Items.size()){
				DicItem di = new DicItem();
				di=Items.get(idx);
				di.phrase2=phrase2;
				Items.set(idx, di);				
			}
		} catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}

	/**
	 * Unlike the word and phrase setters, this one does not create the pending entry. It needs one
	 * of those setters to have run first; otherwise the NullPointerException is logged and the
	 * value is dropped.
	 */
	public void setPOS(String part_of_speech){
		try {
			itm.part_of_speech=part_of_speech;
		} catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}
	
	/**
	 * Same in-place edit, applied to part of speech.
	 */
	public void setPOS(int idx, String part_of_speech){
		try {
			if (idx<Items.size()){
				DicItem di = new DicItem();
				di=Items.get(idx);
				di.part_of_speech=part_of_speech;
				Items.set(idx, di);				
			}
		} catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}

	/**
	 * Sets only transcription slot 1 of the pending word, which is the only word slot AddItem
	 * copies. It needs the pending entry to exist, just like setPOS.
	 */
	public void setWord1T(String word1T){
		try {
			itm.word1_t1=word1T;
		} catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}
	
	/**
	 * Edits slot 1 of the stored entry in place; slots 2 and 3 keep their values.
	 */
	public void setWord1T(int idx, String word1T){
		try {
			if (idx<Items.size()){
				DicItem di = new DicItem();
				di=Items.get(idx);
				di.word1_t1=word1T;
				Items.set(idx, di);				
			}
		} catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}

	/**
	 * Sets phrase transcription slot 1 of the pending entry and needs that entry to exist, as
	 * setPOS does.
	 */
	public void setPhrase1T(String phrase1T){
		try {
			itm.phrase1_t1=phrase1T;
		} catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}
	
	/**
	 * Edits phrase transcription slot 1 of the stored entry in place.
	 */
	public void setPhrase1T(int idx, String phrase1T){
		try {
			if (idx<Items.size()){
				DicItem di = new DicItem();
				di=Items.get(idx);
				di.phrase1_t1=phrase1T;
				Items.set(idx, di);				
			}
		} catch (Exception e) {
			Log.e("WOL", "\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e \u0438\u0441\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435", e);
		}
	}

}
