/*
 * The launcher activity keeps the video list screen's state in static fields, so that state
 * outlives any one activity instance and is shared with the fragment and the tests. The state is
 * the fetched videos, one adapter over them and the first flag. onCreate must build a new adapter
 * over the same static list before setContentView, because inflating the layout's fragment
 * attaches it. Two static helpers check for a connected network and show the no-connection alert.
 */
package com.m.msh.isf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The launcher. Hosts YoutubeFragment and keeps the channel's videos, the adapter over them and
 * whether they still have to be fetched, so the fragment reuses them when it comes back.
 */
public class MainActivity extends AppCompatActivity {
    static ArrayList<video> list = new ArrayList<>();
    /**
     * This is replaced on every onCreate, but always over the same static list, so the data
     * survives while the adapter's context is the newest activity.
     */
    static custom_adapter custom_adp;
    static boolean first = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment in the layout attaches the adapter while it is inflated.
        custom_adp = new custom_adapter(this, list);
        setContentView(R.layout.activity_main);
    }

    /**
     * getActiveNetworkInfo gives null when no network is active, and that counts as offline here,
     * the same as a network that exists but is not connected.
     */
    static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The OK button has a null listener, so tapping it only dismisses the dialog. The context must
     * be an activity for the dialog to be shown.
     */
    static void showdialogue(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Connect to the internet and try again.")
                .setPositiveButton("OK", null)
                .show();
    }
}
