package com.peldetec.tictactoe;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Splash screen: plays a sound and animates for 4500 ms, then hands over to GameActivity and
 * closes.
 */
public class WelcomeActivity extends AppCompatActivity {
    ImageView blueImage,redImage;
    LinearLayout welcomeLayout,gamesLayout,imageLayout;
    TextView welcomeText,gameTitleText;
    MediaPlayer music;
    // Set in onDestroy, so a splash that was left or rotated away opens no game.
    volatile boolean destroyed=false;

    private void initViews(){
        /*Get the blue & red images id*/
        blueImage=findViewById(R.id.blueID);
        redImage=findViewById(R.id.redID);

        /*Get the linear layout*/
        welcomeLayout=findViewById(R.id.lay_welcome);
        gamesLayout=findViewById(R.id.lay_games);
        imageLayout=findViewById(R.id.lay_image);

        /*Get the welcome text view*/
        welcomeText=findViewById(R.id.tvWel);
        gameTitleText=findViewById(R.id.tvGameTitle);

        //change the font type for this textView
        Typeface tf_welcome= Typeface.createFromAsset(getAssets(),"font/shojumaru_regular.ttf");
        welcomeText.setTypeface(tf_welcome);
        gameTitleText.setTypeface(tf_welcome);

        /*Move the layout imageLayout from bottom to top when calling this layout*/
        Animation down_to_top=AnimationUtils.loadAnimation(this,R.anim.down_to_top);
        imageLayout.setAnimation(down_to_top);

        /*Move the layout welcomeLayout from top to down when calling this layout*/
        Animation upto_down=AnimationUtils.loadAnimation(this,R.anim.upto_down);
        welcomeLayout.setAnimation(upto_down);

        /*Move the layout gamesLayout from left to right with blinking effect*/
        gamesLayout.setTranslationX(-3000);
        gamesLayout.animate().translationXBy(3000).setDuration(2500);
        Animation blink=AnimationUtils.loadAnimation(this,R.anim.blink);
        gamesLayout.setAnimation(blink);
    }

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        initViews();
        // Released in onDestroy.
        music=MediaPlayer.create(getApplicationContext(),R.raw.winningsound);
        music.start();
        // The delay runs off the main thread so the animations keep running during the wait.
        Thread thread=new Thread(){
            @Override
            public void run() {
                try{
                    sleep(4500);
                }catch (InterruptedException e){
                    e.printStackTrace();
                } finally {
                    // Inside finally, so the game still opens if the sleep is interrupted, unless
                    // the splash was destroyed meanwhile.
                    if(!destroyed) {
                        startActivity(new Intent(WelcomeActivity.this, GameActivity.class));
                        // Removing the splash means back from the game does not return here.
                        finish();//Finish the WelcomeActivity after going to the GameActivity
                    }
                }
            }
        };
        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed=true;
        music.release();//when the game is close, the sound will be stop.
    }
}
