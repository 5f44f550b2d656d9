/*
 * The home screen reads the sound and ad-type flags from the "MYSUGGET" preferences, starts an
 * ad-consent check, and adds a daily ruby bonus to an encrypted score. It then wires six buttons
 * to play, share, rate, high score, free ruby and sound toggle actions. A click sound is played by
 * each action except the sound toggle, and only when issound is true and a player exists. That
 * player is created in onResume and released in onStop. Consent results are written back to the
 * same preferences as KEY_LOAIQUANGCAO, where ResultActivity reads them when choosing its banner
 * request.
 */
package ahihi.studiogamevn.whattheword4pics1word;

import ahihi.studiogamevn.Hanller.ConnectionDetector;
import ahihi.studiogamevn.Hanller.MCrypt;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends AppCompatActivity {

	Button bt_play, bt_sharegame,bt_earnruby,bt_hightscore,bt_rating,bt_setsound;
	TextView tv_appgame;

	Animation anim_appgame;

	//Khai báo câu hỏi

	int index=0;
	int tongsocauhoi=250;

	Date ngayhtai,ngaycu;
	private int Ngay,Thang,Nam;
	SimpleDateFormat dd;
	String ngayshare="";
	int score = 0;


	MediaPlayer soundclick;
	Boolean issound=true;
	ConnectionDetector cd;
	/**
	 * Key string passed to every MCrypt.encrypt and MCrypt.decrypt call for the stored ruby score,
	 * so the saved value only reads back with this same string.
	 */
	String key_AES = "kiemtiennuoivo.colennao.ahihi.studiogamevn.whatthewords";

	int loaiquangcao =0;
	/**
	 * Held so showForm can show the consent form once the form's load callback fires.
	 */
	private ConsentForm form;


	/**
	 * The views must be found before LoadSound and Set_font run, because both set properties on
	 * these buttons and text view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		getSupportActionBar().hide();
		bt_setsound = findViewById(R.id.button_settingsound);
		bt_play = findViewById(R.id.button_choinhanh);
		bt_sharegame = findViewById(R.id.button_sharegame);
		bt_rating = findViewById(R.id.button_rating);
		bt_hightscore = findViewById(R.id.button_hightscore);
		bt_earnruby = findViewById(R.id.button_earnruby);
		tv_appgame = findViewById(R.id.tv_app_name);

		// Sound and ad-type flags are read before LoadSound, which picks the sound icon from
		// issound.
		SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
		issound = myPrefs.getBoolean("KEY_ISSOUND", true);
		loaiquangcao = myPrefs.getInt("KEY_LOAIQUANGCAO",0);

		// The consent request completes asynchronously, so its result only changes the stored
		// preference and not the loaiquangcao value read just above.
		checkForConsent();
		cd= new ConnectionDetector(MainActivity.this);

		LoadSound();
		AddPointDaily();
		Set_font();

		// The shake animation keeps running on the rating button until RateGame clears it.
		anim_appgame = AnimationUtils.loadAnimation(MainActivity.this,R.anim.shake);
		bt_rating.startAnimation(anim_appgame);


		bt_play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayGame();
			}
		});
		bt_sharegame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareGame();
			}
		});
		bt_rating.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RateGame();
			}});
		bt_hightscore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HighScoreGame();
			}});
		bt_earnruby.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GetRubyGame();
			}
		});
		bt_setsound.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSoundGame();
			}
		});
	}

	/**
	 * The sound flag is re-read here so the stored value is picked up each time this screen
	 * returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
		issound = myPrefs.getBoolean("KEY_ISSOUND", true);
		try{
			// MediaPlayer.create can return null, so every caller checks soundclick before
			// starting it. A player kept through a pause without a stop is used again.
			if(soundclick==null){soundclick = MediaPlayer.create(MainActivity.this, R.raw.click);}
		}catch (Exception e){}

	}

	/**
	 * The player is released and set to null so that onResume builds a new one when the screen is
	 * shown again.
	 */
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



	public void Set_font(){
		try{
			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/DynoBold.ttf");
			tv_appgame.setTypeface(tf);
			bt_play.setTypeface(tf);

		}catch (Exception e){
		}
	}

	private void LoadSound()
	{
		if(issound){
			bt_setsound.setBackgroundResource(R.drawable.bt_soundon);
		}else {
			bt_setsound.setBackgroundResource(R.drawable.bt_soundoff);
		}
	}

	/**
	 * The ruby score is loaded, and at most one +80 award is granted per elapsed day, measured
	 * from the last saved login day. A first run only records today's date. When the score cannot
	 * be decrypted at all, score keeps its previous value, which is 0 on a fresh activity.
	 */
	private void AddPointDaily()
	{
		Calendar cal = Calendar.getInstance();
		Nam = cal.get(Calendar.YEAR);
		Thang= cal.get(Calendar.MONTH);
		Ngay=cal.get(Calendar.DATE);
		// Dates are saved and parsed as text in the dd/MM/yyyy pattern, so only the day part is
		// compared.
		dd = new SimpleDateFormat();
		dd.applyPattern("dd/MM/yyyy");
		dd.setLenient(true);

		SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
		String strDateSaved    = myPrefs.getString("KEY_DAYLOGIN", null);
		// The ruby score is stored encrypted, defaulting to 100
		try{
			// The default is the encrypted text of "100", so a missing entry decrypts to a score
			// of 100.
			String encryptedDefault = MCrypt.encrypt(key_AES, "100");
			String encryptedScore = myPrefs.getString("KEY_LINKDOWMLOAD_ABC_KT", encryptedDefault);
			String decryptedScore=MCrypt.decrypt(key_AES, encryptedScore);
			try{
				score=Integer.parseInt(decryptedScore.trim());
			}catch (Exception e){
				// If the stored text decrypts to something that is not a number, the score falls
				// back to 100.
				String defaultScore=MCrypt.decrypt(key_AES, encryptedDefault);
				score=Integer.parseInt(defaultScore.trim());
			}
		}catch (Exception e){}
		// The Date constructor counts years from 1900 and months from 0, the same as
		// Calendar.MONTH, so this gives midnight of today.
		ngayhtai = new Date(Nam-1900,Thang,Ngay);
		// With no saved day, today is stored and no award is given.
		if(strDateSaved==null)
		{
			myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
			SharedPreferences.Editor editor = myPrefs.edit();
			editor.putString("KEY_DAYLOGIN", dd.format(ngayhtai));
			editor.commit();
		}else{
			try{
				// A parse failure jumps to the empty catch, so no award is given and the saved day
				// stays unchanged.
				ngaycu= dd.parse(strDateSaved);
				long temp1 = ngaycu.getTime();
				long temp2 = ngayhtai.getTime();
				// The difference is counted in whole 18-hour units. Days one apart give 86,400,000
				// / 64,800,000 = 1, which awards. The same day gives 0. A saved day later than
				// today gives a negative value, so no award.
				long idiff = (temp2-temp1)/1000/60/60/18;
				if(idiff>=1)
				{
					// The date, the encrypted score, a plain copy of the score and two reset flags
					// are all written through one editor and committed together.
					score+=80;
					myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
					SharedPreferences.Editor editor = myPrefs.edit();
					editor.putString("KEY_DAYLOGIN", dd.format(ngayhtai));
					try{
						String scoreText=String.valueOf(score);
						String encryptedScore=MCrypt.encrypt(key_AES,scoreText);
						editor.putString("KEY_LINKDOWMLOAD_ABC_KT", encryptedScore);
					}catch (Exception e){}
					editor.putInt("KEY_RUBY_SCORE",score);
					editor.putInt("KEY_LINKADS", 0);
					editor.putBoolean("KEY_SHAREGAME", false);
					editor.commit();
					AlertDialog.Builder smsDialog = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
					smsDialog.setTitle("Award Ruby Everyday!");
					smsDialog.setIcon(R.drawable.icon_info);
					smsDialog.setMessage("You have +80 Ruby awarded for playing the game today!")
							.setPositiveButton("Close",  new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
					AlertDialog alert=smsDialog.create();
					// The dialog is skipped if the activity is already finishing.
					if(!isFinishing()){
						alert.show();
					}
				}
			}catch (Exception e){
			}
		}
	}
	private void PlayGame()
	{
		if (issound) {
			if(soundclick!=null){
				soundclick.start();
			}
		}

		Intent I = new Intent(MainActivity.this,CategoriesActivity.class);
		startActivity(I);

		// Finishing removes the home screen, so pressing back from the categories screen does not
		// return here.
		finish();
	}
	/**
	 * A plain-text share of the store link is sent through the system chooser, so any app that
	 * accepts text can receive it. Any exception is swallowed.
	 */
	private void shareAppLinkViaFacebook() {
		try {
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// The chosen app's activity is cleared from this task when the task is reset.
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Play Game 4 Pics To Word with me!");
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=ahihi.studiogamevn.whattheword4pics1word");

			startActivity(Intent.createChooser(shareIntent, "Share Game to your Friends !"));

		} catch (Exception e) {
		}
	}


	private void ShareGame()
	{
		if (issound) {
			if(soundclick!=null){
				soundclick.start();
			}
		}
		// KT co ket noi hay ko ket noi den internet
		boolean isInternetPresent = cd.isConnectingToInternet();
		// Without a connection the share is not attempted, and an info dialog is shown instead.
		if (isInternetPresent) {
			try {
				shareAppLinkViaFacebook();
			} catch (Exception e) {
			}
		} else {
			AlertDialog.Builder smsDialog = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_TRADITIONAL);
			smsDialog.setTitle("News");
			smsDialog.setIcon(R.drawable.icon_info);
			smsDialog.setMessage("You need the Internet to used this function!")
					.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

						}
					});
			AlertDialog alert=smsDialog.create();
			alert.show();
		}

	}
	/**
	 * The market: URI opens the store page for this package. The method returns false when no
	 * installed app can handle that URI.
	 */
	private boolean launchMarket() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(myAppLinkToMarket);
			return true;
		} catch (ActivityNotFoundException e) {
			// RateGame relies on this false result to skip the thank-you toast.
			return false;
		}
	}
	private void RateGame()
	{
		if (issound) {
			if(soundclick!=null){
				soundclick.start();
			}
		}
		try{
			// Stops the shake started in onCreate once the player has tapped the rate button.
			bt_rating.clearAnimation();
		}catch (NullPointerException e){

		}catch (Exception e){

		}
		if (launchMarket()) {
			Toast.makeText(MainActivity.this," Thanks you so much!",Toast.LENGTH_SHORT).show();
		}
	}

	private void HighScoreGame()
	{
		if (issound) {
			if(soundclick!=null){
				soundclick.start();
			}
		}
		startActivity(new Intent (MainActivity.this, HighScoreActivity.class));
	}
	private void GetRubyGame()
	{
		if (issound) {
			if(soundclick!=null){
				soundclick.start();
			}
		}
		startActivity(new Intent (MainActivity.this, GetFreeRubyActivity.class));
	}
	/**
	 * Flips issound, swaps the icon and stores the flag at once with a synchronous commit, so
	 * later screens and onResume read the new value.
	 */
	private void SetSoundGame()
	{
		if(issound){
			issound=false;
			bt_setsound.setBackgroundResource(R.drawable.bt_soundoff);
		}else{
			issound=true;
			bt_setsound.setBackgroundResource(R.drawable.bt_soundon);
		}

		SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
		SharedPreferences.Editor editor = myPrefs.edit();
		editor.putBoolean("KEY_ISSOUND", issound);
		editor.commit();
	}
	/**
	 * Requests the current consent status. Personalized maps to ad type 0 and non-personalized to
	 * 1. Unknown shows the consent form only when the location is in the EEA or unknown, and
	 * otherwise stores 0.
	 */
	private void checkForConsent() {
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		String[] publisherIds = {"pub-0000000000000000"};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				// User's consent status successfully updated.
				SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
				SharedPreferences.Editor editor =  myPrefs.edit();
				switch (consentStatus) {
					case PERSONALIZED:
						editor.putInt("KEY_LOAIQUANGCAO", 0);
						editor.commit();
						break;

					case  NON_PERSONALIZED:
						editor.putInt("KEY_LOAIQUANGCAO", 1);
						editor.commit();
						break;

					case  UNKNOWN:
						if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
							requestConsent();
						} else {
							editor.putInt("KEY_LOAIQUANGCAO", 0);
							editor.commit();
						}
						break;
				}

			}

			// On failure nothing is stored, so the previous KEY_LOAIQUANGCAO value, or 0 by
			// default, stays in effect.
			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				// User's consent status failed to update.
			}
		});
	}

	/**
	 * Builds a form that offers both personalized and non-personalized ads and loads it
	 * asynchronously. The loaded callback calls showForm. If the privacy URL fails to parse,
	 * privacyUrl is passed on as null.
	 */
	private void requestConsent() {
		URL privacyUrl = null;
		try {
			privacyUrl = new URL("http://privacy.example/Privacypolicy.php/");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		form = new ConsentForm.Builder(MainActivity.this, privacyUrl)
				.withListener(new ConsentFormListener() {
					@Override
					public void onConsentFormLoaded() {
						// Consent form loaded successfully.
						showForm();
					}

					@Override
					public void onConsentFormOpened() {
						// Consent form was displayed.
					}

					@Override
					public void onConsentFormClosed(
							ConsentStatus consentStatus, Boolean userPrefersAdFree) {
						// Nothing is stored when the player picks the ad-free option. Otherwise
						// the mapping matches checkForConsent, with unknown stored as 0.
						if (!userPrefersAdFree) {
							SharedPreferences myPrefs = getSharedPreferences("MYSUGGET", MODE_PRIVATE);
							SharedPreferences.Editor editor =  myPrefs.edit();
							switch (consentStatus) {
								case PERSONALIZED:
									editor.putInt("KEY_LOAIQUANGCAO", 0);
									editor.commit();
									break;

								case  NON_PERSONALIZED:
									editor.putInt("KEY_LOAIQUANGCAO", 1);
									editor.commit();
									break;

								case  UNKNOWN:
									editor.putInt("KEY_LOAIQUANGCAO", 0);
									editor.commit();
									break;
							}
						}
					}

					@Override
					public void onConsentFormError(String errorDescription) {
					}
				})
				.withPersonalizedAdsOption()
				.withNonPersonalizedAdsOption()
				.build();
		form.load();
	}
	private void showForm() {
		// The form may still be loading when the activity finishes, so showing it is skipped in
		// that case.
		if (form == null || isFinishing()){
			return;
		}
		form.show();
	}

}
