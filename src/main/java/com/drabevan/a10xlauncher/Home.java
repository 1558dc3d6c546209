/*
 * Runs the launcher's home screen: a taskbar with a start panel listing installed apps, a dock of
 * shortcut apps, a battery readout, and clock, date and note widgets that can be dragged in edit
 * mode. onCreate wires the views in init, then onStart and onResume reapply the static settings
 * held in AppResources (colors, fonts, visibility, wallpaper) and rebuild both app lists each time
 * the screen comes back. Widget positions live in the SharedPreferences file opened in init;
 * dragging or restoring writes them, and setWidgetPosition reads them back. The app list loads
 * through an AsyncTask that appends one entry per progress update, and isRunning keeps overlapping
 * loads from starting.
 */
package com.drabevan.a10xlauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Home extends AppCompatActivity {

    /**
     * Taskbar clock; setColorLayout tints it, and showPopupMenu anchors the main menu on it.
     */
    TextClock clock;
    TextView infoWidget, battery;
    RelativeLayout container;
    ImageView start, setting, appSetting;
    LinearLayout taskbarLayout, startLayout, tipsLayout;
    RecyclerView recycler, dockRecycler;
    /**
     * Draggable desktop widgets with ids tmpObj and dateWidget, which dragListener matches to
     * choose their preference keys.
     */
    TextClock clockObj, dateObj;
    SearchView appSearch;
    Button tipsClose;
    FrameLayout dockFrame;

    DockAdapter dockAdapter;
    /**
     * Backing list handed to every DockAdapter; fillDockRecycler clears and refills this same
     * object rather than replacing it.
     */
    List<DockAdapter.DockData> docklist;

    Apps apps;
    MyAdapter adapter;
    /**
     * The one list shared with every MyAdapter. BackgroundTask swaps the adapter but keeps this
     * list, and the search listener reads the adapter field, so filtering always hits the adapter
     * currently bound to the recycler.
     */
    List<MyAdapter.AppData> list;
    SharedPreferences sp;

    /**
     * Filled once by setDimensions from appRes.
     */
    int w, h;
    AppResources appRes;
    /**
     * Offset between the finger's raw position and the dragged widget's left/top margins, captured
     * on ACTION_DOWN and shared by all three draggable widgets.
     */
    int xDelta, yDelta;
    /**
     * True from BackgroundTask.onPreExecute until its onPostExecute.
     */
    boolean isRunning = false;

    /**
     * Every findViewById here needs the layout set first, so onCreate calls this only after
     * setContentView; appRes is also created here, which setDimensions depends on.
     */
    private void init() {

        sp = getSharedPreferences("10xlauncher", MODE_PRIVATE);
        apps = new Apps(this);
        clock = findViewById(R.id.clock1);
        infoWidget = findViewById(R.id.infoWidget);
        list = new ArrayList<>();
        adapter = new MyAdapter(this, list);
        appRes = new AppResources(this);

        taskbarLayout = findViewById(R.id.taskbarLayout);
        startLayout = findViewById(R.id.startLayout);
        recycler = findViewById(R.id.appRecycler);
        recycler.setLayoutManager(appRes.getLayoutManager());
        recycler.setAdapter(adapter);
        start = findViewById(R.id.btnStart);
        setting = findViewById(R.id.imgSetting);
        appSetting = findViewById(R.id.imgAppSetting);
        dockFrame = findViewById(R.id.dockFrame);

        appSearch = findViewById(R.id.webSearchview);
        tipsLayout = findViewById(R.id.tipsLayout);
        tipsClose = findViewById(R.id.btnTipsClose);

        // Opening the search field also opens the start panel so the filtered app list is visible.
        appSearch.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show();
            }
        });

        // Returning false lets SearchView do its default collapse after the panel is hidden and
        // the gray search backdrop is cleared.
        appSearch.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                hide();
                appSearch.setBackgroundColor(Color.TRANSPARENT);
                return false;
            }
        });

        // Each keystroke filters the app list through MyAdapter's filter; submit returns false so
        // SearchView handles it by default.
        appSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                adapter.getFilter().filter(s);
                appSearch.setBackgroundColor(Color.DKGRAY);
                return true;
            }
        });

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleStart();
            }
        });


        battery = findViewById(R.id.battery);

        docklist = new ArrayList<>();
        dockRecycler = findViewById(R.id.dockRecycler);
        dockRecycler.setLayoutManager(appRes.getDockLayout());
        dockAdapter = new DockAdapter(this, docklist);
        dockRecycler.setAdapter(dockAdapter);

        clockObj = findViewById(R.id.tmpObj);
        // Clock, date and note each load the same font asset; infoPref later replaces the note's
        // typeface with AppResources.infoFont.
        clockObj.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/exo_regular.ttf"));
        dateObj = findViewById(R.id.dateWidget);
        dateObj.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/exo_regular.ttf"));

        infoWidget.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/exo_regular.ttf"));

        container = findViewById(R.id.cont);
        // Must run after container, tipsLayout, clockObj, dateObj and infoWidget are all found,
        // because editorOff touches each of them.
        editorOff();
        // Long press on the empty desktop opens the main popup menu.
        container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showPopupMenu(view);
                return false;
            }
        });

        tipsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editorOff();
            }
        });


        // Lets long note text scroll inside the widget's bounds.
        infoWidget.setMovementMethod(new ScrollingMovementMethod());
        infoWidget.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                widgetPopup(view);
                return false;
            }
        });
    }

    /**
     * Reads the "level" extra (0 when absent) and shows it as, for example, "57%"; registered in
     * onStart and unregistered in onStop.
     */
    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            battery.setText(String.valueOf(level) + "%");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        init();
        // Must follow init, because appRes is created there.
        setDimensions();
        setColorLayout();
        setBackground();
    }

    /**
     * execute runs onPreExecute synchronously, which sets isRunning, so a second call such as
     * onResume's right after onStart is skipped while the first load is still running.
     */
    private void fillRecycler() {
        if (!isRunning)
            new BackgroundTask().execute();
    }

    /**
     * Resolves icon and label for each installed entry off the UI thread and hands each finished
     * entry back through publishProgress.
     */
    class BackgroundTask extends AsyncTask {
        List<ResolveInfo> list2;
        int len;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing the shared list and binding a fresh adapter makes each reload start empty
            // instead of appending duplicates; the getAll query below runs on the main thread
            // before background work begins.
            list.clear();
            adapter = new MyAdapter(Home.this, list);
            recycler.setAdapter(adapter);
            apps = new Apps(Home.this);
            list2 = apps.getAll();
            len = list2.size();
            isRunning = true;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // loadIcon and loadLabel are the PackageManager lookups, the costly part kept on the
            // worker thread.
            for (ResolveInfo resolveInfo : list2) {
                Drawable icon = resolveInfo.loadIcon(getPackageManager());
                String name = resolveInfo.loadLabel(getPackageManager()).toString();
                String pack = resolveInfo.activityInfo.packageName;
                publishProgress(new MyAdapter.AppData(icon, name, pack));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            // values[0] is the single AppData passed to publishProgress; refreshing per entry
            // makes apps appear as they load, so 80 apps means 80 full refreshes.
            list.add((MyAdapter.AppData) values[0]);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Runs on the main thread; clearing the flag lets the next fillRecycler start a new
            // load.
            isRunning = false;
        }
    }

    private void setDimensions() {
        w = appRes.getScreenW();
        h = appRes.getScreenH();
    }

    private void setWidgetVisibility() {
        // The AppResources fields hold View visibility constants and are applied as they are.
        clockObj.setVisibility(AppResources.clockVisibility);
        dateObj.setVisibility(AppResources.dateVisibility);
        infoWidget.setVisibility(AppResources.infoVisibility);
        dockFrame.setVisibility(AppResources.dockVisibility);
    }

    private void clockPref() {
        clockObj.setTextColor(AppResources.defaultClockColor);
        clockObj.setTextSize(AppResources.defaultClockFontSize);
        clockObj.setRotation(AppResources.defaultClockRotation);
    }

    private void datePref() {
        dateObj.setTextColor(AppResources.defaultDateColor);
        dateObj.setTextSize(AppResources.defaultDateFontSize);
        dateObj.setRotation(AppResources.defaultDateRotation);
    }

    private void infoPref() {
        String s = AppResources.noteData;
        // An empty note shows the placeholder "Sticky Note".
        if (s.isEmpty())
            s = "Sticky Note";
        infoWidget.setText(s);
        // infoBackground chooses 0 transparent, 1 theme color, 2 the note background color; any
        // other value leaves the current background.
        if (AppResources.infoBackground == 0)
            infoWidget.setBackgroundColor(getResources().getColor(R.color.transperant));
        else if (AppResources.infoBackground == 1)
            infoWidget.setBackgroundColor(AppResources.defaultThemeColor);
        else if (AppResources.infoBackground == 2)
            infoWidget.setBackgroundColor(AppResources.defaultInfoBackground);
        infoWidget.setTypeface(Typeface.createFromAsset(getAssets(), AppResources.infoFont));
        infoWidget.setTextSize(AppResources.defaultInfoFontSize);
        infoWidget.setTextColor(AppResources.infoTextColor);
    }

    private void dockPref() {
        fillDockRecycler();
    }

    private void setColorLayout() {
        taskbarLayout.setBackgroundColor(AppResources.defaultThemeColor);
        startLayout.setBackgroundColor(AppResources.defaultThemeColor);

        // Tiles default to the last palette color; if the theme equals colors[30], they become
        // colors[0], while a theme at colors[5] or one not in the palette keeps the last color.
        int tileColor = AppResources.colors[AppResources.colors.length - 1];
        int tileColor2 = AppResources.colors[0];

        // themes from index 29 onwards get the first palette color for the icons
        for (int i = 0; i < AppResources.colors.length; i++)
            if (AppResources.defaultThemeColor == AppResources.colors[i]) {
                if (i >= 29)
                    tileColor = tileColor2;
            }

        // The chosen color tints the three taskbar icons and colors the clock and battery text.
        start.setColorFilter(tileColor);
        setting.setColorFilter(tileColor);
        appSetting.setColorFilter(tileColor);
        clock.setTextColor(tileColor);
        battery.setTextColor(tileColor);
    }

    /**
     * Matches installed entries to dockShortcuts by lowercased label; the break stops after the
     * first match, so duplicate shortcut names add an app once. Dock order follows getAll, not
     * dockShortcuts: shortcuts {"Phone","Camera"} with installed [Camera, Phone] give [Camera,
     * Phone]. Two apps sharing a label both match.
     */
    private void fillDockRecycler() {
        List<ResolveInfo> list2;
        list2 = new Apps(this).getAll();
        dockAdapter = new DockAdapter(this, docklist);
        dockRecycler.setAdapter(dockAdapter);
        docklist.clear();
        for (int i = 0; i < list2.size(); i++)
            for (int j = 0; j < AppResources.dockShortcuts.length; j++) {
                // The label is reloaded for every shortcut compared, so up to dockShortcuts.length
                // times per app.
                String name = list2.get(i).loadLabel(getPackageManager()).toString().toLowerCase();
                if (AppResources.dockShortcuts[j].toLowerCase().equals(name)) {
                    Drawable icon = list2.get(i).loadIcon(getPackageManager());
                    String label = list2.get(i).loadLabel(getPackageManager()).toString();
                    String pack = list2.get(i).activityInfo.packageName;
                    DockAdapter.DockData obj = new DockAdapter.DockData(icon, label, pack);
                    docklist.add(obj);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
    }

    private void setBackground() {
        // defaultWallpaper holds a drawable resource id.
        getWindow().setBackgroundDrawableResource(AppResources.defaultWallpaper);
    }


    private void toggleStart() {
        if (startLayout.getVisibility() == View.VISIBLE)
            hide();
        else
            show();
    }

    private void toggleEditorMode() {
    }

    /**
     * Each call attaches a fresh drag listener to all three widgets; editorOff removes them, which
     * stops dragging.
     */
    private void editorOn() {
        tipsLayout.setVisibility(View.VISIBLE);
        container.setBackgroundResource(R.drawable.bg_half_transperent);
        clockObj.setOnTouchListener(dragListener());
        dateObj.setOnTouchListener(dragListener());
        infoWidget.setOnTouchListener(dragListener());
    }

    private void editorOff() {
        tipsLayout.setVisibility(View.GONE);
        container.setBackgroundResource(R.drawable.bg_transperent);
        clockObj.setOnTouchListener(null);
        dateObj.setOnTouchListener(null);
        infoWidget.setOnTouchListener(null);
    }

    private void show() {
        startLayout.setVisibility(View.VISIBLE);
    }

    private void hide() {
        startLayout.setVisibility(View.GONE);
    }

    /**
     * hide runs after every case, including ids matching neither, so any click routed here closes
     * the start panel.
     */
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.imgAppSetting:
                startActivity(new Intent(this, AppSettings.class));
                break;
            case R.id.imgSetting:
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                break;
        }
        hide();
    }

    /**
     * On dismiss the dialog's getPrevColor result goes to the target chosen by id: imgSetting sets
     * the theme color and recolors the taskbar, imgAppSetting sets the tile color and reloads the
     * app list.
     */
    private void openColorDialog(final int id, int color) {
        final ColorDialog colorDialog = new ColorDialog(this, color);
        colorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                int newColor = colorDialog.getPrevColor();
                switch (id) {
                    case R.id.imgSetting:
                        appRes.setDefaultThemeColor(newColor);
                        setColorLayout();
                        break;
                    case R.id.imgAppSetting:
                        appRes.setDefaultTileColor(newColor);
                        fillRecycler();
                        break;
                }
            }
        });
    }

    /**
     * Puts each widget at its AppResources default margins and writes those same values under the
     * six preference keys, so later setWidgetPosition calls read the defaults too; commit writes
     * synchronously.
     */
    private void restoreWidgets() {
        RelativeLayout.LayoutParams lParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParam.leftMargin = AppResources.clockLeftPos;
        lParam.topMargin = AppResources.clockTopPos;
        lParam.rightMargin = 0;
        lParam.bottomMargin = 0;
        clockObj.setLayoutParams(lParam);

        lParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParam.leftMargin = AppResources.dateLeftPos;
        lParam.topMargin = AppResources.dateTopPos;
        lParam.rightMargin = 0;
        lParam.bottomMargin = 0;
        dateObj.setLayoutParams(lParam);

        // The note spans the screen width, while clock and date wrap their content.
        lParam = new RelativeLayout.LayoutParams(
                AppResources.screenW, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParam.leftMargin = AppResources.infoLeftPos;
        lParam.topMargin = AppResources.infoTopPos;
        lParam.rightMargin = 0;
        lParam.bottomMargin = 0;
        infoWidget.setLayoutParams(lParam);

        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("clock_left_margin", AppResources.clockLeftPos);
        editor.putInt("clock_top_margin", AppResources.clockTopPos);
        editor.putInt("date_left_margin", AppResources.dateLeftPos);
        editor.putInt("date_top_margin", AppResources.dateTopPos);
        editor.putInt("info_left_margin", AppResources.infoLeftPos);
        editor.putInt("info_top_margin", AppResources.infoTopPos);
        editor.commit();

        Toast.makeText(this, "Widget Position Restored", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the saved margins, falling back to the AppResources defaults when a key is absent,
     * such as before the first drag; right and bottom are zeroed so only left and top place each
     * widget.
     */
    private void setWidgetPosition() {
        RelativeLayout.LayoutParams lParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParam.leftMargin = sp.getInt("clock_left_margin", AppResources.clockLeftPos);
        lParam.topMargin = sp.getInt("clock_top_margin", AppResources.clockTopPos);
        lParam.rightMargin = 0;
        lParam.bottomMargin = 0;
        clockObj.setLayoutParams(lParam);

        lParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParam.leftMargin = sp.getInt("date_left_margin", AppResources.dateLeftPos);
        lParam.topMargin = sp.getInt("date_top_margin", AppResources.dateTopPos);
        lParam.rightMargin = 0;
        lParam.bottomMargin = 0;
        dateObj.setLayoutParams(lParam);

        lParam = new RelativeLayout.LayoutParams(
                AppResources.screenW, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParam.leftMargin = sp.getInt("info_left_margin", AppResources.infoLeftPos);
        lParam.topMargin = sp.getInt("info_top_margin", AppResources.infoTopPos);
        lParam.rightMargin = 0;
        lParam.bottomMargin = 0;
        infoWidget.setLayoutParams(lParam);
    }

    /**
     * Raw screen coordinates minus the offset captured on ACTION_DOWN keep the finger's grip
     * point: touching at raw X 300 with leftMargin 100 gives xDelta 200, and moving to 350 sets
     * leftMargin 150.
     */
    private View.OnTouchListener dragListener() {
        return new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        RelativeLayout.LayoutParams lParam = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        xDelta = X - lParam.leftMargin;
                        yDelta = Y - lParam.topMargin;
                        break;
                    // Saves the final margins under the key pair matching the view's id (other ids
                    // save nothing), then setWidgetPosition rebuilds all three widgets' params
                    // from preferences.
                    case MotionEvent.ACTION_UP:
                        int id = view.getId();
                        lParam = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        lParam.leftMargin = X - xDelta;
                        lParam.topMargin = Y - yDelta;
                        lParam.rightMargin = 0;
                        lParam.bottomMargin = 0;
                        switch (id) {
                            case R.id.tmpObj:
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putInt("clock_left_margin", lParam.leftMargin);
                                editor.putInt("clock_top_margin", lParam.topMargin);
                                editor.commit();
                                break;
                            case R.id.dateWidget:
                                editor = sp.edit();
                                editor.putInt("date_left_margin", lParam.leftMargin);
                                editor.putInt("date_top_margin", lParam.topMargin);
                                editor.commit();
                                break;
                            case R.id.infoWidget:
                                editor = sp.edit();
                                editor.putInt("info_left_margin", lParam.leftMargin);
                                editor.putInt("info_top_margin", lParam.topMargin);
                                editor.commit();
                                break;
                        }
                        setWidgetPosition();
                        break;
                    // Extra pointers are ignored; only the primary pointer's raw coordinates drive
                    // the drag.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        lParam = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        lParam.leftMargin = (X - xDelta);
                        lParam.topMargin = (Y - yDelta);
                        lParam.rightMargin = 0;
                        lParam.bottomMargin = 0;
                        view.setLayoutParams(lParam);
                        break;
                }
                // Returning true consumes every touch, so the view's own click and long-click
                // handling does not run while a drag listener is attached.
                container.invalidate();
                return true;
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        fillRecycler();
        setWidgetPosition();
        setWidgetVisibility();
        clockPref();
        datePref();
        infoPref();
        fillDockRecycler();
        try {
            // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level right
            // away.
            this.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart registers the battery receiver again; onResume leaves it to onStart, so it is
        // held once.
        try {
            this.unregisterReceiver(this.batteryReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Reapplies every AppResources setting so changes made in settings screens show on return,
        // and closes the start panel; fillRecycler here is skipped while onStart's load is still
        // running.
        super.onResume();
        setColorLayout();
        setWidgetVisibility();
        clockPref();
        datePref();
        infoPref();
        fillDockRecycler();
        setBackground();
        hide();
        fillRecycler();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Super is never called, so Back never leaves the home screen; it only closes the panel,
     * search and edit mode.
     */
    @Override
    public void onBackPressed() {
        hide();
        appSearch.setIconified(true);
        editorOff();
    }

    private void showPopupMenu(View view) {
        // The menu is anchored at the taskbar clock whatever view was pressed, and styled through
        // the MyPopup theme wrapper.
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.MyPopup);
        PopupMenu popupMenu = new PopupMenu(ctw, clock);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu1, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.item_restore:
                        restoreWidgets();
                        break;
                    case R.id.item_app_setting:
                        Intent intent = new Intent(Home.this, AppSettings.class);
                        startActivity(intent);
                        break;
                    case R.id.item_edit_mode:
                        editorOn();
                        break;
                    case R.id.item_wallpaper:
                        startActivity(new Intent(Home.this, WallpaperActivity.class));
                        break;
                    case R.id.item_widget_visib:
                        // Its dismiss listener reapplies widget visibility so changes made in the
                        // dialog take effect.
                        VisibilityDialog visibilityDialog = new VisibilityDialog(Home.this);
                        visibilityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                setWidgetVisibility();
                            }
                        });
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    private void widgetPopup(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        // Only the note widget gets a menu; any other view gets an empty one.
        switch (view.getId()) {
            case R.id.infoWidget:
                popupMenu.getMenuInflater().inflate(R.menu.note_popup, popupMenu.getMenu());
                break;
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.item_edit_note:
                        Intent intent = new Intent(Home.this, NoteActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.item_hide_note:
                        // Stores GONE through appRes, then applies it right away.
                        appRes.setInfoVisibility(View.GONE);
                        setWidgetVisibility();
                        break;
                    case R.id.item_note_position:
                        editorOn();
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }
}
