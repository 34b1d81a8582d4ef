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
 * List of the dictionaries of a language pair. The built-in list is the asset
 * dlist/<langface>.xml, the user's list is <UserFolder>/<langface>_dlusr.xml in the files dir;
 * both hold <items><item name=".." source=".." type=".." listexe=".." pro=".."/></items>.
 * Mode 1 reads the built-in list, mode 2 the user's list, mode 3 the built-in list followed by
 * the user's. A missing or broken file leaves the list as read so far (empty when nothing was read).
 */
public class DList {

	private Context cnt;
	private String langface;
	/**
	 * isEquals: the name given to the adding constructor is in the list already. sdx: index of the
	 * added (or the existing) entry.
	 */
	private boolean equals = false;
	private int sdx = -1;

	private ArrayList<DLItem> Items = new ArrayList<DLItem>();

	/**
	 * One dictionary: display name, file name, type (1 words, 2 phrases, 3 both), space-separated
	 * exercise numbers, pro (a paid dictionary) and dev (built-in, from assets).
	 */
	private class DLItem{
		String name;
		String source;
		int type;
		String listexe;
		boolean pro;
		boolean dev;
	}

	public DList(Context context, String langface, int mode){
		this.cnt=context;
		this.langface=langface;
		Items.clear();
		if (mode==1 || mode==3) ReadList(true);
		if (mode==2 || mode==3) ReadList(false);
	}

	/**
	 * Adds a user dictionary named name of the given type to the user's list and saves the list.
	 * A name already in the list only sets isEquals.
	 */
	public DList(Context context, String langface, String name, int type){
		this.cnt=context;
		this.langface=langface;
		try {
			Items.clear();
			ReadList(false);
			for (int i=0; i<Items.size(); i++){
				if (Items.get(i).name.equalsIgnoreCase(name)){
					equals=true;
					sdx=i;
					return;
				}
			}
			// New file name in the user folder, e.g. "enru_udic1702391234567.xml"; never one in
			// use, so the file and the statistics of a deleted dictionary are not taken over
			long n=System.currentTimeMillis();
			String src=langface+"_udic"+n+".xml";
			while (HasSource(src) || MyUtils.Fexists(cnt.getFilesDir().getPath().toString()+"/"+cnt.getString(R.string.UserFolder)+"/"+src)){
				n++;
				src=langface+"_udic"+n+".xml";
			}
			DLItem item=new DLItem();
			item.name=name;
			item.source=src;
			item.type=type;
			// The exercises follow from the type: words 2 3 5 (no phrases for exercise 1 and mix 8),
			// phrases 4 6 7 9, both all
			if (type==1) item.listexe="2 3 5";
			else if (type==2) item.listexe="4 6 7 9";
			else item.listexe="1 2 3 4 5 6 7 8 9";
			item.pro=false;
			item.dev=false;
			Items.add(item);
			sdx=Items.size()-1;
			save();
		} catch (Exception e){
			Log.e(cnt.getString(R.string.TAG), "Получено исключение", e);
		}
	}

	// Read a list: own - built-in list from assets, else the user's list
	private void ReadList(boolean own){
		XmlPullParserFactory factory;
		XmlPullParser xpp;
		InputStream inputStream=null;
		try {
			try {
				if (own){
					inputStream=cnt.getAssets().open("dlist/"+langface+".xml");
				} else {
					String path=cnt.getFilesDir().getPath().toString()+"/"+cnt.getString(R.string.UserFolder)+"/"+langface+"_dlusr.xml";
					if (!MyUtils.Fexists(path)) return;
					Uri uri=Uri.fromFile(new File(path));
					inputStream=cnt.getContentResolver().openInputStream(uri);
				}
			} catch (FileNotFoundException e){
				Log.d("inputStream", "FileNotFoundException");
			}
			if (inputStream==null) return;

			factory=XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			xpp=factory.newPullParser();
			xpp.setInput(new InputStreamReader(inputStream));

			while (xpp.getEventType()!=XmlPullParser.END_DOCUMENT){
				if (xpp.getEventType()==XmlPullParser.START_TAG && xpp.getName().equals("item")){
					DLItem item=new DLItem();
					item.name=Attr(xpp, "name");
					item.source=Attr(xpp, "source");
					item.type=Attr(xpp, "type").isEmpty() ? 0 : Integer.parseInt(Attr(xpp, "type").trim());
					item.listexe=Attr(xpp, "listexe");
					item.pro=Attr(xpp, "pro").equals("1");
					item.dev=own;
					Items.add(item);
				}
				xpp.next();
			}
			inputStream.close();
		} catch (Exception e){
			Log.e(cnt.getString(R.string.TAG), "Получено исключение", e);
		}
	}

	// An absent attribute is read as ""
	private static String Attr(XmlPullParser xpp, String name){
		String s=xpp.getAttributeValue(null, name);
		if (s==null) return "";
		return s;
	}

	private boolean HasSource(String src){
		for (int i=0; i<Items.size(); i++){
			if (Items.get(i).source.equalsIgnoreCase(src)) return true;
		}
		return false;
	}

	public int size(){
		return Items.size();
	}

	public String getName(int i){
		return Items.get(i).name;
	}

	public String getSource(int i){
		return Items.get(i).source;
	}

	public int getType(int i){
		return Items.get(i).type;
	}

	public String getListExe(int i){
		return Items.get(i).listexe;
	}

	public boolean getPro(int i){
		return Items.get(i).pro;
	}

	public boolean getDev(int i){
		return Items.get(i).dev;
	}

	public boolean isEquals(){
		return equals;
	}

	public int getSdx(){
		return sdx;
	}

	public void DeleteItem(int i){
		Items.remove(i);
	}

	/**
	 * Writes the user's entries (not the built-in ones) to <UserFolder>/<langface>_dlusr.xml,
	 * replacing its content.
	 */
	public void save(){
		try {
			File destFile=new File(cnt.getFilesDir().getPath().toString()+"/"+cnt.getString(R.string.UserFolder)+"/"+langface+"_dlusr.xml");
			destFile.createNewFile();
			FileOutputStream out=new FileOutputStream(destFile);

			String xml="<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
			xml+="<items>\n";
			for (int i=0; i<Items.size(); i++){
				if (Items.get(i).dev) continue;
				xml+="<item name=\""+Dic.EscapeXml(Items.get(i).name)+"\" source=\""+Dic.EscapeXml(Items.get(i).source)
						+"\" type=\""+Items.get(i).type+"\" listexe=\""+Dic.EscapeXml(Items.get(i).listexe)
						+"\" pro=\""+(Items.get(i).pro ? "1" : "0")+"\"/>\n";
			}
			xml+="</items>\n";

			out.write(xml.getBytes("UTF-8"));
			out.close();
		} catch (Exception e){
			Log.e(cnt.getString(R.string.TAG), "Получено исключение", e);
		}
	}
}
