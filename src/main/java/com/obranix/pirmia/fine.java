/*
 * Shows a grid of nine buttons: series 1 to 8, each marked okk when preference "DOZE<n>" contains
 * "OK" and oxx otherwise, plus a "?" entry. ijabat writes those DOZE keys after a run, so
 * returning to this screen refreshes the marks in onResume. onResume also stores "GOODS" as "OUI"
 * only when all eight series passed. Tapping a button starts mtihan and prepares the run. It
 * writes the chosen series number to SILI.txt, or a random one for "?", then empties the
 * per-question answer files.
 */
package com.obranix.pirmia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class fine extends Activity {
    /**
     * Shared by onCreate, onResume and the adapter; onResume clears and refills it each time the
     * screen returns.
     */
    final ArrayList<Contact> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fine);
        ((AdView) findViewById(R.id.banner_AdView)).loadAd(new AdRequest.Builder().build());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // onResume runs right after onCreate and rebuilds this same list, so this first pass is
        // replaced before the user sees it.
        for (int l = 1; l <= 8; l++) {
            if (Simtric.SimGetAPP(getBaseContext(), "DOZE" + String.valueOf(l)).contains("OK")) {
                this.contacts.add(new Contact(String.valueOf(l), R.drawable.okk));
            } else {
                this.contacts.add(new Contact(String.valueOf(l), R.drawable.oxx));
            }
        }
        // The "?" entry always gets the oxx mark, whatever the stored results.
        this.contacts.add(new Contact("?", R.drawable.oxx));
        MyAdapter adapter = new MyAdapter(getBaseContext(), this.contacts);
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps repeated resumes from appending a second set of nine entries.
        this.contacts.clear();
        int passed = 0;
        for (int l = 1; l <= 8; l++) {
            if (Simtric.SimGetAPP(getBaseContext(), "DOZE" + String.valueOf(l)).contains("OK")) {
                this.contacts.add(new Contact(String.valueOf(l), R.drawable.okk));
                passed++;
            } else {
                this.contacts.add(new Contact(String.valueOf(l), R.drawable.oxx));
            }
            // Checked inside the loop, so GOODS is rewritten on every pass. Only the final pass
            // decides it, and passed can reach 8 only on l = 8. If series 3 lacks "OK", passed
            // ends at 7 and GOODS stays "NO".
            if (passed == 8) {
                Simtric.SimSaveAPP(getBaseContext(), "GOODS", "OUI");
            } else {
                Simtric.SimSaveAPP(getBaseContext(), "GOODS", "NO");
            }
        }
        this.contacts.add(new Contact("?", R.drawable.oxx));
        MyAdapter adapter = new MyAdapter(getBaseContext(), this.contacts);
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(adapter);
    }

    /**
     * id is the button label, either a series number or "?"; mark is the drawable resource id for
     * the status image.
     */
    private static class Contact {
        String id;
        int mark;

        public Contact(String id, int mark) {
            this.id = id;
            this.mark = mark;
        }
    }

    private static class MyAdapter extends ArrayAdapter<Contact> {
        public MyAdapter(Context context, ArrayList<Contact> Contactlist) {
            super(context, 0, Contactlist);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View view = convertView;
            // Reuses the recycled row when given one; otherwise it inflates row_item with no
            // parent.
            if (view == null) {
                try {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.row_item, null);
                } catch (Exception e) {
                }
            }
            final Button button = view.findViewById(R.id.button1);
            ImageView markView = view.findViewById(R.id.imageView1);
            button.setText(getItem(position).id);
            markView.setImageResource(getItem(position).mark);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // startActivity only queues the launch. mtihan is created after this click
                        // handler returns, so the file writes below are done by then.
                        Intent intent = new Intent(parent.getContext(), mtihan.class);
                        parent.getContext().startActivity(intent);
                        // For "?", SimRandm(1, 8) yields "1" to "7", so a random pick never
                        // chooses series 8.
                        if (MyAdapter.this.getItem(position).id.contains("?")) {
                            Simtric.SimWriterFile(MyAdapter.this.getContext(), Simtric.SimRandm(MyAdapter.this.getContext(), 1, 8), "SILI.txt");
                        } else {
                            Simtric.SimWriterFile(MyAdapter.this.getContext(), MyAdapter.this.getItem(position).id, "SILI.txt");
                        }
                        // Clear the stored answers before a new run
                        int l = 1;
                        // Empties the one, oneX and oneY files for numbers 1 to 40, which is 120
                        // files, so answers from an earlier run don't carry over.
                        while (l <= 40) {
                            Simtric.SimWriterFile(MyAdapter.this.getContext(), "", "one" + String.valueOf(l) + ".txt");
                            Simtric.SimWriterFile(MyAdapter.this.getContext(), "", "oneX" + String.valueOf(l) + ".txt");
                            Simtric.SimWriterFile(MyAdapter.this.getContext(), "", "oneY" + String.valueOf(l) + ".txt");
                            l++;
                        }
                    } catch (Exception e2) {
                    }
                }
            });
            return view;
        }
    }
}
