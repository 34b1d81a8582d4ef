/*
 * Runs a step-driven screen for the user's own dictionaries, where the current step is held in the
 * "MyDicStep" preference. Step 1 shows a name field and a type choice to create a dictionary.
 * Steps 3 to 8 show the existing dictionaries as an expandable list, and tapping a group opens
 * another screen, deletes the dictionary or exports it, depending on the step. Results from
 * started activities write a new step to preferences and then recreate the activity, so onCreate
 * reads that step and ShowStep lays the screen out again. Preference keys "source", "dicname",
 * "dictype" and "numexe" carry the chosen dictionary to the screens that are started.
 */
package com.velverex.wol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MyDic extends AppCompatActivity implements View.OnClickListener{

	/**
	 * Request codes passed to startActivityForResult; onActivityResult tells the returning screen
	 * by matching requestCode against these values in a chain of separate if checks.
	 */
	private final int CHECK_TTS_WORK = 5164, CHECK_ADD_WORK=1896, CHECK_EDIT_WORK=1897, CHECK_LOOK_WORK=1898, CHECK_DELETE_WORK=1898, SAVEFILE_WORK=2175; 
	Toolbar toolbar;
	SharedPreferences prefs;
	Speaker TTS;	
	AlertDialog alert;
	/**
	 * separ is the separator that SetList uses to pack several fields into one group title, and
	 * ClickListItem splits titles on the same string resource.
	 */
	String text, source, lang, face, dicname, separ;
	String deleteMessage, deleteTitle, deleteYes, deleteNo;
	/**
	 * MyDicStep picks the layout in ShowStep and the action in ClickListItem; it starts at 1 and
	 * is replaced by the stored preference in onCreate.
	 */
	int prefs_font_size=100, MyDicStep=1, dictype=1;
	Dic userdic;
	DList dlist;
	float mydp;
	boolean dark=false, quiet=false;
	TextView tvNewDicName, tvNextCancel, tvNextSave, tvMyDicListPrompt, tvNewDicType;
	EditText etNewDicName;
	RadioGroup rgTypeDic;
	RadioButton rB1, rB2, rB3;
	LinearLayout llMain, llList;
	TableRow trNext, trNewDic, MyDicList;
	ArrayList<DLItem> DLItems=new ArrayList<DLItem>();
	
	ExpandableListView listView; 
	ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle; 
    /**
     * Keys are packed group titles and every value is null, so the groups have no children;
     * LinkedHashMap keeps insertion order, so group positions follow the order of the dlist
     * entries.
     */
    LinkedHashMap<String, List<String>> expandableListDetail=new LinkedHashMap<String, List<String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The theme flag and the interface language are read here as well as in onResume, because
		// ShowStep at the end of onCreate already needs face to choose toolbar titles.
		if (prefs.getBoolean("dark", false)) dark=true; else dark=false; 
		if(MyUtils.Landscape(this)){setContentView(R.layout.mydic_land);} else {setContentView(R.layout.mydic_port);}
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.app_name));
		setSupportActionBar(toolbar);	 
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (prefs.getBoolean("prefs_quiet", false)) quiet=true; else quiet=false;		
		separ=getString(R.string.SEPAR);					
		String myface=prefs.getString("face",getString(R.string.prefs_array_facelang2));
		// face stays null when the stored value contains neither string; later equalsIgnoreCase
		// calls on it then throw, and each method's catch block logs the exception.
		if(myface.contains(getString(R.string.prefs_array_facelang1))){face="en";}
		if(myface.contains(getString(R.string.prefs_array_facelang2))){face="ru";}
		lang = prefs.getString("lang", "en"); 		
		// The step must be restored before ShowStep runs below; this is how a step written by
		// onActivityResult or ClickListItem survives ReCreate.
		MyDicStep = prefs.getInt("MyDicStep", 1);
		llMain = (LinearLayout)findViewById(R.id.LinearLayout1);
		llList = (LinearLayout)findViewById(R.id.LinearLayoutMyDicList);
		trNewDic = (TableRow)findViewById(R.id.TableRowNewDic);
		trNext = (TableRow)findViewById(R.id.TableRowNext);
		MyDicList = (TableRow)findViewById(R.id.TableRowMyDicList);
		tvNewDicName = (TextView)findViewById(R.id.TextViewNewDic1);
		tvNewDicType = (TextView)findViewById(R.id.TextViewNewDic2);
		tvNextSave = (TextView)findViewById(R.id.TextViewNextSave);
		tvNextCancel = (TextView)findViewById(R.id.TextViewNextCancel);
		tvMyDicListPrompt = (TextView)findViewById(R.id.TextViewMyDicListPrompt);
		etNewDicName = (EditText)findViewById(R.id.EditTextNewDic);
		rB1 = (RadioButton)findViewById(R.id.RadioButtonTypeDic1);
		rB2 = (RadioButton)findViewById(R.id.RadioButtonTypeDic2);
		rB3 =(RadioButton)findViewById(R.id.RadioButtonTypeDic3);
		rgTypeDic =(RadioGroup)findViewById(R.id.radioGroupTypeDic);
		listView = (ExpandableListView)findViewById(R.id.MyDicListView);
		tvNextSave.setOnClickListener(this); tvNextSave.setClickable(true); 
		tvNextCancel.setOnClickListener(this); tvNextCancel.setClickable(true);
		//Нажатие ОК на клавиатуре
		etNewDicName.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Hides the keyboard only for a real Enter key event; IME action buttons arrive
				// with a null event, return false and keep their default handling.
				boolean handled = false;
					if(event != null&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){				
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(etNewDicName.getWindowToken(), 0);										
						handled = true;
					}							
				return handled;
			}
		});
		//НАЖАТИЕ НА ПЕРЕКЛЮЧАТЕЛЬ
		rgTypeDic.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		 {
		  @Override
		  public void onCheckedChanged(RadioGroup group, int checkedId)
		  {
			// dictype keeps its default of 1 until a radio button is checked; CreateNewDic passes
			// this value to DList and stores it under "dictype".
			switch(checkedId){
			case (R.id.RadioButtonTypeDic1):
				dictype=1;
				break;
			case (R.id.RadioButtonTypeDic2):
				dictype=2;
				break;
			case (R.id.RadioButtonTypeDic3):
				dictype=3;
				break;				
			}				
		  }
		 });
		//Смена шага
		ShowStep();
	}
	@Override
	public void onResume(){
		  // Re-reads theme, language, source file and dictionary name each time the activity comes
		  // to the front, then reapplies colors, sizes and texts, so preference changes made while
		  // it was hidden take effect.
		  try {
			  //Обработка настроек
			  //темная тема ----------------------------------------------------
			  if (prefs.getBoolean("dark", false)) dark=true; else dark=false; 
			  //Определитесь с лицом и языком словаря
			  String myface=prefs.getString("face",getString(R.string.prefs_array_facelang2));
			  if(myface.contains(getString(R.string.prefs_array_facelang1))){face="en";}
			  if(myface.contains(getString(R.string.prefs_array_facelang2))){face="ru";}
			  lang = prefs.getString("lang", "en"); 
			  source = prefs.getString("source", "dic1.xml"); 
			  dicname = prefs.getString("dicname", "Words");
			  //Обратная связь по цвету
			  SetColor(); SetSize();
			  //Работа с интерфейсами
			  SetIface();
			} catch (Exception e) {
			  Log.e(getString(R.string.TAG), "Получено исключение", e);
			}		  	
		  super.onResume();
	}
	@Override
	public boolean onSupportNavigateUp(){ 
		onBackPressed();
		return true;     
	}
	//Установка цветов
	void SetColor(){
		// Picks night or day colors from the dark flag for every label, radio button and the name
		// field, and swaps the button backgrounds to match.
		try {
		if(dark){
			llMain.setBackgroundColor(getResources().getColor(R.color.MainBgColorNight));
			tvNewDicName.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
			tvNewDicType.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
			tvNextSave.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
			tvNextSave.setBackgroundResource(R.drawable.button3dark);
			tvNextCancel.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
			tvNextCancel.setBackgroundResource(R.drawable.button1dark);
			tvMyDicListPrompt.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
			rB1.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
			rB2.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
			rB3.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
			etNewDicName.setTextColor(getResources().getColor(R.color.MainTxtColorNight));
		} else {
			llMain.setBackgroundColor(getResources().getColor(R.color.MainBgColorDay));
			tvNewDicName.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
			tvNewDicType.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
			tvNextSave.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
			tvNextSave.setBackgroundResource(R.drawable.button3light);
			tvNextCancel.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
			tvNextCancel.setBackgroundResource(R.drawable.button1light);
			tvMyDicListPrompt.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
			rB1.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
			rB2.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
			rB3.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
			etNewDicName.setTextColor(getResources().getColor(R.color.MainTxtColorDay));
			}
		} catch (Exception e) {
			  Log.e(getString(R.string.TAG), "Получено исключение", e);
			}	
	}
	//Размер текста
	void SetSize(){
		// Computes one text size in dp for all controls from the screen height and a user scale
		// stored as a percent; out-of-range percents (below 0 or above 1000) fall back to 100.
		try{
			if(prefs_font_size<0 || prefs_font_size>1000){prefs_font_size=100;}
			Display display=getWindowManager().getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			float heigt;
			// Portrait starts from a base fraction 0.038 of the height at 800 px and lowers it by
			// 0.0025 per 800 px of height. Example with 1600 px at 320 dpi: koeff 0.005, fraction
			// 0.033; 1600*160/320 is integer math giving 800 dp, 800*0.033 is 26.4, which rounds
			// to 26.
			if(!MyUtils.Landscape(this)){
				//Исходно размер шрифта кнопки =  0,038 (при 800 пикселов в высоту)
				//Коэффициент уменьшения при увеличении экрана - 0,0025
				if (metrics.heightPixels!=800){
					float koeff=0.0025f*(metrics.heightPixels/800f);
					//Затем округлить
					koeff=new BigDecimal(koeff).setScale(3, RoundingMode.HALF_UP).floatValue();
					heigt=0.038f-koeff;
				} else {
					heigt=0.038f;
				}	
				//Пересчитать в dp
				heigt=metrics.heightPixels*160/metrics.densityDpi*heigt;
				//Округлить до целого
				heigt=new BigDecimal(heigt).setScale(0, RoundingMode.HALF_UP).floatValue();
				int h=(int) (metrics.heightPixels);
				int step=Math.round((float)h/10);        //Доступная/10 - это шаг       
			} else {
				//Исходно размер шрифта кнопки =  0,053 (при 480 пикселов в высоту)
				//Коэффициент уменьшения при увеличении экрана - 0,0025
				if (metrics.heightPixels!=480){
					float koeff=0.0025f*(metrics.heightPixels/480f);
					//Затем округлить
					koeff=new BigDecimal(koeff).setScale(3, RoundingMode.HALF_UP).floatValue();
					heigt=0.053f-koeff;
				} else {
					heigt=0.053f;
				}	
				//Пересчитать в dp
				heigt=metrics.heightPixels*160/metrics.densityDpi*heigt;
				//Округлить до целого
				heigt=new BigDecimal(heigt).setScale(0, RoundingMode.HALF_UP).floatValue();
				int h=(int) (metrics.heightPixels);
				int step=Math.round((float)h/7);   //Доступная/7 - это шаг  		
			}
			// Applies the user percent and, in portrait only, a further 0.97 factor, so the 26 dp
			// example becomes about 25.2 dp at 100 percent; pad truncates this to 25 pixels.
			mydp=(heigt);
			mydp=mydp*(this.prefs_font_size/100f);
			if(!MyUtils.Landscape(this)){ this.mydp=mydp*0.97f;}
			// This step, a tenth of the screen height (160 px at 1600 px), sets the portrait
			// button heights; landscape buttons use a seventh of the height instead.
			int step=metrics.heightPixels/10;    
			int pad=(int)this.mydp;       
			//Установить размеры и поля
			if(MyUtils.Landscape(this)){
				float margin=getResources().getDimension(R.dimen.gvMainMenuLandMarSize1);
			    tvNewDicName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			    tvNewDicName.setPadding(pad, pad, pad, pad);
			    tvNewDicType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			    tvNewDicType.setPadding(pad, pad, pad, pad);
			    tvNextSave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp); tvNextSave.setPadding(pad, pad, pad, pad); 
			    tvNextSave.setHeight(metrics.heightPixels/7);
			    tvNextCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp); tvNextCancel.setPadding(pad, pad, pad, pad); 
			    tvNextCancel.setHeight(metrics.heightPixels/7);  
			    tvMyDicListPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp); 
			    tvMyDicListPrompt.setPadding(pad, pad+pad, pad, pad);
			    etNewDicName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			    rB1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			    rB2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			    rB3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			} else {
				float margin=getResources().getDimension(R.dimen.gvMainMenuPortMarSize2);
			    tvNewDicName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			    tvNewDicName.setPadding(pad*3, pad*4, pad*3, pad);
			    tvNewDicType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			    tvNewDicType.setPadding(pad*3, pad*4, pad*3, pad);
			    tvNextSave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp); tvNextSave.setPadding(pad, pad, pad, pad); 
			    tvNextSave.setHeight(step);
			    tvNextCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp); tvNextCancel.setPadding(pad, pad, pad, pad); 
			    tvNextCancel.setHeight(step);  
			    tvMyDicListPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp); 
			    tvMyDicListPrompt.setPadding(pad, pad*4, pad, pad);  
			    etNewDicName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			    rB1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			    rB2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			    rB3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mydp);
			}
		} catch (Exception e) {
			Log.e(getString(R.string.TAG), "Получено исключение", e);
		};
	}
	//Действие на активити с результатом
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each handled result either just stores a new step or stores it and recreates the
		// activity; the commit always comes before ReCreate because onCreate reads the step back
		// from preferences.
		super.onActivityResult(requestCode, resultCode, data);
		SharedPreferences.Editor ed1;
		try {	
		//Разруливаем TTS
		if (requestCode == CHECK_TTS_WORK){
			// Only CHECK_VOICE_DATA_PASS creates the speaker; any other code clears it.
			if(resultCode==TextToSpeech.Engine.CHECK_VOICE_DATA_PASS){
				TTS = new Speaker(this, lang);		
			} else {	TTS = null; } 
		}
		//Вернулись из добавления слова
		if(requestCode==CHECK_ADD_WORK){
			//При успехе добавления
			if(resultCode==RESULT_OK && data != null){
				// The add screen returns a numeric string; "1" moves to step 3 and any other
				// number to step 4. A non-numeric value throws in parseInt and ends in the outer
				// catch, and the step is left unchanged.
				text=data.getStringExtra(getString(R.string.TAG)+"ADD_SUCCESS");
				if (text != null && !text.isEmpty()){
					if(Integer.parseInt(text)==1){
						//еще добавить
						MyDicStep=3;  ed1=prefs.edit(); ed1.putInt("MyDicStep", 3); ed1.commit();
						ReCreate();
					} else {
						//конец
						MyDicStep=4;  ed1=prefs.edit(); ed1.putInt("MyDicStep", 4); ed1.commit();
						ReCreate();
					}
				}
			}
		}
		//Вернулись из изменения слова
		if(requestCode==CHECK_EDIT_WORK){
			//Всегда возврат
			MyDicStep=5;  ed1=prefs.edit(); ed1.putInt("MyDicStep", 5); ed1.commit();
		}
		//Вернулись из изучения слов
		if(requestCode==CHECK_LOOK_WORK){
			//Всегда возврат
			MyDicStep=6;  ed1=prefs.edit(); ed1.putInt("MyDicStep", 6); ed1.commit();
			// Returning from the study screen always goes to step 6 and rebuilds the screen;
			// returning from editing only stores step 5 and does not recreate.
			ReCreate();
	    }
		//Вернулись из активити для сохранения выбранного файла
        if(requestCode == SAVEFILE_WORK && resultCode == RESULT_OK){
            // Достаем Uri (адрес, путь) сохраняемого файла
            Uri uri = data.getData();
            // Открываем OutputStream, указываем Uri
            try {
                // Export copies the dictionary file named by the source field from the user folder
                // into the document the user chose; nothing is written when that file is absent.
                OutputStream outputStream =getContentResolver().openOutputStream(uri);
                InputStream inputStream = null;
                if (MyUtils.Fexists(getFilesDir().getPath().toString()+"/"+getString(R.string.UserFolder) + "/" + this.source)){
                    Uri inUri = Uri.fromFile(new File(getFilesDir().getPath().toString()+"/"+getString(R.string.UserFolder) + "/" + this.source));  
                    try {
                          inputStream = getContentResolver().openInputStream(inUri);
                    } catch (FileNotFoundException e) {
                        Log.d("inputStream", "FileNotFoundException");
                        e.printStackTrace();
                      }
                    StringBuilder out = new StringBuilder();
                    if(inputStream!=null) {
                        InputStreamReader isr = new InputStreamReader(inputStream);
                         BufferedReader reader = new BufferedReader(isr);
                         String line;
                         // readLine drops line endings, so each line gets "\n" added back; the
                         // text is written with the platform default charset by getBytes.
                         while ((line = reader.readLine()) != null) {
                             out.append(line+"\n");
                          }
                         inputStream.close();
                     }
                     outputStream.write(out.toString().getBytes());
                     outputStream.flush();
                     outputStream.close();
                } //if exists 
            } catch (IOException e1) {
            	//ничего не делаем
            }
        }
		} catch (Exception e) {
			  Log.e(getString(R.string.TAG), "Получено исключение", e);
			}	
	}
	//Нажатие на ссылки-кнопки
	@Override
	public void onClick(View myview) {
		try {
			// Both buttons respond only in step 1, where the creation form is visible; in every
			// other step a click does nothing.
			if(myview.getId()==R.id.TextViewNextCancel && MyDicStep==1){// cancel
				finish();
			}
			if(myview.getId()==R.id.TextViewNextSave && MyDicStep==1){// ОК
				HideKeyboard();
				CreateNewDic(); 
			}
		} catch (Exception e) {
			  Log.e(getString(R.string.TAG), "Получено исключение", e);
			}	
	}
	void CreateNewDic(){ 
		int sdx; SharedPreferences.Editor ed;
		try {
		// A name that is empty after trimming skips creation and calls CheckEnter, which marks the
		// label red.
		text=etNewDicName.getText().toString().trim();
		if(!text.isEmpty()){	
		// DList is built with the language pair, the new name and the chosen type; when isEquals
		// reports true, no file is made and a toast plus a red label are shown instead.
		this.dlist=new DList(this, lang+face, text, dictype);
		if(!this.dlist.isEquals()){
			// The index from getSdx selects the source file name stored in the list, and a Dic is
			// opened on that file before the add screen starts.
			sdx=this.dlist.getSdx(); 
			source=this.dlist.getSource(sdx); //Получить имеющийся файл
			userdic=new Dic(this, source);
			// Source, type and step 2 are committed before EditMyItem starts, so that screen can
			// read them from preferences and a recreate returns to step 2.
			ed=prefs.edit();
			ed.putString("source", source);
			ed.putInt("dictype", dictype);
			this.MyDicStep=2;
			ed.putInt("MyDicStep", this.MyDicStep);
			ed.commit();
			Intent intent = new Intent(this, EditMyItem.class);
			startActivityForResult(intent, CHECK_ADD_WORK);   
		} else {
			// message80 is shown in English only when face is "en"; every other value falls back
			// to the Russian string.
			Toast.makeText(getApplicationContext(), getString(face.equalsIgnoreCase("en") ? R.string.message80_en : R.string.message80), Toast.LENGTH_SHORT).show();
			if(dark) {
				tvNewDicName.setTextColor(getResources().getColor(R.color.RedNight));
			} else {
				tvNewDicName.setTextColor(Color.RED);
			}
		}
		} else { CheckEnter(); }
		} catch (Exception e) {
			  Log.e(getString(R.string.TAG), "Получено исключение", e);
			}	
	}
	void HideKeyboard(){
		try {
			// Hides the soft keyboard tied to the name field's window; CreateNewDic follows right
			// after this call in onClick.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etNewDicName.getWindowToken(), 0);	
		} catch (Exception e) {
			  Log.e(getString(R.string.TAG), "Получено исключение", e);
			}	
	}
	void SetIface(){
			try {
				// The two checks are independent, so a face other than "en" or "ru" leaves the
				// texts from the layout in place.
				if(face.equalsIgnoreCase("en")){
					tvNewDicName.setText(getString(R.string.message64_en));
					tvNewDicType.setText(getString(R.string.message65_en));
		    		rB1.setText(getString(R.string.prefs_typedic1_en));
		    		rB2.setText(getString(R.string.prefs_typedic2_en));
		    		rB3.setText(getString(R.string.prefs_typedic3_en));
		    		tvNextSave.setText(getString(R.string.action_save_en));
		    		tvNextCancel.setText(getString(R.string.action_cancel_en));
		 		}
				if(face.equalsIgnoreCase("ru")){
					tvNewDicName.setText(getString(R.string.message64));
					tvNewDicType.setText(getString(R.string.message65));
		    		rB1.setText(getString(R.string.prefs_typedic1));
		    		rB2.setText(getString(R.string.prefs_typedic2));
		    		rB3.setText(getString(R.string.prefs_typedic3));
		    		tvNextSave.setText(getString(R.string.action_save));
		    		tvNextCancel.setText(getString(R.string.action_cancel));
		 		}
			} catch (Exception e) {
				  Log.e(getString(R.string.TAG), "Получено исключение", e);
				}	
	}
	void CheckEnter(){
		// Marks the name label red (RedNight in dark mode) while the trimmed name is empty, and
		// restores the normal text color otherwise.
		try {
			if(dark){
				if (etNewDicName.getText().toString().trim().isEmpty()){
					tvNewDicName.setTextColor(getResources().getColor(R.color.RedNight));
				} else {tvNewDicName.setTextColor(getResources().getColor(R.color.MainTxtColorNight));}
				
			} else {
				if (etNewDicName.getText().toString().trim().isEmpty()){
					tvNewDicName.setTextColor(Color.RED);
				} else {tvNewDicName.setTextColor(getResources().getColor(R.color.MainTxtColorDay));}
			}	
		} catch (Exception e) {
			  Log.e(getString(R.string.TAG), "Получено исключение", e);
			}	
	}
	void ShowStep(){
		try {
		// Step 1 shows the creation form and hides the list; steps 3 to 8 differ only in the
		// toolbar title, hide the form and fill the list. Any other step, including 2, leaves the
		// layout as inflated.
		switch(this.MyDicStep){
			case 1:{
				if(face.equalsIgnoreCase("ru")){
		    		toolbar.setTitle(getString(R.string.mydicmenu1)); }
		    	else if(face.equalsIgnoreCase("en")){
		    		toolbar.setTitle(getString(R.string.mydicmenu1_en)); }
				//Показать trNewDic и trNext
				trNewDic.setVisibility(LinearLayout.VISIBLE);
				// Setting INVISIBLE and then GONE leaves the row GONE, so it takes no space in the
				// layout.
				MyDicList.setVisibility(LinearLayout.INVISIBLE); MyDicList.setVisibility(LinearLayout.GONE);
				trNext.setVisibility(LinearLayout.VISIBLE);	
				break;
			} 			
			case 3:{
				if(face.equalsIgnoreCase("ru")){
		    		toolbar.setTitle(getString(R.string.mydicmenu2)); }
		    	else if(face.equalsIgnoreCase("en")){
		    		toolbar.setTitle(getString(R.string.mydicmenu2_en)); }
				//Спрятать trNewDic и trNext
				trNewDic.setVisibility(LinearLayout.INVISIBLE); trNewDic.setVisibility(LinearLayout.GONE);
				MyDicList.setVisibility(LinearLayout.VISIBLE);
				trNext.setVisibility(LinearLayout.INVISIBLE); trNext.setVisibility(LinearLayout.GONE);
				SetList();
				break;
			}
			case 4:{
				if(face.equalsIgnoreCase("ru")){
		    		toolbar.setTitle(getString(R.string.mydicmenu3)); }
		    	else if(face.equalsIgnoreCase("en")){
		    		toolbar.setTitle(getString(R.string.mydicmenu3_en)); }
				//Спрятать trNewDic и trNext
				trNewDic.setVisibility(LinearLayout.INVISIBLE); trNewDic.setVisibility(LinearLayout.GONE);
				MyDicList.setVisibility(LinearLayout.VISIBLE);
				trNext.setVisibility(LinearLayout.INVISIBLE); trNext.setVisibility(LinearLayout.GONE);
				SetList();
				break;
			}
			case 5:{
				if(face.equalsIgnoreCase("ru")){
		    		toolbar.setTitle(getString(R.string.mydicmenu4)); }
		    	else if(face.equalsIgnoreCase("en")){
		    		toolbar.setTitle(getString(R.string.mydicmenu4_en)); }
				//Спрятать trNewDic и trNext
				trNewDic.setVisibility(LinearLayout.INVISIBLE); trNewDic.setVisibility(LinearLayout.GONE);
				MyDicList.setVisibility(LinearLayout.VISIBLE);
				trNext.setVisibility(LinearLayout.INVISIBLE); trNext.setVisibility(LinearLayout.GONE);
				SetList();
				break;
			}
			case 6:{
				if(face.equalsIgnoreCase("ru")){
		    		toolbar.setTitle(getString(R.string.mydicmenu5)); }
		    	else if(face.equalsIgnoreCase("en")){
		    		toolbar.setTitle(getString(R.string.mydicmenu5_en)); }
				//Спрятать trNewDic и trNext
				trNewDic.setVisibility(LinearLayout.INVISIBLE); trNewDic.setVisibility(LinearLayout.GONE);
				MyDicList.setVisibility(LinearLayout.VISIBLE);
				trNext.setVisibility(LinearLayout.INVISIBLE); trNext.setVisibility(LinearLayout.GONE);
				SetList();
				break;
			}
			case 7:{
				if(face.equalsIgnoreCase("ru")){
		    		toolbar.setTitle(getString(R.string.mydicmenu6)); }
		    	else if(face.equalsIgnoreCase("en")){
		    		toolbar.setTitle(getString(R.string.mydicmenu6_en)); }
				//Спрятать trNewDic и trNext
				trNewDic.setVisibility(LinearLayout.INVISIBLE); trNewDic.setVisibility(LinearLayout.GONE);
				MyDicList.setVisibility(LinearLayout.VISIBLE);
				trNext.setVisibility(LinearLayout.INVISIBLE); trNext.setVisibility(LinearLayout.GONE);
				SetList();
				break;
			}
			case 8:{
				if(face.equalsIgnoreCase("ru")){
		    		toolbar.setTitle(getString(R.string.mydicmenu7)); }
		    	else if(face.equalsIgnoreCase("en")){
		    		toolbar.setTitle(getString(R.string.mydicmenu7_en)); }
				//Спрятать trNewDic и trNext
				trNewDic.setVisibility(LinearLayout.INVISIBLE); trNewDic.setVisibility(LinearLayout.GONE);
				MyDicList.setVisibility(LinearLayout.VISIBLE);
				trNext.setVisibility(LinearLayout.INVISIBLE); trNext.setVisibility(LinearLayout.GONE);
				SetList();
				break;
			}
		}
		} catch (Exception e) {
			  Log.e(getString(R.string.TAG), "Получено исключение", e);
			}	
	}
	void SetList(){
		try {
		//Инициализация списка
		this.dlist=new DList(this, lang+face, 2);
		final int count = this.dlist.size();
		// With no entries, only the prompt text is shown and the list is removed from the layout.
		if (count <= 0) {
			tvMyDicListPrompt.setVisibility(LinearLayout.VISIBLE);
			listView.setVisibility(LinearLayout.INVISIBLE); listView.setVisibility(LinearLayout.GONE);
		} else {	
			tvMyDicListPrompt.setVisibility(LinearLayout.INVISIBLE); tvMyDicListPrompt.setVisibility(LinearLayout.GONE);
			listView.setVisibility(LinearLayout.VISIBLE);
			// Clearing first keeps entries from an earlier call out of the map, because SetList
			// runs each time ShowStep shows a list step.
			expandableListDetail.clear();  //Список очистить
			for(int i=0; i<this.dlist.size(); i++){
				if(this.dlist.getType(i)==2){ //фразы
					// Packs the fields as name, count with word form, a space, type, source file
					// and "3", joined by separ, for example "Travel"+separ+"12 <word>"+separ+"
					// "+separ+"1"+separ+"dic5.xml"+separ+"3". Type 2 gets the phrase word form,
					// and any other type gets the word form.
					expandableListDetail.put(this.dlist.getName(i)+separ+DicSize(this.dlist.getSource(i))+" "+MyUtils.sklon(this,DicSize(this.dlist.getSource(i)),2,face)+separ+" "+separ+this.dlist.getType(i) + separ + this.dlist.getSource(i)+separ+"3", null);					
				} else { //слова
					expandableListDetail.put(this.dlist.getName(i)+separ+DicSize(this.dlist.getSource(i))+" "+MyUtils.sklon(this,DicSize(this.dlist.getSource(i)),1,face)+separ+" "+separ+this.dlist.getType(i) + separ + this.dlist.getSource(i)+separ+"3", null);
				}
			}
			// Titles come from the map keys in insertion order; two equal keys would merge into
			// one group and move all later positions.
			expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
			expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail, this.dark);
			listView.setAdapter(expandableListAdapter);
			// Both expanding and collapsing a group call ClickListItem, so tapping an open group
			// runs the action again.
			listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
		        @Override
		        public void onGroupExpand(int groupPosition) {
		        	ClickListItem(groupPosition);
		        }
		    });
			listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
		        @Override
		        public void onGroupCollapse(int groupPosition) {
		           ClickListItem(groupPosition);
		        }
		    });
		}
		} catch (Exception e) {
			  Log.e(getString(R.string.TAG), "Получено исключение", e);
			}	
	}
	void ClickListItem(int groupPosition){
		try {
			int numexe;
			SharedPreferences.Editor ed;
			// Index 0 is the name, 3 the type and 4 the source file, matching how SetList packs
			// the title.
			String[] str=expandableListTitle.get(groupPosition).split(getString(R.string.SEPAR));
			if(str.length >= 4){
				if(str[0] != null && str[1] != null && str[3] != null && str[4] != null){
				 // The chosen dictionary is committed to preferences before any screen starts,
				 // since the started screens and onResume read it from there.
				 ed=prefs.edit(); source = str[4]; ed.putString("source", source); dicname = str[0]; ed.putString("dicname", dicname); dictype = Integer.parseInt(str[3]); ed.putInt("dictype", dictype); ed.commit();
				// numexe, from 73 to 79, is stored per step before the matching screen opens; step
				// 4 also stores the step itself and goes to the add screen under CHECK_ADD_WORK.
				if(MyDicStep==2||MyDicStep==3){
					numexe=73; ed=prefs.edit(); ed.putInt("numexe", numexe);  ed.commit();
					Intent intent=new Intent(this, LearnList.class);
					startActivity(intent);		
				} else if(MyDicStep==4) {
					numexe=74; ed=prefs.edit(); ed.putInt("numexe", numexe);  ed.putInt("MyDicStep", this.MyDicStep);  ed.commit();
    				Intent intent = new Intent(this, EditMyItem.class);
        			startActivityForResult(intent, CHECK_ADD_WORK);
				} else if(MyDicStep == 5){
					numexe=75; ed=prefs.edit(); ed.putInt("numexe", numexe);  ed.commit();
					Intent intent = new Intent(this, LearnList.class);
    				startActivityForResult(intent, CHECK_EDIT_WORK);
				} else if(MyDicStep == 6){
					numexe=76; ed=prefs.edit(); ed.putInt("numexe", numexe);  ed.commit();
					Intent intent = new Intent(this, LearnList.class);
    				startActivityForResult(intent, CHECK_LOOK_WORK);
				} else if(MyDicStep == 7){ //удаление
					numexe=77; ed=prefs.edit(); ed.putInt("numexe", numexe);  ed.commit();
					if(face.equalsIgnoreCase("ru")){
						deleteMessage = getString(R.string.message68)+" \""+this.dicname+"\"?";
						deleteTitle = getString(R.string.message4);
						deleteYes = getString(R.string.message6);
						deleteNo = getString(R.string.message7);
					} else {
						deleteMessage = getString(R.string.message68_en)+" \""+this.dicname+"\"?";
						deleteTitle = getString(R.string.message4_en);
						deleteYes = getString(R.string.message6_en);
						deleteNo = getString(R.string.message7_en);
					}
		    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(deleteMessage).setTitle(deleteTitle).setCancelable(false).setPositiveButton(deleteYes,new DialogInterface.OnClickListener()
			    	{
			    		public void onClick(DialogInterface dialog, int it)
			    		{					
			    			//УДАЛИТЬ
			    			dlist.DeleteItem(groupPosition);
				    		dlist.save(); 
				    		//Удалить файл словаря
				    		if (MyUtils.Fexists(getFilesDir().getPath().toString()+"/"+getString(R.string.UserFolder) + "/" + source)){
								File myFile = new File (getFilesDir().getPath().toString()+"/"+getString(R.string.UserFolder) + "/" + source);
								if (myFile.exists()){
									myFile.delete();
								}						
							}														    			    		
			    			ReCreate();	
			    		}	    			    		
			    	})				
			    	.setNegativeButton(deleteNo,new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int id) {	    
					    	dialog.cancel();         
					}});
			    	alert = builder.create();
			    	alert.show();
				} else if(MyDicStep == 8){ //сохранение словаря в файл
					numexe=78; ed=prefs.edit(); ed.putInt("numexe", numexe);  ed.commit();
					// The system save dialog needs API 19 or higher; older devices get no export.
					// The chosen Uri comes back under SAVEFILE_WORK and is written using the
					// source field set above.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
					 Intent i = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                     i.addCategory(Intent.CATEGORY_OPENABLE);
                     i.setType("*/*");
                     i.putExtra(Intent.EXTRA_TITLE, (this.dicname+".xml"));
                     startActivityForResult(i, SAVEFILE_WORK);	                 
					}
				} else if(MyDicStep == 9){
					numexe=79; ed=prefs.edit(); ed.putInt("numexe", numexe);  ed.commit();
				}
			}
			} 
		} catch (Exception e) {
			  Log.e(getString(R.string.TAG), "Получено исключение", e);
			}	
	}
	void ReCreate(){
		// On API 11 and above recreate() rebuilds the activity in place; older versions finish it
		// and restart the same intent without animation. Either way onCreate runs again and shows
		// the stored step.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		        recreate();
		    else
		    {
		        Intent intent = getIntent();
		        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		        finish();
		        overridePendingTransition(0, 0);
		        startActivity(intent);
		        overridePendingTransition(0, 0);
		    }	
		} catch (Exception e) {
			  Log.e(getString(R.string.TAG), "Получено исключение", e);
			}	
	}
	int DicSize(String mDicSource){
		XmlPullParser xpp; 
		int n=0;
		try {
		// Counts the entries in a dictionary file from the user folder; a missing file gives 0,
		// and any parse or read exception is logged and also gives 0.
		if (MyUtils.Fexists(getFilesDir().getPath().toString()+"/"+getString(R.string.UserFolder) + "/" + mDicSource)){
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			xpp = factory.newPullParser();
            Uri inUri = Uri.fromFile(new File(getFilesDir().getPath().toString()+"/"+getString(R.string.UserFolder) + "/" + mDicSource)); 
            InputStream inputStream = null;
            try {
                  inputStream = getContentResolver().openInputStream(inUri);
            } catch (FileNotFoundException e) {
                Log.d("inputStream", "FileNotFoundException");
                e.printStackTrace();
              }
            if(inputStream!=null) {
            	xpp.setInput(new InputStreamReader(inputStream));
            	// Walks every event to the end of the document, counting start tags named "item"
            	// that carry a word1 or a phrase1 attribute; items with neither attribute are not
            	// counted.
            	while (xpp.getEventType()!=XmlPullParser.END_DOCUMENT){
        			if(xpp.getEventType()==XmlPullParser.START_TAG && xpp.getName().equals("item") && ((xpp.getAttributeValue(null,"word1"))!=null||(xpp.getAttributeValue(null,"phrase1"))!=null)){
        				n++;
        			} 
        			xpp.next();
            	}
                inputStream.close();
            }
		}
		// SetList calls this twice per dictionary, once for the number and once for the word form,
		// so each file is parsed twice.
		return n;
		} catch (Exception e) {
			  Log.e(getString(R.string.TAG), "Получено исключение", e);
			  return 0;
			}
	}
    private class DLItem{
    	String name, source;
    }
}
