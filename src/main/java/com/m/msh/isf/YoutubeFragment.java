/*
 * Lists a YouTube channel's videos, newest first, in a ListView whose data lives in static state
 * on MainActivity. onCreateView inflates the layout, loads a banner ad and builds the first search
 * URL from string resources. When the device is online and MainActivity.first is set,
 * onViewCreated starts Getdata, which fetches up to four result pages in the background and
 * appends each item to MainActivity.list. Getdata's onPostExecute then refreshes
 * MainActivity.custom_adp and clears first, so later views reuse the filled list. Tapping a row
 * opens Youtube_player with that video's fields, or shows a dialog when offline.
 */
package com.m.msh.isf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeFragment extends Fragment {
    /**
     * Empty until onCreateView reads it from resources; onViewCreated reads it again.
     */
    private   String YouTubeKey="";
    /**
     * Starts as the first-page search URL and is rebuilt after each page with the next page token,
     * which is how Getdata moves through the results.
     */
    String JsonUrl="";
    String channel_id="";
    ProgressBar progressBar;
    LinearLayout loading;
    /**
     * Last nextPageToken read; if a page has none, the old value remains, but the loop stops
     * anyway.
     */
    String token;
    AlertDialog.Builder builder;
    ListView listview;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_youtube,container,false);
       AdView mAdView=view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        YouTubeKey=getResources().getString(R.string.youtube_key);
        // maxResults=50 caps each page at 50 items, so four pages give at most 200 videos.
        JsonUrl = "https://www.googleapis.com/youtube/v3/search?order=date&part=snippet&channelId="+getResources().getString(R.string.youtube_channel_id)+"&maxResults=50&key="+YouTubeKey;
        channel_id=getResources().getString(R.string.youtube_channel_id);



        listview = view.findViewById(R.id.listView);
        progressBar = view.findViewById(R.id.progress);
        loading  = view.findViewById(R.id.loaing);


       return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        channel_id=getResources().getString(R.string.youtube_channel_id);
        YouTubeKey=getResources().getString(R.string.youtube_key);
        // Set before the checks so the list shows whatever MainActivity.list already holds, even
        // offline.
        listview.setAdapter(MainActivity.custom_adp);
        // Offline, no fetch starts and no later retry is scheduled here.
        if(MainActivity.isOnline(getActivity()))
        {
            // first is cleared only in onPostExecute, so until a fetch finishes, each new view
            // starts another Getdata.
            if(MainActivity.first)
            {

                new Getdata().execute();
            }
            else
            {
                listview.setAdapter(MainActivity.custom_adp);
                MainActivity.custom_adp.notifyDataSetChanged();
            }
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if(MainActivity.isOnline(getActivity()))
                {
                    Intent i = new Intent(getActivity(),Youtube_player.class);
                    // Extra keys must match what Youtube_player reads, including the spelling
                    // "discription".
                    i.putExtra("id",MainActivity.list.get(position).id);
                    i.putExtra("discription",MainActivity.list.get(position).discription);
                    i.putExtra("title",MainActivity.list.get(position).title);
                    i.putExtra("publish_date",MainActivity.list.get(position).publish_date);
                    startActivity(i);
                }
                else
                {
                    MainActivity.showdialogue(getActivity());
                }

            }
        });
    }


    private class Getdata extends AsyncTask<Void , Void , Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading overlay stays visible until onPostExecute hides it.
            loading.setVisibility(View.VISIBLE);
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // At most four iterations, pages 0 to 3; setting page to 4 ends the loop early.
            for (int page = 0; page <= 3; page++) {
                // ask once more when no response arrives
                String jsonStr = sh.makeServiceCall(JsonUrl);
                if (jsonStr == null) {
                    jsonStr = sh.makeServiceCall(JsonUrl);
                }
                if (jsonStr != null) {
                    // Any JSONException in here abandons the rest of this page silently; if it is
                    // thrown before JsonUrl is rebuilt, the next pass requests the same URL again.
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        JSONArray data = jsonObj.getJSONArray("items");
                        try {
                            token = jsonObj.getString("nextPageToken");
                        } catch (JSONException e) {
                            // no further page: stop after this one
                            page = 4;

                        }
                        // Rebuilt even after the last page; with no new token it keeps the
                        // previous one, but page is already 4, so no further request uses it.
                        JsonUrl = "https://www.googleapis.com/youtube/v3/search?pageToken="+token+"&order=date&part=snippet&channelId=" + channel_id + "&maxResults=50&key=" + YouTubeKey;
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject c = data.getJSONObject(i);

                            // The result is discarded; the call only requires an "id" object, and
                            // throws otherwise, ending this page in the outer catch.
                            c.getJSONObject("id");
                            JSONObject snippet = c.getJSONObject("snippet");
                            JSONObject thumbnails = snippet.getJSONObject("thumbnails");
                            JSONObject medium_thumbnail = thumbnails.getJSONObject("medium");
                            // the video id sits at a fixed position in the thumbnail URL
                            String id = medium_thumbnail.getString("url").substring(23,34);

                            // Arguments follow the video constructor's order: title, description,
                            // id, thumbnail URL, publish time.
                            MainActivity.list.add(new video(snippet.getString("title"),snippet.getString("description"),
                                    id,medium_thumbnail.getString("url"),snippet.getString("publishedAt")));
                        }
                    } catch (JSONException e) {
                    }
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if(MainActivity.list !=null) {
                MainActivity.custom_adp.notifyDataSetChanged();
                // Clearing first makes later onViewCreated calls only refresh the adapter instead
                // of fetching again.
                MainActivity.first=false;
                loading.setVisibility(View.GONE);
            }
        }

    }
}
