/*
 * Shows the result of a run. It reads one1.txt to one12.txt and gives each question a button
 * marked sahih for "YES", khalat for "NO" or walo for "WALO", and counts the YES answers. The
 * count is shown on screen. It also decides whether the series number stored in SILI.txt is saved
 * under "DOZE<series>" as "OK" or "NO", which fine later reads for its marks. Tapping a button
 * reopens mtihan for that question, but only when preference "IJABA" contains "OUI".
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
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ijabat extends Activity {
    /**
     * Static, so it outlives each activity instance. onCreate adds to whatever value it holds, and
     * onResume, which runs after onCreate, resets it to 0 for the next instance.
     */
    static int correctCount = 0;
    final ArrayList<Contact> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ijabat);
        ((AdView) findViewById(R.id.banner_AdView)).loadAd(new AdRequest.Builder().build());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        for (int l = 1; l <= 12; l++) {
            // YES is tested first. A file with none of the three words adds no button, so the grid
            // can hold fewer than 12 entries, with gaps in the numbering.
            if (Simtric.SimFileRead(getBaseContext(), "one" + String.valueOf(l) + ".txt").contains("YES")) {
                correctCount++;
                this.contacts.add(new Contact(String.valueOf(l), R.drawable.sahih));
            } else if (Simtric.SimFileRead(getBaseContext(), "one" + String.valueOf(l) + ".txt").contains("NO")) {
                this.contacts.add(new Contact(String.valueOf(l), R.drawable.khalat));
            } else if (Simtric.SimFileRead(getBaseContext(), "one" + String.valueOf(l) + ".txt").contains("WALO")) {
                this.contacts.add(new Contact(String.valueOf(l), R.drawable.walo));
            }
        }
        // Keeps only digits and dots, so a stored "5" gives the key "DOZE5".
        String series = Simtric.SimFileRead(getBaseContext(), "SILI.txt").replaceAll("[^\\d.]", "");
        // A pass needs 11 or 12 correct answers; exactly 10 saves "NO".
        if (correctCount > 10) {
            Simtric.SimSaveAPP(getBaseContext(), "DOZE" + series, "OK");
        } else {
            Simtric.SimSaveAPP(getBaseContext(), "DOZE" + series, "NO");
        }
        // Without IJABA set to OUI, 9 or fewer correct resets DOZE1 to DOZE12 to "NO", clearing
        // every mark fine shows. Exactly 10 correct only saves "NO" for this series.
        if (!Simtric.SimGetAPP(getBaseContext(), "IJABA").contains("OUI") && correctCount < 10) {
            for (int l2 = 1; l2 <= 12; l2++) {
                Simtric.SimSaveAPP(getBaseContext(), "DOZE" + String.valueOf(l2), "NO");
            }
        }
        MyAdapter adapter = new MyAdapter(getBaseContext(), this.contacts);
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(adapter);
        TextView scoreView = findViewById(R.id.textView2);
        // Shows the count gathered above, before onResume zeroes it.
        scoreView.setText(String.valueOf(correctCount));
    }

    @Override
    public void onResume() {
        super.onResume();
        correctCount = 0;
    }

    private static class Contact {
        String id;
        int background;

        public Contact(String id, int background) {
            this.id = id;
            this.background = background;
        }
    }

    /**
     * Builds one button per result entry, labelled with the question number and coloured by its
     * status drawable.
     */
    private static class MyAdapter extends ArrayAdapter<Contact> {
        public MyAdapter(Context context, ArrayList<Contact> Contactlist) {
            super(context, 0, Contactlist);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                try {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.row_item_b, null);
                } catch (Exception e) {
                }
            }
            final Button button = view.findViewById(R.id.button1);
            button.setText(getItem(position).id);
            // background is a drawable resource id.
            button.setBackgroundResource(getItem(position).background);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Without IJABA set to OUI, the click does nothing. Otherwise mtihan is
                        // started with STOP set to "OFF" and SOLA carrying this button's question
                        // number.
                        if (Simtric.SimGetAPP(MyAdapter.this.getContext(), "IJABA").contains("OUI")) {
                            Intent intent = new Intent(parent.getContext(), mtihan.class);
                            intent.putExtra("STOP", "OFF");
                            intent.putExtra("SOLA", MyAdapter.this.getItem(position).id);
                            parent.getContext().startActivity(intent);
                        }
                    } catch (Exception e2) {
                    }
                }
            });
            return view;
        }
    }
}
