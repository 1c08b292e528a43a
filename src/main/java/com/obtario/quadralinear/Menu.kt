/*
 * Builds the start menu screen: it inflates the layout, fills two labels with the general forms of
 * the equations, and wires four image buttons. Two buttons lead to the linear and quadratic
 * screens through the navigation graph, showing a full-screen ad first when one has finished
 * loading. The other two open external store listings through a view intent. The ad load starts at
 * the end of onCreateView and runs asynchronously, so its result reaches mInterstitialAd only
 * later, through the load callback; until then, taps navigate straight away.
 */
package com.obtario.quadralinear

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class Menu : Fragment() {

    /**
     * Holds a loaded ad that is ready to show. It is null before loading finishes, after a failed
     * load, and once an ad has been shown. Both equation buttons share it.
     */
    private var mInterstitialAd: InterstitialAd? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment attaches the returned view itself.
        val view: View = inflater.inflate(R.layout.fragment_menu, container, false)
        val adRequest = AdRequest.Builder().build()

        val linearText: TextView = view.findViewById(R.id.home_linear_equa)
        val quadraticText: TextView = view.findViewById(R.id.home_quadratique_equa)

        linearText.text = "Linear equation : \n ax + b"
        quadraticText.text = "Quadratic equation : \n ax² + bx + c"

        val linearBtn: ImageButton = view.findViewById(R.id.home_linear_equa_btn)
        val quadraticBtn: ImageButton = view.findViewById(R.id.home_quadratique_equa_btn)
        val btnDevQuadratic: ImageButton = view.findViewById(R.id.equationsolver_btn)
        val btnDevTrace: ImageButton = view.findViewById(R.id.curvetracing_btn)

        // Show the interstitial first if one is loaded, otherwise navigate directly
        linearBtn.setOnClickListener {

            if (mInterstitialAd != null) {
                    // The callback is set on each tap, so it carries the destination of the button
                    // that was pressed. The tap reaches the linear screen whether the ad is
                    // dismissed or fails to show.
                    mInterstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            Navigation.findNavController(view).navigate(R.id.action_menu_to_linear2)
                        }

                        override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                            Navigation.findNavController(view).navigate(R.id.action_menu_to_linear2)
                        }

                        // Navigation waits for the dismissal, so it runs once from the menu.
                        override fun onAdShowedFullScreenContent() {
                            mInterstitialAd = null
                        }
                    }

                // show() returns at once, and navigation happens only inside the callbacks above.
                mInterstitialAd?.show(requireActivity())

            } else {
                Navigation.findNavController(view).navigate(R.id.action_menu_to_linear2)
            }
        }

        quadraticBtn.setOnClickListener {

            if (mInterstitialAd != null) {
                // This follows the same flow as the linear button, with the quadratic destination
                // in both the dismissal and failure paths.
                mInterstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Navigation.findNavController(view).navigate(R.id.action_menu_to_quadratic)
                    }

                    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                        Navigation.findNavController(view).navigate(R.id.action_menu_to_quadratic)
                    }

                    override fun onAdShowedFullScreenContent() {
                        mInterstitialAd = null
                    }
                }

                mInterstitialAd?.show(requireActivity())

            } else {
                Navigation.findNavController(view).navigate(R.id.action_menu_to_quadratic)
            }


        }

        btnDevTrace.setOnClickListener {
            // The intent leaves this app and goes to whichever app handles the link.
            val link: Uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.equamath")
            val linkIntent = Intent(Intent.ACTION_VIEW, link)
            startActivity(linkIntent)
        }

        btnDevQuadratic.setOnClickListener {
            val link: Uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.polynomials")
            val linkIntent = Intent(Intent.ACTION_VIEW, link)
            startActivity(linkIntent)
        }


        // The load starts each time the view is created, so returning to the menu requests a fresh
        // ad.
        InterstitialAd.load(requireContext(), "ca-app-pub-0000000000000000/0000000000", adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                // A failed load leaves no ad, so both buttons navigate directly until the view is
                // created again.
                mInterstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
            }
        })

        // Each click lambda captures this same view and uses it to find the navigation controller.
        return view
    }

}
