/*
 * A vertical, centered LinearLayout holding a TextClock. init creates the clock and sets its
 * color, size and 12- and 24-hour formats. The constructor then sets the layout and adds the
 * clock, so init must run before addView.
 */
package com.drabevan.a10xlauncher;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextClock;

public class ObjectClock extends  LinearLayout{

    TextClock timeClock, dateClock;
    Context context;
    LinearLayout root;

    private void init() {
        root= this;

        timeClock = new TextClock(context);

        timeClock.setTextColor(Color.BLUE);
        timeClock.setTextSize(35f);
        // The 24-hour format shows 21:05 as "21:05"; the 12-hour format gives "09:05 PM".
        timeClock.setFormat12Hour("hh:mm a");
        timeClock.setFormat24Hour("HH:mm");
        timeClock.setText("10:10");

    }

    public ObjectClock(Context context) {
        super(context);

        this.context = context;
        init();
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.addView(timeClock);


    }

}
