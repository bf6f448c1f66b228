/*
 * Animates a TextView's number from 0 up to a target over 1500 ms. The animator drives the
 * "number" property, so each frame calls setNumber, which formats the value by the chosen digit
 * mode.
 */
package com.fenvoro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;

public class CountView extends TextView{
	float number;
	int duration = 1500;
	int numDigit;//选择显示格式
	int totleNumDigit;//整个数字的长度，暂未使用
	public CountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void showNumberWithAnimation(float number,int numDigit) { 
		this.numDigit = numDigit; 
        // The animator finds setNumber and getNumber by the name "number", so renaming them breaks
        // the animation; it always starts from 0.
        ObjectAnimator numberAnim = ObjectAnimator.ofFloat(this, "number", 0, number);
        numberAnim.setDuration(duration);
        numberAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        numberAnim.start();
    } 
	
	public float getNumber() {  
        return number;  
    }  
  
    public void setNumber(float number) {  
        this.number = number;  
        // Example for 3.14159: mode 1 gives " 3.14", mode 2 and the default give "03.14", mode 3
        // gives "3.142" and mode 4 gives "3.1416".
        switch(numDigit){
	    	case 1:
	    		this.setText(String.format("%1$5.2f",number));
	    		break;
	    	case 2:
	    		this.setText(String.format("%1$05.2f",number));
	    		break;
	    	case 3:
	    		this.setText(String.format("%1$05.3f",number));
	    		break;
	    	case 4:
	    		this.setText(String.format("%1$05.4f", number));
	    		break;
    		default:
    			this.setText(String.format("%1$05.2f",number));
    			break;
    				
    	}
    }  
  
}
