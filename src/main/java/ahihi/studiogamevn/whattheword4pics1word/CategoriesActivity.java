/*
 * Lists the game's five categories, each with a progress bar and a "Level: n/total" label, and
 * starts play in the category the user taps. onCreate looks up every view and reads the stored
 * level indices and the ad choice from the "MYSUGGET" preferences. Only then does it call
 * Set_ProGress, Set_font and LoadBanner_Ads, which all read those fields. A tap writes the
 * category index to KEY_LCH and replaces this screen with PicsToWordActivity, while back returns
 * to MainActivity. The banner ad view is paused, resumed and destroyed along with the activity.
 */
package ahihi.studiogamevn.whattheword4pics1word;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public class CategoriesActivity extends AppCompatActivity {

    TextView tv_chiso_chude1;
    TextView tv_chiso_chude2;
    TextView tv_chiso_chude3;
    TextView tv_chiso_chude4;
    TextView tv_chiso_chude5;

    TextView textView_Chude_1;
    TextView textView_Chude_2;
    TextView textView_Chude_3;
    TextView textView_Chude_4;
    TextView textView_Chude_5;
    TextView tv_categories;

    ProgressBar prog_chude1;
    ProgressBar prog_chude2;
    ProgressBar prog_chude3;
    ProgressBar prog_chude4;
    ProgressBar prog_chude5;

    RelativeLayout re_chude1;
    RelativeLayout re_chude2;
    RelativeLayout re_chude3;
    RelativeLayout re_chude4;
    RelativeLayout re_chude5;

    /**
     * Levels reached per category, loaded from KEY_CS_CHUDE1 to KEY_CS_CHUDE5; each stays 0 when
     * no value is stored.
     */
    int chiso_chude1 = 0;
    int chiso_chude2 = 0;
    int chiso_chude3 = 0;
    int chiso_chude4 = 0;
    int chiso_chude5 = 0;

    /**
     * Fixed level counts per category, used as each bar's maximum and as the denominator of its
     * label.
     */
    int tonglv_chude1 = 276;
    int tonglv_chude2 = 87;
    int tonglv_chude3 = 86;
    int tonglv_chude4 = 50;
    int tonglv_chude5 = 31;

    /**
     * Sound setting from KEY_ISSOUND, true unless a false value has been stored.
     */
    Boolean issound = true;

    /**
     * Ad request kind read from KEY_LOAIQUANGCAO: 0 picks the plain request, and any other value
     * picks the request with the npa extra.
     */
    int loaiquangcao = 0;


    /**
     * Stays null until LoadBanner_Ads looks it up, so the lifecycle methods check it before
     * forwarding calls.
     */
    private com.google.android.gms.ads.AdView  adview_4pics1word_cate;

    LinearLayout li_categories_main;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_categories);
        getSupportActionBar().hide();
        prog_chude1 = findViewById(R.id.pro_chude_1);
        prog_chude2 = findViewById(R.id.pro_chude_2);
        prog_chude3 = findViewById(R.id.pro_chude_3);
        prog_chude4 = findViewById(R.id.pro_chude_4);
        prog_chude5 = findViewById(R.id.pro_chude_5);

        re_chude1 = findViewById(R.id.re_ChuDe_1);
        re_chude2 = findViewById(R.id.re_ChuDe_2);
        re_chude3 = findViewById(R.id.re_ChuDe_3);
        re_chude4 = findViewById(R.id.re_ChuDe_4);
        re_chude5 = findViewById(R.id.re_ChuDe_5);


        tv_chiso_chude1 = findViewById(R.id.tv_chiso_Chude_1);
        tv_chiso_chude2 = findViewById(R.id.tv_chiso_Chude_2);
        tv_chiso_chude3 = findViewById(R.id.tv_chiso_Chude_3);
        tv_chiso_chude4 = findViewById(R.id.tv_chiso_Chude_4);
        tv_chiso_chude5 = findViewById(R.id.tv_chiso_Chude_5);


        textView_Chude_1 = findViewById(R.id.textView_Chude_1);
        textView_Chude_2 = findViewById(R.id.textView_Chude_2);
        textView_Chude_3 = findViewById(R.id.textView_Chude_3);
        textView_Chude_4 = findViewById(R.id.textView_Chude_4);
        textView_Chude_5 = findViewById(R.id.textView_Chude_5);
        tv_categories = findViewById(R.id.tv_categories);

        // These reads use defaults, so a first launch shows every category at level 0 with sound
        // on and the plain ad request.
        SharedPreferences pre=getSharedPreferences("MYSUGGET", Context.MODE_PRIVATE);
        issound =  pre.getBoolean("KEY_ISSOUND", true);
        chiso_chude1 = pre.getInt("KEY_CS_CHUDE1", 0);
        chiso_chude2 = pre.getInt("KEY_CS_CHUDE2", 0);
        chiso_chude3 = pre.getInt("KEY_CS_CHUDE3", 0);
        chiso_chude4 = pre.getInt("KEY_CS_CHUDE4", 0);
        chiso_chude5 = pre.getInt("KEY_CS_CHUDE5", 0);

        loaiquangcao = pre.getInt("KEY_LOAIQUANGCAO", 0);

        // These calls must follow both the view lookups and the preference reads above, since they
        // draw the loaded values into the found views.
        Set_ProGress();
        Set_font();
        LoadBanner_Ads();
        // The five tiles map in order to indices 0 to 4, so the first tile passes 0 and the fifth
        // passes 4.
        re_chude1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayGame(0);
            }
        });
        re_chude2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayGame(1);
            }
        });
        re_chude3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayGame(2);
            }
        });
        re_chude4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayGame(3);
            }
        });
        re_chude5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayGame(4);
            }
        });
    }
    /**
     * The ad view is resumed and paused in step with the activity.
     */
    protected void onResume() {
        super.onResume();
        if (adview_4pics1word_cate != null) {
            adview_4pics1word_cate.resume();
        }
    }

    protected void onPause() {
        super.onPause();
        if (adview_4pics1word_cate != null) {
            adview_4pics1word_cate.pause();
        }
    }
    /**
     * Instead of the default back behaviour, which would only finish this activity, this opens
     * MainActivity explicitly and then closes this screen.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(CategoriesActivity.this, MainActivity.class));
        finish();
    }
    @Override
    protected void onDestroy() {
        // Releases the banner's resources when the activity is destroyed.
        super.onDestroy();
        if (adview_4pics1word_cate != null) {
            adview_4pics1word_cate.destroy();
        }
    }
    /**
     * The typeface is created before any label is touched, so if that load throws, the catch
     * leaves every label on its default font.
     */
    public void Set_font(){
        try {
            String path = "fonts/DynoBold.ttf";
            Typeface face=Typeface.createFromAsset(getAssets(),path);

            textView_Chude_1.setTypeface(face);
            textView_Chude_2.setTypeface(face);
            textView_Chude_3.setTypeface(face);
            textView_Chude_4.setTypeface(face);
            textView_Chude_5.setTypeface(face);
            tv_categories.setTypeface(face);

            tv_chiso_chude1.setTypeface(face);
            tv_chiso_chude2.setTypeface(face);
            tv_chiso_chude3.setTypeface(face);
            tv_chiso_chude4.setTypeface(face);
            tv_chiso_chude5.setTypeface(face);
        }
        catch (Exception ex){
        }
    }

    /**
     * Each bar gets its maximum before its progress, so a stored index above the default maximum
     * of 100 is not clamped by the bar.
     */
    public void Set_ProGress(){
        // An exception here skips the bars after the one that failed, leaving them as the layout
        // set them.
        try {
            prog_chude1.setMax(tonglv_chude1);
            prog_chude1.setProgress(chiso_chude1);
            // With chiso_chude1 at 12, the label reads "Level: 12/276".
            tv_chiso_chude1.setText("Level: "+ chiso_chude1+"/"+tonglv_chude1);

            prog_chude2.setMax(tonglv_chude2);
            prog_chude2.setProgress(chiso_chude2);
            tv_chiso_chude2.setText("Level: "+ chiso_chude2+"/"+tonglv_chude2);

            prog_chude3.setMax(tonglv_chude3);
            prog_chude3.setProgress(chiso_chude3);
            tv_chiso_chude3.setText("Level: "+ chiso_chude3+"/"+tonglv_chude3);

            prog_chude4.setMax(tonglv_chude4);
            prog_chude4.setProgress(chiso_chude4);
            tv_chiso_chude4.setText("Level: "+ chiso_chude4+"/"+tonglv_chude4);

            prog_chude5.setMax(tonglv_chude5);
            prog_chude5.setProgress(chiso_chude5);
            tv_chiso_chude5.setText("Level: "+ chiso_chude5+"/"+tonglv_chude5);
        }
        catch (Exception ex){
        }
    }
    /**
     * commit writes the chosen index synchronously, so it is stored before PicsToWordActivity
     * starts; finish then removes this screen from the back stack.
     */
    public void PlayGame(int currentposition){
        SharedPreferences pre=getSharedPreferences("MYSUGGET", Context.MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor=pre.edit();
        editor.putInt("KEY_LCH", currentposition);
        editor.commit();
        startActivity(new Intent(CategoriesActivity.this, PicsToWordActivity.class));
        finish();
    }

    /**
     * Both branches look up the same view and load one banner; they differ only in the test device
     * id and, for a nonzero loaiquangcao, the npa extra.
     */
    public void LoadBanner_Ads() {
        try {
            if (loaiquangcao == 0) {
                adview_4pics1word_cate = findViewById(R.id.adView_4pics1word_categories);
                com.google.android.gms.ads.AdRequest adrq = new com.google.android.gms.ads.AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();
                adview_4pics1word_cate.loadAd(adrq);

            } else {
                Bundle extras = new Bundle();
                // The npa extra set to "1" is how AdMob is asked for non-personalized ads.
                extras.putString("npa", "1");
                adview_4pics1word_cate = findViewById(R.id.adView_4pics1word_categories);
                AdRequest adrq = new com.google.android.gms.ads.AdRequest.Builder()
                        .addTestDevice("your device id from logcat")
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

                adview_4pics1word_cate.loadAd(adrq);
            }
        }
        catch (Exception ex){
        }
    }
}
