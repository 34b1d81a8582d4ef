package com.velverex.wol;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

public class Exercises extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener
{
    float mydp;
    int step,numexe,idx,tdx,n,MaxRepeats;
    Dic dic;
    Stat stat;

    boolean flag,gstar,lastexework;
    Speaker TTS;
    int q,firstnumexe;
    String lang,ansr,str,ansr_html,str1,bncolor1,bncolor2,str2;
    ArrayList<Integer> CardWords;
    boolean dark;
    /**
     * j is a shared loop index. AnswerToHtml, DelLetter and GreenTask all overwrite it, so none of
     * them may be called from inside a loop that runs on j.
     */
    int j;
    int[][] Choice;
    DailyStat dstat;

    EditText etAnswer;
    TextView tvProgress,tvQuestion,tvAnswer,tvTrans,tvPrompt,tvPrompt2,tvNext,tvNextLearn;
    ImageView ivCard,ivDone,ivSmile;
    TextView tvLearnAnswer1,tvLearnAnswer2,tvLearnAnswer3,tvLearnAnswer4,tvLearnAnswer5,tvLearnAnswer6;
    LinearLayout llAdmit;

    // Builds ansr_html with each word of the given answer colored green if it matches the expected word, red otherwise
    boolean AnswerToHtml(String ansr0, String ansr1)
    {
        try
        {
            ansr_html="";
            // The color resource int is written into the font tag as a decimal number.
            if (dark) str1="<font color=\""+getResources().getColor(R.color.GreenNight)+"\">";
            else str1="<font color=\""+getResources().getColor(R.color.GreenDay)+"\">";
            if (dark) str2="<font color=\""+getResources().getColor(R.color.RedNight)+"\">";
            else str2="<font color=\"-65536\">";
            boolean Correct=false;
            // An empty or null given answer leaves ansr_html empty and returns false.
            if (!TextUtils.isEmpty(ansr1))
            {
                // Both phrases go through ClearPhrase before the split on single spaces. Each word
                // also goes through ClearString before the case-insensitive compare.
                String a1 = ClearPhrase(ansr0);
                String a2 = ClearPhrase(ansr1);
                String[] Answer=a1.split(" ");
                String[] aAnswer=a2.split(" ");
                // Correct can only end true when both phrases have the same word count. A shorter
                // given answer stays false even when every word it has is green, and nothing marks
                // the missing words.
                Correct=Answer.length==aAnswer.length;
                // The markup follows the words of the given answer. Words beyond the expected
                // phrase's length are always red.
                for (j=0;j<aAnswer.length;j++)
                {
                    if (j<Answer.length)
                    {
                        if (!(ClearString(Answer[j]).compareToIgnoreCase(ClearString(aAnswer[j]))==0))
                        {
                            ansr_html = ansr_html + str2 + aAnswer[j] + "</font> ";
                            Correct=false;
                        }
                        else
                        {
                            ansr_html=ansr_html+str1+aAnswer[j]+"</font> ";
                        }
                    }
                    else
                    {
                        ansr_html = ansr_html +str2+ aAnswer[j] + "</font> ";
                        Correct=false;
                    }
                }
            }
            ansr_html=ansr_html.trim();
            return Correct;
        }
        catch (Exception e)
        {
            Log.e(getString(R.string.TAG),"Получено исключение",e);
            return false;
        }
    }

    String DP (String s)
    {
        try
        {
            // Returns the text before the first "(", so "run (ran)" gives "run " with its trailing
            // space. A leading "(" gives an empty string. A null s throws inside the try and comes
            // back as null.
            if (s.contains("("))
            {
                int len = s.indexOf("(");
                return s.substring(0, len);
            }
            else return s;
        }
        catch (Exception e)
        {
            Log.e(getString(R.string.TAG),"Получено исключение",e);
            return s;
        }
    }

    String DelLetter(String Word, int nSymbol)
    {
        try
        {
            // Replaces the character at nSymbol with "*", so ("house", 2) gives "ho*se". An
            // out-of-range nSymbol returns an unchanged copy. This also overwrites the shared str
            // and j fields.
            str="";
            for (j=0;j<Word.length();j++)
            {
                if (j!=nSymbol) str=str+Character.toString(Word.charAt(j));
                else str=str+"*";
            }
            return str;
        }
        catch (Exception e)
        {
            Log.e(getString(R.string.TAG),"Получено исключение",e);
            return Word;
        }
    }

