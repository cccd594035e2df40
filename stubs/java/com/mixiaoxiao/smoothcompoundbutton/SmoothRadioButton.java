// Stand-in for SmoothCompoundButton's SmoothRadioButton (com.mixiaoxiao, not served by any registry): a plain RadioButton, without the animated check.
package com.mixiaoxiao.smoothcompoundbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class SmoothRadioButton extends RadioButton {

    public SmoothRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
