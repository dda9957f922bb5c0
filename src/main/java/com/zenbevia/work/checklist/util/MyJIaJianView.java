/*
 * Plus/minus stepper that holds a float score moving in steps of 0.5 between 0 and max. It shows
 * the value in a text view and, when tvText is visible, a letter grade. Each button click changes
 * num, clamps it, greys the button at the reached limit, resets the other to black, refreshes the
 * grade and reports the new value to JiaJianListener if one is set. setNumEt and setMax let the
 * owner seed the value and the upper bound.
 */
package com.zenbevia.work.checklist.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zenbevia.gk.R;

public class MyJIaJianView extends LinearLayout {
    private float num = 0f;
    /**
     * Stays 0 until setMax is called, and while it is 0 the plus button clamps every step back to
     * 0.
     */
    private float max;

    private TextView numEt,jiantv,jiaTv,tvText;
    private JiaJianListener jiaJianListener;
    public MyJIaJianView(Context context) {
        this(context,null);
    }

    public MyJIaJianView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MyJIaJianView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        init(context);
    }
    private void init(final Context context){
        View fhview = LayoutInflater.from(context).inflate(R.layout.jia_jian_layout,this,true);
        jiantv = fhview.findViewById(R.id.jian);
        jiaTv = fhview.findViewById(R.id.jia);
        numEt = fhview.findViewById(R.id.num);
        tvText = fhview.findViewById(R.id.tv_text);
        numEt.setText(num + "");
        jiaTv.setOnClickListener(v -> {
            // Clamping to max handles bounds that are not a multiple of 0.5: with max 4.8, a tap
            // at 4.5 gives 5.0, which is then set to 4.8.
            num = num + (float) 0.5;
            if(num>= max){
                num = max;
            }
            // After a step up there is always room below, so the minus button is reset to black
            // here.
            jiaTv.setTextColor(num == max? ContextCompat.getColor(context, R.color.list_content) : ContextCompat.getColor(context, R.color.black));
            jiantv.setTextColor(ContextCompat.getColor(context, R.color.black));
            numEt.setText(num+"");
            setTvText();
            if(jiaJianListener!=null){
                jiaJianListener.getNum(num);
            }

        });
        jiantv.setOnClickListener(v -> {
            // With 0.5 steps from 0, a tap at 0 gives -0.5, which this check returns to 0.
            num = num - (float) 0.5;
            if(num < 0){
                num = 0f;
            }
            jiantv.setTextColor(num == 0f? ContextCompat.getColor(context, R.color.list_content) : ContextCompat.getColor(context, R.color.black));
            jiaTv.setTextColor(ContextCompat.getColor(context, R.color.black));
            numEt.setText(num+"");
            setTvText();
            if(jiaJianListener!=null){
                jiaJianListener.getNum(num);
            }

        });
    }
    public void setTvText(){
        // The grade is only recomputed while tvText is visible. Making it visible later shows
        // stale text until the next update.
        if (tvText.getVisibility()==VISIBLE){
              // Ranges run from 0 to 0.5 for D, above 0.5 to 2.5 for C, and above 2.5 to 4.5 for
              // B; anything higher is A. For example, 3.0 falls in the third branch and shows "B
              // 良好".
              if (num>=0&&num<=0.5){
                  tvText.setText("D 不合格");
              }else if (num>0.5&&num<=2.5){
                  tvText.setText("C 合格");
              }else if (num>2.5&&num<=4.5){
                  tvText.setText("B 良好");
              }else {
                  tvText.setText("A 优秀");
              }
        }
    }

    /**
     * Sets the value directly, without clamping to max, recoloring the buttons or calling the
     * listener; only the text and grade are refreshed.
     */
    public void setNumEt (float num){
        this.numEt.setText(num+"");
        this.num = num;
        setTvText();
    }
    public void setMax(float newmax){
        this.max = newmax;
    }

    public void setTvTextVisivi(int visivi) {
        tvText.setVisibility(visivi);

    }

    public interface JiaJianListener {
        void getNum(float num);
    }

    public void setJiaJianListener(JiaJianListener jiaJianListener) {
        this.jiaJianListener = jiaJianListener;
    }
}