    void ChangeTTSLocale()
    {
        // Does nothing while TTS is null.
        try { if (TTS != null) {TTS.ChangeTTSLocale(lang);} }
        catch (Exception e) {Log.e(getString(R.string.TAG),"Получено исключение",e);}
    }

    void GreenTask()
    {
        try
        {
            SetSize();
            flag = true;
            ivCard.setVisibility(View.INVISIBLE); ivCard.setVisibility(View.GONE);
            SetImage(1);
            SetImage(8);
            // step stays 4 if anything below throws, because step=9, WriteConfig and the save come
            // only after the switch.
            step=4;
            if (dark) str1="<font color=\""+getResources().getColor(R.color.GreenNight)+"\">";
            else str1="<font color=\""+getResources().getColor(R.color.GreenDay)+"\">";
            switch(numexe)
            {
                case 1:
                {
                    // The score is written only when gstar is set and lastexework is false. A
                    // session whose firstnumexe is 8 records 8, and any other records 5.
                    if (gstar&&!lastexework)
                    {
                        if (firstnumexe==8) { stat.setScore(idx, 8, MaxRepeats); stat.setPercent(dic.size()); }
                        else
                        {
                            stat.setScore(idx, 5, MaxRepeats); stat.setPercent(dic.size());
                            if (!CardWords.isEmpty())
                            {
                                for (j=0;j<CardWords.size();j++)
                                {
                                    // remove(j) takes the int position, not the value. Only the
                                    // first entry equal to idx is dropped.
                                    if (CardWords.get(j)==idx) { CardWords.remove(j); break; }
                                }
                            }
                        }
                    }
                    // Choice must hold at least six rows. Column 0 of each row is compared with
                    // idx to turn the matching option green.
                    if (idx==Choice[0][0]) { if (dark) tvLearnAnswer1.setTextColor(getResources().getColor(R.color.GreenNight)); else tvLearnAnswer1.setTextColor(getResources().getColor(R.color.GreenDay)); }
                    if (idx==Choice[1][0]) { if (dark) tvLearnAnswer2.setTextColor(getResources().getColor(R.color.GreenNight)); else tvLearnAnswer2.setTextColor(getResources().getColor(R.color.GreenDay)); }
                    if (idx==Choice[2][0]) { if (dark) tvLearnAnswer3.setTextColor(getResources().getColor(R.color.GreenNight)); else tvLearnAnswer3.setTextColor(getResources().getColor(R.color.GreenDay)); }
                    if (idx==Choice[3][0]) { if (dark) tvLearnAnswer4.setTextColor(getResources().getColor(R.color.GreenNight)); else tvLearnAnswer4.setTextColor(getResources().getColor(R.color.GreenDay)); }
                    if (idx==Choice[4][0]) { if (dark) tvLearnAnswer5.setTextColor(getResources().getColor(R.color.GreenNight)); else tvLearnAnswer5.setTextColor(getResources().getColor(R.color.GreenDay)); }
                    if (idx==Choice[5][0]) { if (dark) tvLearnAnswer6.setTextColor(getResources().getColor(R.color.GreenNight)); else tvLearnAnswer6.setTextColor(getResources().getColor(R.color.GreenDay)); }
                    // n is 7 only when it was 1 on entry. Every other value becomes 6.
                    if (n==1) n=7; else n=6;
                    flag = true;
                    if (MyUtils.Landscape(this)) tvNextLearn.setVisibility(View.VISIBLE);
                    else tvNext.setVisibility(View.VISIBLE);
                    // When getTestRev is set, both phrases are shown joined by a dash whatever
                    // getLangRev says. Otherwise getLangRev picks phrase 1 over phrase 2.
                    if (stat.getLangRev())
                    {
                        if (stat.getTestRev())
                        {
                            str=dic.getPhrase1b(idx,bncolor1,bncolor2);
                            str2=dic.getPhrase2b(idx,bncolor1,bncolor2);
                            if (!str2.isEmpty()) str=str+" — "+str2;
                            tvAnswer.setText(Html.fromHtml(str));
                        }
                        else tvAnswer.setText(Html.fromHtml(dic.getPhrase1b(idx,bncolor1,bncolor2)));
                    }
                    else
                    {
                        if (stat.getTestRev())
                        {
                            str=dic.getPhrase1b(idx,bncolor1,bncolor2);
                            str2=dic.getPhrase2b(idx,bncolor1,bncolor2);
                            if (!str2.isEmpty()) str=str+" — "+str2;
                            tvAnswer.setText(Html.fromHtml(str));
                        }
                        else tvAnswer.setText(Html.fromHtml(dic.getPhrase2b(idx,bncolor1,bncolor2)));
                    }
                    tvTrans.setText(Html.fromHtml(dic.getPhrase1T(idx,tdx)));
                    // When question and answer together pass 100 characters, both views shrink to
                    // 90% of mydp, for example from 20 dp to 18.
                    if (tvQuestion.getText().length()+tvAnswer.getText().length()>100)
                    {
                        tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mydp*0.9f);
                        tvTrans.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mydp*0.9f);
                    }
                    else
                    {
                        tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mydp);
                        tvTrans.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mydp);
                    }
                    tvAnswer.setVisibility(View.VISIBLE);
                    tvTrans.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.VISIBLE);
                    q=stat.getScore(idx);
                    // The daily stats count an item only when its score is 8 and lastexework is
                    // false.
                    if (q==8&&!lastexework) dstat.logScore(numexe);
                    // Scores 8 and 9 show the done icon in place of a percentage.
                    if (q==8||q==9)
                    {
                        ivDone.setVisibility(View.VISIBLE);
                        tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE);
                    }
                    else
                    {
                        if (gstar)
                        {
                            ivDone.setVisibility(View.INVISIBLE);ivDone.setVisibility(View.GONE);
                            // Integer division runs before Math.round, so the round changes
                            // nothing. With MaxRepeats 3 each step is worth 33, and q 2 shows 33%.
                            // This exercise scales by q-1, so q 1 would give 0%, which is shown as
                            // 1% instead. MaxRepeats 0 throws here, and the catch then skips
                            // step=9, WriteConfig and the save.
                            q=Math.round(100/MaxRepeats) * (q-1);
                            if (q==0) tvProgress.setText("1%");
                            else tvProgress.setText(q+"%");
                            tvProgress.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            SetImage(3);
                            ivDone.setVisibility(View.VISIBLE);
                            tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 2:
                case 3:
                {
                    tvQuestion.setText(Html.fromHtml(bncolor1+dic.getWord2(idx)+bncolor2));
                    str="";
                    ansr=dic.getWord1(idx);
                    ansr=ClearStringForPhrase(ansr);
                    for (j=0;j<ansr.length();j++)
                    {
                        // trim() strips only whitespace, so the last "&nbsp;" stays: "cat" becomes
                        // "c&nbsp;a&nbsp;t&nbsp;".
                        str=str+Character.toString(ansr.charAt(j))+"&nbsp;";
                    }
                    str=str.trim();
                    if (!TextUtils.isEmpty(dic.getWord1T(idx,tdx)))
                    {
                        // The bold tag opened in the answer markup is closed here, before the
                        // transcription, so only the spelled-out word is bold.
                        str=str+"</b><br><br>"+dic.getWord1T(idx,tdx);
                    }
                    else str=str+"</b>";
                    // str1 holds the green font tag set at the start of GreenTask, so the answer
                    // is always green here.
                    tvAnswer.setText(Html.fromHtml(str1+"<b>"+str+"</font>"));
                    if (gstar&&!lastexework)
                    {
                        if (firstnumexe==8) { stat.setScore(idx, 8, MaxRepeats); stat.setPercent(dic.size()); }
                        else { stat.setScore(idx, 5, MaxRepeats); stat.setPercent(dic.size()); }
                    }
                    if (numexe==3)
                    {
                        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(etAnswer.getWindowToken(), 0);
                    }
                    // INVISIBLE followed by GONE leaves the view gone and takes up no layout
                    // space.
                    tvTrans.setVisibility(View.INVISIBLE);tvTrans.setVisibility(View.GONE);
                    tvPrompt.setVisibility(View.INVISIBLE);tvPrompt.setVisibility(View.GONE);
                    str=dic.getPhrase1b(idx,bncolor1,bncolor2);
                    str2=dic.getPhrase2b(idx,bncolor1,bncolor2);
                    if (!str2.isEmpty()) str=str+" — "+str2;
                    tvPrompt2.setText(Html.fromHtml(str));
                    tvPrompt2.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.VISIBLE);
                    q=stat.getScore(idx);
                    if (q==8&&!lastexework) dstat.logScore(numexe);
                    if (q==8||q==9)
                    {
                        ivDone.setVisibility(View.VISIBLE);
                        tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE);
                    }
                    else
                    {
                        if (gstar)
                        {
                            ivDone.setVisibility(View.INVISIBLE);ivDone.setVisibility(View.GONE);
                            // Unlike the first exercise, these scale by q itself, so MaxRepeats 3
                            // with q 2 shows 66% rather than 33%.
                            q=Math.round(100/MaxRepeats) * q;
                            tvProgress.setText(q+"%");
                            tvProgress.setVisibility(View.VISIBLE);
                        }
                        else { SetImage(3); ivDone.setVisibility(View.VISIBLE); tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE); }
                    }
                    break;
                }
                case 4:
                {
                    tvQuestion.setText(Html.fromHtml(dic.getPhrase2wb(idx)));
                    tvAnswer.setText(Html.fromHtml(str1+dic.getPhrase1wb(idx)+"</font>"));
                    if (gstar&&!lastexework)
                    {
                        // These exercises record 8 when firstnumexe is 9, not 8 as in exercises 1,
                        // 2, 3 and 5.
                        if (firstnumexe==9) { stat.setScore(idx, 8, MaxRepeats); stat.setPercent(dic.size()); }
                        else { stat.setScore(idx, 5, MaxRepeats); stat.setPercent(dic.size()); }
                    }
                    q=stat.getScore(idx);
                    if (q==8&&!lastexework) dstat.logScore(numexe);
                    if (q==8||q==9)
                    {
                        ivDone.setVisibility(View.VISIBLE);
                        tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE);
                    }
                    else
                    {
                        if (gstar)
                        {
                            ivDone.setVisibility(View.INVISIBLE);ivDone.setVisibility(View.GONE);
                            q=Math.round(100/MaxRepeats) * q;
                            tvProgress.setText(q+"%");
                            tvProgress.setVisibility(View.VISIBLE);
                        }
                        else { SetImage(3); ivDone.setVisibility(View.VISIBLE); tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE); }
                    }
                    tvTrans.setVisibility(View.INVISIBLE);tvTrans.setVisibility(View.GONE);
                    tvPrompt.setVisibility(View.INVISIBLE);tvPrompt.setVisibility(View.GONE);
                    tvPrompt2.setText(Html.fromHtml(dic.getPhrase1T(idx,tdx)));
                    tvPrompt2.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.VISIBLE);
                    break;
                }
                case 5:
                {
                    str="";
                    tvQuestion.setText(Html.fromHtml(bncolor1 + dic.getWord1(idx)+bncolor2+" "+dic.getWord1T(idx,tdx)));
                    ansr=dic.getWord2(idx);
                    ansr=ClearStringForPhrase(ansr);
                    for (j=0;j<ansr.length();j++)
                    {
                        str=str+Character.toString(ansr.charAt(j))+"&nbsp;";
                    }
                    str=str.trim();
                    tvAnswer.setText(Html.fromHtml(str1+"<b>"+str+"</b></font>"));
                    if (gstar&&!lastexework)
                    {
                        if (firstnumexe==8) { stat.setScore(idx, 8, MaxRepeats); stat.setPercent(dic.size()); }
                        else { stat.setScore(idx, 5, MaxRepeats); stat.setPercent(dic.size()); }
                    }
                    q=stat.getScore(idx);
                    if (q==8&&!lastexework) dstat.logScore(numexe);
                    if (q==8||q==9)
                    {
                        ivDone.setVisibility(View.VISIBLE);
                        tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE);
                    }
                    else
                    {
                        if (gstar)
                        {
                            ivDone.setVisibility(View.INVISIBLE);ivDone.setVisibility(View.GONE);
                            q=Math.round(100/MaxRepeats) * q;
                            tvProgress.setText(q+"%");
                            tvProgress.setVisibility(View.VISIBLE);
                        }
                        else { SetImage(3); ivDone.setVisibility(View.VISIBLE); tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE); }
                    }
                    tvTrans.setText("");
                    tvTrans.setVisibility(View.INVISIBLE);tvTrans.setVisibility(View.GONE);
                    tvPrompt.setVisibility(View.INVISIBLE);tvPrompt.setVisibility(View.GONE);
                    str=dic.getPhrase1b(idx,bncolor1,bncolor2);
                    str2=dic.getPhrase2b(idx,bncolor1,bncolor2);
                    if (!str2.isEmpty()) str=str+" — "+str2;
                    tvPrompt2.setText(Html.fromHtml(str));
                    tvPrompt2.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.VISIBLE);
                    break;
                }
                case 6:
                {
                    ShowQuestion();
                    if (gstar&&!lastexework)
                    {
                        if (firstnumexe==9) { stat.setScore(idx, 8, MaxRepeats); stat.setPercent(dic.size()); }
                        else { stat.setScore(idx, 5, MaxRepeats); stat.setPercent(dic.size()); }
                    }
                    q=stat.getScore(idx);
                    if (q==8&&!lastexework) dstat.logScore(numexe);
                    if (q==8||q==9)
                    {
                        ivDone.setVisibility(View.VISIBLE);
                        tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE);
                    }
                    else
                    {
                        if (gstar)
                        {
                            ivDone.setVisibility(View.INVISIBLE);ivDone.setVisibility(View.GONE);
                            q=Math.round(100/MaxRepeats) * q;
                            tvProgress.setText(q+"%");
                            tvProgress.setVisibility(View.VISIBLE);
                        }
                        else { SetImage(3); ivDone.setVisibility(View.VISIBLE); tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE); }
                    }
                    // ansr_html is the markup built by AnswerToHtml. When it is empty, tvAnswer
                    // keeps its previous text.
                    if (!TextUtils.isEmpty(ansr_html)) tvAnswer.setText(Html.fromHtml(ansr_html));
                    str=dic.getPhrase1T(idx,tdx);
                    // The dash is added only when a translation exists, so an empty one leaves no
                    // leading dash.
                    if (!TextUtils.isEmpty(str)) str=str+" — ";
                    tvTrans.setText("");
                    tvTrans.setVisibility(View.INVISIBLE);tvTrans.setVisibility(View.GONE);
                    tvPrompt2.setText(Html.fromHtml(str+dic.getPhrase2wb(idx)));
                    tvPrompt2.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.VISIBLE);
                    llAdmit.setVisibility(View.INVISIBLE);llAdmit.setVisibility(View.GONE);
                    break;
                }
                case 7:
                {
                    ShowQuestion();
                    InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(etAnswer.getWindowToken(), 0);
                    if (gstar&&!lastexework)
                    {
                        if (firstnumexe==9) { stat.setScore(idx, 8, MaxRepeats); stat.setPercent(dic.size()); }
                        else { stat.setScore(idx, 5, MaxRepeats); stat.setPercent(dic.size()); }
                    }
                    q=stat.getScore(idx);
                    if (q==8&&!lastexework) dstat.logScore(numexe);
                    if (q==8||q==9)
                    {
                        ivDone.setVisibility(View.VISIBLE);
                        tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE);
                    }
                    else
                    {
                        if (gstar)
                        {
                            ivDone.setVisibility(View.INVISIBLE);ivDone.setVisibility(View.GONE);
                            q=Math.round(100/MaxRepeats) * q;
                            tvProgress.setText(q+"%");
                            tvProgress.setVisibility(View.VISIBLE);
                        }
                        else { SetImage(3); ivDone.setVisibility(View.VISIBLE); tvProgress.setVisibility(View.INVISIBLE);tvProgress.setVisibility(View.GONE); }
                    }
                    if (!TextUtils.isEmpty(ansr_html)) tvAnswer.setText(Html.fromHtml(ansr_html));
                    str=dic.getPhrase1T(idx,tdx);
                    if (!TextUtils.isEmpty(str)) str=str+" — ";
                    tvTrans.setText("");
                    tvTrans.setVisibility(View.INVISIBLE);tvTrans.setVisibility(View.GONE);
                    tvPrompt2.setText(Html.fromHtml(str+dic.getPhrase2wb(idx)));
                    tvPrompt2.setVisibility(View.VISIBLE);
                    ivSmile.setVisibility(View.VISIBLE);
                    break;
                }
                default:
                    break;
            }
            // The default branch also reaches this point, so an unknown numexe still moves step to
            // 9 and saves.
            step=9;
            WriteConfig();
            stat.save();
        }
        catch (Exception e) { Log.e(getString(R.string.TAG),"Получено исключение",e); }
    }
}
