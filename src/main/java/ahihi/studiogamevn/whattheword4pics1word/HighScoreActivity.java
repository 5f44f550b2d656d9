/*
 * Shows a leaderboard screen. Once a Facebook profile is known, it shows the player's picture,
 * name and completed-level count, sends the player's id, name, score and level count to a server,
 * then downloads the ranking into a list and shows the player's position. Progress is read from
 * the "MYSUGGET" preferences: the per-topic indices are summed, and the score is stored
 * AES-encrypted and decrypted through MCrypt. The login callback, the profile tracker and onResume
 * all lead to displayMessage. That method starts AsynTaskCheckUser, whose onPostExecute starts
 * AsynTaskLeaderbroad, which replaces ds_user and recomputes the rank.
 */
package ahihi.studiogamevn.whattheword4pics1word;

import ahihi.studiogamevn.Hanller.MCrypt;
import ahihi.studiogamevn.Jsonhelper.MyFunctions;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.login.widget.ProfilePictureView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HighScoreActivity extends AppCompatActivity {
    private TextView greeting;
    private LoginButton loginButton;
    private ProfilePictureView profilePictureView;
    private TextView tv_ruby;
    private TextView tv_top;
    private AdView adview_4pics1word_bxh;
    private CallbackManager callbackManager;
    private ListView lv;
    /**
     * The profile last given to displayMessage; the background check task reads its id and name
     * from here.
     */
    Profile profile;
    private ProfileTracker profileTracker;
    private AccessTokenTracker accessTokenTracker;

    String id = "";
    String name = "";
    /**
     * Starts at 100 and is replaced by Load_RubyTuBoNho; if decryption throws there, the previous
     * value stays.
     */
    int score = 100;
    MyFunctions myfunctions;
    ArrayList<MyUser> ds_user = new ArrayList<MyUser>();
    MyUser u;

    /**
     * Sum of the five topic indices, forced to at least 1 by Load_CauHoiTuBoNho.
     */
    int index = 0;
    int index_chude1 = 0;
    int index_chude2 = 0;
    int index_chude3 = 0;
    int index_chude4 = 0;
    int index_chude5 = 0;

    /**
     * Read from preferences in onCreate before LoadBannerAds; 0 picks the personalized request,
     * any other value the non-personalized one.
     */
    int loaiquangcao = 0;
    String key_AES ="kiemtiennuoivo.colennao.ahihi.studiogamevn.whatthewords";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // Fullscreen
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_high_score);

        loginButton = findViewById(R.id.login_button);
        profilePictureView = findViewById(R.id.profilePicture);
        greeting = findViewById(R.id.greeting);
        lv = findViewById(R.id.listView_leaderbroad);
        tv_ruby = findViewById(R.id.tv_ruby);
        tv_top = findViewById(R.id.tv_top);

        SharedPreferences pre = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
        loaiquangcao = pre.getInt("KEY_LOAIQUANGCAO",0);

        Load_CauHoiTuBoNho();

        Load_RubyTuBoNho();

        //Banner quảng cáo admob
        LoadBannerAds();

        // A token change clears the player's fields; a profile that appears afterwards fills them
        // again through the profile tracker.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                profilePictureView.setProfileId("");
                greeting.setText("");
                tv_ruby.setText("");
                tv_top.setText("");
            }
        };

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                displayMessage(currentProfile);
            }
        };

        // Tracking starts here, stops in onStop and restarts in onRestart, so the callbacks only
        // fire while the screen is visible.
        accessTokenTracker.startTracking();
        profileTracker.startTracking();

        // Callback registration
        loginButton.registerCallback(callbackManager, callback);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the login screen's result to the callback manager; without it the login callback
        // below never runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs after onCreate, so each time the screen comes back a logged-in player
        // triggers displayMessage and both network tasks again.
        profile = Profile.getCurrentProfile();
        if (profile != null) {
            displayMessage(profile);
        } else {
            profilePictureView.setProfileId("");
            greeting.setText("");
            tv_ruby.setText("");
            tv_top.setText("");
        }
        // Resume the AdView.
        if (adview_4pics1word_bxh != null) {
            adview_4pics1word_bxh.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adview_4pics1word_bxh != null) {
            adview_4pics1word_bxh.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause the AdView.
        if (adview_4pics1word_bxh != null) {
            adview_4pics1word_bxh.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The trackers that onStop stopped follow the login again once the screen comes back.
        accessTokenTracker.startTracking();
        profileTracker.startTracking();
    }

    /**
     * The stored value is the ciphertext of a decimal string. When the key is missing, the default
     * is the encryption of "100", so decrypting yields 100. If the decrypted text is not a number,
     * the default is decrypted instead, so score becomes 100.
     */
    public void Load_RubyTuBoNho()
    {
        try
        {
            SharedPreferences pre=getSharedPreferences("MYSUGGET", MODE_PRIVATE);
            String encryptedDefault = MCrypt.encrypt(key_AES, "100");
            String storedScore = pre.getString("KEY_LINKDOWMLOAD_ABC_KT",encryptedDefault);
            // Giải mã giá trị đã mã hóa AES
            storedScore = MCrypt.decrypt(key_AES,storedScore);
            try {score = Integer.parseInt(storedScore.trim());}
            catch (Exception ex){score = Integer.parseInt(MCrypt.decrypt(key_AES,encryptedDefault).trim());}

        }
        catch (Exception ex) {}
    }
    /**
     * Sums the five topic indices; for example 3, 0, 2, 0, 0 gives 5, and all zeros give 1, so the
     * shown level count is never 0.
     */
    public void Load_CauHoiTuBoNho()
    {
        SharedPreferences pre=getSharedPreferences(
                "MYSUGGET", MODE_PRIVATE);
        index_chude1 = pre.getInt("KEY_CS_CHUDE1",0);
        index_chude2 = pre.getInt("KEY_CS_CHUDE2",0);
        index_chude3 = pre.getInt("KEY_CS_CHUDE3",0);
        index_chude4 = pre.getInt("KEY_CS_CHUDE4",0);
        index_chude5 = pre.getInt("KEY_CS_CHUDE5",0);

        index = index_chude1 + index_chude2 + index_chude3
                + index_chude4 + index_chude5;
        if(index == 0){index = 1;}
    }

    /**
     * If no profile is current yet at success, displayMessage does nothing and the ProfileTracker
     * fills the screen when the profile changes. Cancel and error leave the screen as it is.
     */
    private FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            loginResult.getAccessToken();
            profile = Profile.getCurrentProfile();
            displayMessage(profile);
        }


        @Override
        public void onCancel() {}
        @Override
        public void onError(FacebookException exception) {}
    };

    /**
     * Does nothing for null. Otherwise it hides the login button, reloads the level count and
     * starts the server check. GetTopByUser then runs at once against whatever ds_user already
     * holds (empty on first use), and the rank is set again after the leaderboard arrives.
     */
    private void displayMessage(Profile profile) {
        this.profile = profile;
        if (profile != null) {
            loginButton.setVisibility(View.GONE);
            profilePictureView.setProfileId(profile.getId());
            Load_CauHoiTuBoNho();
            greeting.setText("Name: " + profile.getName());
            tv_ruby.setText("Level Completed: " + index);
            try{
                new AsynTaskCheckUser().execute();
            }catch ( Exception ex){}
            GetTopByUser();
        }
    }

    /**
     * Returns the server's "thanhcong" value, or 0 when the request or parsing fails;
     * onPostExecute ignores that value and loads the leaderboard either way.
     */
    public class AsynTaskCheckUser extends AsyncTask<Void,Void,Integer> {
        @Override
        protected void onPreExecute() { super.onPreExecute(); }

        @Override
        protected Integer doInBackground(Void... params) {
            // Progress is reloaded here so the values sent match what is stored at send time.
            Load_CauHoiTuBoNho();
            Load_RubyTuBoNho();
            if(profile != null){id = profile.getId(); name = profile.getName();}
            JSONObject json = null;
            Integer thanhcong = 0;
            // kiem tra show data tu may chu
            try{
                myfunctions = new MyFunctions(getApplicationContext());
                // A null json makes the next line throw, which is caught and leaves thanhcong at
                // 0.
                json = myfunctions.CheckUserUI(id,name,score,index);
                thanhcong = json.getInt("thanhcong");
            }catch (Exception ex)
            {
                Log.d("loi","khong tao json duoc, khong dang ki duoc " + ex.toString());
            }

            return thanhcong;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            try
            {
                // Runs only after the check finishes, so the ranking is requested after this
                // player's data was sent.
                new AsynTaskLeaderbroad().execute();
            }catch (Exception ex)
            {
            }
        }
    }

    /**
     * The rank is the 1-based position of the profile id in ds_user, in server order: a match at
     * index 2 shows "Top: 3". With no match, or no profile, tv_top keeps its text.
     */
    public void GetTopByUser()
    {
        try{
            for(int i = 0; i < ds_user.size(); i++)
            {
                if(profile != null && ds_user.get(i).Id.equalsIgnoreCase(profile.getId())){
                    tv_top.setText("Top: " + (i+1));
                    break;
                }
            }
        }catch (Exception ex){}
    }

    public class AsynTaskLeaderbroad extends AsyncTask<Void,Void,Void>{
        // The rows are read into a list of their own and handed to ds_user on the UI thread, so
        // the list behind the adapter on screen never changes under it.
        ArrayList<MyUser> ds_moi = new ArrayList<MyUser>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try
            {
                myfunctions = new MyFunctions(HighScoreActivity.this);
                JSONObject json = myfunctions.getAllProducts();
                JSONArray products;
                // Only a "thanhcong" of 1 reads the rows; any other value leaves ds_moi empty, and
                // the screen keeps the last list.
                if (Integer.parseInt(json.getString("thanhcong")) == 1)
                {
                    products = json.getJSONArray("sanpham");
                    for (int i = 0; i < products.length(); i++)
                    {
                        JSONObject c = products.getJSONObject(i);
                        String Id = c.getString("id");
                        String FirstName = c.getString("name");
                        int Score = c.getInt("score");
                        int cauhoi = c.getInt("level");
                        // The field u is overwritten on each row, but each row gets a new MyUser,
                        // so the list entries stay distinct.
                        u = new MyUser();
                        u.Id = Id;u.FirstName = FirstName;u.Score = Score;u.Cauhoi = cauhoi;
                        ds_moi.add(u);
                    }

                }
            }
            catch(Exception ex)
            {
                // A failed or cut-short read shows no rows, so the last full list stays.
                ds_moi.clear();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // An empty result keeps the current adapter and rank. Otherwise the new list becomes
            // ds_user before GetTopByUser reads it and a fresh adapter is bound.
            if(ds_moi.size() != 0)
            {
                ds_user = ds_moi;
                GetTopByUser();
                myAdapter adapter = new myAdapter(ds_user, HighScoreActivity.this);
                lv.setAdapter(adapter);
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Both branches load into the same adView_test view. The non-personalized branch differs only
     * by the extras bundle with "npa" set to "1", attached to the AdMob adapter.
     */
    public void LoadBannerAds()
    {
        if (loaiquangcao == 0) {
            // Tải quảng cáo cá nhân hóa
            adview_4pics1word_bxh = findViewById(R.id.adView_test);
            adview_4pics1word_bxh.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build());

        } else {
            // Tải quảng cáo không cá nhân hóa
            adview_4pics1word_bxh = findViewById(R.id.adView_test);
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("your device id from logcat")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            adview_4pics1word_bxh.loadAd(adRequest);
        }
    }
}
