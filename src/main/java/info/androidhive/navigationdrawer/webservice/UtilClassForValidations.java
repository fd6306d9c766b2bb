/*
 * Two static helpers: one reports whether an active network connection exists, and one reads a
 * response stream into a string.
 */
package info.androidhive.navigationdrawer.webservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UtilClassForValidations {

    public static boolean haveInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // comes before isConnected.
        return info != null && info.isConnected();
    }

    public static String convertStringFromInputStream(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // readLine drops line endings, so each line gets '\n' back; CRLF input comes out as
            // LF, and an empty stream gives an empty result.
            sb.append(line).append('\n');
        }
        // Closing the reader also closes the given stream, so the caller must not read from it
        // afterwards.
        reader.close();
        return sb.toString();
    }
}
