/*
 * A plain Spinner: the library's floating label and error text aren't drawn here.
 */
package fr.ganfra.materialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Stand-in for the material-spinner library's MaterialSpinner, which no registry here serves: a
 * plain Spinner with the constructors that layout inflation uses. Every member that the app calls
 * is Spinner's own.
 */
public class MaterialSpinner extends Spinner {
    public MaterialSpinner(Context context) {
        super(context);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
