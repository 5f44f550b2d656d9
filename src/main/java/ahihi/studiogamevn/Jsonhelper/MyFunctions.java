package ahihi.studiogamevn.Jsonhelper;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import ahihi.studiogamevn.whattheword4pics1word.R;

/**
 * Calls to the game's server, whose base address is the server_url setting. Every call answers
 * JSON; failures (no server, timeouts, bad answers) are thrown to the caller.
 */
public class MyFunctions {

    private String url;

    public MyFunctions(Context context) {
        url = context.getString(R.string.server_url);
    }

    /** {"thanhcong": 1, "linkwhattheword4pics1word": link of the other game to install} */
    public JSONObject getAllLink() throws Exception {
        return request("getAllLink", null);
    }

    /** Adds or updates the player; {"thanhcong": 1} on success. */
    public JSONObject CheckUserUI(String id, String name, int score, int level) throws Exception {
        String body = "id=" + URLEncoder.encode(id, "UTF-8") + "&name=" + URLEncoder.encode(name, "UTF-8")
                + "&score=" + score + "&level=" + level;
        return request("checkUser", body);
    }

    /** {"thanhcong": 1, "sanpham": [{"id", "name", "score", "level"}, ...]}, best first. */
    public JSONObject getAllProducts() throws Exception {
        return request("getAllProducts", null);
    }

    private JSONObject request(String path, String body) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url + path).openConnection();
        con.setConnectTimeout(3000);
        con.setReadTimeout(3000);
        try {
            if (body != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = con.getOutputStream();
                os.write(body.getBytes("UTF-8"));
                os.close();
            }
            InputStream is = con.getInputStream();
            String text = new Scanner(is, "UTF-8").useDelimiter("\\A").next();
            is.close();
            return new JSONObject(text);
        } finally {
            con.disconnect();
        }
    }
}
