/*
 * Static helpers shared by the app's activities for storing and reading string state, picking
 * random numbers, showing interstitial ads, loading asset bitmaps and showing toasts. Key–value
 * state lives in the private preferences file "Simohammed", which SimSaveAPP writes and SimGetAPP
 * reads. Per-run data lives in private app files, which SimWriterFile writes and SimFileRead reads
 * by file name. Most helpers catch every exception and fall back to null, an empty result or doing
 * nothing, so callers never see an error.
 */
package com.obranix.pirmia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

public class Simtric extends Activity {

    /**
     * Returns "0" for a key never saved, so callers that test contains("OK") or contains("OUI")
     * treat a missing key as not set.
     */
    public static String SimGetAPP(Context context, String Name) {
        SharedPreferences settings = context.getSharedPreferences("Simohammed", Context.MODE_PRIVATE);
        return settings.getString(Name, "0");
    }

    /**
     * Writes text to a private app file, replacing its content. Writing "" empties the
     * file. Errors are silently dropped.
     */
    public static void SimWriterFile(Context context, String text, CharSequence fileName) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput((String) fileName, Context.MODE_PRIVATE));
            outputStreamWriter.write(text);
            outputStreamWriter.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns a number from min to max - 1 as a string. For example, 1 and 8 give "1" to "7". If
     * max <= min, nextInt throws and null is returned.
     */
    public static String SimRandm(Context context, int min, int max) {
        String number = null;
        try {
            Random rand = new Random();
            int p = rand.nextInt(max - min) + min;
            number = String.valueOf(p);
        } catch (Exception e) {
        }
        return number;
    }

    /**
     * Joins all lines without line breaks, so a file holding "a" and "b" on two lines reads as
     * "ab"; returns null if the file can't be opened or read.
     */
    public static String SimFileRead(Context ctx, CharSequence fileName) {
        try {
            InputStream inputStream = ctx.openFileInput((String) fileName);
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    String receiveString = bufferedReader.readLine();
                    if (receiveString == null) {
                        break;
                    }
                    stringBuilder.append(receiveString);
                }
                // Closing the underlying stream also ends the readers that wrap it.
                inputStream.close();
                return stringBuilder.toString();
            }
            return "";
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so an
     * immediate SimGetAPP already sees the new value; the stored Data is returned unchanged.
     */
    public static String SimSaveAPP(Context context, String Name, String Data) {
        Context mCtx = context.getApplicationContext();
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences("Simohammed", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Name, Data);
        editor.apply();
        return Data;
    }

    /**
     * Builds a new interstitial for the given unit id and shows it as soon as it loads rather than
     * keeping it for later; any failure is dropped.
     */
    public static void GoAD(Context ctx, String adUnitId) {
        try {
            final InterstitialAd mInterstitialAd = new InterstitialAd(ctx);
            mInterstitialAd.setAdUnitId(adUnitId);
            AdRequest request = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(request);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the asset can't be opened or decoded.
     */
    public static Bitmap ImageViaAssets(Context context, String assetName) {
        Bitmap bitmap = null;
        try {
            AssetManager assetmanager = context.getAssets();
            InputStream is = null;
            // If opening fails, is stays null, so the close below throws; that exception is caught
            // and null is returned.
            try {
                is = assetmanager.open(assetName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception er) {
        }
        return bitmap;
    }

    /**
     * Shows a long toast; errors such as calling from a thread without a Looper are swallowed.
     */
    public static void SimMsg(Context Ctx, CharSequence Msg) {
        try {
            Toast.makeText(Ctx, Msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }
}
