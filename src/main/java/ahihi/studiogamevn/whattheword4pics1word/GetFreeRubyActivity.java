/*
 * Screen where the player earns rubies, the game's stored currency, in three ways. Watching a
 * completed Unity Ads video pays 20, and a video is offered only while fewer than 15 views are
 * counted. Sharing a store link through the Facebook share dialog pays 100 and then sets
 * KEY_SHAREGAME, which blocks further shares. Installing another game from a store link pays 100,
 * and the install is checked when the player returns. The total lives in the "MYSUGGET"
 * preferences as an MCrypt-encrypted string, so every award reloads it, adds to score, saves it
 * and refreshes the label. onCreate starts a background fetch of linkapp, and onResume rebuilds
 * the button states and runs the install check when trangthai is 1.
 */
package ahihi.studiogamevn.whattheword4pics1word;

import ahihi.studiogamevn.Hanller.ConnectionDetector;
import ahihi.studiogamevn.Hanller.MCrypt;
import ahihi.studiogamevn.Jsonhelper.MyFunctions;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.json.JSONObject;

public class GetFreeRubyActivity extends AppCompatActivity {
    Button bt_cd, bt_sharegame, bt_reward_unityads;
    MediaPlayer soundclick;
    ConnectionDetector cd;
    TextView tv_ruby, textView_earnruby;
    /**
     * In-memory ruby total, loaded from and saved to prefs around every award; 100 is only the
     * value kept if the first load throws before assigning.
     */
    int score = 100;
    Boolean installapp = false;
    Boolean issound = true;
    Boolean issharegame = false;
    /**
     * Mirror of the KEY_LINKADS count of completed videos; it is reread from prefs before each
     * check or increment instead of being trusted.
     */
    int viewadsunity = 0;
    /**
     * Install-check flag: 1 after CD_Game opens a store page, back to 0 once AddRubyCDApp has run
     * on the next resume.
     */
    int trangthai = 0;
    /**
     * Key given to MCrypt for both encrypting and decrypting the saved total; Load and Save must
     * use the same key or the saved string will not read back as a number.
     */
    String key_AES = "kiemtiennuoivo.colennao.ahihi.studiogamevn.whatthewords";
    /**
     * Fallback store link used when prefs hold no KEY_LINKAPP yet.
     */
    String macdinh = "market://details?id=com.example.otherwordgame";
    /**
     * linkapp is the link of the game to install, set by the background fetch or copied from
     * prefs; linklaytudata is the link last paid for, saved in KEY_LINKAPP, or macdinh when none
     * was.
     */
    String linkapp = "", linklaytudata = "";

    // Share
    private CallbackManager callbackManager;

    //Sercurity sdcard
    private static final int REQUEST_WRITE_STORAGE = 112;

    //CD GAME
    MyFunctions myfunctions;
    /**
     * Holds the one-second timer that delays the install award dialog.
     */
    CountDownTimer checkgio;
    /**
     * Sum of the five topic counters read in SetBackgroundCDapp; the install button is shown only
     * when it exceeds 8.
     */
    int index = 0;
    int index_chude1 = 0, index_chude2 = 0, index_chude3 = 0, index_chude4 = 0, index_chude5 = 0;

    //Unity ads
    final static String UNITY_ID = "YOUR_UNITY_GAME_ID";
    /**
     * Single listener passed to UnityAds.initialize; its finish callback is where video rewards
     * are paid.
     */
    private final UnityAdsListener unityAdsListener = new UnityAdsListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView so the layout is drawn without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //UnityAds
        UnityAds.initialize(this, UNITY_ID, unityAdsListener);

        // Facebook
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Created before any share dialog is built, because share_Fb registers its callback on
        // this manager.
        callbackManager = CallbackManager.Factory.create();

        setContentView(R.layout.activity_get_free_ruby);
        getSupportActionBar().hide();

        bt_cd = findViewById(R.id.button_cd_game);
        bt_sharegame = findViewById(R.id.button_sharegame);
        bt_reward_unityads = findViewById(R.id.button_reward_unityads);

        tv_ruby = findViewById(R.id.tv_ruby);
        textView_earnruby = findViewById(R.id.textView_earnruby);

