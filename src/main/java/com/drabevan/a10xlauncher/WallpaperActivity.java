/*
 * A wallpaper picker with six thumbnails and a preview image. Each thumbnail click saves a
 * wallpaper drawable through AppResources and shows a preview image in pic. The first thumbnail
 * saves bg_transperent but previews b0, and when the screen opens a saved bg_transperent is also
 * previewed as b0. The other five thumbnails save and preview the same drawable.
 */
package com.drabevan.a10xlauncher;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class WallpaperActivity extends AppCompatActivity {

    ImageView img1, img2,img3,img4,img5,img6,imgPrev;
    /**
     * The drawable shown in the preview; for the first option this differs from the saved value.
     */
    int pic;

    AppResources appResources;

    private void init(){
        appResources= new AppResources(this);
        imgPrev= findViewById(R.id.idPrev);

        img1= findViewById(R.id.idWall1);
        img2= findViewById(R.id.idWall2);
        img3= findViewById(R.id.idWall3);
        img4= findViewById(R.id.idWall4);
        img5= findViewById(R.id.idWall5);
        img6= findViewById(R.id.idWall6);

        img1.setOnClickListener(clickListener);
        img2.setOnClickListener(clickListener);
        img3.setOnClickListener(clickListener);
        img4.setOnClickListener(clickListener);
        img5.setOnClickListener(clickListener);
        img6.setOnClickListener(clickListener);

            pic = AppResources.defaultWallpaper;

            // Example: if the saved wallpaper is bg_transperent, the preview shows b0, matching
            // what the first thumbnail shows when clicked.
            if (pic==R.drawable.bg_transperent)
                pic= R.drawable.b0;

            showPreview();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        init();
    }

    private void showPreview(){

        imgPrev.setImageResource(pic);

    }

    private void changeWallpaper(int resID){

        appResources.setDefaultWallpaper(resID);
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so this listener
     * exists by the time init attaches it.
     */
    private View.OnClickListener clickListener= new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){

                case R.id.idWall1:
                    // Saves the transparent background while the preview shows b0.
                    changeWallpaper(R.drawable.bg_transperent);
                    pic= R.drawable.b0;
                    showPreview();
                    break;


                case R.id.idWall2:
                    changeWallpaper(R.drawable.b1);
                    pic= R.drawable.b1;
                    showPreview();
                    break;

                case R.id.idWall3:
                    changeWallpaper(R.drawable.b2);
                    pic= R.drawable.b2;
                    showPreview();
                    break;

                case R.id.idWall4:
                    changeWallpaper(R.drawable.b3);
                    pic= R.drawable.b3;
                    showPreview();
                    break;

                case R.id.idWall5:
                    changeWallpaper(R.drawable.b4);
                    pic= R.drawable.b4;
                    showPreview();
                    break;

                case R.id.idWall6:
                    changeWallpaper(R.drawable.b5);
                    pic= R.drawable.b5;
                    showPreview();
                    break;

            }
        }
    };
}
