/*
 * Result screen that shows the answer saved under KEY_ANWSER, with a random praise word and a
 * random image. It picks a layout by screen size and loads a banner whose request depends on
 * KEY_LOAIQUANGCAO. Two buttons either open PicsToWordActivity and finish, or send a text share of
 * the store link. The AdMob banner is paused and resumed with the activity, both banners are
 * destroyed in onDestroy, and the click sound player is recreated in onResume and released in
 * onStop.
 */
package ahihi.studiogamevn.whattheword4pics1word;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ResultActivity extends AppCompatActivity {
    Button bt_choitiep,bt_khoeban;
    TextView tv_loichuc,tv_dapan,tv_congdiem;

    MediaPlayer soundclick;
    Boolean issound=true;

    Animation animhoatHinh;
    String dapan="";


    ImageView iv_image_result;
    /**
     * Six images; the index drawn in onCreate always falls in 0..5.
     */
    int[] IconNN={R.drawable.e_1,R.drawable.e_2,R.drawable.e_3
            ,R.drawable.e_4,R.drawable.e_5,R.drawable.img_chucmung};
    String[] loichucNN={"EXCELLENT","COOL","CONGRATULATION", "PERFECT"
            ,"EXACTLY","AWESOME!"};

    /**
     * Bounds for both random draws. (maxi - min) + 1 = 6 possible indices, matching the six
     * entries in each array.
     */
    int min=0;
    int maxi=5;

    //Quảng cáo
    int loaiquangcao=0;
    RelativeLayout adViewContainer_4pics1word_result;
    private AdView adview_4pics1word_result;
    private com.facebook.ads.AdView fadview_4pics1word_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenheight = metrics.heightPixels;
        int screenwidth = metrics.widthPixels;
        // Two resolutions, 320 px wide with a height between 400 and 500 and 480 x 700–899, use
        // the smaller layout.
        if(screenwidth==320 && screenheight>400 && screenheight<500)
        {
            setContentView(R.layout.activity_result_480_800);
        }else if(screenwidth==480 && screenheight>=700 && screenheight<900)
        {
            setContentView(R.layout.activity_result_480_800);
        }else {
            setContentView(R.layout.activity_result);
        }
        getSupportActionBar().hide();

        bt_choitiep=findViewById(R.id.bt_choitiep);
        bt_khoeban=findViewById(R.id.bt_khoeban);
        tv_loichuc=findViewById(R.id.tvloichuc);
        tv_dapan=findViewById(R.id.tv_dapancuoicung);

        iv_image_result = findViewById(R.id.iv_image_result);

        SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
        dapan=myPrefs.getString("KEY_ANWSER", "");
        issound = myPrefs.getBoolean("KEY_ISSOUND", true);
        loaiquangcao = myPrefs.getInt("KEY_LOAIQUANGCAO",0);

        // Math.random() is below 1, so the cast gives 0..5. For example, 0.99 × 6 = 5.94, which
        // truncates to 5. The second draw is independent, so the praise word and the image need
        // not correspond.
        int n = min + (int)(Math.random() * ((maxi - min) + 1));
        tv_loichuc.setText(loichucNN[n]);

        n= min + (int)(Math.random() * ((maxi - min) + 1));
        iv_image_result.setImageResource(IconNN[n]);

        tv_dapan.setText(dapan);

        animhoatHinh= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomout);
        tv_loichuc.startAnimation(animhoatHinh);
        Set_font();

        LoadBannerAds();

        bt_choitiep.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiTiep();
            }
        });
        bt_khoeban.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KhoeBan();
            }
        });
    }
    /**
     * Back always leads to the categories screen, and finishing drops this result screen from the
     * stack.
     */
    @Override
    public void onBackPressed() {
        Intent i=new Intent(ResultActivity.this,
                CategoriesActivity.class);
        startActivity(i);
        finish();
        super.onBackPressed();
    }
    /**
     * The click player is recreated here when onStop has released it.
     */
    @Override
    protected void onResume(){
        super.onResume();
        SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
        issound = myPrefs.getBoolean("KEY_ISSOUND", true);
        try{
            if(soundclick==null){soundclick = MediaPlayer.create(ResultActivity.this, R.raw.click);}
        }catch (Exception e){}
        // Resumes the AdMob banner that onPause paused.
        if(adview_4pics1word_result!=null){
            adview_4pics1word_result.resume();
        }
    }
    @Override
    protected void onPause(){
        super.onPause();
        if(adview_4pics1word_result!=null){
            adview_4pics1word_result.pause();
        }
    }
    @Override
    protected void onStop(){
        super.onStop();
        try{
            if(soundclick!=null){
                soundclick.release();
                soundclick=null;
            }
        }catch (Exception e){

        }
    }
    /**
     * The Facebook banner is only created when the ad type is 0, hence the null check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(fadview_4pics1word_result!=null){
            fadview_4pics1word_result.destroy();
        }
        if(adview_4pics1word_result!=null){
            adview_4pics1word_result.destroy();
        }
    }
    public void Set_font(){
        try{
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/DynoBold.ttf");
            bt_choitiep.setTypeface(tf);
            bt_khoeban.setTypeface(tf);
        }catch (Exception e){}
    }

    /**
     * Opens the next puzzle screen and finishes, so back from there does not return to this
     * result.
     */
    public void ChoiTiep(){
        if(issound){
            if(soundclick!=null){
                soundclick.start();
            }
        }
        startActivity(new Intent(this, PicsToWordActivity.class));
        finish();
    }
    /**
     * Unlike the home screen, no connectivity check comes before the share.
     */
    public void KhoeBan(){
        if(issound){
            if(soundclick!=null){
                soundclick.start();
            }
        }
        try{
            shareAppLinkViaFacebook();
        }catch (Exception e){}
    }
    private void shareAppLinkViaFacebook() {
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Play Game 4 Pics 1 Word with me!");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=ahihi.studiogamevn.whattheword4pics1word");
            startActivity(Intent.createChooser(shareIntent, "Share Game to your Friends !"));
        } catch (Exception e) {
        }
    }

    /**
     * With ad type 0 an AdMob banner is requested first, and a Facebook banner placed in the
     * container acts as a fallback. With any other value only AdMob is requested, with the npa
     * extra and no fallback.
     */
    public void LoadBannerAds(){
        if(loaiquangcao==0){
            adview_4pics1word_result = this.findViewById(R.id.adView_4picstoword_result);
            adViewContainer_4pics1word_result=this.findViewById(R.id.adViewContainer_4picstoword_result);
            // The Facebook banner is added to the container now but only loads when the AdMob
            // request fails.
            fadview_4pics1word_result= new com.facebook.ads.AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
            adViewContainer_4pics1word_result.addView(fadview_4pics1word_result);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            adview_4pics1word_result.loadAd(adRequest);
            adview_4pics1word_result.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {               //failed to load, do facebook banner and hide adview
                    adview_4pics1word_result.setVisibility(View.GONE);
                    adViewContainer_4pics1word_result.setVisibility(View.VISIBLE);
                    fadview_4pics1word_result.loadAd();
                    super.onAdFailedToLoad(errorCode);
                }
                @Override
                public void onAdLoaded() {                          //success load adview
                    adViewContainer_4pics1word_result.setVisibility(View.GONE);
                    adview_4pics1word_result.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
            });
        }else {
            //Admod gdpr
            Bundle extras = new Bundle();
            // The npa value of "1" asks AdMob for non-personalized ads. It is used when consent
            // stored ad type 1.
            extras.putString("npa","1");
            adview_4pics1word_result = this.findViewById(R.id.adView_4picstoword_result);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("your device id from logcat")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            adview_4pics1word_result.loadAd(adRequest);
        }
    }

}
