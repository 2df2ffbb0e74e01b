/*
 * Mutable holder for one listed video: the constructor sets its text fields, and the adapter's
 * thumbnail task fills image and downloaded later.
 */
package com.m.msh.isf;

import android.graphics.Bitmap;

public class video {

    public video(String t,String d,String i,String th,String p){
        title=t;
        discription = d;
        id=i;
        thumbnail=th;
         publish_date=p;

    }

    public String title;
    public String discription;
    public String id;
    public String thumbnail;
    public Bitmap image;
    public String publish_date;
    public boolean downloaded = false;

}
