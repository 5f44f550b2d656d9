/*
 * Runs one level of a four-picture word puzzle. It loads the current question of the chosen
 * category from the question database and shows its four asset images. The answer letters and
 * random filler letters are shuffled over fourteen buttons, which the player taps into answer
 * slots. Level progress per category, the ruby balance (stored encrypted) and any hinted letters
 * all live in the MYSUGGET preferences file, which also supplies the category (KEY_LCH); most
 * actions reload from it before changing a value and commit straight after. Once every slot is
 * filled, XyLyKetQua checks the word; a correct answer saves the next level and opens
 * ResultActivity. Hints, removing a wrong letter and skipping a level cost rubies, and AdMob and
 * Facebook banner and full-screen ads are set up in onCreate.
 */
package ahihi.studiogamevn.whattheword4pics1word;

import ahihi.studiogamevn.Datahelper.CauHoi;
import ahihi.studiogamevn.Datahelper.QuanlyCauHoi;
import ahihi.studiogamevn.Hanller.MCrypt;
import ahihi.studiogamevn.Hanller.TextViewAndButton;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PicsToWordActivity extends AppCompatActivity {
    TableRow tbr1, tbr2, tbr3, tbr4; // cac dong chua textview va button ky tu
    Button bt_goiy, bt_removekitusai, bt_chiase, bt_skiplevel, bt_quaylai;
    TextView tv_cauhoi, tv_score;
    ImageView ivhinh1, ivhinh2, ivhinh3, ivhinh4;
    /**
     * Answer slots in screen order, row 1 then row 2. Only the first soluongkt are made visible
     * for a question, but XyLyKetQua concatenates all of them, so hidden slots must keep empty
     * text.
     */
    ArrayList<TextView> arrTV;
    /**
     * Letter buttons, row 3 then row 4. Button i shows arrTaoKiTuButonRanDom[i], so the two rows
     * must hold at least 14 buttons between them.
     */
    ArrayList<Button> arrBT;
    CauHoi cauhientai;
    List<CauHoi> ds_cauhoi;
    /**
     * score is the ruby balance; its 100 matches the value Load_RubyTuBoNho falls back to when
     * nothing valid is stored. version is passed unchanged to QuanlyCauHoi.createDataBase.
     */
    int version = 1, score = 100;
    /**
     * Answer letters first (positions 0 to soluongkt-1), then random filler letters up to position
     * 13; it is the unshuffled source for the buttons and for arrKyTuDung and arrKyTuSai.
     */
    String[] arrTaoThemKiTuDapAn = new String[14];
    /**
     * The same 14 letters in random order; index i is the text of arrBT button i.
     */
    String[] arrTaoKiTuButonRanDom = new String[14];
    /**
     * One entry per visible slot, in slot order, linking a slot to the button whose letter it
     * holds; isconnect tells whether the slot is filled.
     */
    ArrayList<TextViewAndButton> arrTandB = new ArrayList<>();
    /**
     * Filler letters still eligible for removal; RemoveButtonPress draws from it and removes each
     * letter it hides.
     */
    ArrayList<String> arrKyTuSai = new ArrayList<>();
    /**
     * The correct letter for each slot position; HintButtonPress reads position current from it.
     */
    ArrayList<String> arrKyTuDung = new ArrayList<>();

    /**
     * index is the zero-based level inside the current category and is what gets saved. chiso
     * counts filled slots, and the answer is checked when it reaches cauhientai.soluongkt.
     */
    int index = 0, chiso = 0;
    /**
     * While isSuggest is true, letter buttons are ignored and tapping a slot reveals its correct
     * letter. Every other toolbar action turns it off again.
     */
    Boolean isSuggest = false, issound = true;
    Animation animhoatHinh;
    String[] arrdapan;
    MediaPlayer soundclick, soundwin, soundloss;
    /**
     * Category number: 0 to 3 map to the CHUDE1 to CHUDE4 preference keys, and every other value
     * falls into the CHUDE5 keys.
     */
    int loaicauhoi = 0;

    /**
     * slopen counts exits confirmed in Back_Game and is persisted as KEY_OPEN, so it keeps growing
     * across sessions.
     */
    int index_chude1 = 0, index_chude2 = 0, index_chude3 = 0, index_chude4 = 0, index_chude5=0,  slopen=0;
    /**
     * Becomes true only when the player accepts the rating prompt in KTApp, which stops that
     * prompt for good.
     */
    Boolean ktapp=false;

    /**
     * Messages for a wrong answer, picked at random with indices min to maxi; maxi must stay at
     * the last index of this array.
     */
    String[] traloisaiNN = {"Sorry, your answer was incorrect.", "Your answer is wrong.", "You're wrong, you should use the Hint method!", "You can't solve it? Need some help? Get the Asks Facebook."};


    RelativeLayout adViewContainer_4pics1word;
    private AdView adview_4pics1word; // quang cao banner
    private com.google.android.gms.ads.InterstitialAd interstitial; // quang cao toan man hinh
    private static final int REQUEST_WRITE_STORAGE = 112;
    File imagepath;    //  thư mục chứa hình ảnh chụp màn hình gửi facebook
    /**
     * One entry per slot: the hinted letter, or a single space where no hint was used. It is saved
     * joined with "_" so hints survive leaving the level.
     */
    String[] arrSaveSuggest;
    /**
     * Delay before leaving after a correct answer; the ticks do nothing, only onFinish matters.
     */
    CountDownTimer checkgio;

    // quang cao dang bai cua facebook
    private com.facebook.ads.AdView fadview_4pics1word;
    private com.facebook.ads.InterstitialAd finterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Ẩn thanh trạng thái( title)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // kiem tra do phan giai man hinh
        DisplayMetrics metrics = new DisplayMetrics();
        // The layout is picked from exact pixel sizes. For example, 480x800 and 320x480 get the
        // 480_800 layout, 720x1280 and 768x1280 get the 720_1280 layout, and anything else, such
        // as 1080x1920, gets the default layout.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenheight = metrics.heightPixels; // độ dài
        int screenwidth = metrics.widthPixels; // độ rộng
        if (screenwidth == 320 && (screenheight > 400 && screenheight < 500)) {
            setContentView(R.layout.activity_pics_to_word_480_800); // Activity tren man hinh trung binh
        } else if (screenwidth == 480 && (screenheight >= 700 && screenheight < 900)) {
            setContentView(R.layout.activity_pics_to_word_480_800); // Activity tren man hinh trung binh
        } else if ((screenwidth == 720 || screenwidth == 768) && (screenheight >= 1100 && screenheight < 1300)) {
            setContentView(R.layout.activity_pics_to_word_720_1280); // Activity tren man hinh trung binh
        } else {
            setContentView(R.layout.activity_pics_to_word);  // Activity ren man hinh rong
        }
        // AN THANH TIEU DE TREN DAU
        getSupportActionBar().hide();


        tbr1 = findViewById(R.id.tableRow1);
        tbr2 = findViewById(R.id.tableRow2);
        tbr3 = findViewById(R.id.tableRow3);
        tbr4 = findViewById(R.id.tableRow4);
        bt_goiy = findViewById(R.id.bt_goiy);
        bt_removekitusai = findViewById(R.id.bt_reload);
        bt_chiase = findViewById(R.id.button_facebook);
        bt_skiplevel = findViewById(R.id.bt_skip);
        bt_quaylai = findViewById(R.id.button_quayve);
        tv_cauhoi = findViewById(R.id.tv_cauhoi);
        tv_score = findViewById(R.id.tvdiemso);
        ivhinh1 = findViewById(R.id.imageView_hinhanh1);
        ivhinh2 = findViewById(R.id.imageView_hinhanh2);
        ivhinh3 = findViewById(R.id.imageView_hinhanh3);
        ivhinh4 = findViewById(R.id.imageView_hinhanh4);


        // lay du lieu tu che do cau hoi
        SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
        // Sound setting, category, exit count, rating flag and ad source all come from the same
        // MYSUGGET file the rest of the screen writes to.
        issound = myPrefs.getBoolean("KEY_ISSOUND", true);
        loaicauhoi = myPrefs.getInt("KEY_LCH", 0);
        slopen=myPrefs.getInt("KEY_OPEN",0);
        ktapp=myPrefs.getBoolean("KEY_KTAPP", false);
        loaiquangcao=myPrefs.getInt("KEY_LOAIQUANGCAO",0);

        // The lists must exist before getAllTextViewAndButton fills them. The calls below run in a
        // required order: slots and buttons are collected before listeners are attached and before
        // LoadCauHoi writes letters into them, and the level index is loaded before LoadCauHoi
        // picks the question.
        arrTV = new ArrayList<>();
        arrBT = new ArrayList<>();
        Load_RubyTuBoNho();
        Load_CauHoiTuBoNho();
        getAllTextViewAndButton();

        EventTextview();
        EventButton();
        LoadCauHoi();
        Set_font();
        KTApp();

        // Both ad setups run here, before any tap can reach the interstitial.isLoaded() and
        // finterstitialAd.isAdLoaded() calls, which use these fields without a null check.
        LoadBannerAds();
        ShowFullScreenAds();

        // public button
        bt_goiy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Goiy_Game();
            }
        });

        bt_removekitusai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Remove_KT_Game();
            }
        });

        bt_chiase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChiaSe_Game();
            }
        });

        bt_skiplevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkipLevel_Game();
            }
        });

        bt_quaylai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Back_Game();
            }
        });

        tv_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetRuby_Game();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Back_Game();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // cau hinh lai man hinh
        Load_RubyTuBoNho();
        // The balance is reloaded on every return to this screen, so a value stored while another
        // activity was in front is what gets shown.
        tv_score.setText(score + "");

        try {
            // Players are rebuilt on a resume after onStop released them; one kept through a pause
            // or a direct onResume call is used again. Any of them may be null, which is why every
            // play site checks for null first.
            if (soundclick == null) {
                soundclick = MediaPlayer.create(this, R.raw.click);
            }
            if (soundwin == null) {
                soundwin = MediaPlayer.create(this, R.raw.win);
            }
            if (soundloss == null) {
                soundloss = MediaPlayer.create(this, R.raw.over);
            }
        } catch (Exception e) {
        }


        // resume banner ads
        if (adview_4pics1word != null) {
            adview_4pics1word.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adview_4pics1word != null) {
            adview_4pics1word.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each released player is set to null so that play sites skip it until onResume creates a
        // new one.
        try {
            if (soundclick != null) {
                soundclick.release();
                soundclick = null;
            }
            if (soundwin != null) {
                soundwin.release();
                soundwin = null;
            }
            if (soundloss != null) {
                soundloss.release();
                soundloss = null;
            }

        } catch (Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        // The Facebook banner is created only when loaiquangcao is 0, so it can be null here; the
        // AdMob banner and Facebook interstitial are checked the same way.
        super.onDestroy();
        //remove the banner
        if (fadview_4pics1word != null) {
            fadview_4pics1word.destroy();
        }
        if (adview_4pics1word!=null){
            adview_4pics1word.destroy(); // remove allbanner admob
        }
        if(finterstitialAd!=null){
            finterstitialAd.destroy();
        }
    }

    // set font chung cho tieu de va diem
    public void Set_font() {

        try {
            // If the font asset cannot be loaded, the exception is swallowed and both views keep
            // their default typeface.
            Typeface font = Typeface.createFromAsset(getAssets(),
                    "fonts/DynoBold.ttf");
            tv_cauhoi.setTypeface(font);
            tv_score.setTypeface(font);

        } catch (Exception ed) {

        }

    }


    /**
     * Reads the saved level for the current category into its index_chudeN field and into index.
     * For example, KEY_LCH 2 reads KEY_CS_CHUDE3, and a category never played starts at 0.
     */
    public void Load_CauHoiTuBoNho() {
        SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
        loaicauhoi=myPrefs.getInt("KEY_LCH", 0);
        if(loaicauhoi==0){
            index_chude1=myPrefs.getInt("KEY_CS_CHUDE1", 0);
            index=index_chude1;
        }
        else if(loaicauhoi==1){
            index_chude2=myPrefs.getInt("KEY_CS_CHUDE2", 0);
            index=index_chude2;
        }
        else if(loaicauhoi==2){
            index_chude3=myPrefs.getInt("KEY_CS_CHUDE3", 0);
            index=index_chude3;
        }
        else if(loaicauhoi==3){
            index_chude4=myPrefs.getInt("KEY_CS_CHUDE4", 0);
            index=index_chude4;
        }
        else {
            index_chude5=myPrefs.getInt("KEY_CS_CHUDE5", 0);
            index=index_chude5;
        }

    }

    /**
     * Writes index back under the key of the current category, mirroring Load_CauHoiTuBoNho's
     * mapping so that each category keeps its own progress.
     */
    public void Save_CauHoiXuongBoNho() {
        SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        if(loaicauhoi==0){
            index_chude1=index;
            editor.putInt("KEY_CS_CHUDE1", index_chude1);
        }
        else if(loaicauhoi==1){
            index_chude2=index;
            editor.putInt("KEY_CS_CHUDE2", index_chude2);
        }
        else if(loaicauhoi==2){
            index_chude3=index;
            editor.putInt("KEY_CS_CHUDE3", index_chude3);
        }
        else if(loaicauhoi==3){
            index_chude4=index;
            editor.putInt("KEY_CS_CHUDE4", index_chude4);
        }
        else {
            index_chude5=index;
            editor.putInt("KEY_CS_CHUDE5", index_chude5);
        }
        // commit writes synchronously, so the activity started right after this already sees the
        // new level.
        editor.commit();
    }


    /**
     * MCrypt key used for both encrypting and decrypting the stored balance; it must stay the same
     * between a save and a later load.
     */
    String key_AES = "kiemtiennuoivo.colennao.ahihi.studiogamevn.whatthewords";

    /**
     * Loads the ruby balance from the encrypted KEY_LINKDOWMLOAD_ABC_KT value. If the key is
     * missing, the encrypted "100" is used, so a first run starts with 100 rubies. If the
     * decrypted text is not a number, the same default is decrypted again, giving 100. Any other
     * exception leaves score as it was.
     */
    public void Load_RubyTuBoNho() {
        try {
            SharedPreferences sharedPref = getSharedPreferences("MYSUGGET",
                    Context.MODE_PRIVATE);
            String encryptedDefault = MCrypt.encrypt(key_AES,
                    "100");

            String storedScore = sharedPref.getString(
                    "KEY_LINKDOWMLOAD_ABC_KT", encryptedDefault);
            storedScore = MCrypt.decrypt(key_AES, storedScore);
            try {
                score = Integer.parseInt(storedScore.trim());
            } catch (Exception er) {
                // Fallback when the stored value decrypts to something other than an integer: the
                // encrypted default is decrypted, so score becomes 100.
                score = Integer.parseInt(MCrypt.decrypt(key_AES, encryptedDefault).trim());
            }

        } catch (Exception e) {
        }
    }

    /**
     * Saves score encrypted under the key Load_RubyTuBoNho reads. If encryption throws, only the
     * plain copy below is written.
     */
    public void Save_RubyXuongBoNho() {
        SharedPreferences prefer1 = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer1.edit();
        // mã hóa
        try {
            String temp=String.valueOf(score);
            temp = MCrypt.encrypt(key_AES,
                    temp);
            editor.putString("KEY_LINKDOWMLOAD_ABC_KT", temp);
        } catch (Exception e) {
        }
        // A plain integer copy of the balance; the loading code here reads only the encrypted key.
        editor.putInt("KEY_RUBY_SCORE", score);
        editor.commit();
    }

    /**
     * Collects every slot and button once per activity. The casts require rows 1 and 2 to contain
     * only TextViews and rows 3 and 4 only Buttons. Slots start hidden and empty, and ShowTextView
     * reveals as many as the answer needs.
     */
    public void getAllTextViewAndButton() {
        // getAll
        for (int i = 0; i < tbr1.getChildCount(); i++) {
            TextView tv = (TextView) tbr1.getChildAt(i);
            tv.setVisibility(View.GONE);
            tv.setText("");
            arrTV.add(tv);
        }

        for (int i = 0; i < tbr2.getChildCount(); i++) {
            TextView tv = (TextView) tbr2.getChildAt(i);
            tv.setVisibility(View.GONE);
            tv.setText("");
            arrTV.add(tv);
        }

        for (int i = 0; i < tbr3.getChildCount(); i++) {
            Button bt = (Button) tbr3.getChildAt(i);
            bt.setVisibility(View.VISIBLE);
            arrBT.add(bt);
        }

        for (int i = 0; i < tbr4.getChildCount(); i++) {
            Button bt = (Button) tbr4.getChildAt(i);
            bt.setVisibility(View.VISIBLE);
            arrBT.add(bt);
        }

    }

    // XỬ LY KET QUA
    public void XyLyKetQua() {
        // Joins the "_"-separated letters of kitu into the expected word. It compares that word,
        // ignoring case, with the slot texts joined in order; a correct answer saves progress and
        // leaves for ResultActivity, and a wrong one shakes the slots and shows a random message.
        String[] kytungoc = cauhientai.kitu.split("_");
        int i;
        String dapandung = "";
        for (i = 0; i < kytungoc.length; i++) {
            dapandung += kytungoc[i];
        }
        // Hidden slots hold "" and so add nothing. For a 4-letter answer only slots 0 to 3
        // contribute.
        String ketqua = "";
        for (i = 0; i < arrTV.size(); i++) {
            ketqua = ketqua + arrTV.get(i).getText();
        }

        // Example: kitu "C_A_K_E" gives "CAKE", and slots holding c, a, k, e give "cake", which
        // matches.
        if (ketqua.toLowerCase().trim().equalsIgnoreCase(dapandung.toLowerCase())) {
            // The balance is reloaded before the 20-ruby reward, so the reward is added to the
            // stored value rather than to a value that may be out of date.
            Load_RubyTuBoNho();
            // The level is advanced before saving, so the saved index already points at the next
            // question.
            index++;
            score = score + 20;

            // lưu lại trong bộ nhớ
            Save_RubyXuongBoNho();
            Save_CauHoiXuongBoNho();

            // lay du lieu tu che do cau hoi
            SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
            loaicauhoi=myPrefs.getInt("KEY_LCH", 0);

            SharedPreferences.Editor editor = myPrefs.edit();
            editor.putString("KEY_ANWSER", cauhientai.dapan);
            // Empties the saved hints for this category, so the next level starts with none.
            // KEY_ANWSER above keeps this question's dapan after the activity finishes.
            if(loaicauhoi==0)
            {
                editor.putString("KEYSUGGEST_CH_CD1", "");
            }
            else if(loaicauhoi==1)
            {
                editor.putString("KEYSUGGEST_CH_CD2", "");
            }
            else if(loaicauhoi==2)
            {
                editor.putString("KEYSUGGEST_CH_CD3", "");
            }
            else if(loaicauhoi==3)
            {
                editor.putString("KEYSUGGEST_CH_CD4", "");
            }
            else
            {
                editor.putString("KEYSUGGEST_CH_CD5", "");
            }
            editor.commit();

            // The solved slots are locked like hinted ones, so no letter can be taken back and
            // the answer checked again during the delay below.
            for (i = 0; i < arrTV.size(); i++) {
                arrTV.get(i).setEnabled(false);
                arrTV.get(i).setTextColor(Color.parseColor("#3eaa36"));
                animhoatHinh = AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.shakewin); // nạp animation
                arrTV.get(i).startAnimation(animhoatHinh);
            }

            if (issound && soundwin != null) {
                soundwin.start();
            }
            // Waits 1.4 s so the win animation and sound can play before switching screens; the
            // stop in onFinish cuts the sound off if it is still playing.
            checkgio=new CountDownTimer(1400, 700) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {


                    if(issound&& soundwin!=null && soundwin.isPlaying()){
                        soundwin.stop();

                    }
                    Intent inten = new Intent(PicsToWordActivity.this, ResultActivity.class);
                    startActivity(inten);
                    // Shows a full-screen ad after every fourth solved level; index has already
                    // been increased, so solving level 4 (index 3 to 4) triggers it. AdMob is
                    // tried first and Facebook only if AdMob has nothing loaded.
                    if (index != 0 && (index % 4 == 0)) {
                        // mở quảng cáo
                        if(interstitial.isLoaded()){
                            interstitial.show();
                        }
                        else if(finterstitialAd.isAdLoaded()){
                            finterstitialAd.show();
                        }

                    }
                    // Closing this screen means a fresh PicsToWordActivity must be started to play
                    // the next level.
                    finish();
                }

            }.start();


        } else {
            // On a wrong answer the slots stay filled; the player taps them to take letters back.
            for (i = 0; i < arrTV.size(); i++) {
                animhoatHinh = AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.shakewin); // nạp animation
                arrTV.get(i).startAnimation(animhoatHinh);
            }
            if (issound && soundloss != null) {
                soundloss.start();
            }

            // loi: chon ngau nhien 1 thong bao trong khoang [min, maxi]
            Toast thongbao = Toast.makeText(getApplicationContext(),
                    traloisaiNN[min + (int) (Math.random() * (maxi - min + 1))], Toast.LENGTH_SHORT);
            // The message index is min + (int)(Math.random() * 4): Math.random() is below 1, so
            // the result is 0 to 3, one of the four entries in traloisaiNN.
            thongbao.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            thongbao.show();

        }
    }

    /**
     * Gives every letter button one listener. Outside hint mode, a tap moves the button's letter
     * into the first empty slot in slot order and hides the button. The answer is checked as soon
     * as the number of filled slots equals the answer length.
     */
    public void EventButton() {
        for (int i = 0; i < arrBT.size(); i++) {
            final Button bt = arrBT.get(i);
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tat ca cac button lam viec o day
                    if (issound && soundclick != null) {
                        soundclick.start();
                    }
                    // In hint mode letter buttons do nothing except play the click, so the player
                    // has to pick a slot.
                    if (!isSuggest) {
                        for (int i = 0; i < arrTandB.size(); i++) {
                            TextViewAndButton tb = arrTandB.get(i);
                            if (!tb.isconnect) {
                                tb.button = bt;
                                tb.isconnect = true;
                                bt.setVisibility(View.INVISIBLE);
                                tb.textview.setText(bt.getText());
                                arrTandB.set(i, tb);
                                // chiso is kept in step with the isconnect flags: incremented here
                                // and decremented when a slot is emptied.
                                chiso++;
                                if (chiso == cauhientai.soluongkt) {
                                    XyLyKetQua();
                                }
                                break;
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Gives every slot a listener bound to its index. A tap on a filled slot puts its letter back
     * on its button, and in hint mode the same tap then reveals the correct letter for that
     * position. Hinted slots are disabled by setSuggest, so they no longer receive clicks and stay
     * locked.
     */
    public void EventTextview() {
        for (int i = 0; i < arrTV.size(); i++) {
            final int temp = i;
            arrTV.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1 ktu binh thuong
                    if (issound && soundclick != null) {
                        soundclick.start();
                    }
                    TextViewAndButton tb = arrTandB.get(temp);
                    // Emptying the slot first lets a hint replace a wrong letter already placed
                    // there.
                    if (tb.isconnect) {
                        tb.textview.setText("");
                        tb.isconnect = false;
                        tb.button.setVisibility(View.VISIBLE);
                        arrTandB.set(temp, tb);
                        chiso--;
                    }

                    // The hint is saved immediately, and a hint can fill the last empty slot, so
                    // the answer is checked here as well.
                    if (isSuggest) {
                        HintButtonPress(temp, tb);
                        // Records the revealed letter at this slot's position so LoadSuggest can
                        // restore it later.
                        arrSaveSuggest[temp]=tb.textview.getText().toString();
                        SaveSugget();// luu lai goi y
                        // check kq neu du
                        if (chiso == cauhientai.soluongkt) {
                            XyLyKetQua();
                        }

                    }
                    // Stops the hint-mode shake on every slot after any slot tap.
                    for (int i = 0; i < arrTV.size(); i++) {
                        arrTV.get(i).clearAnimation();
                    }
                }
            });

        }
    }

    /**
     * Shows question i of ds_cauhoi as level index+1 and loads its four images. It then builds the
     * buttons and slots for it; a failed image load leaves the remaining images as they were and
     * still builds the letters.
     */
    public void HienThi(int i) {
        cauhientai = ds_cauhoi.get(i);
        tv_cauhoi.setText("Level " + (index + 1));
        tv_score.setText(score + "");

        try {
            // Image names come from the question id. For example, _id 12 loads Pics/h12_1.jpg
            // through Pics/h12_4.jpg.
            ivhinh1.setImageBitmap(getBitmapFromAssets("h" + cauhientai._id + "_1.jpg"));
            ivhinh2.setImageBitmap(getBitmapFromAssets("h" + cauhientai._id + "_2.jpg"));
            ivhinh3.setImageBitmap(getBitmapFromAssets("h" + cauhientai._id + "_3.jpg"));
            ivhinh4.setImageBitmap(getBitmapFromAssets("h" + cauhientai._id + "_4.jpg"));


        } catch (Exception e) {

        }
        TaoDapAnNgauNhien();

    }

    /**
     * Builds the letter pool for cauhientai: the answer letters followed by random filler letters
     * to 14 in all, shuffled onto the buttons. It also fills the correct-letter and filler lists,
     * resets the hint record, and then creates the slots and restores saved hints. The answer must
     * have at most 14 letters to fit the arrays.
     */
    public void TaoDapAnNgauNhien() {
        try {

            String[] kytungoc = cauhientai.kitu.split("_");
            arrdapan = new String[kytungoc.length];

            int i, dem;
            // chep cac ky tu dap an vao dau mang
            for (i = 0; i < kytungoc.length; i++) {
                arrTaoThemKiTuDapAn[i] = kytungoc[i];
            }
            Random r = new Random();

            // Fills the remaining positions with random capitals; a 4-letter word gets 10 fillers
            // at positions 4 to 13. A filler can repeat a letter of the answer.
            for (dem = kytungoc.length; dem < arrTaoThemKiTuDapAn.length; dem++) {
                // nextInt(26) gives 0 to 25, so the code is 65 to 90, the ASCII range for 'A' to
                // 'Z'.
                int chuStringRandom = r.nextInt(26) + 65; // van bang ASCII
                arrTaoThemKiTuDapAn[dem] = "" + (char) chuStringRandom;
            }
            // hoan doi cho Button
            Random rd = new Random();
            ArrayList<Integer> duplicate = new ArrayList<>(); //Mảng phục vụ việc kiểm tra trùng
            int countcharacter = 0; // bien dem cho mang
            // Shuffles by drawing random target positions and retrying any already used, so each
            // of the 14 letters lands on exactly one distinct button. For example, if letter 0
            // draws 9 and letter 1 also draws 9, the draw is repeated until an unused position
            // comes up.
            while (countcharacter != arrTaoKiTuButonRanDom.length) {
                // lap den khi moi vi tri cua mang deu duoc gan
                //Tạo số rd bất kỳ
                int randomNumber = rd.nextInt(arrTaoThemKiTuDapAn.length);

                //Kiểm tra tồn tại trong mảng
                if (duplicate.contains(randomNumber)) {
                    // vi tri da dung thi tao lai so khac
                    continue;
                } else {
                    // vi tri chua dung thi gan ky tu vao
                    duplicate.add(randomNumber);
                    arrTaoKiTuButonRanDom[randomNumber] = arrTaoThemKiTuDapAn[countcharacter];
                    countcharacter++;
                }
            }

            // The first soluongkt entries of the unshuffled pool are the answer letters in order;
            // this relies on soluongkt equalling the number of "_"-separated letters in kitu.
            arrKyTuDung.clear();
            // Lay key đúng đáp
            for (dem = 0; dem < cauhientai.soluongkt; dem++) {
                arrKyTuDung.add(arrTaoThemKiTuDapAn[dem]);
            }
            // A fresh hint record of one space per slot; LoadSuggest replaces it if this category
            // has saved hints.
            arrSaveSuggest=new String[arrKyTuDung.size()];
            for (dem = 0; dem < arrSaveSuggest.length; dem++) {
                arrSaveSuggest[dem]=" ";
            }

            // Everything after the answer letters is a filler, so this list gets 14 - soluongkt
            // entries.
            arrKyTuSai.clear();
            // Lay ky tu sai
            for (dem = cauhientai.soluongkt; dem < arrTaoThemKiTuDapAn.length; dem++) {
                arrKyTuSai.add(arrTaoThemKiTuDapAn[dem]);
            }

            // The order matters: buttons need their text and ShowTextView must create the arrTandB
            // entries before LoadSuggest can match hinted letters to buttons and slots.
            SetTextButton();
            ShowTextView();
            LoadSuggest();

        } catch (Exception e) {
        }

    }

    /**
     * Copies the shuffled letters onto the buttons, one per button; a missing button would stop
     * this loop, since arrBT.get fails past its end.
     */
    public void SetTextButton() {
        int i = 0;
        for (String letter : arrTaoKiTuButonRanDom) {
            arrBT.get(i).setText(letter);
            i++;
        }
    }

    // hien thi len textview mac dinh khi da tao dap an cua cau hoi
    public void ShowTextView() {
        // Shows one slot per answer letter and appends a new unfilled link for each, so arrTandB
        // index i always matches slot i.
        int i;
        for (i = 0; i < cauhientai.soluongkt; i++) {
            arrTV.get(i).setVisibility(View.VISIBLE);
            TextViewAndButton tb = new TextViewAndButton();
            tb.textview = arrTV.get(i);
            arrTandB.add(tb);
        }
    }


    /**
     * Restores hints saved for the current category when a level is reopened. Each position whose
     * saved entry is not a single space is revealed again. The letter itself comes from
     * arrKyTuDung; the saved string only marks which positions were hinted.
     */
    public void LoadSuggest() {
        String goiy="";
        try {

            SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
            loaicauhoi=myPrefs.getInt("KEY_LCH", 0);
            if(loaicauhoi==0)
            {
                goiy = myPrefs.getString("KEYSUGGEST_CH_CD1", "");
            }
            else if(loaicauhoi==1)
            {
                goiy = myPrefs.getString("KEYSUGGEST_CH_CD2", "");
            }
            else if(loaicauhoi==2)
            {
                goiy = myPrefs.getString("KEYSUGGEST_CH_CD3", "");
            }
            else if(loaicauhoi==3)
            {
                goiy = myPrefs.getString("KEYSUGGEST_CH_CD4", "");
            }
            else
            {
                goiy = myPrefs.getString("KEYSUGGEST_CH_CD5", "");
            }
            // Example: "C_ _ _T" splits into ["C", " ", " ", "T"], so slots 0 and 3 are revealed
            // again.
            if(!goiy.equals(""))// neu tren may co goi y thi xuat ra
            {
                arrSaveSuggest=goiy.split("_");
                for (int i=0; i<arrSaveSuggest.length;i++){
                    if(!arrSaveSuggest[i].equals(" ")){
                     // isSuggest is false while the level loads, so setSuggest fills these slots
                     // without charging rubies a second time.
                     HintButtonPress(i,arrTandB.get(i));
                    }
                }
            }

        } catch (IndexOutOfBoundsException e) {

        }
    }

    /**
     * Joins the hint record with "_" and saves it under the current category's key. For example,
     * {"C", " ", " ", "T"} becomes "C_ _ _T". It assumes arrSaveSuggest has at least one entry.
     */
    public void SaveSugget(){
        String str=arrSaveSuggest[0];
        for(int i=1; i<arrSaveSuggest.length;i++){
            str=str+"_"+arrSaveSuggest[i];
        }
        // lay du lieu tu che do cau hoi
        SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
        loaicauhoi=myPrefs.getInt("KEY_LCH", 0);

        SharedPreferences.Editor editor = myPrefs.edit();
        if(loaicauhoi==0)
        {
            editor.putString("KEYSUGGEST_CH_CD1", str);
        }
        else if(loaicauhoi==1)
        {
            editor.putString("KEYSUGGEST_CH_CD2", str);
        }
        else if(loaicauhoi==2)
        {
            editor.putString("KEYSUGGEST_CH_CD3", str);
        }
        else if(loaicauhoi==3)
        {
            editor.putString("KEYSUGGEST_CH_CD4", str);
        }
        else
        {
            editor.putString("KEYSUGGEST_CH_CD5", str);
        }
        editor.commit();

    }


    // mo ky tu dung tai vi tri current: lay tu button con hien, neu khong co thi lay lai tu o da dien sai
    public void HintButtonPress(int current, TextViewAndButton tb) {

        // Reveals the correct letter for slot current. It first looks for a visible button with
        // that letter; if none is left, it takes the letter back from another unlocked slot that
        // holds it and reuses that slot's button.
        int dem = 0;

        String kitutimduoc = arrKyTuDung.get(current).toLowerCase();
        for (dem = 0; dem < arrBT.size(); dem++) {
            Button bt = arrBT.get(dem);
            String textbutton = bt.getText().toString().toLowerCase().trim();
            // Case-insensitive match on the trimmed button text; hidden buttons are skipped
            // because their letter already sits in a slot.
            if (bt.getVisibility() == View.VISIBLE && textbutton.equalsIgnoreCase(kitutimduoc.trim())) {
                setSuggest(bt, tb);
                break;

            }
        }

            // dem reaches arrBT.size() only when the search above found no matching visible button
            // and did not break.
            if (dem >= arrBT.size()) {
                int dem2 = 0;
                for (dem2 = 0; dem2 < arrTandB.size(); dem2++) {
                    TextViewAndButton tb2 = arrTandB.get(dem2);
                    String textbutton = arrTandB.get(dem2).textview.getText().toString();
                    // Only enabled slots qualify, so a letter already locked by an earlier hint is
                    // never taken back.
                    if (tb2.textview.isEnabled() && kitutimduoc.equalsIgnoreCase(textbutton.trim()) && tb2.isconnect) {
                        // xoa no
                        tb2.textview.setText("");
                        tb2.textview.setTextColor(Color.BLACK);
                        tb2.textview.setEnabled(true);
                        tb2.isconnect = false;
                        tb2.button.setVisibility(View.VISIBLE);
                        chiso--;
                        // Marks the target slot as empty so setSuggest is sure to attach the freed
                        // button to it.
                        tb.isconnect = false;
                        setSuggest(tb2.button, tb);
                        break;
                    }
            }
        }
    }

    /**
     * Attaches bt to slot tb and locks the slot: disabled and shown in green. It charges 15 rubies
     * only when the hint was bought through isSuggest, and always leaves hint mode afterwards. A
     * slot that is already filled is left untouched.
     */
    void setSuggest(Button bt, TextViewAndButton tb) {
        if (!tb.isconnect) {
            tb.button = bt;
            tb.isconnect = true;
            bt.setVisibility(View.INVISIBLE);

            tb.textview.setText(bt.getText());
            tb.textview.setEnabled(false);
            tb.textview.setTextColor(Color.parseColor("#3eaa36"));
            chiso++;

            // Restored hints arrive with isSuggest false and cost nothing; a bought hint is
            // charged only when it is actually placed.
            if (score >= 15 && isSuggest) {

                score = score - 15;
                tv_score.setText(score + "");
                // lưu lại trong bộ nhớ
                Save_RubyXuongBoNho();
            }

            // Each purchase reveals one letter; the player must buy again for the next.
            isSuggest = false;
        }

    }

    /**
     * Opens an image under the Pics folder of the app assets, decodes it and closes the stream. An
     * open failure is swallowed, so the stream passed to decodeStream can be null.
     */
    public Bitmap getBitmapFromAssets(String fileName) {
        AssetManager assetManager = getAssets();

        InputStream istr = null;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open("Pics/" + fileName);
        } catch (Exception e) {

        }

        bitmap = BitmapFactory.decodeStream(istr);
        if (istr != null) {
            try {
                istr.close();
            } catch (IOException e) {
            }
        }

        return bitmap;
    }

    /**
     * Makes sure the question database exists, then loads the current category's questions. It
     * shows question index, or a completion dialog when index is past the last question. For
     * example, with 30 questions and a saved index of 30, every level is done and the player goes
     * back to CategoriesActivity.
     */
    public void LoadCauHoi() {
        QuanlyCauHoi qlch = new QuanlyCauHoi(this);
        try {
            qlch.createDataBase(version);
        } catch (IOException e) {
        }

        ds_cauhoi = qlch.layNCauHoi(loaicauhoi);
        if (index < ds_cauhoi.size()) {
            HienThi(index);

        } else {
            AlertDialog.Builder alerdialog = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL);
            alerdialog.setTitle("Congratulations");
            alerdialog.setIcon(R.drawable.icon_info);
            alerdialog.setMessage("You have completed all level. More level will update for new version!").setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                            Intent qh = new Intent(PicsToWordActivity.this, CategoriesActivity.class);
                            startActivity(qh);
                            finish();

                        }
                    });

            AlertDialog aler = alerdialog.create();
            aler.show();
        }
        // The question list is already in memory, so the database helper can be closed once it is
        // loaded.
        qlch.close();


    }

    /**
     * Asks before leaving for CategoriesActivity, dropping hint mode first. On confirmation it may
     * show a full-screen ad and counts the exit.
     */
    public void Back_Game() {
        if (isSuggest) {
            ClearAnimHint();
        }
        isSuggest = false;
        AlertDialog.Builder alerdialog = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL);
        alerdialog.setTitle("Exit Game");
        alerdialog.setIcon(R.drawable.icon_info);
        alerdialog.setMessage("Are you want to exit game?").setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent intent = new Intent(PicsToWordActivity.this, CategoriesActivity.class);
                        startActivity(intent);
                        // The count is checked before it is increased. A stored slopen of 4 shows
                        // an ad and saves 5; 1 to 3 only count up, and the first exit (0) never
                        // shows one.
                        if (slopen !=0 && (slopen % 4 == 0) ) {
                            // mở quảng cáo
                            if(interstitial.isLoaded()){
                                interstitial.show();
                            }
                            else if(finterstitialAd.isAdLoaded()){
                                finterstitialAd.show();
                            }

                        }
                        slopen++;
                        SharedPreferences pref3 = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
                        SharedPreferences.Editor editor3 = pref3.edit();
                        editor3.putInt("KEY_OPEN", slopen);
                        editor3.commit();

                        finish();
                    }
                }).setNegativeButton("LATER",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog aler = alerdialog.create();
        aler.show();

    }

    public void ClearAnimHint(){
        for (int i = 0; i < arrTV.size(); i++) {
            arrTV.get(i).clearAnimation();
        }
    }

    /**
     * Drops hint mode and opens GetFreeRubyActivity; onResume reloads the balance on return.
     */
    public void GetRuby_Game() {
        if (issound && soundclick != null) {
            soundclick.start();
        }

        if(isSuggest){
            ClearAnimHint();
        }
        isSuggest = false;
        Intent intent = new Intent(getApplicationContext(),GetFreeRubyActivity.class);
        startActivity(intent);

    }


    /**
     * Offers a 15-ruby hint after reloading the balance. "Yes" with enough rubies only starts hint
     * mode and shakes the slots; the rubies are taken in setSuggest once the player taps a slot.
     * Without enough rubies it offers GetFreeRubyActivity instead.
     */
    public void Goiy_Game() {

        if (issound && soundclick != null) {
            soundclick.start();
        }
        Load_RubyTuBoNho();

        AlertDialog.Builder alerdialog = new AlertDialog.Builder(this,AlertDialog.THEME_TRADITIONAL);
        alerdialog.setTitle("Use hint");
        alerdialog.setIcon(R.drawable.icon_info);
        alerdialog.setMessage("Use 15 Ruby to open one correct letter!").setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The balance is checked here and again in setSuggest, since nothing is
                        // deducted until a letter is placed.
                        if (score >= 15) {
                            for (int i = 0; i < arrTV.size(); i++) {
                                animhoatHinh = AnimationUtils.loadAnimation(PicsToWordActivity.this, R.anim.shake); // nạp animation
                                arrTV.get(i).startAnimation(animhoatHinh);
                            }

                            Toast thongbao = Toast.makeText(PicsToWordActivity.this,
                                    "Please choise the Letter you want open ", Toast.LENGTH_SHORT);
                            thongbao.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                            thongbao.show();
                            isSuggest = true;
                        } else {
                            dialog.cancel();

                            AlertDialog.Builder alerdialog = new AlertDialog.Builder(PicsToWordActivity.this, AlertDialog.THEME_TRADITIONAL);
                            alerdialog.setTitle("Earn Free Ruby!");
                            alerdialog.setIcon(R.drawable.icon_info);
                            alerdialog.setMessage("You don't have enough Ruby to open the crossword! You can get free RUBY!" ).setPositiveButton("Earn Now",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();

                                            final Intent inten = new Intent(PicsToWordActivity.this,GetFreeRubyActivity.class);
                                            startActivity(inten);
                                        }
                                    });

                            AlertDialog aler = alerdialog.create();
                            aler.show();

                        }
                    }
                }).setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog aler = alerdialog.create();
        aler.show();

    }

    /**
     * Hides one visible button carrying a randomly chosen filler letter and removes that letter
     * from arrKyTuSai. If no shown button carries it, nothing is hidden and the list keeps the
     * letter. It needs a non-empty arrKyTuSai.
     */
    public void RemoveButtonPress() {
        int current = 0;
        Random rd = new Random();
        current = rd.nextInt(arrKyTuSai.size());
        String kituremove = arrKyTuSai.get(current);
        for (int i = 0; i < arrBT.size(); i++) {
            // isShown also requires the parent rows to be visible. Buttons already moved into a
            // slot are invisible and are skipped.
            if (arrBT.get(i).getText().toString().toLowerCase().equalsIgnoreCase(kituremove.toLowerCase()) && arrBT.get(i).isShown()) {
                arrBT.get(i).setVisibility(View.INVISIBLE);
                // remove(Object) drops only the first equal string, so a filler drawn twice still
                // has one copy left for a later removal.
                arrKyTuSai.remove(kituremove);
                break;
            }
        }

    }

    /**
     * Offers to remove one filler letter for 5 rubies after leaving hint mode and reloading the
     * balance. If the player cannot afford it, the dialog leads to GetFreeRubyActivity.
     */
    public void Remove_KT_Game() {

        if (issound && soundclick != null) {
            soundclick.start();
        }
        if (isSuggest) {
            ClearAnimHint();
        }
        isSuggest = false;

        Load_RubyTuBoNho();

        AlertDialog.Builder alerdialog = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL);
        alerdialog.setTitle("Remove Incorrect Letters");
        alerdialog.setIcon(R.drawable.icon_info);
        alerdialog.setMessage("Use 5 Ruby to remove one incorrect letters?").setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (score >= 5) {
                            int kitusai = arrKyTuSai.size();
                            // With no filler letters left nothing is charged. This check also
                            // keeps nextInt(0), which throws, from being reached in
                            // RemoveButtonPress.
                            if (kitusai != 0) {

                                score = score - 5;
                                tv_score.setText(score + "");
                                // lưu lại trong bộ nhớ

                                Save_RubyXuongBoNho();
                                // Re-saves the current hint record so it is stored together with
                                // the new balance.
                                SaveSugget();
                                RemoveButtonPress();
                                // A drawn filler that sits in a slot hides nothing, so its 5
                                // rubies are given back.
                                if (arrKyTuSai.size() == kitusai) {
                                    score = score + 5;
                                    tv_score.setText(score + "");
                                    Save_RubyXuongBoNho();
                                }

                            }
                        } else {
                            dialog.cancel();
                            android.app.AlertDialog.Builder alerdialog = new android.app.AlertDialog.Builder(PicsToWordActivity.this, android.app.AlertDialog.THEME_TRADITIONAL);
                            alerdialog.setTitle("Earn Free Ruby!");
                            alerdialog.setIcon(R.drawable.icon_info);
                            alerdialog.setMessage("You don't have enough Ruby to remove one letter. GET FREE RUBY" ).setPositiveButton("Earn Now",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            final Intent inten = new Intent(PicsToWordActivity.this,GetFreeRubyActivity.class);
                                            startActivity(inten);
                                        }
                                    });

                            android.app.AlertDialog aler = alerdialog.create();
                            aler.show();
                        }
                    }
                }).setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        android.app.AlertDialog aler = alerdialog.create();
        aler.show();

    }


    /**
     * Offers to skip the level for 120 rubies. On confirmation it saves the next level, clears
     * this category's saved hints and moves to ResultActivity the same way a correct answer does,
     * but without the win delay or an ad.
     */
    public void SkipLevel_Game() {

        if (issound && soundclick != null) {
            soundclick.start();
        }

        if (isSuggest) {
            ClearAnimHint();
        }
        isSuggest = false;
        Load_RubyTuBoNho();

        AlertDialog.Builder alerdialog = new AlertDialog.Builder(PicsToWordActivity.this,AlertDialog.THEME_TRADITIONAL);
        alerdialog.setTitle("Skip Level");
        alerdialog.setIcon(R.drawable.icon_info);
        alerdialog.setMessage("Use 120 Ruby to Skip this Level").setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The last question cannot be skipped. With 30 questions, index 29 shows
                        // the toast, and index 28 may skip to 29.
                        if (index < ds_cauhoi.size()-1) {
                            if (score >= 120) {
                                index++;
                                score = score - 120;
                                Save_RubyXuongBoNho();
                                // luu lai cau hoi
                                Save_CauHoiXuongBoNho();

                                SharedPreferences prefer = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefer.edit();
                                editor.putString("KEY_ANWSER", cauhientai.dapan);
                                if(loaicauhoi==0)
                                {
                                    editor.putString("KEYSUGGEST_CH_CD1", "");
                                }
                                else if(loaicauhoi==1)
                                {
                                    editor.putString("KEYSUGGEST_CH_CD2", "");
                                }
                                else if(loaicauhoi==2)
                                {
                                    editor.putString("KEYSUGGEST_CH_CD3", "");
                                }
                                else if(loaicauhoi==3)
                                {
                                    editor.putString("KEYSUGGEST_CH_CD4", "");
                                }
                                else
                                {
                                    editor.putString("KEYSUGGEST_CH_CD5", "");
                                }
                                editor.commit();
                                Intent inten = new Intent(PicsToWordActivity.this, ResultActivity.class);
                                startActivity(inten);
                                finish();

                            } else {
                                dialog.cancel();
                                android.app.AlertDialog.Builder alerdialog = new android.app.AlertDialog.Builder(PicsToWordActivity.this, android.app.AlertDialog.THEME_TRADITIONAL);
                                alerdialog.setTitle("Earn Free Ruby!");
                                alerdialog.setIcon(R.drawable.icon_info);
                                alerdialog.setMessage("You don't have enough Ruby to Skip This Level. GET FREE RUBY").setPositiveButton("Earn Now",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                final Intent inten = new Intent(PicsToWordActivity.this,GetFreeRubyActivity.class);
                                                startActivity(inten);
                                            }
                                        });

                                android.app.AlertDialog aler = alerdialog.create();
                                aler.show();

                            }

                        } else {

                            Toast.makeText(PicsToWordActivity.this, "You don't skip this level!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        android.app.AlertDialog aler = alerdialog.create();
        aler.show();
    }

    /**
     * Leaves hint mode and starts the screenshot share, asking for storage permission first when
     * needed.
     */
    public void ChiaSe_Game() { // share screenshot 1 image
        if (issound && soundclick != null) {
            soundclick.start();
        }
        if (isSuggest) {
            ClearAnimHint();
        }
        isSuggest = false;
        CheckQuyen();
    }

    /**
     * Captures the whole window through the root view's drawing cache. Turning the cache off first
     * discards the old cached bitmap, so the capture shows the current screen.
     */
    public Bitmap takeScreenshot() {
        View rootView = getWindow().getDecorView().getRootView();
        rootView.setDrawingCacheEnabled(false);
        rootView.setDrawingCacheEnabled(true);

        return rootView.getDrawingCache();
    }

    /**
     * Saves a screenshot and sends it through an ACTION_SEND chooser as an image stream. Any
     * failure, including a null file when storage is not mounted, is swallowed and nothing is
     * shared.
     */
    public void ShareImage() {
        Toast.makeText(this, "Take screenshot completed. Please share this to your friends.",
                Toast.LENGTH_SHORT).show();
        try {

            File file = saveBitmap(takeScreenshot());    //  đường dẫn lưu image
            Uri bmpUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                bmpUri = FileProvider.getUriForFile(this,
                        "ahihi.studiogamevn.whattheword4pics1word.fileprovider",
                        file);
            } else {
                bmpUri = Uri.fromFile(file);

            }

            //  dung 1 image để  chia sẻ facebook
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Your Friends!");
            shareIntent.putExtra(Intent.EXTRA_TITLE,"Play Game 4 Pics 1 Word with me!");
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.setType("image/*");

            startActivity(shareIntent);
        } catch (Exception e) {
        }
    }


    /**
     * Writes the bitmap as a JPEG to 4PicsToWord/screencauhoi.jpg in external storage, creating
     * the folder if needed; each share overwrites the same file.
     */
    public File saveBitmap(Bitmap bitmap) {
        String root = null;
        //  kiểm tra ảnh có thể ghi lên bộ nhớ ngoài hay ko
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) //check sdcard is available or not
        {
            root = Environment.getExternalStorageDirectory().getAbsolutePath();
            File myDir = new File(root + "/4PicsToWord");
            if (!myDir.exists())
                myDir.mkdirs();

            imagepath = new File(myDir.getPath() + "/screencauhoi.jpg");

            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(imagepath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();

            } catch (IOException e) {
            }

        }


        // When storage is not mounted nothing is written, and the path from an earlier share, or
        // null, is returned.
        return imagepath;
    }

    /**
     * Shares at once if write access to external storage is already granted. Otherwise it requests
     * it, and onRequestPermissionsResult continues the share.
     */
    public void CheckQuyen() {
        boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE);
        } else {
            ShareImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // Only one permission is requested, so checking the first result is enough; a
                // denial ends the share silently.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onResume();
                    ShareImage();
                }
            }
        }
    }

    /**
     * Inclusive index range for the random wrong-answer message in XyLyKetQua.
     */
    int min = 0, maxi = 3;

    /**
     * Asks for a rating on levels whose saved index is a non-zero multiple of 7, until the player
     * accepts once. It re-reads the index so the check uses the stored level.
     */
    public void KTApp() {
        Load_CauHoiTuBoNho();

         // For example, index 7 or 14 prompts, while 0 and 8 do not; "Later" leaves ktapp false,
         // so the prompt returns at the next multiple of 7.
         if(index!=0 && index%7==0 && !ktapp){
             AlertDialog.Builder alerdialog = new AlertDialog.Builder(PicsToWordActivity.this,AlertDialog.THEME_TRADITIONAL);
             alerdialog.setTitle("Rate Good Game!");
             alerdialog.setIcon(R.drawable.icon_info);
             alerdialog.setMessage("Rate this game will help game more fun and update new level soon. Thanks you very much!").setPositiveButton("OK! Good Game",
                     new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                             dialog.cancel();
                             openToast("Thanks you so much!",R.drawable.e_3);
                             SharedPreferences prefer=getSharedPreferences("MYSUGGET", MODE_PRIVATE);
                             SharedPreferences.Editor editor= prefer.edit();
                             // Stored before opening the store, so the prompt is not shown again
                             // even if the store cannot be opened.
                             editor.putBoolean("KEY_KTAPP", true);
                             editor.commit();

                             launchMarket();
                         }
                     }).setNegativeButton("Later",
                     new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                             dialog.cancel();
                             openToast("I will wait for you next time!",R.drawable.e_8);
                         }
                     });

             AlertDialog aler = alerdialog.create();
             aler.show();
         }

    }


    /**
     * Opens this app's store page through a market: URI. It returns false instead of throwing when
     * no installed app handles that URI.
     */
    private boolean launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }


    /**
     * Shows a short toast using the custom_toast layout with the given text and image resource;
     * any inflation error is swallowed and no toast appears.
     */
    private void openToast(String thongbao, int idhinh) {
        try {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_toast,
                    findViewById(R.id.custom_toast_layout));

            Toast toast = new Toast(this);

            ImageView hinh = layout
                    .findViewById(R.id.iv_custum_toast);
            TextView tv = layout
                    .findViewById(R.id.tv_custum_toast);
            tv.setText(thongbao);
            hinh.setImageResource(idhinh);

            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 10, 10);
            toast.setView(layout);
            toast.show();
        } catch (Exception e) {

        }


    }

    /**
     * Ad source read from KEY_LOAIQUANGCAO: 0 uses AdMob with a Facebook banner fallback, and any
     * other value requests non-personalized AdMob ads only.
     */
    int loaiquangcao=0; // load quang cao facebook hoac admob

    /**
     * Loads the banner for the chosen ad source. With source 0, a Facebook banner is placed in its
     * own container as a fallback and only loaded when the AdMob banner fails.
     */
    public void LoadBannerAds(){
        if(loaiquangcao==0){
            adview_4pics1word = findViewById(R.id.adView_4pics1word);
            adViewContainer_4pics1word = findViewById(R.id.adViewContainer_4pics1word);
            fadview_4pics1word = new com.facebook.ads.AdView(this,
                    getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
            adViewContainer_4pics1word.addView(fadview_4pics1word);

            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

            // Start loading the ad in the background.
            adview_4pics1word.loadAd(adRequest);

            // Only one banner is visible at a time: a failed AdMob load hides it and shows and
            // loads the Facebook container, and a successful load hides the container.
            adview_4pics1word.setAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adview_4pics1word.setVisibility(View.GONE);
                    adViewContainer_4pics1word.setVisibility(View.VISIBLE);
                    fadview_4pics1word.loadAd();
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    adViewContainer_4pics1word.setVisibility(View.GONE);
                    adview_4pics1word.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
            });

        }
        else {

            // The "npa" extra set to "1" asks AdMob for non-personalized ads.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adview_4pics1word = findViewById(R.id.adView_4pics1word);

            AdRequest request = new AdRequest.Builder()
                    .addTestDevice("your device id from logcat")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            adview_4pics1word.loadAd(request);

        }

    }
    /**
     * Creates and starts loading both full-screen ads, AdMob and Facebook; the two branches differ
     * only in the non-personalized AdMob request. Both fields must be set here, because the
     * ad-show code calls them without null checks.
     */
    public void ShowFullScreenAds(){
        if(loaiquangcao==0){
            interstitial = new com.google.android.gms.ads.InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-3940256099942544/1033173712"); // ads mau
            AdRequest adRequest = new AdRequest.Builder().build(); // quang cao admob
            interstitial.loadAd(adRequest);


            finterstitialAd=new com.facebook.ads.InterstitialAd(this, getString(R.string.facebook_fullscreen_id));
            finterstitialAd.loadAd();

        }
        else {
            interstitial = new com.google.android.gms.ads.InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-3940256099942544/1033173712"); // ads mau
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            AdRequest request = new AdRequest.Builder()
                    .addTestDevice("your device id from logcat")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            interstitial.loadAd(request);

            finterstitialAd=new com.facebook.ads.InterstitialAd(this, getString(R.string.facebook_fullscreen_id));
            finterstitialAd.loadAd();
        }

    }


}
