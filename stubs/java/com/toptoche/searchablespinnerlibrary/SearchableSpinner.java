// Stand-in for the searchable spinner library, which no registry serves (see README).
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Stand-in for the searchable spinner library, which no registry serves: a plain Spinner with the
 * constructors layout inflation uses. The app calls only Spinner's own members on it.
 */
public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
