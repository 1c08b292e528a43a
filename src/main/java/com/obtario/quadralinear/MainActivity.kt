package com.obtario.quadralinear

import androidx.fragment.app.FragmentActivity

/**
 * Launcher activity: its layout holds the navigation host, which opens on Menu and moves to the
 * Linear and Quadratic screens.
 */
class MainActivity : FragmentActivity(R.layout.activity_main)
