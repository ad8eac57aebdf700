/*
 * Stand-in for the rounded image view base class (obfuscated ua.c_2) of an image library that is
 * not on the classpath. It keeps the constructor the app's views call and otherwise behaves as a
 * plain image view, without the rounded-corner drawing.
 */
package ua;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class c_2 extends AppCompatImageView {

    public c_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
