/*
 * Adapts a list of video items to recycled rows showing title, publish date and thumbnail. getView
 * binds the item at each position; if its bitmap is not yet downloaded, it blanks the thumbnail
 * and starts an ImageLoadTask. The task downloads the thumbnail URL in the background and stores
 * the bitmap and the downloaded flag on the video itself, so later binds reuse it without another
 * download. It sets the bitmap on the ImageView only if that view's tag still refers to the same
 * video.
 */
package com.m.msh.isf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class custom_adapter extends ArrayAdapter<video> {

    /**
     * Holds the item from the most recent getView call and is reassigned on every bind, so it
     * belongs to no particular row.
     */
    video  current_video;



    public custom_adapter(Activity context, ArrayList<video> videos){

        // Resource id 0 is passed because getView inflates its own row layout.
        super(context,0,videos);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        if(rowView ==null){

            rowView = LayoutInflater.from(getContext()).inflate(R.layout.player_layout,parent,false);

        }

         current_video = getItem(position);

        TextView title = rowView.findViewById(R.id.title);
        title.setText(current_video.title);
        TextView publish_view = rowView.findViewById(R.id.date);
        // Takes the same ten-character year-month-day prefix as the player screen; shorter strings
        // would throw.
        publish_view.setText("Publish Date: "+current_video.publish_date.substring(0,10));
        ImageView thumbnail = rowView.findViewById(R.id.thumbnail);
        // a recycled row takes no late download of the video that it showed before
        thumbnail.setTag(current_video);
            if(!current_video.downloaded) {
                // Blanking first keeps a recycled row from showing the previous item's picture
                // while the download runs.
                thumbnail.setImageBitmap(null);
                // downloaded becomes true only after a download succeeds, so rebinding the same
                // item before then starts another task.
                new ImageLoadTask(thumbnail, current_video).execute();
            }
            else
            {
               thumbnail.setImageBitmap(current_video.image);
            }





        return rowView;

    }

    public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

        private ImageView imageView;
        private video v;
        private String url;

       public  ImageLoadTask(ImageView imageView,video v) {
            this.imageView = imageView;
            this.v=v;
            url=v.thumbnail;
        }



        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url)
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();

                // Caching on the item lets later binds take the else branch and skip the network.
                v.image=bitmap;
                v.downloaded=true;
            } catch (Exception e) {
                // On failure the item stays not downloaded and the row, if still its, receives null,
                // so the next bind tries again.
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (imageView.getTag() == v) {
                imageView.setImageBitmap(result);
            }
        }

  }

}
