/*
 * Shows installed apps as square tiles in a RecyclerView and handles tapping, long-pressing and
 * filtering them. The adapter keeps two lists: mList is the full list it was built with, and list
 * is the one on screen. getFilter rebuilds list from mList and redraws it. Binding reads the tile
 * color from the static AppResources fields, and a tap launches the tile's package. A long-press
 * opens a popup that either opens the system app details screen or opens a color dialog;
 * dismissing that dialog saves the new tile color and starts RefreshActivity.
 */
package com.drabevan.a10xlauncher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> implements Filterable {
    Context context;
    /**
     * The list on screen; getItemCount, onBindViewHolder and the popup all index into it, and
     * publishResults replaces it.
     */
    List<AppData> list;
    /**
     * The full list passed to the constructor; filtering always searches this one, so an empty
     * query brings every app back.
     */
    List<AppData> mList;
    AppResources appResources;
    int screenWidth, screenHeight;
    /**
     * textColor is worked out once, in the constructor, from defaultTileColor; tiles bound later
     * use it even if the tile color has changed since.
     */
    int textColor,tintWhite,tintBlack;

    public MyAdapter(Context context, List<AppData> list) {
        this.context = context;
        this.list = list;
        this.mList= list;

        appResources= new AppResources(context);
        screenWidth= appResources.getScreenW();
        screenHeight= appResources.getScreenH();
        // The last entry of colors is used as the dark text tint and the first entry as the light
        // one.
        tintBlack=AppResources.colors[AppResources.colors.length-1];
        tintWhite= AppResources.colors[0];

        textColor= tintBlack;

        // the first 29 tile colors are light, the rest dark
        for (int i = 0; i < AppResources.colors.length; i++) {

            // Example: if defaultTileColor equals colors[30], then i = 30 is not below 29, so the
            // text is white. If the color is not in the array, textColor stays tintBlack. If the
            // color appears twice, the last match decides.
            if (AppResources.defaultTileColor == AppResources.colors[i])
            {
                if (i < 29)
                    textColor = tintBlack;
                else
                    textColor = tintWhite;
            }

        }

    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // This runs on the filter's thread, so it builds found and leaves list, which the
                // main thread reads, to publishResults.
                List<AppData> found;
                if (charString.isEmpty()) {
                    found = mList;
                } else {
                    List<AppData> filteredList= new ArrayList<>();
                    for (AppData name:mList ){

                        // Case-insensitive substring match on the label: "cam" matches "Camera".
                        if (name.getLabel().toLowerCase().contains(charString.toLowerCase())){
                            filteredList.add(name);
                        }
                    }
                    found= filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread, so the displayed list is swapped here and the whole
                // grid is redrawn.
                list= (ArrayList<AppData>)filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself; the
        // parent is still passed so the layout params get resolved.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final AppData data= list.get(position);

        holder.img.setImageDrawable(data.icon);
        holder.lbl.setText(data.label);
        holder.lbl.setTextColor(textColor);
        // The package is stored on the holder so the click listener, which reads holder.pkg,
        // launches whatever app the reused holder is bound to now.
        holder.pkg=data.pkg;

        holder.root.requestLayout();
        // The tile is square, a quarter of the screen width. The division is integer division:
        // 1080 gives 270, and 1082 also gives 270.
        holder.root.getLayoutParams().width = screenWidth/4;
        holder.root.getLayoutParams().height = screenWidth/4;
        // The background is read from the static color each time a tile is bound, so tiles pick up
        // a new tile color when they are bound again.
        holder.root.setBackgroundColor(AppResources.defaultTileColor);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from looking up or starting the launch intent, for example for a
                // package with no launchable activity, is shown as a toast with the exception
                // text.
                try {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(holder.pkg);
                    context.startActivity(intent);
                }
                catch (Exception e){
                    Toast.makeText(context,e.toString(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The position captured at bind time is passed on, and the popup uses it to index
                // list.
                showPopup(view,position);
                return true;
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView lbl;
        ConstraintLayout root;
        String pkg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img= itemView.findViewById(R.id.appIcon);
            lbl= itemView.findViewById(R.id.appLabel);
            root= itemView.findViewById(R.id.tileRoot);

        }


    }


    /**
     * Inflates the tile menu, anchored to the long-pressed tile, and sends each item to its
     * action.
     */
    private void showPopup(View v,final  int pos ){

        PopupMenu popup = new PopupMenu(context, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.tile_popup, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()){
                    case R.id.item_info:
                        // The package is read from list, so with a filter applied it is the entry
                        // at pos in the filtered list.
                        appInfo(list.get(pos).pkg);
                        break;

                    case R.id.item_tiles_color:
                        showTileColorDialog();
                        break;

                }
                return false;
            }
        });


        popup.show();

    }

    private void appInfo(String pkg){
        // A "package:" URI for the app's package opens that app's details page in the system
        // settings.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
        intent.setData(Uri.parse("package:" + pkg));
        context.startActivity(intent);
    }

    private void showTileColorDialog(){

        // The dialog starts from the current tile color.
        final ColorDialog dialog= new ColorDialog(context,AppResources.defaultTileColor);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // On dismiss, whatever color getPrevColor returns is saved. RefreshActivity is
                // then started with no history and no animation, and it finishes as soon as it is
                // created.
                appResources.setDefaultTileColor( dialog.getPrevColor());

                Intent intent = new Intent(context,RefreshActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(intent);
            }
        });


    }

    /**
     * One entry per app: its icon, its label (the text the filter matches) and its package name
     * (used to launch it and to open its settings page).
     */
    static class AppData {
        Drawable icon;
        String label;
        String pkg;
        AppData(Drawable icon,String label, String pkg){
            this.icon= icon;
            this.label=label;
            this.pkg=pkg;
        }

        public String getLabel() {
            return label;
        }
    }

}
