package com.peldetec.tictactoe;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import org.a.c_2;

/**
 * Single-screen two-player board: red and yellow alternate taps on nine cells, wins are tallied
 * across rounds, and a new round starts from againPlay.
 */
public class GameActivity extends AppCompatActivity {
    ImageView cell0,cell1,cell2,cell3,cell4,cell5,cell6,cell7,cell8;
    TextView turnText;
    ImageView indicatorImage;
    Button startButton,exitButton;
    MediaPlayer winSound;
    TextToSpeech tts;
    Context context;

    /*Get the winning text view and linear layout*/
    LinearLayout winnerLayout;
    TextView winnerText;

    /*Get the game indicator layout*/
    LinearLayout indicatorLayout;

    boolean backPressedOnce=false;



    /**
     * Kept for the life of the activity; againPlay clears the board but not these tallies.
     */
    int drawCount=0,redWins=0,yellowWins=0;
    /**
     * 0 means red to move, 1 means yellow; the value always matches the colour of the next piece
     * placed.
     */
    int currentTurn=0;  //RED is the first turn...
    /**
     * Cell codes: 2 empty, 0 red, 1 yellow. The index is the cell view's tag, 0..8, row-major, as
     * winLines assumes.
     */
    int [] board={2,2,2,2,2,2,2,2,2};
    /**
     * Row-major indices: three rows, three columns, then the two diagonals.
     */
    int [][] winLines={
            {0,1,2},
            {3,4,5},
            {6,7,8},
            {0,3,6},
            {1,4,7},
            {2,5,8},
            {0,4,8},
            {2,4,6}};
    /**
     * While true every tap is ignored, so the board is frozen until againPlay clears it.
     */
    boolean gameOver=false;
    private String packageOf(Context context) {
        return context.getPackageName();
    }

    private void bindViews(){
        /*Cell viewers*/
        cell0=findViewById(R.id.imageView0);
        cell1=findViewById(R.id.imageView1);
        cell2=findViewById(R.id.imageView2);
        cell3=findViewById(R.id.imageView3);
        cell4=findViewById(R.id.imageView4);
        cell5=findViewById(R.id.imageView5);
        cell6=findViewById(R.id.imageView6);
        cell7=findViewById(R.id.imageView7);
        cell8=findViewById(R.id.imageView8);

        /*Initialize the indicate image and text view*/
        indicatorImage=findViewById(R.id.iv_indicate);
        turnText=findViewById(R.id.tv_turn);

        //Current indicator should set to be RED color
        indicatorImage.setImageResource(R.drawable.red1);
        turnText.setTextColor(Color.parseColor("#FF3738"));

        /*Blink effect on indicator image  and turn text view*/
        Animation anim= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.blink);
        indicatorImage.setAnimation(anim);
        turnText.setAnimation(anim);

