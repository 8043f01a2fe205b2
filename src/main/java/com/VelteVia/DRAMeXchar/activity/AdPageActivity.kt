/*
 * Shows a full-screen ad image with a countdown skip button and a link button, then hands off to
 * MainActivity. The caller is expected to supply the image, link and button text as intent extras.
 * onCreate calls setup, which reads those extras, loads the image with Picasso, wires both
 * buttons, starts a five-second timer and places the link button. The timer ending, Skip, a link
 * that no app can open, and coming back to this screen all lead to dismissAd. adTimer is lateinit
 * and is shared by startTimer, the click listeners and onDestroy, so setup must run before any of
 * these use it.
 */
package com.VelteVia.DRAMeXchar.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v7.app.AppCompatActivity
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.VelteVia.DRAMeXchar.R
import com.squareup.picasso.Picasso

class AdPageActivity : AppCompatActivity() {
    private lateinit var skipBtn: Button
    private lateinit var linkBtn: Button
    private lateinit var mainView: ConstraintLayout
    private lateinit var imageView: ImageView
    private var imageUrl: String = ""
    private var linkUrl: String = ""
    private var btnText: String = ""
    private var linkBtnPosition: Int = 0
    /**
     * Assigned only in startTimer.
     */
    lateinit var adTimer: CountDownTimer
    val applyConstraintSet = ConstraintSet()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ad_page)
        supportActionBar?.hide()
        skipBtn = findViewById(R.id.button)
        linkBtn = findViewById(R.id.deepLink)
        imageView = findViewById(R.id.imageView)
        mainView = findViewById(R.id.main)
        applyConstraintSet.clone(mainView)
        setup()
    }

    //monitor when launch activity agin
    override fun onRestart() {
        super.onRestart()
        // After the link opens another app, returning here goes straight to MainActivity instead
        // of showing the ad again.
        dismissAd()
    }

    // Leaving before the countdown ends, by Back or by dismissAd, stops the timer from opening MainActivity again
    override fun onDestroy() {
        super.onDestroy()
        adTimer.cancel()
    }

    // Anchors the link button to the image: 1 and 3 use offsets in eighths of the screen height, 2 centres it vertically
    fun btnPosition(point :Int) {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        // For example, a 1920-pixel screen gives 240: position 1 sits 1440 below the image top,
        // and position 3 sits 240 above the image bottom.
        val segment =  height / 8
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT)
            params.leftToLeft = R.id.imageView
            params.rightToRight = R.id.imageView

        // Any other value sets only the horizontal constraints, so the button has no vertical
        // anchor.
        when(point) {
            1 -> {
                params.topToTop = R.id.imageView
                params.topMargin = segment * 6
            }
            2 -> {
                params.topToTop = R.id.imageView
                params.bottomToBottom = R.id.imageView
            }
            3 -> {
                params.bottomToBottom = R.id.imageView
                params.bottomMargin = segment
            }
        }

        // This replaces the button's layout params from the XML with these constraints.
        linkBtn.layoutParams = params
    }

    fun dismissAd() {
        val intent = Intent(this, MainActivity::class.java)
        // Clearing the task removes this ad from the back stack, so Back from MainActivity cannot
        // return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    fun openUrl(url: String) {
        try {
            val intent =  Intent()
            intent.action = "android.intent.action.VIEW"
            intent.addCategory("android.intent.category.BROWSABLE")
            // Uri.parse does not validate the link, so a URL that nothing can handle only fails at
            // startActivity and falls to the catch.
            intent.data = Uri.parse(url)
            startActivity(intent)
        }catch (e: Exception) {
            println("手機沒裝瀏覽器$e")
            // Nothing opened the link, so the ad goes on to MainActivity as the timer would have
            dismissAd()
        }
    }

    fun setBtnAction() {
        skipBtn.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                dismissAd()
                // Cancelling keeps onFinish from calling dismissAd a second time.
                adTimer.cancel()
            }
        })

        linkBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openUrl(linkUrl.toString())
                // Without this, onFinish would pull the user to MainActivity while the browser is
                // open. Instead, onRestart dismisses the ad on return.
                adTimer.cancel()
            }
        })
    }

    fun setup() {
        imageUrl = intent.getStringExtra("image")
        linkUrl = intent.getStringExtra("linkUrl")
        btnText = intent.getStringExtra("btnText")
        // Falls back to 3, near the image bottom, when no position is passed.
        linkBtnPosition = intent.getIntExtra("position", 3)
        Picasso.get().load(imageUrl).into(imageView)
        linkBtn.setText(btnText)
        setBtnAction()
        // The timer starts at once, without waiting for Picasso's asynchronous image load.
        startTimer()
        btnPosition(linkBtnPosition)
    }

    fun startTimer() {
        // Runs for 5000 ms in total and ticks every 1000 ms.
        adTimer = object: CountDownTimer(5000, 1000) {
            private var counter = 5
            override fun onFinish() {
                dismissAd()
            }

            override fun onTick(millisUntilFinished: Long) {
                // The counter drops before it is shown, so the tick fired at start already
                // displays 4.
                counter--
                skipBtn.setText("跳过.." + counter)
            }
        }.start()
    }
}
