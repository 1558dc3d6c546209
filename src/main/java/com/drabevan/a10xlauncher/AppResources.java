/*
 * Holds the launcher's appearance settings in static fields shared across the app, loads them from
 * the private "10xlauncher" preferences file and writes them back one key at a time. Constructing
 * an instance is what fills the statics: it reads the color resource array, restores each saved
 * value with a fallback default, builds one drawable per color and measures the screen. Until then
 * the statics keep their declared initial values, and colors, drs and box stay null. Each setter
 * updates its static field and commits that single key, so the next construction reads the same
 * value back. Layout managers for the app grid and the dock are also built here from the stored
 * context.
 */
package com.drabevan.a10xlauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AppResources {
    /**
     * Kept for building the layout managers; preferences and resources are read only once, in the
     * constructor.
     */
    Context context;
    /**
     * Loaded from R.array.colors in the constructor; index 0, index 1 and the last entry supply
     * the color defaults, and drs mirrors this array index for index.
     */
    public static int[] colors;
    public static int defaultThemeColor,defaultTileColor,defaultClockColor,defaultInfoBackground;
    /**
     * Parallel to clockFontLabel: 22 sizes from 8 to 50 in steps of 2, so index i labels size i.
     * For example, index 8 is 24, the default clock size.
     */
    public static int[] clockFontSize={8,10,12,14,16,18,20,22,24,26,28,30,32,34,36,38,40,42,44,46,48,50};
    public static String[] clockFontLabel={"8","10","12","14","16","18","20","22","24","26","28","30","32","34","36","38",
            "40","42","44","46","48","50"},dateFontLabel={"8","10","12","14","16","18","20","22","24","26","28","30","32","34","36","38",
            "40","42","44","46","48","50"};
    /**
     * The same 22 values as clockFontSize, paired with dateFontLabel; the default 12 sits at index
     * 2.
     */
    public static int[] dateFontSize={8,10,12,14,16,18,20,22,24,26,28,30,32,34,36,38,40,42,44,46,48,50};
    public static String infoFont="fonts/exo_regular.ttf";
    public static int defaultClockFontSize=24,defaultInfoFontSize=14;
    /**
     * Visibility values are the View constants VISIBLE, INVISIBLE and GONE, stored as plain ints
     * in preferences.
     */
    public static  int clockVisibility=View.VISIBLE,defaultClockRotation=0;
    public static int defaultDateFontSize=12,dateVisibility=View.VISIBLE,defaultDateColor,defaultDateRotation=0;
    /**
     * The background values are plain indexes whose meaning is set by the code that reads them;
     * the position fields are neither restored nor saved here.
     */
    public static int dockBackground=2,infoBackground=1,infoVisibility=View.GONE,dockVisibility=View.INVISIBLE,
            clockTopPos=20,clockLeftPos=20,dateTopPos=200,dateLeftPos=20,infoLeftPos=20,infoTopPos=300;
    /**
     * Square tile size in pixels, null until an instance is constructed.
     */
    public static Point box=null;
    public static MyDrawable[] drs;
    public SharedPreferences sp;

    /**
     * Filled by the constructor from the display metrics; homeBackground is always reset to
     * R.drawable.b1 rather than restored from preferences.
     */
    public static int screenW,screenH,homeBackground,infoTextColor;

    public static String[] dockShortcuts={"phone","camera","contacts","chrome","play store","youtube"
            ,"whatsapp","photos","facebook","lite","snapchat"
            ,"wechat","pubg","mx player"};

    public static int defaultWallpaper;
    public static int[] walls;
     public static String[] infoFontList;
    public static String[] infoFontNames;
    static {
        // Starts as b1 and is replaced by the saved resource id in the constructor; walls lists
        // the choices, with a transparent entry at index 0.
        defaultWallpaper= R.drawable.b1;
        walls=new int[]{R.drawable.bg_transperent, R.drawable.b1,R.drawable.b2,R.drawable.b3,R.drawable.b4,R.drawable.b5};
        // infoFontList holds asset paths and infoFontNames holds the display names at the same
        // index, so both arrays must keep the same length (5 here).
        infoFontList=new String[]{
                "fonts/exo_regular.ttf",
                "fonts/exo_semi_bold.ttf",
                "fonts/advent_pro_regular.ttf",
                "fonts/jura_regular.ttf",
                "fonts/jura_semi_bold.ttf",
        };
        infoFontNames=new String[]{
                "Exo Regular",
                "Exo Semi Bold",
                "AdventPro Regular",
                "Jura Regular",
                "Jura Semi Bold",};
    }
    //Sticky Data
    public static String noteData="Sticky Note";

    public AppResources(Context context) {
        this.context = context;
        // Every key below lives in this one private file; getInt returns its second argument when
        // the key was never saved.
        sp= context.getSharedPreferences("10xlauncher",Context.MODE_PRIVATE);
        // Must run before the defaults below, which index into this array; an empty array would
        // make colors[0] throw.
        colors = context.getResources().getIntArray(R.array.colors);
        defaultThemeColor=sp.getInt("defaultThemeColor",colors[0]);
        defaultTileColor=sp.getInt("defaultTileColor",colors[1]);
        // Falls back to the theme color just read, so this line must stay after defaultThemeColor.
        defaultInfoBackground=sp.getInt("defaultInfoBackground",defaultThemeColor);
        defaultClockFontSize=sp.getInt("defaultClockFontSize",24);
        // Without a saved value this becomes 16, replacing the declared 14.
        defaultInfoFontSize=sp.getInt("defaultInfoFontSize",16);
        defaultClockColor=sp.getInt("defaultClockColor",colors[0]);
        clockVisibility=sp.getInt("clockVisibility",View.VISIBLE);

        infoVisibility=sp.getInt("infoVisibility",View.GONE);
        dockVisibility=sp.getInt("dockVisibility",View.INVISIBLE);
        dateVisibility=sp.getInt("dateVisibility",View.VISIBLE);
        defaultClockRotation=sp.getInt("defaultClockRotation",0);

        defaultDateFontSize=sp.getInt("defaultDateFontSize",12);
        defaultDateColor=sp.getInt("defaultDateColor",colors[0]);
        defaultDateRotation=sp.getInt("defaultDateRotation",0);

        defaultWallpaper=sp.getInt("defaultWallpaper", R.drawable.b1);

        dockBackground=sp.getInt("dockBackground",2);
        infoBackground=sp.getInt("infoBackground",1);

        // The default is the last color in the resource array.
        infoTextColor=sp.getInt("infoTextColor",colors[colors.length-1]);

        // Rebuilt on every construction, with one drawable per color in the same order.
        drs = new MyDrawable[colors.length];

        for(int i=0;i<drs.length;i++){
            drs[i] = new MyDrawable(colors[i]);
        }
        screenW=context.getResources().getDisplayMetrics().widthPixels;
        screenH=context.getResources().getDisplayMetrics().heightPixels;

        homeBackground=R.drawable.b1;
        box=new Point();
        // Example: a 1080-pixel-wide screen at density 3.0 gives a 60-pixel margin, and
        // (1080-60)/5 = 204, so box becomes 204 by 204. The tile is always square and sized for
        // five across.
        float fdp = context.getResources().getDisplayMetrics().density;
        float margin=fdp * 20;
        float f=(screenW-margin)/5.0f;
        box.x=Math.round(f);
        box.y=box.x;

        //Sticky Data
        noteData=sp.getString("noteData","Sticky Note");
        // The default is the first entry of infoFontList.
        infoFont=sp.getString("infoFont","fonts/exo_regular.ttf");
    }

    /**
     * Returns the shared static point, so any change a caller makes to it is seen everywhere.
     */
    public Point getBox() {
        return box;
    }

    //defaults settings
    public void setDefaultThemeColor(int defaultThemeColor) {
        // Each setter follows the same pattern: update the static (assigning through this reaches
        // the class field), then commit that one key. commit blocks until the value is written,
        // and its result is ignored.
        this.defaultThemeColor = defaultThemeColor;
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("defaultThemeColor",defaultThemeColor);
        editor.commit();
    }

    public void setDefaultTileColor(int defaultTileColor) {
        this.defaultTileColor = defaultTileColor;
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("defaultTileColor",defaultTileColor);
        editor.commit();
    }

    public void setDefaultClockFontSize(int defaultClockFontSize) {
        AppResources.defaultClockFontSize = defaultClockFontSize;
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("defaultClockFontSize",AppResources.defaultClockFontSize);
        editor.commit();
    }

    public void setDefaultClockColor(int defaultClockColor) {
        this.defaultClockColor = defaultClockColor;
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("defaultClockColor",AppResources.defaultClockColor);
        editor.commit();
    }

    public void setDefaultClockRotation(int defaultClockRotation) {
        this.defaultClockRotation = defaultClockRotation;
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("defaultClockRotation",AppResources.defaultClockRotation);
        editor.commit();
    }

    public void setClockVisibility(int clockVisibility) {
        this.clockVisibility = clockVisibility;
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("clockVisibility",clockVisibility);
        editor.commit();
    }

    public void setDefaultDateFontSize(int defaultDateFontSize) {
        this.defaultDateFontSize = defaultDateFontSize;
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("defaultDateFontSize",AppResources.defaultDateFontSize);
        editor.commit();
    }

    public void setDefaultDateColor(int defaultDateColor) {
        this.defaultDateColor = defaultDateColor;

        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("defaultDateColor",this.defaultDateColor);
        editor.commit();
    }

    public void setDefaultDateRotation(int defaultDateRotation) {
        this.defaultDateRotation = defaultDateRotation;
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("defaultDateRotation",AppResources.defaultDateRotation);
        editor.commit();
    }

    public void setDefaultWallpaper(int defaultWallpaper) {
        this.defaultWallpaper = defaultWallpaper;
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("defaultWallpaper",AppResources.defaultWallpaper);
        editor.commit();
    }

    public void setDockBackground(int dockBackground) {
        this.dockBackground = dockBackground;
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("dockBackground",AppResources.dockBackground);
        editor.commit();
    }

    public void setDateVisibility(int dateVisibility) {
        this.dateVisibility = dateVisibility;
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("dateVisibility",this.dateVisibility);
        editor.commit();
    }

    public void setDockVisibility(int dockVisibility) {
        this.dockVisibility = dockVisibility;
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("dockVisibility",this.dockVisibility);
        editor.commit();
    }

    public void setInfoVisibility(int infoVisibility) {
        this.infoVisibility = infoVisibility;

        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("infoVisibility",this.infoVisibility);
        editor.commit();
    }

    public void setInfoBackground(int infoBackground) {
        this.infoBackground = infoBackground;
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("infoBackground",this.infoBackground);
        editor.commit();
    }

    public void setDefaultInfoBackground(int defaultInfoBackground) {
        this.defaultInfoBackground = defaultInfoBackground;
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("defaultInfoBackground",defaultInfoBackground);
        editor.commit();
    }

    public void setNoteData(String noteData) {
        // The note text is saved as a string under noteData and restored by the next construction.
        this.noteData = noteData;
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("noteData",this.noteData);
        editor.commit();
    }

    public void setInfoFont(String infoFont) {
        this.infoFont = infoFont;
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("infoFont",this.infoFont);
        editor.commit();
    }

    public void setDefaultInfoFontSize(int defaultInfoFontSize) {

        this.defaultInfoFontSize = defaultInfoFontSize;
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("defaultInfoFontSize",AppResources.defaultInfoFontSize);
        editor.commit();
    }
    public void setInfoTextColor(int infoTextColor) {
        this.infoTextColor = infoTextColor;
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("infoTextColor",infoTextColor);
        editor.commit();
    }

    public int[] getColors() {
        return colors;
    }

    /**
     * Returns the static MyDrawable array typed as Drawable[], the same array on each call.
     */
    public Drawable[] getDrs() {
        return drs;
    }

    public int getScreenW() {
        return screenW;
    }

    public int getScreenH() {
        return screenH;
    }
    /**
     * A new two-column grid on each call, since each RecyclerView must get its own layout manager
     * instance.
     */
    public RecyclerView.LayoutManager getLayoutManager(){
        return new GridLayoutManager(context,2);
    }
    public RecyclerView.LayoutManager getDockLayout(){
        // A span count of 1 with horizontal orientation lays the items out in a single scrolling
        // row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(context,1);
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        return gridLayoutManager;
    }

}
