/*
 * Binds dock entries, each holding an icon, label and package, to fixed-size tiles in a
 * RecyclerView. Tapping a tile launches that package's app. A long press opens a popup that
 * changes the dock background mode or hides the dock through AppResources, then starts
 * RefreshActivity. The tile background is chosen at bind time from the static
 * AppResources.dockBackground, where 0 is the dockBg colour, 1 is transparent and 2 is the theme
 * colour.
 */
package com.drabevan.a10xlauncher;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DockAdapter extends RecyclerView.Adapter<DockAdapter.ViewHolder> {
    Context context;
    List<DockData> list;
    int color = R.color.dockBg;
    AppResources res;

    public DockAdapter(Context context, List<DockData> list){
        this.context = context;
        this.list = list;
        res = new AppResources(context);
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img;
        TextView label;
        LinearLayout root;
        FrameLayout frame;
        /**
         * Package of the entry last bound to this holder. The tap listener reads it at click time,
         * so a recycled holder launches its current entry.
         */
        String pkg;
        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.dockIcon);
            label = itemView.findViewById(R.id.dockLabel);
            root = itemView.findViewById(R.id.dockRoot);
            frame = itemView.findViewById(R.id.imgContainer);

        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.dock_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DockData dt = list.get(position);
        holder.img.setImageDrawable(dt.icon);
        // The layout pass this schedules runs later, so it picks up the width and height assigned
        // just below. Every tile gets the box size from AppResources.
        holder.frame.requestLayout();
        holder.frame.getLayoutParams().width = res.getBox().x;
        holder.frame.getLayoutParams().height = res.getBox().y;
        // A value other than 0, 1 or 2 sets no background, so a recycled tile keeps its previous
        // one.
        if(AppResources.dockBackground==0){
            holder.frame.setBackgroundColor(context.getResources().getColor(R.color.dockBg));
        }
        else if(AppResources.dockBackground==1){
            holder.frame.setBackgroundColor(context.getResources().getColor(R.color.transperant));
        }
        else if(AppResources.dockBackground==2){
            holder.frame.setBackgroundColor(AppResources.defaultThemeColor);
        }
        holder.label.setText(dt.label);
        holder.pkg = dt.pkg;
        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String p = holder.pkg;
                Intent i = context.getPackageManager().getLaunchIntentForPackage(p);
                // getLaunchIntentForPackage returns null when the package has no launchable
                // activity or is not installed, and the tap then does nothing.
                if (i != null)
                    context.startActivity(i);
            }
        });

        holder.frame.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showWidgetPopup(v);
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
    }
    private void showWidgetPopup(View v){
        final PopupMenu popupMenu = new PopupMenu(context,v);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.dock_popup, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Menu ids map onto the codes read in onBindViewHolder: default is 0, theme colour
                // is 2 and transparent is 1.
                switch(item.getItemId()){
                    case R.id.dock_default: res.setDockBackground(0);break;
                    case R.id.dock_theme_color: res.setDockBackground(2);break;
                    case R.id.dock_transperant: res.setDockBackground(1);break;
                    case R.id.dock_hide: res.setDockVisibility(View.INVISIBLE);break;


                }
                // Runs after every menu click, including ids not listed above, so the screen is
                // rebuilt to reflect the change.
                refreshActivity();
                return false;
            }
        });
        popupMenu.show();
    }
    private void refreshActivity(){
        Intent intent = new Intent(context, RefreshActivity.class);
        // These flags ask for no transition animation and no back-stack entry for RefreshActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * One dock slot: the drawable shown, the label text, and the package launched on tap.
     */
    static class DockData{
        Drawable icon;
        String label;
        String pkg;
        DockData(Drawable icon, String label, String pkg){
            this.icon = icon;
            this.label = label;
            this.pkg = pkg;
        }
    }
}