        indicatorLayout=findViewById(R.id.ly_indicator);

    }

    private void resetCells(){//Reset all the cell images to null
        cell0.setImageResource(0);
        cell1.setImageResource(0);
        cell2.setImageResource(0);
        cell3.setImageResource(0);
        cell4.setImageResource(0);
        cell5.setImageResource(0);
        cell6.setImageResource(0);
        cell7.setImageResource(0);
        cell8.setImageResource(0);
    }//--endof resetCells()
    private void playWinSound(){
        if(winSound==null)//One player is kept: restarted, or replaced below while it still plays.
            winSound=MediaPlayer.create(context,R.raw.winningsound);
        try{
            if(winSound.isPlaying()){
                winSound.stop();
                winSound.release();
                winSound=MediaPlayer.create(context,R.raw.winningsound);
            }
            winSound.start();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }//---endof playWinSound()
    /**
     * Starts a new round with red to move; the win tallies carry over.
     */
    public void againPlay(View view){
        /*Invisible the win message*/
        winnerLayout.setVisibility(View.INVISIBLE);

        //Reset all the parameters...
        gameOver=false;
        currentTurn=0;//Always red turn as the first turn...
        for(int i=0;i<board.length;i++)
            board[i]=2;

        resetCells();

        /*Indicator layout as visible*/
        indicatorLayout.setVisibility(View.VISIBLE);

        //Current indicator should set to be RED color
        indicatorImage.setImageResource(R.drawable.red1);
        turnText.setTextColor(Color.parseColor("#FF3738"));

        /*Speak to the current turn*/
        tts.speak("Red is the first turn",TextToSpeech.QUEUE_FLUSH,null);
    }//--endof againPlay()
    /**
     * Handles a tap on a cell: place the piece, flip the turn, then check win before draw. Taps on
     * filled cells or after game over do nothing.
     */
    public void gameLogic(View view){
        ImageView currentViewer=(ImageView) view;
        //cast the view param to the ImageView
        int tag=Integer.parseInt(view.getTag().toString());//view.getTag()--> cast String type to the integer type.
        //value of the tag = 0,1,2,3,4,5 ..............

        /*Check the cell value of the board has a turn already or not*/
        if(board[tag]==2 && !gameOver) {
            board[tag] = currentTurn;

            // Drop-in effect: the piece starts 3000 px above and the animation below moves it by
            // +3000 over 1000 ms, ending at 0.
            currentViewer.setTranslationY(-3000);
            if (currentTurn == 0) {//red turn...
                /*Update the indicator*/
                indicatorImage.setImageResource(R.drawable.blue1);
                turnText.setTextColor(Color.parseColor("#FEAB37"));//change the color of the turnText...

                /* Update the painted cell*/
                currentViewer.setImageResource(R.drawable.red1);

                /*Speak to state*/
                tts.speak("RED", TextToSpeech.QUEUE_FLUSH, null);

                // The turn is flipped before the win check, so the check below sees the next
                // player, not the mover.
                currentTurn = 1;
            } else if (currentTurn == 1) {//Yellow turn...
                /*Update the indicator*/
                indicatorImage.setImageResource(R.drawable.red1);
                turnText.setTextColor(Color.parseColor("#FF3738"));

                /* Update the painted cell*/
                currentViewer.setImageResource(R.drawable.blue1);

                /*Speak to state*/
                tts.speak("Yellow", TextToSpeech.QUEUE_FLUSH, null);

                currentTurn = 0;
            }
            //press current view animation from top to bottom
            currentViewer.animate().translationYBy(3000).setDuration(1000);

            /*When the game over,stop game and so on...*/
            String msg = "";

            /*Check who is winner*/
            for (int[] w : winLines) {
                // The != 2 test keeps a line of three empty cells from counting as a win.
                if (board[w[0]] == board[w[1]] && board[w[1]] == board[w[2]] && board[w[0]] != 2) {
                    //mean to say the game is over now
                    if (currentTurn == 0) {
                        // currentTurn is already flipped, so 0 here means yellow (1) made the
                        // winning move.
                        yellowWins++;//The winner was yellow, therefor we have to update the yellow winning count...
                        msg = "Yellow is Winner\nY - " + yellowWins + " Times"
                                + "\nR - " + redWins + " Times";
                    } else if (currentTurn == 1) {
                        // Likewise 1 here means red made the winning move.
                        redWins++;//The winner was Red, therefor we have to update the red winning count...
                        msg = "Red is Winner\nR - " + redWins + " Times"
                                + "\nY - " + yellowWins + " Times";
                    }
                    /*Invisible the indicator layout*/
                    indicatorLayout.setVisibility(View.INVISIBLE);

                    /*Make the "winnerLayout" visible*/
                    winnerLayout.setVisibility(View.VISIBLE);

                    /*Move the layout winnerLayout from left to right when calling this layout*/
                    winnerLayout.setTranslationX(-3000);
                    // Slides in from 3000 px left over 2000 ms, ending at translation 0.
                    winnerLayout.animate().translationXBy(3000).setDuration(2000);

                    /*updating the data to the winnerText's text view*/
                    winnerText.setText(msg);
                    /*Play the winning sound*/
                    playWinSound();

                    // Setting gameOver here keeps a win on the last free cell from also being
                    // shown as a draw. The break counts a move that completes two lines only once.
                    gameOver = true;
                    break;
                }
            }
            //Check for DRAW
            if (isBoardFull() && !gameOver) {
                //mean to say the game is draw now

                 /*Invisible the indicator layout*/
                indicatorLayout.setVisibility(View.INVISIBLE);

                /*Make the "winnerLayout" visible*/
                winnerLayout.setVisibility(View.VISIBLE);

                /*Move the layout winnerLayout from left to right when calling this layout*/
                winnerLayout.setTranslationX(-3000);
                winnerLayout.animate().translationXBy(3000).setDuration(2000);
                winnerText.setText("No Result");

                tts.speak("No Result,Play Again", TextToSpeech.QUEUE_FLUSH, null);

                gameOver = true;
            }
        }


    }//--endof gameLogic
    /**
     * True only when all nine cells are non-empty; the caller checks for a winner first.
     */
    public boolean isBoardFull(){//--check whether the board is full or not
        int counter=0;
        for(int i=0;i<board.length;i++){
            if(board[i]!=2)
                counter++;
        }//endof for-loop
        return counter==board.length;
    }//--endof isBoardFull


  /**
   * Rating prompt reached from the exit button. Its only ways out are opening the store page or
   * closing the activity.
   */
  public void showRatingDialog(){
        AlertDialog.Builder dialog=new AlertDialog.Builder(this);
        dialog.setIcon(R.mipmap.ic_launcher);
        // Back and outside taps are ignored, so one of the two buttons must be chosen.
        dialog.setCancelable(false);
        dialog.setTitle("Thank You");
        dialog.setMessage("Sir,Do you give me your rating about this game?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The market: scheme needs a store app; without one startActivity throws
                    // ActivityNotFoundException.
                    Uri uri = Uri.parse("market://details?id=" + packageOf(context));
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // Fallback to the web store page for the same package id; if no browser
                    // handles it this call throws uncaught.
                    Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + packageOf(context));
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                }
            }
        });
        dialog.setNegativeButton("Exit/No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes only this activity.
                finish();
            }
        });
        AlertDialog alertDialog=dialog.create();
        alertDialog.show();
    }
    public void noPlay(View view){
        showRatingDialog();
    }//--endof noPlay
    @Override
    public void onBackPressed() {
        // A second back press within 2000 ms of the first leaves; otherwise only a toast is shown.
        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exist", Toast.LENGTH_LONG).show();
            // Clears the flag after 2000 ms so a later single press warns again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
            return;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_demo);
        // Kept for playWinSound and packageOf, which also run from listener callbacks.
        context = this;

        /*Bind the views*/
        bindViews();
        startButton=findViewById(R.id.btnStart);
        exitButton=findViewById(R.id.btnExit);

        /*Initialize the winner layout*/
        winnerLayout=findViewById(R.id.winnerLayout);
        // Hidden until a round ends in a win or a draw.
        winnerLayout.setVisibility(View.INVISIBLE);//Consider the visibility as INVISIBLE

        /*Show the winner after the game is completed*/
        winnerText=findViewById(R.id.tvWinner);
        winnerText.setGravity(Gravity.CENTER);//Align center for the winnerText

        /*Initialize the font for game*/
        //ruslan_display.ttf for start, exit and winner
        Typeface tf_winner= Typeface.createFromAsset(getAssets(),"font/ruslan_display.ttf");
        winnerText.setTypeface(tf_winner);

        //arbutus_regular.ttf for the turnText
        Typeface tf_game=Typeface.createFromAsset(getAssets(),"font/arbutus_regular.ttf");

        startButton.setTypeface(tf_winner);
        exitButton.setTypeface(tf_winner);
        turnText.setTypeface(tf_game);


        /*Text to Speech(tts)*/
        tts=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The language is set and the first turn spoken only when the engine initialised
                // without error; a speak before this callback is dropped.
                if(status!=TextToSpeech.ERROR){
                    tts.setLanguage(Locale.US);
                    /*Speak to current state*/
                    tts.speak("Red is the first turn",TextToSpeech.QUEUE_FLUSH,null);
                }
            }
        });

        // A String[] is passed so the cast in doInBackground holds.
        new VersionChecker().execute(new String[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the speech engine's service connection and the last win sound.
        tts.stop();
        tts.shutdown();
        if(winSound!=null) {
            winSound.release();
        }
    }



    /**
     * Raw AsyncTask: doInBackground and onPostExecute take Object and cast to String.
     */
    private class VersionChecker extends AsyncTask {

        protected String seekVersion(String... parameters) {
            try {
                // Fetches this app's store page with a 10000 ms timeout, the given user agent and
                // referrer, and reads the text of the first element matching the selector.
                return c_2.a("https://play.google.com/store/apps/details?id=" + packageOf(context) + "&hl=en").a(10000).b("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").c("http://www.google.com").a().a("div[itemprop=softwareVersion]").c().t();
            }catch (Exception e) {
                // Any failure, network or parse, yields the empty string rather than an exception.
                return "";
            }
        }

        protected void handleVersion(String latestVersion) {
            try {
                // Tells the player only of a store version other than the installed one.
                String currentVersion = getPackageManager().getPackageInfo(packageOf(context), 0).versionName;
                if (!latestVersion.isEmpty() && !latestVersion.equals(currentVersion)) {
                    Toast.makeText(context, "New version " + latestVersion + " is available", Toast.LENGTH_LONG).show();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Object[] objects) {
            // Holds because execute received a String[]; the varargs array is that same array.
            return seekVersion((String[])objects);
        }

        @Override
        protected void onPostExecute(final Object o) {
            // Runs on the main thread with the string from doInBackground, possibly empty.
            handleVersion((String) o);
        }
    }
}
