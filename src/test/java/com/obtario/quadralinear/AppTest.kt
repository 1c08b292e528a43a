package com.obtario.quadralinear

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the app from its launcher activity and works its views as a user would. */
abstract class AppTest {
    lateinit var activity: MainActivity

    @Before
    fun startApp() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // lets the ad stand-in report that it has no ad
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    fun shown(id: Int) = activity.findViewById<View>(id).isShown

    //the pixel of a graph on its x axis at x, 50 px a unit from the centre
    fun graphPixelAt(id: Int, x: Double): Int {
        val graph = (activity.findViewById<ImageView>(id).drawable as BitmapDrawable).bitmap
        return graph.getPixel((graph.width / 2 + x * 50).toInt(), graph.height / 2)
    }
}
