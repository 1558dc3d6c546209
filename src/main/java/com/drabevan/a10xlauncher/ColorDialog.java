/*
 * Shows a grid of palette swatches from AppResources and lets the user pick one colour, which
 * callers read through getPrevColor once the dialog closes. Both constructors set the starting
 * colour and call init, which builds the grid, sizes the window and shows the dialog itself.
 * Tapping a swatch only updates selectedColor and the preview button. The OK button copies that
 * choice into prevColor and dismisses, so a dismiss listener sees the new colour after OK and the
 * starting colour after any other dismissal.
 */
package com.drabevan.a10xlauncher;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ColorDialog extends Dialog implements DialogInterface.OnClickListener {
    Context context;
    AppResources ar;
    SeekBar seekBar;
    Button ok;
    Button preview;
    RecyclerView recyclerView;
    /**
     * selectedColor is the swatch being previewed; prevColor is the value reported to callers.
     */
    int selectedColor;
    int prevColor;
    ColorAdapter adapter;
    List<ColorData> colorList;

    public ColorDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_color_dialog);
        this.context = context;
        // Without a starting colour, the defaultColor resource is used.
        prevColor = context.getResources().getColor(R.color.defaultColor);
        init();

    }
    public ColorDialog(Context context, int pcl) {
        super(context);
        setContentView(R.layout.layout_color_dialog);
        this.context = context;
        prevColor = pcl;
        init();
    }
    private void init(){
        ar = new AppResources(context);
        seekBar = findViewById(R.id.alphaBar);
        // The alpha bar is hidden, so colours are offered exactly as the palette gives them.
        seekBar.setVisibility(View.INVISIBLE);
        selectedColor = prevColor;
        ok = findViewById(R.id.btnOk);
        preview = findViewById(R.id.btnPreview);
        recyclerView = findViewById(R.id.recycler001);
        recyclerView.setLayoutManager(getLayout());
        colorList = new ArrayList<ColorData>();
        adapter = new ColorAdapter(colorList);
        recyclerView.setAdapter(adapter);
        // Each palette colour becomes one ColorData row, and the adapter is notified after every
        // addition.
        for(int color : ar.getColors()){
            ColorData cd = new ColorData(color);
            colorList.add(cd);
            adapter.notifyDataSetChanged();
        }
        // The window is made 20 narrower and 300 shorter than the screen size AppResources
        // reports.
        getWindow().setLayout(ar.getScreenW()-20, ar.getScreenH()-300);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prevColor = selectedColor;
                dismiss();
            }
        });
        showPreview();
        // The dialog is shown during construction, so callers need not show it. A dismiss listener
        // attached right after construction still fires, because dismissal comes later.
        this.show();


    }
    public int getPrevColor(){
        return prevColor;
    }
    private void showPreview(){
        preview.setBackgroundColor(selectedColor);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }

    class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
        List<ColorData> list;
        ColorAdapter(List<ColorData> cd){
            this.list = cd;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.color_box, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ColorData data = list.get(position);
            // Every swatch uses the same drawable, tinted with its row's colour by the colour
            // filter.
            holder.img.setImageResource(R.drawable.ic_lens);
            holder.img.setColorFilter(data.color);

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writes into the enclosing dialog's selection; nothing reaches callers until
                    // OK.
                    selectedColor = data.color;
                    showPreview();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
        class ViewHolder extends RecyclerView.ViewHolder{
            public ImageView img;
            public ViewHolder(View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.colorBox);
            }
        }

    }

    public RecyclerView.LayoutManager getLayout(){
        // Lays the swatches out five to a row.
        return new GridLayoutManager(getContext(), 5);
    }
    class ColorData{
        int color;
        ColorData(int color){
            this.color = color;
        }
    }
}
