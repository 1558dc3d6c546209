/*
 * A Drawable that paints its whole canvas in one color, given either as an int or as a color
 * string. Both constructors call init, which splits the color into channels and sets up the paint.
 * After setAlpha, the color field, getColor and getPaintColor all give the paint's updated color.
 */
package com.drabevan.a10xlauncher;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Fills the whole canvas with the color it was built with. getColor and getPaintColor return the
 * paint's color.
 */
public class MyDrawable extends Drawable {
    /**
     * These channel values are set only in init; setAlpha does not update them.
     */
    int red,blue,green,alphaValue;
    int color;
    Paint paint;

    int alpha=255;

    public MyDrawable(int color) {
        this.color = color;
        init();
    }
    public MyDrawable(String color){

        // Color.parseColor accepts strings such as "#FF0000" and throws IllegalArgumentException
        // for strings it cannot parse.
        this.color= Color.parseColor(color);
        init();
    }

    private void init(){
        red = Color.red(color);
        green = Color.green(color);
        blue = Color.blue(color);
        alphaValue = Color.alpha(color);
        paint= new Paint();
        paint.setColor(color);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        canvas.drawPaint(paint);
    }

    public int getColor(){
        return paint.getColor();
    }

    @Override
    public void setAlpha(int i) {
       paint.setAlpha(i);
       // The paint's color is copied back into color so the field matches the new alpha.
       color= paint.getColor();

    }

    public int getPaintColor()
    {
        return paint.getColor();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }


}