        //Đọc file từ sharedpreferences
        SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
        // Flags are loaded early so the first CD_Game or Share_Game click has values even before
        // onResume rereads them.
        installapp = myPrefs.getBoolean("KEY_INSTALLAPP", false);
        linklaytudata = myPrefs.getString("KEY_LINKAPP", macdinh);
        issound = myPrefs.getBoolean("KEY_ISSOUND", true);
        issharegame = myPrefs.getBoolean("KEY_SHAREGAME", false);

        cd = new ConnectionDetector(this);

        // The saved total must be loaded before the label is set, or the label would show the
        // default 100.
        Load_RubyTuBoNho();
        Set_font();

        tv_ruby.setText(score + "");

        try {
            // Runs off the UI thread; until it finishes linkapp stays "", and CD_Game then falls
            // back to the saved link. A failure to start is ignored and leaves the same fallback.
            new AsynTaskLinkInstallGame().execute();
        } catch (Exception e) {
        }

        // Each button only forwards to its handler; the sound, connection check and reward logic
        // live in those methods.
        bt_cd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CD_Game();
            }
        });

        bt_reward_unityads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowUnityAds();
            }
        });

        bt_sharegame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share_Game();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Facebook share result never reaches the callback, and no
        // share reward is paid.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // A new click sound is created on a resume after onStop released it. Callers check for
            // null before playing.
            if (soundclick == null) {
                soundclick = MediaPlayer.create(GetFreeRubyActivity.this, R.raw.click);
            }
        } catch (Exception e) {
        }

        // trangthai is set to 1 only after the store page was opened from CD_Game, so returning to
        // this screen checks the install once and pays the reward or shows the failure toast.
        if (trangthai == 1) {
            AddRubyCDApp();
        }
        // AddRubyCDApp runs first so a KEY_INSTALLAPP and KEY_LINKAPP it has just saved already
        // hide the install button here.
        SetBackgroundCDapp();
        TinhNgaySetBackground();
        // Reloads from prefs so rubies added elsewhere in the game show when this screen returns.
        Update_Ruby();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (soundclick != null) {
                // Releasing in onStop frees the player while the screen is hidden; onResume builds
                // a new one, and click handlers skip the sound while it is null.
                soundclick.release();
                soundclick = null;
            }
        } catch (Exception e) {
        }
    }

    public void Set_font() {
        try {
            // A missing or unreadable font asset is swallowed and the two labels keep their
            // default typeface.
            Typeface typeFace2 = Typeface.createFromAsset(getAssets(), "fonts/DynoBold.ttf");
            textView_earnruby.setTypeface(typeFace2);
            tv_ruby.setTypeface(typeFace2);

        } catch (Exception ex) {
        }
    }

    /**
     * Reads the encrypted total, defaulting to the encryption of "100", so a new player starts
     * with 100. A string that decrypts to something other than a number falls back to 100 by
     * decrypting the default. Any other failure is swallowed and leaves score unchanged.
     */
    public void Load_RubyTuBoNho() {
        try {
            SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
            String tiencu = MCrypt.encrypt(key_AES, "100");
            String chuoi_ruby = myPrefs.getString("KEY_LINKDOWMLOAD_ABC_KT", tiencu);

            String chuoi_ruby_mahoa = MCrypt.decrypt(key_AES, chuoi_ruby);
            try {
                score = Integer.parseInt(chuoi_ruby_mahoa.trim());
            } catch (Exception ex) {
                String chuoi_ruby_mahoa_macdinh = MCrypt.decrypt(key_AES, tiencu);
                score = Integer.parseInt(chuoi_ruby_mahoa_macdinh.trim());
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Writes the total twice: encrypted under KEY_LINKDOWMLOAD_ABC_KT, which Load reads, and as a
     * plain int under KEY_RUBY_SCORE. commit is synchronous, so an immediate Load sees the new
     * value. If encryption throws, only the int is updated.
     */
    public void Save_RubyXuongBoNho() {
        SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();

        try {
            String tiendt = String.valueOf(score);
            String chuoi_daluu = MCrypt.encrypt(key_AES, tiendt);
            prefsEditor.putString("KEY_LINKDOWMLOAD_ABC_KT", chuoi_daluu);

        } catch (Exception ex) {
        }
        prefsEditor.putInt("KEY_RUBY_SCORE", score);
        prefsEditor.commit();
    }

    /**
     * Reload then display, so the label always matches what is stored rather than the field.
     */
    private void Update_Ruby() {
        Load_RubyTuBoNho();
        tv_ruby.setText(score + "");
    }

    //----------------------------------UnityAds----------------------------

    public void ShowUnityAds() {
        //Âm thanh click
        if (issound == true) {
            if (soundclick != null) {
                soundclick.start();
            }
        }

        SharedPreferences myPretits = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
        // The stored count decides the limit, so views from earlier sessions count toward it.
        viewadsunity = myPretits.getInt("KEY_LINKADS", 0);

        // With a connection, a video is shown only when one is ready and fewer than 15 views are
        // stored. For example, a count of 14 still shows one, while 15 gets the no-video dialog.
        if (cd.isConnectingToInternet()) {
            //Kiểm tra viewadmod Unity
            if (UnityAds.isReady() && viewadsunity < 15) {
                UnityAds.show(this);

            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                alertDialogBuilder.setTitle("Watch Video !");
                alertDialogBuilder.setIcon(R.drawable.icon_info);
                alertDialogBuilder.setMessage("Sorry, there is no video to watch right now, please come back later.")
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                // Dialogs are shown only while the activity is not finishing, since showing one on
                // a closing activity can crash.
                if (!isFinishing()) {
                    alertDialog.show();
                }
            }

        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            alertDialogBuilder.setTitle("Watch Video !");
            alertDialogBuilder.setIcon(R.drawable.icon_info);
            alertDialogBuilder.setMessage("Sorry, Please make sure you can connect to internet")
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            if (!isFinishing()) {
                alertDialog.show();
            }
        }
    }

    /**
     * Only the finish callback acts; ready, start and error events are ignored, so an ad error
     * gives no message here.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        /**
         * Every ad watched to the end adds 20 rubies and one to the view count; a skipped or
         * failed one adds nothing. The count is read back from prefs first, so views from earlier
         * sessions still add up.
         */
        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            if (finishState != UnityAds.FinishState.COMPLETED) {
                return;
            }
            SharedPreferences myPretits = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
            viewadsunity = myPretits.getInt("KEY_LINKADS", 0);

            // The stored total is loaded before adding, so a saved 130 becomes 150 and a count of
            // 3 becomes 4 after one completed video.
            Load_RubyTuBoNho();
            viewadsunity++;
            score = score + 20;
            Save_RubyXuongBoNho();

            SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            prefsEditor.putInt("KEY_LINKADS", viewadsunity);
            prefsEditor.commit();

            // Update_Ruby reloads the value just saved, so the label matches prefs.
            Update_Ruby();
            Toast.makeText(GetFreeRubyActivity.this, "You have received +20 RUBY for watch video", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }

    //----------------------------------SHAREGAME---------------------------------

    private void TinhNgaySetBackground() {
        // Also refreshes the issharegame field that Share_Game checks; once KEY_SHAREGAME is true,
        // the ended background is shown.
        SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
        issharegame = myPrefs.getBoolean("KEY_SHAREGAME", false);
        if (issharegame) {
            bt_sharegame.setBackgroundResource(R.drawable.bt_sharegame_end);
        } else {
            bt_sharegame.setBackgroundResource(R.drawable.button_sharegame_effect);
        }
    }

    public void Share_Game() {
        if (issound == true) {
            if (soundclick != null) {
                soundclick.start();
            }
        }

        if (cd.isConnectingToInternet()) {
            // issharegame is the value read at the last onResume or in onCreate, not a fresh prefs
            // read.
            if (issharegame == false) {
                share_Fb();
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                alertDialogBuilder.setTitle("Share Game");
                alertDialogBuilder.setIcon(R.drawable.icon_info);
                alertDialogBuilder.setMessage("Share Game daily limit. Please come back tomorrow!")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                bt_sharegame.setBackgroundResource(R.drawable.bt_sharegame_end);
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                if (!isFinishing()) {
                    alertDialog.show();
                }
            }
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            alertDialogBuilder.setTitle("Share Game");
            alertDialogBuilder.setIcon(R.drawable.icon_info);
            alertDialogBuilder.setMessage("Sorry, Please make sure you can connect to internet!")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            if (!isFinishing()) {
                alertDialog.show();
            }

        }
    }

    protected void share_Fb() {
        // The dialog is shown only if it can handle link content; otherwise nothing appears and no
        // reward can follow.
        ShareDialog shareDialog = new ShareDialog(this);
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.wordgame"))
                    .build();
            shareDialog.show(linkContent);
        }
        // Registering after show still works because the result arrives later through
        // onActivityResult and callbackManager. A cancel or an error only shows a toast and leaves
        // the flag false, so the player can retry.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                AddRuby_ShareGame();
            }

            @Override
            public void onCancel() {
                Toast.makeText(GetFreeRubyActivity.this, "You don't have complete share game to your friends. Try Again!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(GetFreeRubyActivity.this, "You don't have complete share game to your friends. Try Again!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads, adds 100 (250 becomes 350), sets KEY_SHAREGAME and saves, so the reward and the block
     * are stored before the dialog appears.
     */
    public void AddRuby_ShareGame() {
        Load_RubyTuBoNho();
        score = score + 100;

        SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putBoolean("KEY_SHAREGAME", true);
        prefsEditor.commit();
        Save_RubyXuongBoNho();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        alertDialogBuilder.setTitle("Award Ruby");
        alertDialogBuilder.setIcon(R.drawable.icon_info);
        alertDialogBuilder.setMessage("You have received +100 RUBY for share game to your friends!")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        bt_sharegame.setBackgroundResource(R.drawable.bt_sharegame_end);
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    //----------------------------------CD Game---------------------------------

    public void CD_Game() {
        // Âm thanh click button
        if (issound == true) {
            if (soundclick != null) {
                soundclick.start();
            }
        }

        // Flags are reread from prefs because AddRubyCDApp may have changed them since the screen
        // opened.
        SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
        installapp = myPrefs.getBoolean("KEY_INSTALLAPP", false);
        linklaytudata = myPrefs.getString("KEY_LINKAPP", macdinh);

        Load_RubyTuBoNho();

        // Báo cho biết là link rỗng thì lấy link mặc định
        if (linkapp.equals("")) {
            // linkapp is empty when the fetch failed or has not finished; the last paid link, or
            // macdinh, is used instead.
            linkapp = linklaytudata;
        }

        // On a first install the store page opens and trangthai becomes 1 even if no store app was
        // found. The next resume then checks the install and shows the failure toast.
        if (installapp == false) {
            Uri uri = Uri.parse(linkapp);
            Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent1);
            } catch (ActivityNotFoundException anf) {
                Toast.makeText(GetFreeRubyActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
            }
            trangthai = 1;

        } else {
            // A link equal to the one already paid for means the reward was taken, so the button
            // is hidden. A different link from the server lets the player earn again.
            if (linklaytudata.equalsIgnoreCase(linkapp)) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GetFreeRubyActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                alertDialogBuilder.setTitle("Install Game");
                alertDialogBuilder.setIcon(R.drawable.icon_info);
                alertDialogBuilder.setMessage("You have done Install Game. Please come back later with new game.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                if (!isFinishing()) {
                    alertDialog.show();
                }
                bt_cd.setVisibility(View.GONE);

            } else {
                Uri uri = Uri.parse(linkapp);
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent1);
                } catch (ActivityNotFoundException anf) {
                    Toast.makeText(GetFreeRubyActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
                trangthai = 1;
            }
        }
    }

    /**
     * Shows the install button only when the topic counters sum above 8. It stays visible either
     * when no install was paid yet, or when the fetched link differs from the paid one.
     */
    private void SetBackgroundCDapp() {
        SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
        installapp = myPrefs.getBoolean("KEY_INSTALLAPP", false);
        linklaytudata = myPrefs.getString("KEY_LINKAPP", macdinh);

        index_chude1 = myPrefs.getInt("KEY_CS_CHUDE1", 0);
        index_chude2 = myPrefs.getInt("KEY_CS_CHUDE2", 0);
        index_chude3 = myPrefs.getInt("KEY_CS_CHUDE3", 0);
        index_chude4 = myPrefs.getInt("KEY_CS_CHUDE4", 0);
        index_chude5 = myPrefs.getInt("KEY_CS_CHUDE5", 0);

        // For example, counters 3, 2, 4, 0 and 0 sum to 9 and can show the button, while a sum of
        // 8 hides it.
        index = index_chude1 + index_chude2 + index_chude3 + index_chude4 + index_chude5;

        //Hiện giao diện cài game
        if (index > 8) {
            //So check voi dieu kien dã cài game hay chưa
            if (installapp == false) {
                bt_cd.setVisibility(View.VISIBLE);
                bt_cd.setBackgroundResource(R.drawable.button_cd_effect);
            } else {
                if (!linkapp.equals("")) {

                    if (linklaytudata.equalsIgnoreCase(linkapp)) {
                        bt_cd.setVisibility(View.GONE);
                    } else {
                        bt_cd.setVisibility(View.VISIBLE);
                        bt_cd.setBackgroundResource(R.drawable.button_cd_effect);
                    }
                } else {
                    // With no fetched link after an install, the saved link is adopted, so a later
                    // CD_Game compares equal and shows the done dialog.
                    linkapp = linklaytudata;
                    bt_cd.setVisibility(View.GONE);
                }
            }
        } else {
            bt_cd.setVisibility(View.GONE);
        }
    }

    private Boolean CheckCDGame(String link) {
        String link_catchuoi = link.substring(link.lastIndexOf("=") + 1, link.length());
        String packageName = link_catchuoi.trim();
        PackageManager manager = getPackageManager();
        Intent i = manager.getLaunchIntentForPackage(packageName);
        if (i == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Pays only if the package from linkapp is installed. KEY_LINKAPP is saved with that link,
     * which is what later hides the button for the same game.
     */
    public void AddRubyCDApp() {
        Load_RubyTuBoNho();

        Boolean check_download_game = CheckCDGame(linkapp);
        if (check_download_game) {
            score = score + 100;
            Save_RubyXuongBoNho();
            SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = myPrefs.edit();
            prefsEditor.putBoolean("KEY_INSTALLAPP", true);
            prefsEditor.putString("KEY_LINKAPP", linkapp);
            prefsEditor.commit();

            // The award dialog appears about one second after the check, once onResume has
            // finished. trangthai goes back to 0 once paid, so a later resume pays nothing more.
            trangthai = 0;
            // A 1000 ms timer with 500 ms ticks whose ticks do nothing; only onFinish, which shows
            // the dialog, matters.
            checkgio = new CountDownTimer(1000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GetFreeRubyActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    alertDialogBuilder.setTitle("Award Ruby");
                    alertDialogBuilder.setIcon(R.drawable.icon_info);
                    alertDialogBuilder.setMessage("You have received +100 RUBY for Install Game")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    // After the dialog is closed, the button state and the label
                                    // are rebuilt from the just-saved prefs.
                                    SetBackgroundCDapp();
                                    Update_Ruby();
                                    trangthai = 0;
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    if (!isFinishing()) {
                        alertDialog.show();
                    }
                }
            }.start();
        } else {
            // The check is made once per store visit; another tap on the button starts the next.
            trangthai = 0;
            Toast.makeText(GetFreeRubyActivity.this, "Sorry, You must completed Install The Game. Try Again!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for storage write permission only when it is not already granted; the answer arrives in
     * onRequestPermissionsResult.
     */
    public void CheckQuyen() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only a grant of the storage request re-runs onResume to rebuild state; a denial or
        // another request code does nothing more.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onResume();
                }
                return;
            }
        }
    }

    //----------------------------------ASYNC TASK------------------------------
    public class AsynTaskLinkInstallGame extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                myfunctions = new MyFunctions(GetFreeRubyActivity.this);
                JSONObject json = myfunctions.getAllLink();
                // Writes the shared linkapp field from the background thread; the UI reads it only
                // after onPostExecute or on later clicks.
                linkapp = json.getString("linkwhattheword4pics1word");
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread after the fetch, so the install button is redrawn against the
            // newly fetched link.
            SetBackgroundCDapp();
            super.onPostExecute(aVoid);
        }

    }
}
